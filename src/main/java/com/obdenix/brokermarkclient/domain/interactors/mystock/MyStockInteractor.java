/*
 * Declares the action ids and multi-method callback for stock watchlist and search requests.
 * onComplete carries single results, while the other four completion methods carry the group list,
 * the watchlist, recent reads and hot stocks, so one run can deliver several lists in turn.
 */
package com.obdenix.brokermarkclient.domain.interactors.mystock;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

//自选股相关网络接口
public interface MyStockInteractor extends Interactor {
    int GET_MYSELECTLIST_ACTION = 1;//（用于编辑自选股投资组）获取投资组列表
    int GET_MYSELECTSTOCK_FRAGMENT_ACTION =2;//（用于我的自选股Fragment）获取自选股列表
    int GET_SEARCH_LASTREAD = 3;//（用于自选股搜索）获取（刚才看）列表
    int GET_SEARCH_HOTSTOCK = 4;//（用于自选股搜索）获取（热门搜索）列表
    int GET_SEARCH_STOCK_LIST = 5;
    int ADD_STOCK = 6;
    int ADD_REDUCE_STOCK = 7;//修改投资组
    int GET_MYSELECTGOURP_ACTION = 8;
    interface Callback {//自选股相关网络回调接口
        <T> void onComplete(int actionId, T result);

        <T> void onGetHotStockListCompleted(int actionId, T result);

        <T> void onGetLastReadStockListCompleted(int actionId, T result);

        <T> void onGetMyselectfrageCompleted(int actionId, T result);

        <T> void onGetMyselectCompleted(int actionId, T result);

        <T> void onFailure(int actionId, HttpResult result);//网络异常状态
    }
}
