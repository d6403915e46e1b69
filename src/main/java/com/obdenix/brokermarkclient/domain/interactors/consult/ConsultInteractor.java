/*
 * Defines the consult use case: one action id, plus a callback that returns either a result of any
 * type or an HttpResult error, each tagged with the action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.consult;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * Title: The interface of Consult.
 */
public interface ConsultInteractor extends Interactor {

    public interface Callback {
        <T> void onComplete(int actionId, T consultMultiple);

        void onFailure(int actionId, HttpResult errorMsg);
    }

    int GET_SH_INDEX_ACTION = 1;
}
