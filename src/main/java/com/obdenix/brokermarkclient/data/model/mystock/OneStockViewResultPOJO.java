/*
 * Response adding news, a List of OneStockViewNews items, to HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class OneStockViewResultPOJO extends HttpResult{

    public List<OneStockViewNews> news;
}
