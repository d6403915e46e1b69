/*
 * Declares the single Retrofit endpoint that logs the user off. It posts with no parameters and
 * parses the reply as MySelfResult.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;

import retrofit2.Call;
import retrofit2.http.POST;

public interface MySelfExitService {


    /**
     * 我的 退出接口
     */
    String USER_EXIT_URL = "user/logoff.json";

    @POST(USER_EXIT_URL)
    Call<MySelfResult> getExitBackInfo();
}
