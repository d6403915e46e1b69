/*
 * Response holder for a report listing, with reports, news and mySelects lists plus a Pagedresult.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class KybDataItem extends HttpResult {
    public List<KybReports> reports;
    /**
     * reportAttachMap and commentMap are typed Object, so readers must inspect or cast them.
     */
    public Object reportAttachMap;
    public Object commentMap;
    public Pagedresult pagedresult;
    public List<KybMySelect> mySelects;
    public List<KybNews> news;

}
