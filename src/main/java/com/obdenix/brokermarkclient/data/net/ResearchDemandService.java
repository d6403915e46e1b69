/*
 * Retrofit endpoints for research demands and seller roadshows: listing them for buyer, seller and
 * received views, reading details and invite groups, joining or cancelling, deleting, closing,
 * creating, switching roadshow status, listing past roadshows, and uploading or removing attached
 * documents. Each method yields an unexecuted Call for a POST whose scalar arguments travel as
 * query parameters. The two @Multipart methods also send a multipart body. Paging uses rowstart
 * and rowend strings rather than page numbers. Demand and roadshow operations come in parallel
 * pairs under roadshow/ and sellerrs/, so choosing the wrong method sends the id to the other
 * family's path.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 研究需求服务类。
 */

public interface ResearchDemandService {
    String SELLER_DEMAND_DATA_URL = "newsadapter/roadshow/seller/roadshowlist.json";
    String MY_DEMAND_DATA_URL = "newsadapter/roadshow/buyer/roadshowlist.json";
    String MY_RECEIVED_DEMAND_DATA_URL = "newsadapter/roadshow/allRoadshowList.json";
    String INVITE_DEMAND_DETAIL_URL = "newsadapter/roadshow/showdetail.json";
    String INVITE_GROUP_LIST_URL = "newsadapter/roadshow/updateRoadshow.json";
    String REPLY_DEMAND_DETAIL_URL = "newsadapter/roadshow/join.json";
    String CANCEL_REPLY_DEMAND_DETAIL_URL = "newsadapter/roadshow/canceljoin.json";
    String DELETE_DEMAND_DETAIL_URL = "newsadapter/roadshow/deleteroadshow.json";
    String SHUTDOWN_DEMAND_DETAIL_URL = "newsadapter/roadshow/closeroadshow.json";
    String BUILD_RESEARCH_DEMAND_URL = "newsadapter/roadshow/launchRoadshow.json";
    String DELETE_DOCUMENT_URL = "newsadapter/doc/deleteDocument.json";
    /**
     * getUploadAttachId posts to the upload path as multipart, pairing roadshowid with a file
     * part. The delete path takes only roadshowid, with no attachment id.
     */
    String UPLOAD_DOCUMENT_URL = "newsadapter/doc/upload_ppt.json";
    /**
     * getRoadShowPreviousList pages this list with rowstart and rowend under one openid and
     * converts the reply into PreviousRoadshowResult.
     */
    String PREVIOUS_ROAD_SHOW_LIST_URL = "newsadapter/vod/media.json";
    String SELLERRS_LAUNCH_URL = "newsadapter/sellerrs/launchroadshow.json";
    String ROAD_SHOW_DETAILS_URL = "newsadapter/sellerrs/showdetail.json";
    String REPLY_ROAD_SHOW_URL = "newsadapter/sellerrs/join.json";
    String CANCEL_REPLY_ROAD_SHOW_URL = "newsadapter/sellerrs/canceljoin.json";
    String ROAD_SHOW_TURNSTATUS_URL = "newsadapter/sellerrs/turnstatus.json";

    /**
     * The seller list adds showjoined to getMyDemandList's parameters and posts to the seller
     * path; both convert into ReceivedDemandList. Passing null for any String drops that key from
     * the URL, because Retrofit omits null query values.
     */
    @POST(SELLER_DEMAND_DATA_URL)
    Call<ReceivedDemandList> getSellerMyDemandList(@Query("keyword") String keyword,
                                                   @Query("rowstart") String rowstart,
                                                   @Query("rowend") String rowend,
                                                   @Query("dateitem") String dateitem,
                                                   @Query("notshowexpired") String notshowexpired,
                                                   @Query("notshowclosed") String notshowclosed,
                                                   @Query("openids") String openids,
                                                   @Query("starterid") String starterid,
                                                   @Query("showjoined") String showjoined,
                                                   @Query("type") String type);

    @POST(MY_DEMAND_DATA_URL)
    Call<ReceivedDemandList> getMyDemandList(@Query("keyword") String keyword,
                                             @Query("rowstart") String rowstart,
                                             @Query("rowend") String rowend,
                                             @Query("dateitem") String dateitem,
                                             @Query("notshowexpired") String notshowexpired,
                                             @Query("notshowclosed") String notshowclosed,
                                             @Query("openids") String openids,
                                             @Query("starterid") String starterid,
                                             @Query("type") String type);

    /**
     * Returns the raw ResponseBody instead of a converted model, so the caller must read and close
     * the body and parse it itself. This list filters by customerids instead of notshowclosed and
     * starterid.
     */
    @POST(MY_RECEIVED_DEMAND_DATA_URL)
    Call<ResponseBody> getMyReceivedDemandList(@Query("keyword") String keyword,
                                               @Query("rowstart") String rowstart,
                                               @Query("rowend") String rowend,
                                               @Query("dateitem") String dateitem,
                                               @Query("notshowexpired") String notshowexpired,
                                               @Query("customerids") String customerids,
                                               @Query("showjoined") String showjoined,
                                               @Query("openids") String openids,
                                               @Query("type") String type);

    @POST(INVITE_DEMAND_DETAIL_URL)
    Call<ConfsDetailInfoResultVo> getInviteDemandDetailUrl(@Query("roadshowid") String roadshowid);

    /**
     * Despite the update-style path, this call takes only roadshowid and entitytype. It converts
     * into ConfsDefaultInfoResult, the same model as the meeting details call.
     */
    @POST(INVITE_GROUP_LIST_URL)
    Call<ConfsDefaultInfoResult> getInviteGroupListUrl(@Query("roadshowid") String roadshowid, @Query("entitytype") String entitytype);

