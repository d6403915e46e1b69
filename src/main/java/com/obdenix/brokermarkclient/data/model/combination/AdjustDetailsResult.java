/*
 * Response pairing one PortfolioBean with its list of AdjustsResult adjustment records.
 */
package com.obdenix.brokermarkclient.data.model.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import java.util.List;

public class AdjustDetailsResult extends HttpResult{

    /**
     * 组合详情
     */
    public PortfolioBean portfolio;
    /**
     * 调仓记录
     */
    public List<AdjustsResult> adjusts;
}
