/*
 * Declares the action ids KeyWordSetInteractorImple switches on and the callback it reports to;
 * the id picks both the repository call and the type of result passed to onComplete.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 关键字订阅设置
 */

public interface KeyWrodSetInteractor extends Interactor{
    int CREATE_KEY_WORD = 1;
    int UPDATE_KEY_WORD = 2;
    int DELLETE = 3;
    int IS_PUEH = 4;
    int GET_KEYWORD_DATE = 5;

    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
