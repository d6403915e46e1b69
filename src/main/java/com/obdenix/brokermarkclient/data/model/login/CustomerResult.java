/*
 * HttpResult whose object field carries the CustomerEntity payload.
 */
package com.obdenix.brokermarkclient.data.model.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class CustomerResult extends HttpResult {
    public CustomerEntity object;
}
