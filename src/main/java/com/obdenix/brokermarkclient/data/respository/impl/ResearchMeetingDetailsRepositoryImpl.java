/*
 * Operations on a single research meeting are forwarded to ResearchMeetingDetailsService: fetching
 * its details, joining, leaving or invalidating it, and opening a chat room for an entity. Each
 * method builds one Call from the proxy, runs it through HttpReqBaseApi.executeHttp, and casts the
 * result to its model type where the service declares one.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.ResearchMeetingDetailsService;
import com.obdenix.brokermarkclient.data.respository.ResearchMeetingDetailsRepository;

import retrofit2.Call;

public class ResearchMeetingDetailsRepositoryImpl implements ResearchMeetingDetailsRepository {

    /**
     * The service proxy is created once per repository instance and shared by every method below.
     */
    private ResearchMeetingDetailsService researchMeetingDetailsService =
            HttpReqBaseApi.getInstance().createService(ResearchMeetingDetailsService.class);
    @Override
    public ConfsDefaultInfoResult getResearchMeetingDetailsInfo(String id) {
        // The result is cast to ConfsDefaultInfoResult because the service declares that call
        // type.
        Call<ConfsDefaultInfoResult> subscribesResultCall=
                researchMeetingDetailsService.getResearchMeetingDetails(id);
        ConfsDefaultInfoResult subscribeSettingResult=
                (ConfsDefaultInfoResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public HttpResult getJoinConfData(String meetingid) {
        // Join, unjoin and invalidate each send only the meeting id, and return the HttpResult
        // uncast.
        Call<HttpResult> subscribesResultCall=
                researchMeetingDetailsService.getJoinConf(meetingid);
        HttpResult httpResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public HttpResult getUnValidConfData(String meetingid) {
        Call<HttpResult> subscribesResultCall=
                researchMeetingDetailsService.getUnValidConf(meetingid);
        HttpResult httpResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public HttpResult getUnJoinConfData(String meetingid) {
        Call<HttpResult> subscribesResultCall=
                researchMeetingDetailsService.getUnJoinConf(meetingid);
        HttpResult httpResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }

    @Override
    public CreateNewChatRoomResult getCreateNewChatRoom(String entityId, String entityType, String userId) {
        // entityId, entityType and userId are passed in that order. The result is cast to
        // CreateNewChatRoomResult to match the service's declared type.
        Call<CreateNewChatRoomResult> subscribesResultCall=
                researchMeetingDetailsService.getCreateNewChatRoom(entityId,entityType,userId);
        CreateNewChatRoomResult httpResult=
                (CreateNewChatRoomResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return httpResult;
    }
}
