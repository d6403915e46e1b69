/*
 * Declares the action ids for picking an analyst (hot analysts, new-wealth ranking, search and
 * industries) plus the callback that receives each result with its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 挑选分析师
 */

public interface MySubscribeSelectAnalystInteractor extends Interactor {
    int GET_HOT_ANALYST_ACTION = 0;
    int GET_NEW_WEALTH_ANALYST_ACTION = 1;
    int GET_SEARCH_ANALYST_ACTION = 2;
    int GET_INDUSTRY_ACTION = 3;

    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
