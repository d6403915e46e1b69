/*
 * Paged news response: pr holds the page position and the query settings, and news holds the items
 * for that page.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.List;

public class MyNewsResult extends HttpResult {


    public Pr pr;
    public List<MyNewsItemPOJO> news;

    /**
     * An inner class, so each Pr keeps a reference to the MyNewsResult that contains it.
     */
    public class Pr implements Serializable {


        private static final long serialVersionUID = -6025499897523670877L;

        /**
         * Boxed, unlike firstPage, so it may be null; test it against null before unboxing.
         */
        public Boolean lastPage;
        public boolean firstPage;
        public int totalResults;
        public int totalPage;
        public int page;
        public int pageSize;

        public int start;
        public int end;
        public int userid;
        public boolean highlighted;

        public boolean asc;
        public int keyid;
        public int cjtype;
        public int mystock;

    }
}
