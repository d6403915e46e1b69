/*
 * Holds the subscription state for one saved search, kept inside IndustryResult.subscribe; all
 * time values here are long, unlike the String times in PlateDateResult.Subscribe.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import java.io.Serializable;

/**
 * 类描述:訂閲的数据对象ndustrySubscribeItemPOJO
 */
public class IndustrySubscribeItemPOJO implements Serializable {
    private static final long serialVersionUID = 6042881718409234077L;

    public String realName;

    public String keytype;

    public String dispName;

    public String email;

    public int totalNewCount;

    public boolean emailConfirmed;

    public String pushMethod;

    public String pageUrl;

    /**
     * Boxed Boolean, so it can be null; unboxing a null value into a boolean throws
     * NullPointerException.
     */
    public Boolean pushed;

    public int searchType;

    public int sorted;

    public int userId;

    public int id;

    public int searchId;

    public int newCount2;

    public long updateTime;

    public int templateSearch;

    public int newCount;

    public String searchName;

    public boolean emailed;

    public long createTime;

    public long lastStatTime;

    public long lastSearchTime;

    public long lastReportTime;

    public long searchSaveTime;

    public String lastReportTitle;

    /**
     * Inner, non-static and Serializable, so each instance needs an enclosing
     * IndustrySubscribeItemPOJO.
     */
    public class LastIfReport implements Serializable {
        private static final long serialVersionUID = 3064653404432734170L;
        public String title;
        public String type;
        public int id;
    }
}
