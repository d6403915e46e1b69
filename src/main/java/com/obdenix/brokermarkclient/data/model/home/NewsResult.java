/*
 * Carries a list of NewsBannerItemPOJO in object on top of HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.home;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class NewsResult extends HttpResult{
    public List<NewsBannerItemPOJO> object;
}
