/*
 * Response holder pairing a list of KybNewsItem and a list of KybReportsItem with one
 * PagedresultItem for paging.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class ClassificationResult extends HttpResult {
    public List<KybNewsItem> news;
    public PagedresultItem pagedresult;
    public List<KybReportsItem> reports;
}
