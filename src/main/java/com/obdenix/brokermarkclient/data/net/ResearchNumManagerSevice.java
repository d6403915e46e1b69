/*
 * Retrofit endpoints for managing research accounts: listing managed accounts, reading an
 * account's users, searching industries, and updating an account's description and up to three
 * industry name and code pairs. Others upload and fetch a logo, change an account's users, and
 * save a contact profile. Every path here begins with a slash, so Retrofit resolves it from the
 * host root of the base URL and drops any path segment the base URL carries.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 研究号管理
 */

public interface ResearchNumManagerSevice {
    // 研究号列表接口
    String SESEARCH_NUM_LIST = "/newsadapter/open/find_manageOpen.json ";

    String SESEARCH_USER_INFO="/newsadapter/open/find_openUser.json ";

    String SESEARCH_INDUSTORY="/expect/industry_search.json";

    String SESEARCH_INFO_UPDATA="/newsadapter/open/updateOpenInfo.json ";

    String SESEARCH_SAVE_LOGO="/newsadapter/open/saveLogo.json";

    String SESEARCH_GET_LOGO="/newsadapter/uploader/download.htm";

    String MODIGY_RESEARCH_NUER="/newsadapter/open/save_open_user.json";

    String SAVE_USER_INFO="/user/saveContact.json";

    @POST(SESEARCH_NUM_LIST)
    Call<ResearchNumManagerResult> getResearchNumList();

    @POST(SESEARCH_USER_INFO)
    Call<ResearchNumInfoResult> getResearchUserInfo(@Query("openId") String openId);

    @POST(SESEARCH_INDUSTORY)
    Call<ResearchIndustoryResult> getSearchNumIndustoryList(@Query("query") String query, @Query("type") String type);

    /**
     * The three industry slots use fixed query keys. An unused slot can be passed as null, which
     * Retrofit leaves out of the URL.
     */
    @POST(SESEARCH_INFO_UPDATA)
    Call<HttpResult> searchNumInfoUpdate(@Query("id") String id,
                                         @Query("description") String description,
                                         @Query("industryName") String industryName,
                                         @Query("industryCode") String industryCode,
                                         @Query("industryName2") String industryName2,
                                         @Query("industryCode2") String industryCode2,
                                         @Query("industryName3") String industryName3,
                                         @Query("industryCode3") String industryCode3);

    @Multipart
    @POST(SESEARCH_SAVE_LOGO)
    Call<HttpResult> saveLogo(@Query("openId") String openId,
                                    @Part MultipartBody.Part image);


    /**
     * Posts loadType and filename to the download path and converts the reply into HttpResult
     * rather than handing back raw bytes.
     */
    @POST(SESEARCH_GET_LOGO)
    Call<HttpResult> getLogo(@Query("loadType") String loadType,
                                   @Query("filename") String filename);


    /**
     * userIds and manageTypes are single strings, so several values have to be packed into each
     * one by the caller.
     */
    @POST(MODIGY_RESEARCH_NUER)
    Call<HttpResult> modifyResearchUser(@Query("openId") String openId,
                                   @Query("userIds") String userIds,
                                   @Query("manageTypes") String manageTypes);

    @POST(SAVE_USER_INFO)
    Call<HttpResult> saveUserInfo(@Query("nickname") String nickname,
                                        @Query("city") String city,
                                        @Query("department") String department,
                                        @Query("position") String position,
                                        @Query("duty") String duty,
                                        @Query("interest_area") String interest_area,
                                        @Query("research_subject") String research_subject,
                                        @Query("team_name") String team_name);
}