    @POST(REPLY_DEMAND_DETAIL_URL)
    Call<DemandReplyHttpResult> getReplyDemandDetailUrl(@Query("roadshowid") String roadshowid);

    @POST(CANCEL_REPLY_DEMAND_DETAIL_URL)
    Call<DemandReplyHttpResult> getCancelReplyDemandDetail(@Query("roadshowid") String roadshowid);

    /**
     * Deleting and closing both convert into ConfsDetailInfoResultVo. close is sent as a string,
     * so the caller supplies its textual form.
     */
    @POST(DELETE_DEMAND_DETAIL_URL)
    Call<ConfsDetailInfoResultVo> getDeleteDemandDetailUrl(@Query("roadshowid") String roadshowid);

    @POST(SHUTDOWN_DEMAND_DETAIL_URL)
    Call<ConfsDetailInfoResultVo> getShutdownDemandDetailUrl(@Query("roadshowid") String roadshowid, @Query("close") String close);

    /**
     * Creates a research demand in one request. groupids, customerids, userids, stocks and
     * toopenids are each a single string, so several ids have to be packed into one value by the
     * caller. roadshowid is sent as well.
     */
    @POST(BUILD_RESEARCH_DEMAND_URL)
    Call<HttpResult> getBuildResearchDemand(@Query("roadshowid") String roadshowid,
                                            @Query("title") String title,
                                            @Query("description") String description,
                                            @Query("close") String close,
                                            @Query("expiretime") String expiretime,
                                            @Query("groupids") String groupids,
                                            @Query("openlevel") String openlevel,
                                            @Query("openid") String openid,
                                            @Query("type") String type,
                                            @Query("stocks") String stocks,
                                            @Query("customerids") String customerids,
                                            @Query("userids") String userids,
                                            @Query("concept") String concept,
                                            @Query("toopenids") String toopenids
    );

    //创建路演接口
    @POST(SELLERRS_LAUNCH_URL)
    Call<HttpResult> getBuildRoadShowPlan(@Query("roadshowid") String roadshowid,
                                          @Query("title") String title,
                                          @Query("description") String description,
                                          @Query("status") String status,
                                          @Query("startTime") String startTime,
                                          @Query("endTime") String endTime,
                                          @Query("openlevel") String openlevel,
                                          @Query("openid") String openid,
                                          @Query("groupids") String groupids,
                                          @Query("customerids") String customerids,
                                          @Query("userids") String userids,
                                          @Query("stocks") String stocks,
                                          @Query("attachIds") String attachIds,
                                          @Query("concept") String concept,
                                          @Query("toopenids") String toopenids
    );

    //创建路演接口
    @Multipart
    @POST(SELLERRS_LAUNCH_URL)
    Call<HttpResult> getBuildRoadShowPlan(@Query("roadshowid") String roadshowid,
                                          @Query("title") String title,
                                          @Query("description") String description,
                                          @Query("status") String status,
                                          @Query("startTime") String startTime,
                                          @Query("endTime") String endTime,
                                          @Query("openlevel") String openlevel,
                                          @Query("openid") String openid,
                                          @Query("groupids") String groupids,
                                          @Query("customerids") String customerids,
                                          @Query("userids") String userids,
                                          @Query("stocks") String stocks,
                                          @Query("attachIds") String attachIds,
                                          @Query("concept") String concept,
                                          @Query("toopenids") String toopenids,
                                          @Part("descriptions") RequestBody descriptions,
                                          @Part MultipartBody.Part image
    );
    //删除上传的文件
    @POST(DELETE_DOCUMENT_URL)
    Call<HttpResult> getRemoveAttachId(@Query("roadshowid") String roadshowid);
    //上传图片的二进制文件
    @Multipart
    @POST(UPLOAD_DOCUMENT_URL)
    Call<HttpResult> getUploadAttachId(@Query("roadshowid") String  roadshowid,
                                       @Part("descriptions") RequestBody description,
                                       @Part MultipartBody.Part image
    );
    //获取之前路演列表
    @POST(PREVIOUS_ROAD_SHOW_LIST_URL)
    Call<PreviousRoadshowResult> getRoadShowPreviousList(@Query("rowstart") String rowstart, @Query("rowend") String rowend, @Query("openid") String openid);

    //获取路演详情
    @POST(ROAD_SHOW_DETAILS_URL)
    Call<ConfsDetailInfoResultVo> getRoadShowPlanDetails(@Query("roadshowid") String roadshowid);

    /**
     * Joining and cancelling a roadshow parallel getReplyDemandDetailUrl and
     * getCancelReplyDemandDetail but post to the sellerrs paths; all four return
     * DemandReplyHttpResult.
     */
    @POST(REPLY_ROAD_SHOW_URL)
    Call<DemandReplyHttpResult> getReplyRoadShowUrl(@Query("roadshowid") String roadshowid);

    @POST(CANCEL_REPLY_ROAD_SHOW_URL)
    Call<DemandReplyHttpResult> getCancelReplyRoadShow(@Query("roadshowid") String roadshowid);
    /**
     * status goes to turnstatus.json as a string, and the reply uses the same
     * ConfsDetailInfoResultVo model as the roadshow details call.
     */
    @POST(ROAD_SHOW_TURNSTATUS_URL)
    Call<ConfsDetailInfoResultVo> getRoadShowTurnstatusUrl(@Query("roadshowid") String roadshowid,@Query("status") String  status);
}
