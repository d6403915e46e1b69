/*
 * Declares Retrofit endpoints for the user's messages and published articles. They cover the
 * message index, paged message lists, received interactions, road-show detail, the publish form,
 * importing an article from a URL, loading and updating a draft, publishing text and deleting a
 * published article. updateUrlContent and textPublish send their values as form-encoded body
 * fields, and the other calls use query parameters. The two getURL_Id overloads differ only in
 * parameter type: the String one posts a url to the import path, and the int one posts an id to
 * the body-loading path.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageCastResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNewsResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageNoticeResult;
import com.obdenix.brokermarkclient.data.model.myself.MessageReportResult;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyMessageService {
    /**
     * 原始文稿 URL Id
     */
    String GET_URL_ID = "newsadapter/publish/import_news.json";
    /**
     * 根据URLID 获取文稿内容
     */
    String GET_URL_CONTENT = "newsadapter/publish/load_news_html_body.json ";
    /**
     * 更新文稿内容
     */
    String UPDATE_URL_CONTENT = "newsadapter/publish/update_news.json";
    /**
     * 文本发布
     */
    String TEXT_PUBLISH = "newsadapter/publish/upload_news.json";

    /**
     * 接收消息
     */
    String RECEIVED_MESSAGE_LIST = "newsadapter/publishconf/find_interaction.json";

    /**
     * 我的消息
     */
    String MY_MESSAGE = "ifqueue/index.json";
    /**
     * 消息列表
     */
    String MESSAGE_LIST = "ifqueue/list.json";
    /**
     * 路演数据
     */
    String CAST_DETAIL = "cjcast/read.json";
    /**
     * 进入发布文章查询url
     */
    String PUBLISH_INFO = "newsadapter/publish/upload_news_form.json";
    /**
     * 根据URL 导出文章
     */
    String IMPORT_NEWS = "newsadapter/publish/import_news.json";

    /**
     * 删除已发布的文章
     * id
     */
    String DELETE_URL = "newsadapter/publish/delete_news.json";

    /**
     * 我的消息
     */
    @POST(MY_MESSAGE)
    Call<List<MyMessageItemPOJO>> getMeesageData();

    /**
     * getMessageNewData, getMessageReportData and getMessageNoticeData post the same path with the
     * same source and page parameters. They differ only in the model the response is parsed into,
     * so the caller must pair each method with the source whose reply fits that model.
     */
    @POST(MESSAGE_LIST)
    Call<MessageNewsResult> getMessageNewData(@Query("source") String source, @Query("page") int page);

    @POST(MESSAGE_LIST)
    Call<MessageReportResult> getMessageReportData(@Query("source") String source, @Query("page") int page);

    /**
     * The page number is an int and is sent as its decimal text, for example page 2 becomes page=2
     * in the URL.
     */
    @POST(MESSAGE_LIST)
    Call<MessageNoticeResult> getMessageNoticeData(@Query("source") String source, @Query("page") int page);
    /**
     * 我的消息 接收消息
     */
    @POST(RECEIVED_MESSAGE_LIST)
    Call<ConfsListResult> getMessageRecivedInteractionData(@Query("source") String source, @Query("page") int page);

    /**
     * The road-show detail is requested by an integer id, which is sent as its decimal text in the
     * query.
     */
    @POST(CAST_DETAIL)
    Call<MessageCastResult> getCastData(@Query("id") int id);

    /**
     * 进入发布文章查询url
     */
    @POST(PUBLISH_INFO)
    Call<PublishInfoResult> getPulishInfo();

    /**
     * 根据URL 导出文章
     */
    @POST(IMPORT_NEWS)
    Call<OriginalPublishResult> getURL_Id(@Query("url") String url);

    /**
     * 根据URLId 获取  文稿内容
     */
    @POST(GET_URL_CONTENT)
    Call<OriginalPublishPOJOResult> getURL_Id(@Query("id") int id);

    /**
     * 更新文稿内容
     */
    @FormUrlEncoded
    @POST(UPDATE_URL_CONTENT)
    Call<HttpResult> updateUrlContent(@Field("id") int id, @Field("title") String title,
                                      @Field("scode_list") String scode_list, @Field("sname_list") String sname_list,
                                      @Field("body_html") String body_html, @Field("author") String author,
                                      @Field("borkerid") String borkerid, @Field("openId") String OpenId,
                                      @Field("cjtype") String cjtype);

    /**
     * 发布文本
     */
    @FormUrlEncoded
    @POST(TEXT_PUBLISH)
    Call<HttpResult> textPublish(@Field("id") String id, @Field("doccolumn") String doccolumn,
                                 @Field("author") String author, @Field("title") String title,
                                 @Field("body_html") String body_html, @Field("body_file_text") String body_file_text,
                                 @Field("body_type") String body_type, @Field("openId") String OpenId,
                                 @Field("cjtype") String cjtype);


    /**
     * 删除发布文章
     */
    @POST(DELETE_URL)
    Call<HttpResult> delete(@Query("id") int id);
}
