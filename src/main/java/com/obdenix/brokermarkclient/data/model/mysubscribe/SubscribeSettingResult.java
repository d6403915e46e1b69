/*
 * Wraps the subs list of SubscribeSetting entries.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:用户订阅设置的对象
 */
public class SubscribeSettingResult extends HttpResult {

    public List<SubscribeSetting> subs;
}
