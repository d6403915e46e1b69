package com.obdenix.brokermarkclient.util;

import org.apache.http.Header;

import java.io.InputStream;

/**
 * Receives the body of a successful HttpUtil.getContent request; its return value is what
 * getContent returns.
 */
public interface HttpCallback {

    Object contentReceived(Header[] headers, long len, InputStream is) throws Exception;
}
