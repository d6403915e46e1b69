/*
 * Response adding list, an ArrayList of OneStockResult entries, to HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.ArrayList;

public class OneStockNoticePOJO extends HttpResult{
    public ArrayList<OneStockResult> list;
}
