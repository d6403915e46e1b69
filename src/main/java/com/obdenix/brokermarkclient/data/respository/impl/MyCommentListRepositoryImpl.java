/*
 * Fetches one page of comment data. The constructor makes a CommentDataService from the shared
 * HttpReqBaseApi, and getMyCommentData runs a single paged call through executeHttp.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentDataResult;
import com.obdenix.brokermarkclient.data.net.CommentDataService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.MyCommentListRepository;

import retrofit2.Call;

public class MyCommentListRepositoryImpl implements MyCommentListRepository {

    private CommentDataService myCommentDataService;

    public MyCommentListRepositoryImpl() {
        myCommentDataService = HttpReqBaseApi.getInstance().createService(CommentDataService.class);
    }

    @Override
    public  CommentDataResult getMyCommentData(int pageNo, int pageSize)
    {
        // Unlike the report repositories, here the caller chooses pageSize, and both ints are sent
        // unchanged.
        Call<CommentDataResult> call = myCommentDataService.getCommentData(pageNo, pageSize);

        CommentDataResult commentDataResult = (CommentDataResult) HttpReqBaseApi.getInstance().executeHttp(call);

        return commentDataResult;
    }
}
