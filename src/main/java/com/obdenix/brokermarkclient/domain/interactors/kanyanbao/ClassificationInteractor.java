/*
 * Defines the two action ids, for ordinary and futures classification listing, and the CallBack
 * whose OnComplete and onFailure both report the request's action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.kanyanbao;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 看研报数据中心分类列表（包括期货研报）
 *
 */


public interface ClassificationInteractor extends Interactor{
    int GETCLASSIFICATION = 0x0000001;
    int GETCLASSIFICATION_FUTURES = 0x0000002;
    public interface CallBack{
        <T> void OnComplete(int actionId,T result);
        void onFailure(int actionId,HttpResult httpResult);
    }
}
