/*
 * Sends research-meeting requests to the server: loading the default form data for an upload,
 * submitting a meeting's fields with or without an attached file, and removing a meeting
 * attachment. Each method builds a Retrofit Call from the BuildResearchMeetingService proxy held
 * in the field, hands it to the HttpReqBaseApi singleton's executeHttp and returns what that gives
 * back. The attachment method looks at the given path to choose between a multipart request that
 * carries the file and the same plain request that getBuildMeetingComeback sends.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.net.BuildResearchMeetingService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.BuildResearchMeetingRepository;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class BuildResearchMeetingRepositoryImpl implements BuildResearchMeetingRepository {

    /**
     * The service proxy is created when the repository is constructed, so
     * HttpReqBaseApi.getInstance() must already be usable at that point; all methods below share
     * this one proxy.
     */
    private BuildResearchMeetingService mResearchMeetingService = HttpReqBaseApi.getInstance().createService(BuildResearchMeetingService.class);

    /**
     * Fetches the form data for the meeting with the given id; the cast assumes executeHttp
     * returns a ConfsDefaultInfoResult for this call.
     */
    @Override
    public ConfsDefaultInfoResult getUploadConfFormInfo(String id) {
        Call<ConfsDefaultInfoResult> subscribesResultCall = mResearchMeetingService.getUploadConfFormDataUrl(id);
        ConfsDefaultInfoResult subscribeSettingResult =
                (ConfsDefaultInfoResult) HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    /**
     * Sends every meeting field as given, with no checks or defaults applied here, and returns the
     * HttpResult from executeHttp unchanged.
     */
    @Override
    public HttpResult getBuildMeetingComeback(String meetingId, String sponsor, String inputerid, String contact,
                                              String signupno, String begin_str, String end_str, String subject,
                                              String topic, String typeid, String tele_conf, String openLevel,
                                              String groupIds, String city, String stkcode, String stkname,
                                              String guests, String techsuport, String location,String openId,
                                              String inviteUserIds, String inviteCustomerIds) {
        Call<HttpResult> subscribesResultCall = mResearchMeetingService.getBuildMeetingComeback(meetingId, sponsor, inputerid,
                contact, signupno, begin_str, end_str, subject, topic, typeid, tele_conf, openLevel, groupIds, city,
                stkcode, stkname, guests, techsuport, location, openId, inviteUserIds, inviteCustomerIds);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    /**
     * Sends the attachment only when path is non-null, non-empty and names an existing file; in
     * every other case the request is identical to getBuildMeetingComeback's, so callers may pass
     * an empty path safely.
     */
    @Override
    public HttpResult getBuildMeetingAndAttachComeback(String meetingId, String sponsor, String inputerid,
                                                       String contact, String signupno, String begin_str,
                                                       String end_str, String subject, String topic,
                                                       String typeid, String tele_conf, String openLevel,
                                                       String groupIds, String city, String stkcode, String stkname,
                                                       String guests, String techsuport, String location,
                                                       String openId, String inviteUserIds,
                                                       String inviteCustomerIds, String path) {
        Call<HttpResult> subscribesResultCall = null;
        if (null != path && !path.equals("")) {
            File file = new File(path);
            if (file.exists()) {
                String fileName = file.getName();
                // Used as the media subtype only if extracting the extension throws.
                String temp = "pdf";
                try {
                    // Takes the text after the last dot, e.g. "agenda.pdf" has its last dot at
                    // index 6, giving "pdf" and later "application/pdf"; a name with no dot gives
                    // lastIndexOf -1, so the whole name becomes the subtype.
                    temp = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestBody contentBody = RequestBody.create(MediaType.parse("application/" + temp), file);
                // The part is sent under the form field name "attachmentFile" with the file's own
                // name, so the server sees the original file name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("attachmentFile", file.getName(), contentBody);
                String description = "description speaking";
                // A fixed description text goes along as a separate multipart/form-data body, next
                // to the file part.
                RequestBody request = RequestBody.create(MediaType.parse("multipart/form-data"), description);
                subscribesResultCall = mResearchMeetingService.getBuildMeetingAndAttachComeback(meetingId, sponsor,
                        inputerid, contact, signupno, begin_str, end_str, subject, topic, typeid, tele_conf, openLevel,
                        groupIds, city, stkcode, stkname, guests, techsuport, location, openId, inviteUserIds,
                        inviteCustomerIds, request, part);
            } else {
                // The path was given but no file exists there, so the meeting is sent without an
                // attachment.
                subscribesResultCall = mResearchMeetingService.getBuildMeetingComeback(meetingId, sponsor, inputerid,
                        contact, signupno, begin_str, end_str, subject, topic, typeid, tele_conf, openLevel, groupIds,
                        city, stkcode, stkname, guests, techsuport, location, openId, inviteUserIds, inviteCustomerIds);
            }
        } else {
            subscribesResultCall = mResearchMeetingService.getBuildMeetingComeback(meetingId, sponsor, inputerid,
                    contact, signupno, begin_str, end_str, subject, topic, typeid, tele_conf, openLevel, groupIds, city,
                    stkcode, stkname, guests, techsuport, location, openId, inviteUserIds, inviteCustomerIds);
        }

        // All three branches leave subscribesResultCall assigned, so exactly one request is
        // executed here.
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    /**
     * Asks the server to remove attachment attachId from meeting confId and returns the HttpResult
     * as received.
     */
    @Override
    public HttpResult removeMeetingAttach(String confId, String attachId) {
        Call<HttpResult> subscribesResultCall = mResearchMeetingService.removeMeetingAttach(confId,attachId);
        HttpResult subscribeSettingResult =
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

}
