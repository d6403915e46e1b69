/*
 * Wraps a single ObjectBean under the object field.
 */
package com.obdenix.brokermarkclient.data.model.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;

/**
 * 类描述:SubscribeSetData
 */
public class SubscribeSetData extends HttpResult {

    public ObjectBean object;
}
