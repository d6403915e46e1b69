/*
 * Retrofit endpoints for comments on documents and related reader actions: listing, posting and
 * deleting comments, counting comments and praise, looking up a read-news entry, saving a contact
 * profile, and following or checking a subscription. Each method builds a POST whose arguments
 * travel as query parameters. Most return the shared HttpResult envelope, while the listing,
 * counting and lookup calls map to their own result types. Several document-scoped calls identify
 * their target through the same idtype and docid pair.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReportCommentResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 评论
 */

public interface ReportCommentService {

    String GET_REPORT_COMMENT_DATA_URL = "comments/doc.json";
    String GET_COMMENTS_POST_DATA_URL = "comments/post.json ";
    String GET_COMMENT_DELETE_URL = "comments/delete.json";
    String GET_COMMENTS_COUNT_URL = "comments/count.json";
    String GET_COMMENT_COMMEND_URL = "praise/praise.json";
    String GET_COMMENT_REPLY_URL = "comments/delete_reply.json";
    String GET_USERID_OPENID = "newsadapter/cjnews/read_news.json";
    String GET_SAVE_USER_INFO_URL = "user/saveContact.json";
    String SUBSCRIBE_SAVEORDELETE_OPEN_SUB = "subscribe/saveordelete_open_sub.json "; //关注研究员或者订阅团队
    String GET_CHECK_OPEN_SUB = "subscribe/check_open_sub.json ";

    @POST(GET_REPORT_COMMENT_DATA_URL)
    Call<ReportCommentResult> getReportCommentData(@Query("page") int page, @Query("pagesize") int pagesize, @Query("type") String type, @Query("idtype") String idtype, @Query("docid") String docid);

    /**
     * Every argument is appended to the URL as a query parameter, so a long contenttext is carried
     * in the request line, not in a body. The boolean test is sent in its string form, true or
     * false.
     */
    @POST(GET_COMMENTS_POST_DATA_URL)
    Call<HttpResult> getCommentsPostData(@Query("docid") String docid,
                                         @Query("contenttext") String contenttext,
                                         @Query("originalUserId") String originalUserId,
                                         @Query("analyst_id") String analyst_id,
                                         @Query("test") boolean test,
                                         @Query("idtype") String idtype,
                                         @Query("type") String type);

    @POST(GET_COMMENT_DELETE_URL)
    Call<HttpResult> getDeleteComment(@Query("id") String id);

    @POST(GET_COMMENTS_COUNT_URL)
    Call<CommentNumebrResult> getCommentNumber(@Query("idtype") String idtype, @Query("docid") String docid);

    @POST(GET_COMMENT_COMMEND_URL)
    Call<CommentCommendResult> getCommentCommendNumber(@Query("type") String type, @Query("idtype") String idtype, @Query("docid") String docid);

    /**
     * The parameter named details_url is sent under the query key id; the Java parameter name has
     * no effect on the request.
     */
    @POST(GET_USERID_OPENID)
    Call<ReadNewsInfoEntityResult> get_userid_openid(@Query("id") String details_url);

    /**
     * Uses the same query keys as ResearchNumManagerSevice.saveUserInfo. This path is relative to
     * the base URL, while that one starts with a slash and resolves from the host root.
     */
    @POST(GET_SAVE_USER_INFO_URL)
    Call<HttpResult> getSaveContactData(@Query("nickname") String nickname,
                                               @Query("city") String city,
                                               @Query("department") String department,
                                               @Query("position") String position,
                                               @Query("duty") String duty,
                                               @Query("interest_area") String interest_area,
                                               @Query("research_subject") String research_subject,
                                               @Query("team_name") String teamName);

    /**
     * One endpoint serves both saving and deleting, with ifSub passed through as a string.
     * getCheckOpenSub below posts the same cjType, openId and userId triple to read the current
     * state.
     */
    @POST(SUBSCRIBE_SAVEORDELETE_OPEN_SUB)
    Call<HttpResult> getSubscribeSaveorDeleteOpen(@Query("ifSub") String ifSub,
                                                  @Query("cjType") String cjType,
                                                  @Query("openId") String openId,
                                                  @Query("userId") String userId);
    @POST(GET_CHECK_OPEN_SUB)
    Call<HttpResult> getCheckOpenSub(@Query("cjType") String cjType,
                                        @Query("openId") String openId,
                                        @Query("userId") String userId);
}
