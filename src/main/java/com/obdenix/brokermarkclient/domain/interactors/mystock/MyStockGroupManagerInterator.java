/*
 * Defines action ids for creating, deleting and renaming a stock group or reloading the group
 * list, plus a callback whose untyped completion payload depends on the action.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyStockGroupManagerInterator extends Interactor {
    int CREATE_STOCK_GROUP = 1;
    int DELETE_STOCK_GROUP = 2;
    int RENAME_STOCK_GROUP = 3;
    int GET_MYSELECTLIST_ACTION = 4;

    interface Callback {
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult result);//网络异常状态
    }
}
