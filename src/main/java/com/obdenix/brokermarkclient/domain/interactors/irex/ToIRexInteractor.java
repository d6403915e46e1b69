/*
 * Declares the action ids that a ToIRex interactor dispatches on, and the callback that returns
 * each result or failure tagged with the same action id.
 */
package com.obdenix.brokermarkclient.domain.interactors.irex;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface ToIRexInteractor extends Interactor {

    int GET_RECENT_CONF_ACTION = 0x00000001;
    int APPLY_USER_OPEN_ACTION = 0x00000002;
    int GET_USER_AUTH_ACTION = 0x00000003;

    interface Callback{
        <T> void onComplete(int actionId, T result);
        void onFailure(int actionId, HttpResult result);
    }
}
