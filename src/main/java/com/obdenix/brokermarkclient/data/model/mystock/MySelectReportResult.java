/*
 * Response for a page of reports, where reports lists MyReportItemPOJO entries and pagedresult
 * carries the paging figures. The nested Pagedresult and Criteria are separate types from the
 * same-named classes in MySelectReportItemPOJO, so values cannot be assigned across them.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class MySelectReportResult extends HttpResult{

    public ArrayList<MyReportItemPOJO> reports;

    public Pagedresult pagedresult;

    public class Pagedresult implements Serializable {

        /**
         * totalResults : 31
         * totalPage : 2
         * pageSize : 15
         * spanPage : 5
         * page : 1
         * asc : false
         */

        private static final long serialVersionUID = 714057761848748331L;
        public int totalResults;
        public int totalPage;
        public int pageSize;
        public int spanPage;
        public int page;
        /**
         * asc is a Boolean object, so it can be null, and unboxing a null into a boolean throws
         * NullPointerException.
         */
        public Boolean asc;
    }

    public class Criteria implements Serializable {
        private static final long serialVersionUID = -3438667962697480702L;
        public String START;
        public String PARAM_MYSTOCK;
        public String PARAM_DATEOFF;
        public int LANGUAGE;
        public String SEARCHANDOR;
        public boolean SEARCHTITLE;
    }
}
