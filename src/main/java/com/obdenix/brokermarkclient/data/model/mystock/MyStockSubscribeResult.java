/*
 * Response adding keySource, a float rate and an int myStock to HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class MyStockSubscribeResult extends HttpResult{
    public String keySource;
    public float rate;
    public int myStock;
}
