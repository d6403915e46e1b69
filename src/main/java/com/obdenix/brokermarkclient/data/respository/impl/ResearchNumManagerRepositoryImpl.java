/*
 * Research-account management calls are forwarded to ResearchNumManagerSevice: listing accounts,
 * reading and updating an account's info and industries, changing its managing users, uploading
 * and fetching a logo, and saving the user's profile. Each method builds one Call, executes it
 * through HttpReqBaseApi, and casts the result where the service declares a subtype of HttpResult.
 * saveLogo is the one method that does local work, wrapping a file path as a multipart part.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.ResearchNumManagerSevice;
import com.obdenix.brokermarkclient.data.respository.ResearchNumManagerRepository;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ResearchNumManagerRepositoryImpl implements ResearchNumManagerRepository {

    /**
     * The service proxy is created once for this repository instance, and every method uses this
     * same field.
     */
    private ResearchNumManagerSevice sevice = HttpReqBaseApi.getInstance().createService(ResearchNumManagerSevice.class);


    @Override
    public ResearchNumManagerResult getResearchNumManagerList() {
        // There are no parameters, so the whole list is requested in one call. The result is cast
        // to ResearchNumManagerResult.
        Call<ResearchNumManagerResult> call = sevice.getResearchNumList();
        ResearchNumManagerResult result = (ResearchNumManagerResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public ResearchNumInfoResult getResearchUserInfo(String openId) {
        Call<ResearchNumInfoResult> call = sevice.getResearchUserInfo(openId);
        ResearchNumInfoResult result = (ResearchNumInfoResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult modifyResearchUser(String openId, String userIds, String manageTypes) {
        // userIds and manageTypes are passed as given. Any pairing or format between them is up to
        // the service.
        Call<HttpResult> call = sevice.modifyResearchUser(openId, userIds, manageTypes);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public ResearchIndustoryResult getSearchNumIndustoryList(String query, String type) {
        Call<ResearchIndustoryResult> call = sevice.getSearchNumIndustoryList(query, type);
        ResearchIndustoryResult result = (ResearchIndustoryResult) HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult searchNumInfoUpdate(String id, String description, String industryName, String industryCode, String industryName2, String industryCode2, String industryName3, String industryCode3) {
        // The three industry name and code pairs are forwarded in order: name then code, for the
        // first, second and third industry.
        Call<HttpResult> call = sevice.searchNumInfoUpdate(id, description, industryName, industryCode, industryName2, industryCode2, industryName3, industryCode3);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult saveLogo(String openid, String file) {

        // The path is wrapped without checking that it exists or is empty.
        File files =
                new File(file);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), files);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("avatar", files.getName(), requestFile);

        // Only openid and the avatar part are sent.
        Call<HttpResult> call = sevice.saveLogo(openid, body);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult getLogo(String openlogo, String filename) {
        // The logo request sends only openlogo and filename. The result comes back as a plain
        // HttpResult rather than raw bytes.
        Call<HttpResult> call = sevice.getLogo(openlogo, filename);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

    @Override
    public HttpResult saveUserInfo(String nickname, String city, String department, String position, String duty, String interest_area, String research_subject, String team_name) {
        // Eight profile fields are sent in the declared order. No user id is passed here, so which
        // user is updated is decided by the service.
        Call<HttpResult> call = sevice.saveUserInfo(nickname,city,department,position,duty,interest_area,research_subject,team_name);
        HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
        return result;
    }

}
