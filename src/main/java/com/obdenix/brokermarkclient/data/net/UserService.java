/*
 * Declares Retrofit endpoints for login, the login pre-step and site settings, each returning an
 * unexecuted Call.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.AccessUserInfo;
import com.obdenix.brokermarkclient.data.model.PhoneModel;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * <p>
 * 网络请求接口类 对应后台controller
 */
public interface UserService {
    int REGIST_WITH_UUID = 1;
    String REGIST_WITH_UUID_URL = "user/registWithUUID";
    String url = "basic/login";
    String SERVER_PULIC_KEY = "user/loginPre.json";

    /**
     * Retrofit writes the part name into Content-Disposition inside quotes. The embedded quotes
     * close the name and add a filename of PUBLIC_KEY.txt, so the part is sent as a file. The map
     * entries become query parameters.
     */
    @Multipart
    @POST("user/login.json")
    Call<AccessUserInfo> userLogin(@Part("PUBLIC_KEY\"; filename=\"PUBLIC_KEY.txt") RequestBody file, @QueryMap Map<String, String> maps);

    @Multipart
    @POST("some/endpoint")
    Call<ResponseBody> uploadImage(@Part("description") String description, @Part("image") RequestBody imgs);

    @POST(SERVER_PULIC_KEY)
    Call<String> loginPre();

    @GET("site/settings.json")
    Call<PhoneModel> getSettings();
}
