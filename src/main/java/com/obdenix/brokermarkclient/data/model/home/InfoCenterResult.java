/*
 * Bundles three lists on top of HttpResult; MyStocks and Subscribes extend HttpResult too, so
 * every element carries its members.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class InfoCenterResult extends HttpResult {
    public List<MyStocks> mystocks;
    public List<Subscribes> subscribes;
    public List<IfqueueGroupsResult> ifqueue_groups;
}
