/*
 * Declares a login interactor whose Callback reports each outcome with the action id of the
 * request, failures as HttpResult and successes as any type.
 */
package com.obdenix.brokermarkclient.domain.interactors;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * This interface represents a execute an interactor.
 */
public interface LoginInteractor extends Interactor {

    interface Callback {

        void onFailure(int actionId, HttpResult result);

        <T> void onComplete(int actionId, T result);

    }

    int LOGIN_ACTION = 1;
    int LOGIN_ACTION_2 = 2;
    int LOGIN_ACTION_3 = 3;

}
