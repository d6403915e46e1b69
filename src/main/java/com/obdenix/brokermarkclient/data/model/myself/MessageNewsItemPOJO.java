/*
 * Serializable record for one news-type message in a user's queue, with read, SMS and push status
 * and the subscription it belongs to. Its payload comes in two forms, a single paramObj and the
 * list paramObjList, and both use the inner ParamObjList type.
 */
package com.obdenix.brokermarkclient.data.model.myself;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageNewsItemPOJO implements Serializable {

    private static final long serialVersionUID = -258454757140596985L;

    public int id;
    public int userId;
    public long createTime;
    public int readStatus;
    public String title;
    public String param;
    public ParamObjList paramObj;
    public int smsStatus;
    public String source;
    public int pushStatus;
    public int subscribeId;
    public String subscribeName;
    public String keyword;
    public String keytype;
    public ArrayList<ParamObjList> paramObjList;

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing item and can
     * only be created through one.
     */
    public class ParamObjList implements Serializable {
        private static final long serialVersionUID = 4520193512473996923L;
        public int id;
        public String title;
        public String content;
        public String source;
        public long issueDate;
        public String keytype;
        public String type;
        public int companyNumber;
        public String message;
        public long time;
    }

}
