/*
 * Response adding a Stock, a Recomm and a Cover object to HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class OneStockData extends HttpResult {
    public Stock stock;
    public Recomm recomm;
    public Cover cover;
}
