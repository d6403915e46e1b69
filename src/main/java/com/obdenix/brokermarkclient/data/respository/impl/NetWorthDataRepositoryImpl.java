/*
 * Loads net-worth timing, hot-tag and several chart data sets for an id or stock code through one
 * NetWorthService proxy. Every request is built as a Retrofit Call and run by the shared
 * HttpReqBaseApi instance. The first two methods cast the result straight to their model type. The
 * three list methods check errorCode instead: on 200 they return the dataList of an
 * HttpListResult, and on any other code they return a fresh empty list.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.HotTagResult;
import com.obdenix.brokermarkclient.data.model.networth.NetWorthTimeResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.NetWorthService;
import com.obdenix.brokermarkclient.data.respository.NetWorthDataRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class NetWorthDataRepositoryImpl implements NetWorthDataRepository {

    /**
     * Built once per instance from the HttpReqBaseApi singleton when the field is initialized.
     */
    private NetWorthService netWorthService = HttpReqBaseApi.getInstance().createService(NetWorthService.class);


    @Override
    public NetWorthTimeResult getNetWorthTime(String id) {
        Call<NetWorthTimeResult> call = netWorthService.getNetWorthTimeResult(id);
        NetWorthTimeResult netWorthTimeResult = (NetWorthTimeResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return netWorthTimeResult;
    }

    @Override
    public HotTagResult getTagHotData(String id) {
        Call<HotTagResult> call = netWorthService.getTagStockData(id);
        HotTagResult hotTagResult = (HotTagResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return hotTagResult;
    }

    /**
     * Returns rows of string lists. On errorCode 200 the HttpListResult's dataList is returned as
     * is. Any other code, say 500, yields a new empty ArrayList, so callers can iterate the result
     * without a null check when the code is not 200.
     */
    @Override
    public ArrayList<List<String>> getKybIndexData(String id) {
        Call<ArrayList<List<String>>> call = netWorthService.getNetWorthKYBData(id);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<List<String>> dataList = null;
        if (httpResult.errorCode== 200) {
            HttpListResult<ArrayList<List<String>>> result = (HttpListResult<ArrayList<List<String>>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<List<String>>();
        }
        return dataList;
    }

    /**
     * Passes start, end and stkcode to getNetWorthGEMData in that order and applies the same
     * 200-or-empty-list rule as getKybIndexData.
     */
    @Override
    public ArrayList<List<String>> getGEM_SZData(String start, String end, String stkcode) {
        Call<ArrayList<List<String>>> call = netWorthService.getNetWorthGEMData(start, end, stkcode);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<List<String>> dataList = null;
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<List<String>>> result = (HttpListResult<ArrayList<List<String>>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<List<String>>();
        }
        return dataList;
    }

    /**
     * Builds its request with getNetWorthGEMData and the same arguments as getGEM_SZData, so both
     * methods send identical requests for identical inputs.
     */
    @Override
    public ArrayList<List<String>> getSZData(String start, String end, String stkcode) {
        Call<ArrayList<List<String>>> call = netWorthService.getNetWorthGEMData(start, end, stkcode);
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        ArrayList<List<String>> dataList = null;
        if (httpResult.errorCode== 200) {
            HttpListResult<ArrayList<List<String>>> result = (HttpListResult<ArrayList<List<String>>>) httpResult;
            dataList = result.dataList;
        } else {
            dataList = new ArrayList<List<String>>();
        }
        return dataList;
    }
}
