/*
 * Paged response whose pr and news follow the shape of MyNewsResult but hold MyPointItemPOJO
 * items. Its inner Pr has the same fields as MyNewsResult.Pr but is a separate type, so one cannot
 * be assigned to the other.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPointResult extends HttpResult {


    public Pr pr;
    public ArrayList<MyPointItemPOJO> news;

    public class Pr  implements Serializable{

        private static final long serialVersionUID = 6772518518862454586L;

        /**
         * Boxed, so null is possible, and unboxing a null inside a condition throws
         * NullPointerException.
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
