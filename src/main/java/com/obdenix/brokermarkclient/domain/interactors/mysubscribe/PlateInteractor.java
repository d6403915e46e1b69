/*
 * Declares the action ids and the callback for report subscription; ids 1 to 7 form one group and
 * 201 to 203 the analyst-selection group.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 研报订阅
 */

public interface PlateInteractor extends Interactor{
    int GET_PLATE_LIST = 1;
    int GET_DATE_LIST = 2;
    int GET_INDUSTRY_LIST = 3;
    int ORGANIZATION = 4;
    int DELLETE = 5;
    int IS_PUEH = 6;
    int UPDATE_INDUSTRY = 7;
    int CREATE_ANALYST_SELECT_ACTIONID = 201;
    int UPDATE_ANALYST_SELECT_ACTIONID = 202;
    int GET_ANALYST_LIST = 203;
    /**
     * Each result arrives through onComplete with the id that started it.
     */
    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult httpResult);
    }
}
