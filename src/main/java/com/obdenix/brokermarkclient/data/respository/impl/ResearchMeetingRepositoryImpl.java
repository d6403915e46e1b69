/*
 * Research meeting lists and calendar data are fetched through ResearchMeetingService, using
 * HttpReqBaseApi to execute each call. The three list queries take the same paging, date range,
 * search, type, stock code and open-id filters, and getAllFindJoinConf adds joinData and mystock.
 * getAllMonthDate is the one method that inspects the response: it turns it into a plain list of
 * MeetingDate and falls back to an empty list whenever errorCode is not 200.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.ResearchMeetingService;
import com.obdenix.brokermarkclient.data.respository.ResearchMeetingRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ResearchMeetingRepositoryImpl implements ResearchMeetingRepository{

    /**
     * One proxy is created per repository instance, and every query below builds its call from it.
     */
    private ResearchMeetingService researchMeetingService=
            HttpReqBaseApi.getInstance().createService(ResearchMeetingService.class);

    @Override
    public ConfsListResult getMyConfListData(String page,
                                             String pagesize,
                                             String startTime,
                                             String endTime,
                                             String search,
                                             String type,
                                             String stkcode,
                                             String openIds) {
        // The service name getPublishConfList differs from this method's name. The eight filters
        // are forwarded in the order received.
        Call<ConfsListResult> subscribesResultCall=
                researchMeetingService.getPublishConfList(page,
                        pagesize,startTime,endTime,
                        search,type,stkcode,openIds);
        ConfsListResult subscribeSettingResult=
                (ConfsListResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public ConfsListResult getFindJoinConf(String page,
                                           String pagesize,
                                           String startTime,
                                           String endTime,
                                           String search,
                                           String type,
                                           String stkcode,
                                           String openIds) {
        // This has the same filter set as getMyConfListData but goes to the find-join endpoint.
        Call<ConfsListResult> subscribesResultCall=
                researchMeetingService.getFindJoinConf(page,
                        pagesize,startTime,endTime,search,
                        type,stkcode,openIds);

        ConfsListResult subscribeSettingResult=
                (ConfsListResult)
                        HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }

    @Override
    public ConfsListResult getAllFindJoinConf(String page,
                                              String pagesize,
                                              String startTime, String endTime, String search, String type, String stkcode, String openIds, String joinData, String mystock) {
        // This starts as null, so when building or executing the call throws, the method returns
        // null instead of propagating the exception.
        ConfsListResult subscribeSettingResult=null;
        try {
            // This is the only list query wrapped in try/catch. An exception from the call is
            // printed and swallowed.
            Call<ConfsListResult> subscribesResultCall=
                    researchMeetingService.getAllFindJoinConf(page,
                            pagesize, startTime, endTime, search,
                            type, stkcode, openIds, joinData, mystock);
            subscribeSettingResult =
                    (ConfsListResult)
                            HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        }catch (Exception e){
            e.printStackTrace();
        }

        return subscribeSettingResult;
    }

    @Override
    public HttpResult getDeleteConfSuccess(String id) {

        Call<HttpResult> subscribesResultCall=
                researchMeetingService.getDeleteConfSuccess(id);
        // The HttpResult is returned without a cast.
        HttpResult httpResult=
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);

        return httpResult;
    }

    @Override
    public List<MeetingDate> getAllMonthDate(String startDate, String endDate, String month, String type, String mystock) {
        // The service declares a list of MeetingDate as its body type, but executeHttp returns it
        // wrapped in an HttpResult.
        Call<List< MeetingDate >> allMonthDate=
                researchMeetingService.getMeetingAllMonthDate(startDate, endDate, month, type, mystock);
        HttpResult subscribesResult=
                HttpReqBaseApi.getInstance().executeHttp(allMonthDate);
        List<MeetingDate> dataList;
        // A status of 200 means the wrapper is treated as an HttpListResult and its dataList is
        // returned. Any other code, for example 500, gives a new empty ArrayList, so callers get
        // an empty list rather than null in that case.
        if(subscribesResult.errorCode==200) {
            HttpListResult<List<MeetingDate>> result = (HttpListResult<List<MeetingDate>>) subscribesResult;
            dataList = result.dataList;
        }else{
            dataList=new ArrayList<>();
        }
        return dataList;
    }
}
