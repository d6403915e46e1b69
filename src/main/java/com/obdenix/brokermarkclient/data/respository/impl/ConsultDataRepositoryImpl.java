/*
 * Loads index figures from the server and wraps them in a ConsultIndexResult. The request's list
 * answer is unpacked only when the error code is 200; otherwise the wrapper gets an empty list, so
 * callers always receive a non-null list field.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.consult.ConsultIndexResult;
import com.obdenix.brokermarkclient.data.model.consult.IndexNumber;
import com.obdenix.brokermarkclient.data.net.ConsultDataService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.ConsultDataRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ConsultDataRepositoryImpl implements ConsultDataRepository {

    public static final String TAG = "HomeDataRepositoryImpl";
    private ConsultDataService mConsultDataService = HttpReqBaseApi.getInstance().createService(ConsultDataService.class);


    @Override
    public ConsultIndexResult getSHSZIndexData() {
        ConsultIndexResult consultIndexResult = new ConsultIndexResult();
        Call<List<IndexNumber>> call = mConsultDataService.getSHSZIndexNumber();
        HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttp(call);
        // A 200 code is taken to mean executeHttp returned an HttpListResult, so the cast and
        // dataList read are made only in that case.
        if (httpResult.errorCode == 200) {
            HttpListResult<ArrayList<IndexNumber>> result = (HttpListResult<ArrayList<IndexNumber>>) httpResult;
            consultIndexResult.indexNumberList = result.dataList;
        } else {
            // On any other code an empty list is stored instead, so the caller can iterate without
            // a null check.
            consultIndexResult.indexNumberList = new ArrayList<>();
        }
        return consultIndexResult;
    }
}
