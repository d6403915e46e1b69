/*
 * Declares the per-meeting operations, each keyed by a conference id string. They are a detail
 * fetch, join, unjoin and invalidate calls that return HttpResult, and a chat room creation that
 * also takes a user id and a status.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;

public interface ResearchMeetingDetailsRepository {

    ConfsDefaultInfoResult getResearchMeetingDetailsInfo(String confId);

    HttpResult getJoinConfData(String confId);

    HttpResult getUnValidConfData(String confId);

    CreateNewChatRoomResult getCreateNewChatRoom(String confId,String userId,String status);

    HttpResult getUnJoinConfData(String confId);
}
