/*
 * Declares the two action ids for the expert-subscription list, listing and deleting, and the
 * callback that gets each result with its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 我的专家订阅列表
 */

public interface MySubscribeOpenInteractor extends Interactor {
    int MY_SUBSCRIBE_OPEN_LIST_ACTION = 0;
    int MY_SUBSCRIBE_OPEN_DELETE_ACTION = 1;

    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
