/*
 * HttpResult pairing a list of NewsApplies with its Pagedresult paging record pr.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.kanyanbao.Pagedresult;

import java.util.List;

public class NewsAppliesResult extends HttpResult {
    public Pagedresult pr;
    public List<NewsApplies> newsApplies;
}
