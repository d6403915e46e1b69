/*
 * Response adding news, an ArrayList of OneStockNewsResult entries, to HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.ArrayList;

public class OneStockNewPOJO extends HttpResult{
    public ArrayList<OneStockNewsResult> news;
}
