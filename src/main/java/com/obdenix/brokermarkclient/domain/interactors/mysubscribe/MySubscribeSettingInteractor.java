/*
 * Declares the action ids for subscription settings and the callback that receives each result
 * with its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 我的订阅设置
 */

public interface MySubscribeSettingInteractor extends Interactor {
    int GET_SUBSCRIBE_STATUS_ACTION = 0;
    /**
     * Ids 1, 3, 5 and 7 subscribe to a topic and 2, 4, 6 and 8 cancel one; the impl maps every
     * subscribe id to one save call and every cancel id to one delete call.
     */
    int GET_SUBSCRIBE_HOT_REPORT_ACTION = 1;
    int GET_SUBSCRIBE_HOT_D_REPORT_ACTION = 2;
    int GET_SUBSCRIBE_HOT_STOCK_ACTION = 3;
    int GET_SUBSCRIBE_HOT_D_STOCK_ACTION = 4;
    int GET_SUBSCRIBE_BIG_DATA_ACTION = 5;
    int GET_SUBSCRIBE_BIG_D_DATA_ACTION = 6;
    int GET_SUBSCRIBE_REPORT_POINT_ACTION = 7;
    int GET_SUBSCRIBE_REPORT_D_POINT_ACTION = 8;

    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
