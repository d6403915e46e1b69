/*
 * Fetches one MySelfResult through a Retrofit service that is created from the shared
 * HttpReqBaseApi singleton when the repository is built; getExitInfo builds the request, has the
 * singleton run it and returns the result cast to MySelfResult.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.MySelfExitService;
import com.obdenix.brokermarkclient.data.respository.MySelfDataRepository;

import retrofit2.Call;

/**
 * 我的 实现类
 */

public class MySelfRepositoryImpl implements MySelfDataRepository {

    private MySelfExitService mySelfRepository= HttpReqBaseApi.getInstance().createService(MySelfExitService.class);

    @Override
    public MySelfResult getExitInfo() {
        Call<MySelfResult> mySelfResultCall= mySelfRepository.getExitBackInfo();
        MySelfResult mySelfResult= (MySelfResult) HttpReqBaseApi.getInstance().executeHttp(mySelfResultCall);
        return mySelfResult;
    }
}
