/*
 * Serializable record for one report-type message, with the same status and subscription fields as
 * the other message items. Its paramObj holds counts and a nested list of Reports.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageReportItemPOJO implements Serializable {


    private static final long serialVersionUID = 6593474854531496808L;
    public int id;
    public int userId;
    public long createTime;
    public int readStatus;
    public String title;
    public ParamObj paramObj;
    public int smsStatus;
    public String source;
    public int pushStatus;
    public int subscribeId;
    public String subscribeName;
    public String keyword;
    public String keytype;

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape, and any change to
     * its fields alters that value.
     */
    public class ParamObj implements Serializable {
        public long time;
        public int id;
        public String name;
        public int newCount;
        public int totalNewCount;
        public int searchId;

        public ArrayList<Reports> reports;

        /**
         * An inner class of ParamObj, so each entry holds a reference to the ParamObj that owns
         * it.
         */
        public class Reports implements Serializable {

            private static final long serialVersionUID = 7183690930777610214L;
            public int id;
            public long writeTime;
            public String title;
            public String type;

        }
    }
}
