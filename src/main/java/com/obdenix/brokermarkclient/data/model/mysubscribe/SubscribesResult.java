/*
 * Wraps the subscribes list of Subscribes entries.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 类描述:订阅内容列表数据返回结构
 */
public class SubscribesResult extends HttpResult {

    public List<Subscribes> subscribes;
}
