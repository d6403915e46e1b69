/*
 * Checks a keyword string against the server's sensitive-word service by building a Call from the
 * proxy in the field and returning the HttpResult that HttpReqBaseApi.executeHttp produces.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.net.CheckSensitiveKeywordsService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.CheckSensitiveWordsRepository;

import retrofit2.Call;

public class CheckSensitiveRepositoryImpl implements CheckSensitiveWordsRepository {

    private CheckSensitiveKeywordsService checkSensitiveKeywordsService = HttpReqBaseApi.getInstance().createService(CheckSensitiveKeywordsService.class);

    @Override
    public HttpResult getCheckSensitiveWords(String keywords) {
        Call<HttpResult> subscribesResultCall = checkSensitiveKeywordsService.getCheckSensitiveKeywords(keywords);
        HttpResult subscribeSettingResult =
                HttpReqBaseApi.getInstance().executeHttp(subscribesResultCall);
        return subscribeSettingResult;
    }
}
