/*
 * Defines the portfolio-combination interactor: an action id picks which request an implementation
 * makes, and Callback returns the outcome tagged with that same id.
 */
package com.obdenix.brokermarkclient.domain.interactors.combination;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * This interface represents a execute an interactor.
 */
public interface CombinationInteractor extends Interactor {

    interface Callback {

        void onFailure(int actionId, HttpResult result);

        <T> void onComplete(int actionId, T result);

    }

    /**
     * Implementations branch on these by equality, so each of the nine values must stay distinct.
     */
    int COMBINATION_ACTION = 1;
    int COMBINATION_LIST_ACTION = 2;
    int CREATE_COMBINATION_ACTION = 3;
    int COMPARE_COMBINATION_NAME = 4;
    int DELETE_COMBINATION_ACTION = 5;
    int ADJUST_COMBINATION_ACTION = 6;
    int SAVE_ADJUST_COMBINATION_ACTION = 7;
    int COMBINATION_DETAILS_INFO_ACTION = 8;
    int COMBINATION_ADJUST_DETAILS_ACTION = 9;

}
