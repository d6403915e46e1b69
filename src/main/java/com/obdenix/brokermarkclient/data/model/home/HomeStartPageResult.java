/*
 * Wraps a single StartPageResult in object, which stays null until assigned.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class HomeStartPageResult extends HttpResult{

    public StartPageResult object;
}
