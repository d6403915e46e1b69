/*
 * Builds and uploads meeting summaries. The constructor makes one MeetingSummaryService from the
 * shared HttpReqBaseApi, and each method turns its arguments into a Call and returns what
 * executeHttp yields. getBuildMeetingAndAttachComeback chooses between a multipart request with an
 * attachment and the plain build request, depending on whether path names an existing file; the
 * plain branch calls the same endpoint as getBuildMeetingComeback. The other methods fetch form
 * defaults, remove an attachment or list summaries by type and page.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MeetingSummaryService;
import com.obdenix.brokermarkclient.data.respository.MeetingSummaryRepository;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MeetingSummaryRepositoryImpl implements MeetingSummaryRepository {

    /**
     * Proxy reused by all methods, including both branches of the attachment upload.
     */
    private MeetingSummaryService meetingSummaryService;

    public MeetingSummaryRepositoryImpl() {
        meetingSummaryService = HttpReqBaseApi.getInstance().createService(MeetingSummaryService.class);

    }

    @Override
    public ConfsDefaultInfoResult getUploadConfFormInfo(String itConfSummary, String id, String newsId) {
        // The three identifiers go to the form-data endpoint unchanged.
        Call<ConfsDefaultInfoResult> subscribesResultCall = meetingSummaryService.getSummaryFormDataUrl( itConfSummary,  id,  newsId );
        ConfsDefaultInfoResult subscribeSettingResult = (ConfsDefaultInfoResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getBuildMeetingComeback(String confId, String id, String openId, String cjtype, String title, String author,
                                              String keyword, String broker, String dtime, String abstract_text, String body_html, String body_file_text,
                                              String body_type, String inviteCustomerIds, String stocks, String openLevel, String groupIds) {
        // All seventeen fields are forwarded by position, so their order must match the service
        // method's parameter list.
        Call<HttpResult> subscribesResultCall = meetingSummaryService.getBuildMeetingComeback( confId,  id,  openId,  cjtype,  title,  author,
                keyword,  broker,  dtime,  abstract_text,  body_html,  body_file_text,
                body_type,  inviteCustomerIds,  stocks,  openLevel,  groupIds );
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public HttpResult getBuildMeetingAndAttachComeback(String confId, String id, String openId, String cjtype, String title, String author, String keyword, String broker, String dtime, String abstract_text, String body_html, String body_file_text, String body_type, String inviteCustomerIds, String stocks, String openLevel, String groupIds, String path) {
        Call<HttpResult> subscribesResultCall = null ;
        try {
            // A null or empty path falls to the last else branch and sends the summary without an
            // attachment.
            if (path != null && !path.equals("")) {
                File files = new File(path);
                // A path to a file that does not exist is treated like no path and also uses the
                // plain request.
                if (files.exists()) {
                    String name = files.getName();
                    // pdf is the media subtype kept if reading the extension throws.
                    String typeName = "pdf";
                    try {
                        // Takes the text after the last dot, so report.docx gives docx. A name
                        // with no dot yields the whole name, because lastIndexOf returns -1 and
                        // the substring then starts at 0.
                        typeName = name.substring(name.lastIndexOf(".") + 1, name.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The part's media type is application/ plus that extension, for example
                    // application/docx.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("application/" + typeName), files);
                    // attachmentFile is the form field for the file part, which is named with the
                    // file's own name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("attachmentFile", files.getName(), requestFile);

                    /*文件描述*/
                    String descriptionString = "description";
                    // A fixed description text is sent as its own multipart part next to the file.
                    RequestBody descriptions = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
                    subscribesResultCall = meetingSummaryService.getBuildMeetingAndAttachComeback(confId, id, openId, cjtype, title, author, keyword, broker, dtime, abstract_text, body_html, body_file_text, body_type, inviteCustomerIds, stocks
                            , openLevel, groupIds, descriptions, body);
                } else {
                    subscribesResultCall = meetingSummaryService.getBuildMeetingComeback(confId, id, openId, cjtype, title, author, keyword, broker, dtime, abstract_text, body_html, body_file_text, body_type, inviteCustomerIds, stocks
                            , openLevel, groupIds);
                }
            } else {
                subscribesResultCall = meetingSummaryService.getBuildMeetingComeback(confId, id, openId, cjtype, title, author, keyword, broker, dtime, abstract_text, body_html, body_file_text, body_type, inviteCustomerIds, stocks
                        , openLevel, groupIds);
            }
        }catch (Exception e) {
            // Exceptions raised while preparing the request are printed, not rethrown.
            e.printStackTrace();
        }

        // Executed once, after whichever branch built the call.
        return  HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
    }

    @Override
    public HttpResult removeMeetingAttach(String confId, String attachId) {
        // Removal needs both the conference id and the attachment id.
        Call<HttpResult> subscribesResultCall = meetingSummaryService.removeMeetingAttach( confId,  attachId );
        com.obdenix.brokermarkclient.data.model.HttpResult subscribeSettingResult = (com.obdenix.brokermarkclient.data.model.HttpResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public MeetingSummaryNewsResult getMeetingSummaryNewsList(String cjtype, String page, String search) {
        // Lists summaries for a cjtype, page and search text, all sent as strings.
        Call<MeetingSummaryNewsResult> subscribesResultCall = meetingSummaryService.getMeetingSummaryNewsList( cjtype,  page,  search );
        MeetingSummaryNewsResult subscribeSettingResult = (MeetingSummaryNewsResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

}
