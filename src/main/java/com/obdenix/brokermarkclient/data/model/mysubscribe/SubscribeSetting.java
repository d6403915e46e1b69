/*
 * One entry of SubscribeSettingResult.subs; it repeats ObjectBean's six fields and adds contact
 * details plus long check and notify times.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:用户订阅设置的对象
 */
public class SubscribeSetting extends HttpResult {

    public int userId;
    public String keytype;
    public String dispName;
    public int id;
    public String pageUrl;
    public int notify_type;
    public String realName;
    public String email;
    public String mobile;
    public long last_check_time;
    public long last_notify_time;
}
