/*
 * One subscription in SubscribesResult.subscribes, close to IndustrySubscribeItemPOJO but with a
 * primitive pushed and an actual lastIfReport field.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:订阅订阅的对象
 */
public class Subscribes extends HttpResult {
    public String pushMethod;
    /**
     * Primitive boolean, so a missing value reads as false rather than null.
     */
    public boolean pushed;
    public String keytype;
    public String email;
    public String searchName;
    public boolean emailed;
    public String dispName;
    public LastIfReportBean lastIfReport;
    public long updateTime;
    public int newCount2;
    public long lastStatTime;
    public int searchType;
    public long lastSearchTime;
    public long lastReportTime;
    public long searchSaveTime;
    public int newCount;
    public int searchId;
    public int sorted;
    public int id;
    public int totalNewCount;
    public String realName;
    public int userId;
    public boolean emailConfirmed;
    public long createTime;
    public String lastReportTitle;
    public String pageUrl;


    /**
     * Static nested and not Serializable, unlike IndustrySubscribeItemPOJO.LastIfReport.
     */
    public static class LastIfReportBean {
        public String title;
        public String type;
        public int id;
    }
}
