/*
 * Lists the action ids that ReportCommentInteractorImpl.run switches on for report comments,
 * comment counts, nicknames and open subscriptions, plus the callback that receives each result
 * under its id.
 */
package com.obdenix.brokermarkclient.domain.interactors.reportcomment;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.domain.interactors.base.Interactor;

/**
 * 研报评论详情
 */

public interface ReportCommentInteractor extends Interactor {
    //获取研报的评论
    public int GET_REPORT_COMMENT_ACTION = 1;
    //评论点赞数
    public int GET_COMMENT_COMMEND_ACTION = 2;
    //删除评论
    public int GET_DELETE_COMMENT_ACTION = 3;
    //发表评论
    public int GET_COMMENT_POST_ACTION = 4;
    //保存自己的昵称
    public int GET_SAVE_NICK_NAME_ACTION = 5;
    //获得这篇文章的评论的条数
    public int GET_COMMENT_NUMBER_ACTION = 6;
    //判断是否订阅
    public int SUBSCRIBE_CHECK_OPEN_SUB = 7;
    //订阅收藏或者取消收藏
    public int SUBSCRIBE_SAVEORDELETE_OPEN_SUB = 8;
    //获取用户的id和openid
    int GET_USERID_OPENID=9;
    /**
     * OnComplete starts with a capital letter, so implementers must override that exact spelling;
     * onFailure carries an HttpResult rather than a generic value.
     */
    interface CallBack {
        <T> void OnComplete(int actionId,T t);
        void onFailure(int actionId,HttpResult httpResult);
    }
}
