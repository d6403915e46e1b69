/*
 * Response bundling one MyMessagePrItemPOJO, a list of UserOpenEntity records and a list of flat
 * AlPortfoliosEntity portfolios.
 */
package com.obdenix.brokermarkclient.data.model.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.model.myself.MyMessagePrItemPOJO;

import java.util.List;

public class AlPortfoliosListResult extends HttpResult{
    /**
     * 我的观点
     */
    public MyMessagePrItemPOJO pr;
    /**
     * 赢得PK的用户
     */
    public List<UserOpenEntity> userOpen;
    public List<AlPortfoliosEntity> alPortfolios;

}
