/*
 * Response type that carries nothing beyond the fields of HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class LastReadResult extends HttpResult {
}
