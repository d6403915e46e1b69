/*
 * Declares the HTTP calls of the login flow: pre-login and post-login fetches, settings, the
 * captcha download, the credential check, a customer lookup by decoded value, a multipart upload
 * and a separate iRex login. Several methods take their address through @Url, which replaces the
 * creating Retrofit's base URL for that call. Most return ResponseBody, so the caller parses the
 * text itself.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.login.CustomerResult;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LoginUserService {
    String LOGIN_USER_URL = "user/login.json";
    String LOGIN_POST_URL = "user/loginPost.json";
    String LOGIN_PRE_URL = "user/loginPre.json";
    String LOGIN_CHECK_CAPTCHA_URL = "jcaptcha";
    String LOGIN_LOGIN_CHECK_URL = "user/loginCheck.json";
    String LOGIN_PHONE_NUMBER = "site/settings.json";
    String LOGIN_GET_CUSTOMER_INFO_URL = "customer/getCustomerInfoByDeCode.json";//根据解密数据获取用户信息

    @POST(LOGIN_PRE_URL + "")
    Call<ResponseBody> getLoginPREString();

    @POST(LOGIN_POST_URL)
    Call<ResponseBody> getLoginPost();

    @POST(LOGIN_PHONE_NUMBER)
    Call<ResponseBody> getLoginPhoneNumber();

    /**
     * Credentials and device details travel as query parameters, while description and file form
     * the multipart body.
     */
    @Multipart
    @POST
    Call<ResponseBody> upload(@Url String url,
                              @Query("enc") String enc,
                              @Query("email") String email,
                              @Query("password") String password,
                              @Query("device") String device,
                              @Query("deviceSystem") String deviceSystem,
                              @Query("deviceModel") String deviceModel,
                              @Query("deviceName") String deviceName,
                              @Query("appVersion") String appVersion,
                              @Part("description") RequestBody description,
                              @Part MultipartBody.Part file);

    /**
     * Returns the raw body of the jcaptcha path, resolved against the base URL.
     */
    @GET(LOGIN_CHECK_CAPTCHA_URL + "")
    Call<ResponseBody> downloadFileWithFixedUrl();

    @GET()
    Call<ResponseBody> getInitData(@Url String url);

    /**
     * The url is given per call, and the three credential values are appended to it as query
     * parameters.
     */
    @GET()
    Call<ResponseBody> getloginCheckInfo(@Url String url,
                                         @Query("username") String userName,
                                         @Query("password") String passWord,
                                         @Query("j_captcha_response") String j_captcha_response);

    @POST
    Call<CustomerResult> getCustomerInfo(@Url String url,@Query("deCode") String deCode);

    /**
     * The absolute URL overrides the base URL of whichever Retrofit creates this service. The map
     * is serialized by that instance's converter, which is Gson for createService.
     */
    @POST("https://test.irex.example/app/basic/kyb/login")
    Call<ResponseBody> useriRexLogin(@Body HashMap<String, Object> params);
}
