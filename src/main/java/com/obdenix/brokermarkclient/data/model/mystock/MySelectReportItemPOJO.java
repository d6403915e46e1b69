/*
 * Groups the serializable shapes of a stock-list report search. Criteria holds the search
 * parameters and links to a Mystock list through MYSTOCK. Mystock holds the list header plus a
 * list of Details entries, each naming a stock by stkcode and stkname. Pagedresult holds paging
 * figures and Report holds one report row. The outer class has no fields, and every nested type is
 * a non-static inner class, so each instance must be created through an enclosing
 * MySelectReportItemPOJO instance.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import java.io.Serializable;
import java.util.List;

public class MySelectReportItemPOJO implements Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible field
     * changes; altering it makes previously serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2948193193742554325L;
    public class Criteria implements Serializable {
        private static final long serialVersionUID = -3438667962697480702L;
        public String START;
        public String PARAM_MYSTOCK;
        public String PARAM_DATEOFF;
        public int LANGUAGE;
        public String SEARCHANDOR;
        public boolean SEARCHTITLE;
        public Mystock MYSTOCK;
    }
    public class Mystock implements Serializable {

        private static final long serialVersionUID = 4714624427158838698L;
        public String name;
        public int id;
        public String createTime;
        public int tdate;
        public int userId;
        public boolean default_list;
        public List<Details> details;
        public int stkcount;
        public String updateTime;
    }

    public class Details implements Serializable {

        private static final long serialVersionUID = -3931876717371982339L;
        public String lastSearchTime;
        public String stkcode;
        public String stkname;
        public int id;
        public int tdate;
        public String createTime;
        public int listId;
        public int userId;
        public boolean newReport;
        public int sort;
    }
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
         * As a primitive boolean, asc reads as false whenever nothing assigns it;
         * MySelectReportResult.Pagedresult declares the same field as a Boolean object instead.
         */
        public boolean asc;
    }

    public class Report implements Serializable{
        /**
         * DOCCOLUMNDESC : 公司研究
         * TITLE : IMEG Corp(IMEG.O)深度：Post Spin-off Valuation Analysis: Expect Outperformance(20151120)
         * DOCTYPENAME : 首次覆盖
         * DOCTYPEID : 12
         * LASTDOCID : 0
         * STKNAME : IMEG公司,DXC科技,NOW公司
         * CREATETIMESTAMP : 2015-11-20 00:00:00
         * IMAGEFLAG : 0
         * STATUS : 1
         * INVESTRANK : 6
         * ORIGINALTITLE : IMEG Corp(IMEG.O)深度：Post Spin-off Valuation Analysis: Expect Outperformance(20151120)
         * UPDATETIMESTAMP : 2015-11-20 08:47:55
         * rn3 : 1093604626
         * INVESTRANKORIGIN2 :
         * OBJID : 1093604626
         * WRITETIME : 20151120
         * rn2 : 75335659
         * INDUSTRYRANK : 0
         * rn1 : 0
         * PAGENUM : 17
         * LASTDOCTIME :
         * TARGETPRICE : 0.0
         * MINPRICE : 0.0
         * ATTACHMENTFLAG : 1
         * LASTINVESTRANKORIGIN :
         * LASTINVESTRANK : 0
         * INVESTRANKORIGIN :
         * BROKERNAME : BREAN RESEARCH
         * DOCCOLUMNID : 1
         * STKCODE : IMEG,DXC,NOW
         * BROKERID : 47971
         */
        public String DOCCOLUMNDESC;
        /**
         * The time-like fields CREATETIMESTAMP, UPDATETIMESTAMP and WRITETIME are kept as Strings,
         * so ordering or comparing them needs parsing first.
         */
        public String TITLE;
        public String DOCTYPENAME;
        public int DOCTYPEID;
        public int LASTDOCID;
        public String STKNAME;
        public String CREATETIMESTAMP;
        public int IMAGEFLAG;
        public int STATUS;
        public int INVESTRANK;
        public String ORIGINALTITLE;
        public String ORIGINALAUTHOR;
        public String UPDATETIMESTAMP;
        public int RN3;
        public String INVESTRANKORIGIN2;
        /**
         * OBJID is an int; the sample value 1093604626 is below Integer.MAX_VALUE, 2147483647, so
         * it fits.
         */
        public int OBJID;
        public String WRITETIME;
        public int RN2;
        public int INDUSTRYRANK;
        public int RN1;
        public int PAGENUM;
        public String LASTDOCTIME;
        public double TARGETPRICE;
        public double MINPRICE;
        public int ATTACHMENTFLAG;
        public String LASTINVESTRANKORIGIN;
        public int LASTINVESTRANK;
        public String INVESTRANKORIGIN;
        public String BROKERNAME;
        public int DOCCOLUMNID;
        /**
         * STKCODE is one String that can hold several comma-separated codes, three in the sample,
         * and STKNAME lists names in the same comma-separated form; split on commas to get single
         * stocks.
         */
        public String STKCODE;
        public int BROKERID;
    }
}
