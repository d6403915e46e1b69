/*
 * Serializable record for one notice-type message. Besides the read, SMS and push flags and the
 * subscription fields, it adds realName. Its payload, paramObj, nests a list of GgList entries two
 * levels down.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageNoticeItemPOJO implements Serializable {


    private static final long serialVersionUID = -9139375870158587709L;

    public int id;
    public int userId;
    public long createTime;
    public int readStatus;
    public String title;
    public String param;
    public ParamObj paramObj;
    public int smsStatus;
    public String source;
    public int pushStatus;
    public int subscribeId;
    public String subscribeName;
    public String keyword;
    public String keytype;
    public String realName;

    /**
     * An inner class, so each instance keeps a reference to the notice item that encloses it, and
     * the nested GgList in turn points back to its ParamObj.
     */
    public class ParamObj implements Serializable {
        private static final long serialVersionUID = 5230451222207967750L;
        public int id;
        public String subject;
        public String message;
        public String stkcode;
        public String typeid;
        public String location;
        public String inputername;
        public String page_url;
        public long time;
        public long begin;
        public long end;
        public int brokerId;
        public int newCount;
        public int cjType;
        public String keyword;
        /**
         * Defaults to null, not to an empty list, when it is never assigned, so check for null
         * before iterating.
         */
        public ArrayList<GgList> ggList;

        public String join_real_name;
        public String city;
        public String stkname;

        public class GgList implements Serializable {

            private static final long serialVersionUID = -6824306529662996195L;
            public int id;
            public String title;
            public long time;
        }
    }
}
