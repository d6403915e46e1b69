/*
 * Wraps two server services created by HttpReqBaseApi. The recent-conference lookup goes through
 * ResearchMeetingDetailsService and executeHttp, with the result cast to ConfsListResult. Open
 * applications and user authorization go through ToIRexService as raw ResponseBody calls, which
 * executeHttpJson turns into an HttpResult. Each method returns its result with no status check.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.ResearchMeetingDetailsService;
import com.obdenix.brokermarkclient.data.net.ToIRexService;
import com.obdenix.brokermarkclient.data.respository.ToIRExRepository;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ToIRexRepositoryImpl implements ToIRExRepository {
    private ResearchMeetingDetailsService mResearchMeetingService;
    private ToIRexService mToIRexService;
    public ToIRexRepositoryImpl(){
        mResearchMeetingService = HttpReqBaseApi.getInstance().createService(ResearchMeetingDetailsService.class);
        mToIRexService = HttpReqBaseApi.getInstance().createService(ToIRexService.class);
    }
    @Override
    public ConfsListResult findRecentConf() {
        Call<ConfsListResult> confsResult = mResearchMeetingService.getRecentConf();
        ConfsListResult result = (ConfsListResult) HttpReqBaseApi.getInstance().executeHttp(confsResult);

        return result;
    }

    @Override
    public HttpResult applyUserOpen(String openName) {
        // openName is forwarded unchanged. The raw body is parsed by executeHttpJson rather than
        // by a typed converter.
        Call<ResponseBody> confsResult = mToIRexService.applyUserOpen(openName);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttpJson(confsResult);
        return result;
    }

    @Override
    public HttpResult getUserAuth() {
        new HashMap<>();
        Call<ResponseBody> confsResult = mToIRexService.getUserAuth();
        HttpResult result = HttpReqBaseApi.getInstance().executeHttpJson(confsResult);
        return result;
    }
}
