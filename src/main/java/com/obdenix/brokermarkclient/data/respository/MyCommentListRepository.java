package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentDataResult;

/**
 * 我的评论
 */
public interface MyCommentListRepository {


    /**
     * 评论列表
     *
     * @param timestamp
     * @param requestType
     * @return
     */
    CommentDataResult getMyCommentData(int timestamp, int requestType);

}
