/*
 * Declares the single action id and callback contract for the exit-info request; results arrive
 * with an untyped payload, and failures arrive as an HttpResult.
 */
package com.obdenix.brokermarkclient.domain.interactors.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MySelfInteractor extends Interactor {
    int GET_EXIT_ACTION =1;
    interface Callback {
        <T> void onComplete(int actionId, T result);
        void onFailure(int actionId, HttpResult result);//网络异常状态
    }
}
