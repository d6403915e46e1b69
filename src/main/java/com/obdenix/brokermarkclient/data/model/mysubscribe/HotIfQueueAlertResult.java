/*
 * Pairs a page of HotAler entries with a PageResult holding the paging data for that list.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.PageResult;

import java.util.List;

/**
 * 类描述:IfQueuealet枚举的列表
 */
public class HotIfQueueAlertResult extends HttpResult {
    public List<HotAler> queues;
    public PageResult pr;
}
