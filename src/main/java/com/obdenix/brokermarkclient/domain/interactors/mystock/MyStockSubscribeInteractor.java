/*
 * Declares the two action ids for reading or saving a stock's subscription settings, and the
 * callback that receives the result tagged with that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyStockSubscribeInteractor extends Interactor{
    int GET_ALL_SUB_MYSTOCK_SUBSCRIBE = 1;//获取所有的自选股定阅信息
    int SAVE_ALL_SUB_MYSTOCK_SUBSCRIBE = 2;//保存所有的自选股定阅信息


    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, final HttpResult errorHttpResult);
    }
}
