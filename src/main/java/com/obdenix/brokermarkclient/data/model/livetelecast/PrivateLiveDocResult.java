/*
 * HttpResult wrapper whose object field carries one LiveDocResult page.
 */
package com.obdenix.brokermarkclient.data.model.livetelecast;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class PrivateLiveDocResult extends HttpResult {
    public LiveDocResult object;

}
