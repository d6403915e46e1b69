/*
 * Declares the Retrofit endpoints for meeting records: listing meetings, loading a record's form
 * data, saving a record with or without an attachment, and removing an attachment. Each method
 * returns an unexecuted Retrofit Call, so nothing is sent until the caller runs execute or enqueue
 * on it. Both save methods post to the same upload_news.json path with the same seventeen query
 * parameters. The attachment variant adds a multipart body. Relative paths resolve against the
 * base URL of the Retrofit instance that creates this interface.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Every parameter is sent as a URL query string even though the requests are POSTs, so long values
 * such as body_html travel in the URL rather than the body. Retrofit leaves out any query
 * parameter whose value is null. In the multipart save, the description RequestBody becomes a form
 * part named description. The MultipartBody.Part carries its own part name and filename, so the
 * caller must build it with those set.
 */
public interface MeetingSummaryService {
    /**
     * 会议纪要详情
     */
    String UPLOAD_CONF_FORM_DATA_URL = "newsadapter/publish/upload_news_form.json";
    /**
     * 配合上面的接口，点击保存的接口
     */
    String UPLOAD_CONF_NEWS_DATA_URL = "newsadapter/publish/upload_news.json";
    /**
     * 我参与的会议
     */
    String CJNEWS_LIST_URL = "cjnews/list.json";
    /**
     * 删除会议的附件
     */
    String REMOVE_MEETING_ATTACH_URL = "newsadapter/publishconf/remove_conf_attach.json";

    /**
     * 我参与的会议
     */
    @POST(CJNEWS_LIST_URL)
    Call<MeetingSummaryNewsResult> getMeetingSummaryNewsList(
            @Query("cjtype") String cjtype,
            @Query("page") String page,
            @Query("search") String search);
    /**
     * 会议纪要详情
     */
    @POST(UPLOAD_CONF_FORM_DATA_URL)
    Call<ConfsDefaultInfoResult> getSummaryFormDataUrl(
            @Query("itConfSummary") String itConfSummary,
            @Query("confId") String confId,
            @Query("id") String id);

    /**
     * 多种会议类型
     */
    @POST(UPLOAD_CONF_NEWS_DATA_URL)
    Call<HttpResult> getBuildMeetingComeback(
            @Query("confId") String confId,
            @Query("id") String id,
            @Query("openId") String openId,
            @Query("cjtype") String cjtype,
            @Query("title") String title,
            @Query("author") String author,
            @Query("keyword") String keyword,
            @Query("broker") String broker,
            @Query("dtime") String dtime,
            @Query("abstract_text") String abstract_text,
            @Query("body_html") String body_html,
            @Query("body_file_text") String body_file_text,
            @Query("body_type") String body_type,
            @Query("inviteCustomerIds") String inviteCustomerIds,
            @Query("stocks") String stocks,
            @Query("openLevel") String openLevel,
            @Query("groupIds") String groupIds);

    /**
     * 多种会议类型（带附件）
     */
    @Multipart
    @POST(UPLOAD_CONF_NEWS_DATA_URL)
    Call<HttpResult> getBuildMeetingAndAttachComeback(
            @Query("confId") String confId,
            @Query("id") String id,
            @Query("openId") String openId,
            @Query("cjtype") String cjtype,
            @Query("title") String title,
            @Query("author") String author,
            @Query("keyword") String keyword,
            @Query("broker") String broker,
            @Query("dtime") String dtime,
            @Query("abstract_text") String abstract_text,
            @Query("body_html") String body_html,
            @Query("body_file_text") String body_file_text,
            @Query("body_type") String body_type,
            @Query("inviteCustomerIds") String inviteCustomerIds,
            @Query("stocks") String stocks,
            @Query("openLevel") String openLevel,
            @Query("groupIds") String groupIds,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file);

    /**
     * 删除会议的附件
     */
    @POST(REMOVE_MEETING_ATTACH_URL)
    Call<HttpResult> removeMeetingAttach(
            @Query("id") String id,
            @Query("attachId") String attachId);

}
