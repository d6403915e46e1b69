/*
 * Declares meeting list queries and a delete. Filters, paging values and coordinates are all
 * passed as strings, so any number or date formatting happens before these calls. The list queries
 * return ConfsListResult, and getAllMonthDate returns a list of MeetingDate.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;

import java.util.List;

public interface ResearchMeetingRepository {
    ConfsListResult getMyConfListData(String page,String PageSize,String confState,String typeid,String sourceid,String confsource,String startTime,String endTime);

    ConfsListResult getFindJoinConf(String tab,String PageSize,String distance,String latitude,String longitude,String code,String token,String perPage);

    List<MeetingDate> getAllMonthDate(String tab, String latitude, String longitude, String code, String token);

    /**
     * Takes ten positional String parameters, two of them separate token arguments, so argument
     * order must be matched exactly at call sites.
     */
    ConfsListResult getAllFindJoinConf(String tab, String latitude, String longitude, String code, String token, String startTime, String endTime, String token1, String page, String pageSize);

    HttpResult getDeleteConfSuccess(String confId);
}
