/*
 * Retrofit endpoints around research meetings: the recent-meetings front page, meeting details,
 * joining and leaving, invalidating a meeting, and creating a chat room for an entity. Every call
 * is a POST with query parameters and returns an unexecuted Call.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 研究组会议详情服务类。
 */

public interface ResearchMeetingDetailsService {
    String RECENT_CONF_URL = "newsadapter/publishconf/conf_main_page.json";
    String RESEARCH_MEETING_DETAILS_URL = "newsadapter/publishconf/conf_data.json";
    String UNJOIN_CONF_URL = "newsadapter/publishconf/unJoin_conf.json";
    String JOIN_CONF_URL = "newsadapter/publishconf/join_conf.json";
    String UN_VALID_CONF_URL = "newsadapter/publishconf/unValid_conf.json";
    String CREATE_NEW_CHAT_ROOM = "newsadapter/roadshow/createNewChatRoom.json";

    @POST(RECENT_CONF_URL)
    Call<ConfsListResult> getRecentConf();

    @POST(RESEARCH_MEETING_DETAILS_URL)
    Call<ConfsDefaultInfoResult> getResearchMeetingDetails(@Query("id") String id);

    /**
     * Join and leave key the meeting by confId, while details and invalidation use id, so the same
     * meeting id goes under different query keys.
     */
    @POST(UNJOIN_CONF_URL)
    Call<HttpResult> getUnJoinConf(@Query("confId") String confId);

    @POST(JOIN_CONF_URL)
    Call<HttpResult> getJoinConf(@Query("confId") String confId);

    @POST(UN_VALID_CONF_URL)
    Call<HttpResult> getUnValidConf(@Query("id") String id);

    @POST(CREATE_NEW_CHAT_ROOM)
    Call<CreateNewChatRoomResult> getCreateNewChatRoom(@Query("entityId") String entityId, @Query("entityType") String entityType,@Query("userId") String userId);

}
