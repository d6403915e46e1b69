/*
 * Response type that adds no fields to HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class MySelectResult extends HttpResult{
}
