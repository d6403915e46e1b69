/*
 * Lists the action ids that choose which MyMessageRepository call MyMessageInteractorImpl.run
 * makes, and the callback that receives its result. The ids must stay distinct because run
 * compares them in an if-else chain; NOTICE and INTERACTION lead to the same repository call.
 */
package com.obdenix.brokermarkclient.domain.interactors.myself;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

public interface MyMessageInteractor extends Interactor {
    int GET_MESSAGE = 1;
    int GET_MESSAGE_LIST_REPORT =2;//资讯
    int GET_MESSAGE_LIST_NEWS =3;//新闻
    int GET_MESSAGE_LIST_NOTICE =4;//公告
    int GET_CAST_DATA = 5;//推送消息接口
    int GET_MESSAGE_LIST_INTERACTION =6;//互动消息
    int GET_URL_ID = 7;//原创原文ID
    int UPDATE_URL_CONTENT = 8;//修改原创原文内容
    int DELETE_URL = 9;//删除原创
    int PUBLISH_INFO = 10;//我的发布信息
    int TEXT_PUBLISH = 11;//文本发布新的原创
    int GET_URL_CONTENT = 12;//获取原创原文内容
    int GET_RECEIVED_MESSAGE_LIST_INTERACTION = 13;//收到的互动消息

    interface Callback {
        <T> void onComplete(int actionId, T result);
        void onFailure(int actionId, HttpResult result);//网络异常状态
    }
}
