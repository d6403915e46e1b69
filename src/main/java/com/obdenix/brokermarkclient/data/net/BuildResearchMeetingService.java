/*
 * Retrofit interface for creating and editing research surveys. Two methods post to the same edit
 * path with the same 22 query parameters. One of them sends only the query, and the other is
 * multipart and also sends a description part and one attached file. A third call loads the form
 * data for a survey id, and a fourth removes one attachment from a survey.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BuildResearchMeetingService {
    //发起调研添加或修改调研
    String BUILD_MEETING_COME_BACK_URL = "newsadapter/publishconf/edit_conf.json";

    //发起调研上传表单数据接口
    String UPLOAD_CONF_FORM_DATA_URL = "newsadapter/publishconf/upload_conf_form.json";

    //移除调研附件接口
    String REMOVE_MEETING_ATTACH_URL = "newsadapter/publishconf/remove_conf_attach.json";

    @POST(BUILD_MEETING_COME_BACK_URL)
    Call<HttpResult> getBuildMeetingComeback(
            @Query("id") String id,
            @Query("sponsor") String sponsor,
            @Query("inputerid") String inputerid,
            @Query("contacts") String contacts,
            @Query("signupnos") String signupnos,
            @Query("begin_str") String begin_str,
            @Query("end_str") String end_str,
            @Query("subject") String subject,
            @Query("topic") String topic,
            @Query("typeid") String typeid,
            @Query("tele_conf") String tele_conf,
            @Query("openLevel") String openLevel,//公开级别
            @Query("groupIds") String groupIds,//受邀用户groupid列表(分隔符:_)
            @Query("city") String city,
            @Query("stkcode") String stkcode,
            @Query("stkname") String stknmae,
            @Query("guests") String guests,
            @Query("techsuport") String techsuport,
            @Query("location") String location,
            @Query("openId") String openId,//开放ID
            @Query("inviteUserIds") String inviteUserIds,//受限id列表(分隔符:_)
            @Query("inviteCustomerIds") String inviteCustomerIds //受邀客户ID列表
            );
    @Multipart
    @POST(BUILD_MEETING_COME_BACK_URL)
    Call<HttpResult> getBuildMeetingAndAttachComeback(
            @Query("id") String id,
            @Query("sponsor") String sponsor,
            @Query("inputerid") String inputerid,
            @Query("contacts") String contacts,
            @Query("signupnos") String signupnos,
            @Query("begin_str") String begin_str,
            @Query("end_str") String end_str,
            @Query("subject") String subject,
            @Query("topic") String topic,
            @Query("typeid") String typeid,
            @Query("tele_conf") String tele_conf,
            @Query("openLevel") String openLevel,
            @Query("groupIds") String groupIds,
            @Query("city") String city,
            @Query("stkcode") String stkcode,
            @Query("stkname") String stknmae,
            @Query("guests") String guests,
            @Query("techsuport") String techsuport,
            @Query("location") String location,
            @Query("openId") String openId,//开放ID
            @Query("inviteUserIds") String inviteUserIds,//受限id列表
            @Query("inviteCustomerIds") String inviteCustomerIds,//受邀客户ID列表
            @Part("description") RequestBody description,
            @Part MultipartBody.Part attachfile);

    //发起调研上传表单数据
    @POST(UPLOAD_CONF_FORM_DATA_URL)
    Call<ConfsDefaultInfoResult> getUploadConfFormDataUrl(@Query("id") String id);

    /**
     * Removes the attachment attachId from the survey id. Both values are sent as query strings,
     * and the reply is only an HttpResult status.
     */
    @POST(REMOVE_MEETING_ATTACH_URL)
    Call<HttpResult> removeMeetingAttach(@Query("id") String id, @Query("attachId") String attachId);

}
