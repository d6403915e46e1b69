/*
 * Retrofit interface with one call that loads a page of comment data as a CommentDataResult.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentDataResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentDataService {
    //桌面获取跟帖数据
    String GET_COMMENT_DATA_URL = "comments/my.json";

    /**
     * npage is sent under the key page and ncount under the key pageszie.
     */
    @POST(GET_COMMENT_DATA_URL)
    Call<CommentDataResult> getCommentData(@Query("page") int npage, @Query("pageszie") int ncount);
}
