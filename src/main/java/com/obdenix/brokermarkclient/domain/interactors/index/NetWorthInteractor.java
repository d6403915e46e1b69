/*
 * Declares five action ids, 0 to 4, for net-worth, index and hot-tag fetches, plus a Callback that
 * receives each result tagged with the id that produced it.
 */
package com.obdenix.brokermarkclient.domain.interactors.index;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface NetWorthInteractor extends Interactor {

    int GET_INDEX_TIME_ACTION = 0;
    int GET_INDEX_KYB_NETWORTH_ACTION = 1;
    int GET_INDEX_GEM_ACTION = 2;
    int GET_INDEX_SZ_ACTION = 3;

    int GET_HOT_TAG_DATA_ACTION = 4;

    interface Callback {
        <T> void onComplete(int actionId, T result);
        void onFailure(int actionId, HttpResult result);
    }
}
