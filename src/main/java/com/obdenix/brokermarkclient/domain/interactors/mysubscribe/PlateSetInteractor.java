/*
 * Declares the action ids that PlateSetInteractorImple.run switches on, and the callback that
 * receives each result tagged with the id that produced it.
 */
package com.obdenix.brokermarkclient.domain.interactors.mysubscribe;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface PlateSetInteractor extends Interactor {
    //创建板块
    public int CREATE_PLATE_COLUMN = 1;
    //创建行业
    public int CREATE_PLATE_INDUSTRY = 2;
    //更新板块
    public int UPDATE_PLATE_COLUMN = 3;
    //更新行业
    public int UPDATE_PLATE_INDUSTRY = 4;
    //删除
    public int DELATE = 5;
    //推送
    int IS_PUSH = 6;
    /**
     * Loads the industry list for searchId rather than creating or changing anything.
     */
    int GET_PLATE_DATE = 7;


    public interface Callback {

        /**
         * 返回处理的结果
         *
         * @param actionId
         * @param result
         * @param <T>
         */
        <T> void onComplete(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult result);
    }
}
