/*
 * Generic Retrofit calls that take their URL at call time through @Url and return the raw
 * ResponseBody for the caller to parse. One posts a string map as form fields, and the other posts
 * a prepared body with a JSON content-type header.
 */
package com.obdenix.brokermarkclient.data.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonService {

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postExec(@Url String url, @FieldMap Map<String, String> map);

    @Headers("Content-Type: application/json")
    @POST
    Call<ResponseBody> postJsonExec(@Url String url, @Body RequestBody body);

}
