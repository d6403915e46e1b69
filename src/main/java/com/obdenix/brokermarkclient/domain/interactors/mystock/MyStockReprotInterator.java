/*
 * Defines the action ids that select which request MyStockReportInteratorImpl makes, and the
 * callback that receives the result tagged with that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyStockReprotInterator extends Interactor {
    int GET_MYSELECTREPORT_FRAGMENT_ACTION = 0x05;//获取我的自选股你报告数据

    int GET_MYSELECTNOTICES_FRAGMENT_ACTION = 0x06;//获取我的自选股你公告数据

    int GET_MYSELECTPOINT_FRAGMENT_ACTION = 0x07; //获取观点

    int GET_MYSELECTNEWS_FRAGMENT_ACTION = 0x08; //获取新闻资讯


    int GET_MYSELECTMEET_FRAGMENT_ACTION = 0x09; //获取我的股票的会议

    int GET_REDUCE_SOTKC_GROUP = 10; //删除自选股


    /**
     * Declared out of numeric order; all eight values in this interface are distinct, which the id
     * chain in run relies on.
     */
    int GET_MYSELECTSTOCK_FRAGMENT_ACTION = 0x02;

    int GET_MYSELECTSTOCK_QOUTE_ACTION = 11;




    /**
     * onComplete is generic, so the receiver must cast the result according to the action id it
     * gets back.
     */
    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, final HttpResult errorHttpResult);
    }

}
