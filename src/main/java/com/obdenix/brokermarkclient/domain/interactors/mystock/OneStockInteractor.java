/*
 * Defines the nine action ids 0x00 to 0x08 for single-stock requests. Several values match ids in
 * MyStockReprotInterator, so an id identifies a request only together with its callback type.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface OneStockInteractor extends Interactor {
    int GET_ONE_STOCK_DETAIL_ACTION = 0x00;
    int GET_FORMER_COMPLEX_RIGHTS_ACTION=0x01;
    int GET_NOT_RIGHT_ACTION=0x02;
    int GET_AFTER_REHABILITATION_ACTION=0x03;
    int GET_ONE_STOCK_REPORT_ACTION=0x04;
    int GET_ONE_STOCK_NOTICE_ACTION=0x05;
    int GET_ONE_STOCK_MEETING_ACTION=0x06;
    int GET_ONE_STOCK_VIEW_ACTION=0x07;
    int GET_ONE_STOCK_NEWS_ACTION=0x08;
    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, final HttpResult errorHttpResult);
    }
}
