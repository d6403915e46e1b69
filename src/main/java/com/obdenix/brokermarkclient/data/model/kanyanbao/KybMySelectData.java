/*
 * Response holder like KybDataItem, but with KybMySelect entries in reports and no
 * reportAttachMap.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class KybMySelectData extends HttpResult {
    public List<KybMySelect> reports;
    public List<KybNews> news;
    public Object commentMap;
    public Pagedresult pagedresult;

}
