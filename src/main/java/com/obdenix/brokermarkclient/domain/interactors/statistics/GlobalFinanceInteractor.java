/*
 * Declares the single action code for fetching global finance data, and the callback that receives
 * its result or failure tagged with that code.
 */
package com.obdenix.brokermarkclient.domain.interactors.statistics;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface GlobalFinanceInteractor extends Interactor {
    static final int GET_GLOBAL_FINANCE_ACTION = 1;//获取全球财经数据
    interface Callback {
        <T> void onComplete(int action, T result);

        void onFailure(int action, HttpResult result);
    }

}
