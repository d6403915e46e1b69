/*
 * Retrofit interface that asks the server whether a text contains sensitive keywords. The text is
 * sent form-encoded as the content field in the request body, not in the URL, and the answer is a
 * plain HttpResult.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CheckSensitiveKeywordsService {

    //判断是否有敏感词
    String CHECK_SENSITIVE_URL = "newsadapter/check_keyword.json";

    @FormUrlEncoded
    @POST(CHECK_SENSITIVE_URL)
    Call<HttpResult> getCheckSensitiveKeywords(@Field("content") String content);
}
