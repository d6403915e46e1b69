/*
 * Declares the one action id for fetching the hot alert list and the callback that receives its
 * result with that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 订阅热点信息
 */

public interface MySubscribeHotListInteractor extends Interactor {
    int GET_MY_SUBSCRIBE_HOT_LIST_ACTION = 0;

    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
