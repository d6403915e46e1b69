/*
 * Declares the action ids for the my-subscriptions screen and the callback that receives each
 * result tagged with its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 我的订阅列表
 */

public interface MySubscribeInteractor extends Interactor {
    int GET_MY_SUBSCRIBE_LIST_ACTION = 0;

    int GET_SUBSCRIBE_TEMPLATE_ACTION = 1;

    int GET_OPEN_PUSH_ACTION = 2;

    int GET_DELETE_SUBSCRIBE_ACTION = 3;

    int GET_TEMPLATE_FOR_MYSUBSCRIBE_ACTION = 4;

    int GET_CREATE_FOR_MYSUBSCRIBE_ACTION = 5;

    int GET_DELETE_SUB_SEARCH_MYSUBSCRIBE_ACTION = 6;

    /**
     * onComplete's T is not checked, so the receiver casts by action id: id 0 yields
     * SubscribesResult, id 4 TemplateList, and ids 1, 2, 5 and 6 an HttpResult.
     */
    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
