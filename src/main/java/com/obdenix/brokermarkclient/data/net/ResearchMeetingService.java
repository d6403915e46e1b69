/*
 * Retrofit endpoints for browsing research meetings: all meetings, joined meetings, self-published
 * meetings, per-month meeting dates, and deletion. The three list calls share page, pageSize,
 * start and end time strings, search, type, stkcode and openIds, and convert into ConfsListResult.
 * getAllFindJoinConf adds joinData and mystock. Every value, including page numbers, is a String
 * sent as a query parameter.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 研究组会议资源service。
 */

public interface ResearchMeetingService {
    String FIND_CONF_URL = "newsadapter/publishconf/find_conf.json";
    String FIND_JOIN_CONF_URL = "newsadapter/publishconf/find_join_conf.json";
    String FIND_CONF_DATE_URL = "newsadapter/conf/find_conf_date.json";
    String MY_PUBLISH_CONF_DATA_URL = "newsadapter/publishconf/find_self_conf.json";
    String DELETE_CONF_URL = "newsadapter/publishconf/delete_conf.json";

    /**
     * Despite its name, this method posts to find_conf.json, not find_join_conf.json.
     * getFindJoinConf below is the one that uses the joined-meeting path.
     */
    @POST(FIND_CONF_URL)
    Call<ConfsListResult> getAllFindJoinConf(@Query("page") String page,
                                             @Query("pageSize") String pageSize,
                                             @Query("startTime_str") String startTimeStr,
                                             @Query("endTime_str") String endTimeStr,
                                             @Query("search") String search,
                                             @Query("type") String type,
                                             @Query("stkcode") String stkcode,
                                             @Query("openIds") String openIds,
                                             @Query("joinData") String joinData,
                                             @Query("mystock") String mystock);

    @POST(FIND_JOIN_CONF_URL)
    Call<ConfsListResult> getFindJoinConf(@Query("page") String page,
                                          @Query("pageSize") String pageSize,
                                          @Query("startTime_str") String startTimeStr,
                                          @Query("endTime_str") String endTimeStr,
                                          @Query("search") String search,
                                          @Query("type") String type,
                                          @Query("stkcode") String stkcode,
                                          @Query("openIds") String openIds);

    /**
     * Unlike the list calls, the reply is converted directly into a List<MeetingDate> with no
     * wrapping result type. startDate, endDate and month are plain strings, so the caller sets
     * their format.
     */
    @POST(FIND_CONF_DATE_URL)
    Call<List<MeetingDate>> getMeetingAllMonthDate(@Query("startDate") String startDate,
                                                   @Query("endDate") String endDate,
                                                   @Query("month") String month,
                                                   @Query("type") String type,
                                                   @Query("mystock") String mystock);

    /**
     * Takes the same eight parameters as getFindJoinConf, so a caller can switch between joined
     * and self-published lists by changing only the method.
     */
    @POST(MY_PUBLISH_CONF_DATA_URL)
    Call<ConfsListResult> getPublishConfList(@Query("page") String page,
                                             @Query("pageSize") String pageSize,
                                             @Query("startTime_str") String startTimeStr,
                                             @Query("endTime_str") String endTimeStr,
                                             @Query("search") String search,
                                             @Query("type") String type,
                                             @Query("stkcode") String stkcode,
                                             @Query("openIds") String openIds);

    /**
     * Deletion keys the meeting by id and reports back only through the shared HttpResult.
     */
    @POST(DELETE_CONF_URL)
    Call<HttpResult> getDeleteConfSuccess(@Query("id") String id);
}
