/*
 * Declares the single action id, 1001, for the iRex user login, and a callback that receives its
 * result or failure keyed by that id.
 */
package com.obdenix.brokermarkclient.domain.interactors.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 首次登陆 Interactor
 */
public interface LoginiRexInteractor extends Interactor {

    int IREX_USER_LOGIN = 1001;

    interface Callback {
        <T> void onComplete(int actionId, T t);

        void onFailure(int actionId, HttpResult result);
    }
}
