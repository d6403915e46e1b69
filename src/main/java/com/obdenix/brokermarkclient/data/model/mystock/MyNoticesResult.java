/*
 * Paged notice response: pr holds the paging state and list holds the notices. Its Pr adds day but
 * lacks the keyid, cjtype and highlighted fields of the news and point variants.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyNoticesResult extends HttpResult {


    public Pr pr;
    public ArrayList<MyNoticesItemPOJO> list;

    public class Pr implements Serializable {

        private static final long serialVersionUID = 228659217065325799L;

        /**
         * Boxed, unlike firstPage, so it may be null and needs a null check before unboxing.
         */
        public Boolean lastPage;
        public boolean firstPage;
        public int totalResults;
        public int totalPage;
        public int page;
        public int pageSize;

        public int start;
        public int end;
        public int day;
        public int userid;

        public boolean asc;
        public int mystock;

    }
}
