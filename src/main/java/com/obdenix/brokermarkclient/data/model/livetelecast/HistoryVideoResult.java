/*
 * Wraps one HistoryVideo payload in the object field of an HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class HistoryVideoResult extends HttpResult {

    public HistoryVideo object;
}
