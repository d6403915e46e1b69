/*
 * Loads paged lists of classification results from the server through a ClassificationService
 * proxy created at construction. The three methods differ only in which service endpoint and which
 * filters they send; each passes the Call to HttpReqBaseApi.executeHttp and casts the result to
 * ClassificationResult.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.kanyanbao.ClassificationResult;
import com.obdenix.brokermarkclient.data.net.ClassificationService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.ClassificationRepository;

import retrofit2.Call;

public class ClassificationRepositoryImpl implements ClassificationRepository {

    private ClassificationService mHomeDataService = HttpReqBaseApi.getInstance().createService(ClassificationService.class);
    /**
     * Full filter set: page size, column ids, page number, industry and search text are all
     * forwarded as given.
     */
    @Override
    public ClassificationResult getClassificationResult(int pagesize, String doccolumnIds, int page, String industry, String search) {
        Call<ClassificationResult> call = mHomeDataService.getClassificationList(pagesize,doccolumnIds,page,industry,search);
        ClassificationResult result = (ClassificationResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    /**
     * Overload without column ids or industry, calling the service's three-argument list endpoint.
     */
    @Override
    public ClassificationResult getClassificationResult(int pagesize, int page, String search) {
        Call<ClassificationResult> call = mHomeDataService.getClassificationList(pagesize,page,search);
        ClassificationResult result = (ClassificationResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    /**
     * Sends to the service's separate futures list endpoint, which takes column ids and search but
     * no industry.
     */
    @Override
    public ClassificationResult getClassificationResultFutures(int pagesize, String doccolumnIds, int page, String search) {
        Call<ClassificationResult> call = mHomeDataService.getClassificationListFutres(pagesize, doccolumnIds, page, search);
        ClassificationResult result = (ClassificationResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }
}
