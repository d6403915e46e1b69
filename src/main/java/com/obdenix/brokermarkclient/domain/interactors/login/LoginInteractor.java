/*
 * Declares the action ids that a login interactor branches on, and the callback through which each
 * result or failure comes back tagged with the id of the action that produced it.
 */
package com.obdenix.brokermarkclient.domain.interactors.login;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 首次登陆 Interactor
 */
public interface LoginInteractor extends Interactor {

    int GET_PHONE_ACTION = 1;//"phone"

    int GET_LOGIN_PRE_ACTION = 2;

    int GET_LOGIN_CHECK_ACTION = 3;

    int GET_LOGIN_LOGIN_ACTION = 4;

    /**
     * Ids 5 to 9 all lead to the same getInitData(username) call in LoginInteractorImpl, so only
     * the id passed back to the callback tells them apart.
     */
    int GET_JSON_USERRIGHT_ACTION = 5;

    int GET_JSON_INDUSTRY_ACTION = 6;

    int GET_JSON_COLUMN_ACTION = 7;

    int GET_PREFIXLIST_ACTION = 8;

    int GET_MAINTENANCE_ACTION = 9;

    int LOGIN_POST = 10;

    int LOGIN_GET_CUSTOMER_INFO_POST = 11;

    interface Callback {
        <T> void onComplete(int actionId, T t);

        void onFailure(int actionId, HttpResult result);
    }
}
