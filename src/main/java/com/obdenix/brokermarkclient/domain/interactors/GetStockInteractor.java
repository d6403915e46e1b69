/*
 * Declares a stock-list interactor; Callback returns success or failure results of any type along
 * with the action id.
 */
package com.obdenix.brokermarkclient.domain.interactors;

import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * This interface represents a execute an interactor.
 */
public interface GetStockInteractor extends Interactor {

    interface Callback {

        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, T result);
    }

    int GET_STOCK_LIST_ACTION = 1;

}
