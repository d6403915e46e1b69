/*
 * Runs the login-related requests. Most methods call a LoginUserService built in the constructor
 * and convert the raw ResponseBody into an HttpResult through executeHttpJson, while
 * getCustomerInfo uses executeHttp to get a typed CustomerResult. getLoginUploadPRE sends a
 * multipart form carrying a public key file and device details. doiRexLogin posts a nested map
 * through a second service made by createiRexService. Methods that take a url pass it to the
 * service along with their other arguments.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import android.os.Build;

import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.login.CustomerResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.LoginUserService;
import com.obdenix.brokermarkclient.data.respository.LoginUserRepository;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class LoginUserRepositoryImpl implements LoginUserRepository {

    /**
     * Default service proxy; doiRexLogin does not use it and builds its own.
     */
    private LoginUserService loginUserService;
    public LoginUserRepositoryImpl() {
        loginUserService = HttpReqBaseApi.getInstance().createService(LoginUserService.class);
    }

    @Override
    public HttpResult getPhoneNumber() {
        HttpResult loginNumber = null;

        Call<ResponseBody> loginNumberCall = loginUserService.getLoginPhoneNumber();
        // If executeHttpJson throws, the trace is printed and loginNumber stays null, so the
        // caller gets null instead of an exception.
        try {
            loginNumber = HttpReqBaseApi.getInstance().executeHttpJson(loginNumberCall);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return loginNumber;
    }

    @Override
    public HttpResult getLoginPREString() {
        Call<ResponseBody> loginNumberCall = loginUserService.getLoginPREString();
        // There is no try/catch here, so any exception from executeHttpJson reaches the caller.
        HttpResult loginNumber = HttpReqBaseApi.getInstance().executeHttpJson(loginNumberCall);
        return loginNumber;
    }

    @Override
    public HttpResult getloginCheckInfo(String url, String username, String password, String j_captcha_response) {
        Call<ResponseBody> loginNumberCall = loginUserService.getloginCheckInfo(url,  username, password, j_captcha_response );
        HttpResult loginNumber = HttpReqBaseApi.getInstance().executeHttpJson(loginNumberCall);
        return loginNumber;
    }

    @Override
    public HttpResult getInitData(String url) {

        Call<ResponseBody> loginNumberCall = null;
        try {
            // Only creating the Call is guarded; executeHttpJson below runs outside the try block.
            loginNumberCall = loginUserService.getInitData(url);
        }catch (Exception e) {
            e.printStackTrace();
        }
        HttpResult loginNumber = HttpReqBaseApi.getInstance().executeHttpJson(loginNumberCall);
        return loginNumber;
    }

    @Override
    public HttpResult getLoginUploadPRE(String url, String enc, String email, String password, String device,
                                        String deviceSystem, String deviceModel, String deviceName, String appVersion,
                                        RequestBody description, File file) {


        // The key file sent is publicKey.pem in the certificate directory that FileUtils reports.
        File files = new File(new FileUtils().getCERTS_PATH() + "publicKey.pem");

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), files);

        // PUBLIC_KEY is the form field the key part is sent under, with the file's own name as the
        // filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("PUBLIC_KEY", files.getName(), requestFile);

        /*文件描述*/
        String descriptionString = "description speaking";
        RequestBody descriptions = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        // The second service argument is the fixed string "rsa". The OS release, model, device and
        // app version are read from Build and ApplicationParams at call time.
        Call<ResponseBody> call = loginUserService.upload(url,"rsa",  email, password, device, Build.VERSION.RELEASE, Build.MODEL, Build.DEVICE, ApplicationParams.getApkVersionCode(), descriptions, body);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttpJson(call);
        return result;
    }

    @Override
    public HttpResult getLoginPost() {
        Call<ResponseBody> loginNumberCall = loginUserService.getLoginPost();
        HttpResult loginresult = HttpReqBaseApi.getInstance().executeHttpJson(loginNumberCall);
        return loginresult;
    }

    @Override
    public HttpResult doiRexLogin(String account,String token,String appid) {
        // The request body nests the three credentials under a single data key, giving {data:
        // {account, token, appid}}.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("token", token);
        params.put("appid", appid);
        HashMap<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("data", params);

        // A separate service from createiRexService is made on every call instead of using the
        // constructor's proxy.
        LoginUserService service = HttpReqBaseApi.getInstance().createiRexService(LoginUserService.class);
        Call<ResponseBody> loginiRexCall = null;
        try {
            loginiRexCall = service.useriRexLogin(postParams);
        }catch (Exception e) {
            e.printStackTrace();
        }
        HttpResult result = HttpReqBaseApi.getInstance().executeHttpJson(loginiRexCall);
        return result;
    }

    @Override
    public CustomerResult getCustomerInfo(String url, String deCode) {

        // This call returns a typed CustomerResult, so it goes through executeHttp with a cast
        // rather than executeHttpJson.
        Call<CustomerResult> loginNumberCall = loginUserService.getCustomerInfo(url,deCode);
        CustomerResult customerResult = (CustomerResult) HttpReqBaseApi.getInstance().executeHttp(loginNumberCall);
        return customerResult;
    }

}
