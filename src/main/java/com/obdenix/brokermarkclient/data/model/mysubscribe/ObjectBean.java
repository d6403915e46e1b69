/*
 * Flat record embedded as SubscribeSetData.object; its six fields match the first six fields of
 * SubscribeSetting.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:输出object对象
 */
public class ObjectBean extends HttpResult {

    public int userId;
    public String keytype;
    public String dispName;
    public int id;
    public String pageUrl;
    public int notify_type;
}
