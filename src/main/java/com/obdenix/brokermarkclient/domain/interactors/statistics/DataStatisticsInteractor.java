/*
 * Defines the action codes that select which statistics request an interactor runs, and the
 * callback it reports to. Each code is handed back with the outcome in onComplete or onFailure, so
 * one callback can tell which request finished. The type of the result differs from action to
 * action.
 */
package com.obdenix.brokermarkclient.domain.interactors.statistics;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface DataStatisticsInteractor extends Interactor {
    static final int GET_CONF_USAGE_SNIP_ACTION = 1;//获取我的分会场间使用情况
    static final int GET_CONF_CLICK_LOG_ACTION = 2;//获取分会场点击记录
    static final int GET_CONF_JOIN_LOG_ACTION = 3;//获取参会客户接口
    static final int GET_CJNEWS_USAGE_SNIP_ACTION = 4;//获取数据统计-研选使用情况
    static final int GET_CJNEWS_CLICK_LOG_ACTION = 5; //获取研选点击记录
    static final int GET_CONF_CLICK_LOG_ITCUSTOMER_ACTION = 6;//获取分会场参会客户
    static final int GET_CJNEWS_CLICK_LOG_ITCUSTOMER_ACTION = 7;//获取研选参会客户
    static final int GET_RANK_BYINDUSTRY_ACTION = 8;//获取数据统计-产业链列表

    interface Callback {
        <T> void onComplete(int action, T result);

        void onFailure(int action, HttpResult result);
    }
}
