/*
 * One alert entry, listed by HotIfQueueAlertResult; besides its flat fields it embeds a
 * ParamObjBean carrying stkname and stkcode.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:热门提醒
 */
public class HotAler extends HttpResult {
    public String title;
    public String keytype;
    public ParamObjBean paramObj;
    public String keyword;
    public String param;
    public String source;
    public int id;
    public long createTime;
    public int subscribeId;
    public int userId;
    public int smsStatus;
    public String subscribeName;
    public int pushStatus;
    public int readStatus;

    /**
     * Static nested, so it can be created without a HotAler instance.
     */
    public static class ParamObjBean {
        public int id;
        public String stkname;
        public String stkcode;
    }
}
