/*
 * Holds a SearcherData block and a Pagedresult whose reports list carries FirstReportsVo entries.
 */
package com.obdenix.brokermarkclient.data.model.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;

public class FirstCoverDataItem extends HttpResult {
    public SearcherData searcher;
    public Pagedresult pagedresult;
}
