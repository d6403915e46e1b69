/*
 * Wraps the openSubs list, whose entries are SubscribeOpenResult records.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:开放号订阅的对象
 */
public class SubscribeOpenListResult extends HttpResult {
    public List<SubscribeOpenResult> openSubs;
}
