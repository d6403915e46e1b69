/*
 * Adds a public list of IndexNumber rows to the fields inherited from HttpResult.
 */
package com.obdenix.brokermarkclient.data.model.consult;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

/**
 * 股票指标返回类
 */
public class ConsultIndexResult extends HttpResult {

    public List<IndexNumber> indexNumberList;
}
