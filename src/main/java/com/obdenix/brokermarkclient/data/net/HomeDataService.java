/*
 * Declares the Retrofit endpoints for home-screen data: news banners and lists, the startup image,
 * hot tags, info-center counts, the license check, site messages, click-log upload and index
 * series. Each path is relative, so it resolves against the base URL of whichever Retrofit
 * instance creates the service. Query parameters that never change are written into the path
 * string. Methods returning ResponseBody leave parsing to the caller, and the others are converted
 * by the creating Retrofit's converter. The two image URL constants are absolute strings that end
 * in an open parameter, completed by appending an id or broker value.
 */
package com.obdenix.brokermarkclient.data.net;

import com.obdenix.brokermarkclient.data.model.home.BannerKeywordResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.home.InfoCenterResult;
import com.obdenix.brokermarkclient.data.model.home.NewsItemResult;
import com.obdenix.brokermarkclient.data.model.home.NewsResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeDataService {

    String GET_NEWS_BANNER = "newsadapter/banner/home.json";
    String GET_NEWS_LIST = "cjnews/list.json";
    String GET_NEWS_BANNER_KEYWORD = "share/hot_tag.json";
    String GET_START_UP_IMAGE_URL = "newsadapter/banner/startup.json";
    String GET_INFO_CENTER_NUMBER_URL = "user/refresh_data.json?f=1";
    String GET_DAILY_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/cjnews/news_file.htm?size=60&cover_image=true&id=";
    String GET_COMMENT_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "imageserver/brokerLogo.htm?v=2&broker=";

    String GET_CHECK_LICENSE_URL = "customer/checkLicense.json";

    String GET_UPLOAD_CLICK_LOG_URL = "reportadmin/record/import_clicklog.json";//上传点击日志
    String GET_SITE_MESSAGE_URL = "site/message.json"; //提示消息

    String GET_KYB_INDEX_URL = "researchsite/portfolio/rt_data.json";
    String GET_KYB_INDEX_PERCENT_URL = "researchsite/portfolio/rt_per_data.json";


    /**
     * Both index calls return rows of strings. A List body like this is what executeHttp wraps
     * into HttpListResult.dataList instead of casting it to HttpResult.
     */
    @POST(GET_KYB_INDEX_PERCENT_URL + "?id=8")
    Call<List<List<String>>> getKanYanBaoIndexPercent();

    @POST(GET_KYB_INDEX_URL + "?id=8")
    Call<List<List<String>>> getKanYanBaoIndex();

    @POST(GET_SITE_MESSAGE_URL)
    Call<ResponseBody> getSiteMessageData();

    /**
     * Declares a JSON content type for the raw body the caller builds.
     */
    @Headers("Content-Type: application/json")
    @POST(GET_UPLOAD_CLICK_LOG_URL)
    Call<ResponseBody> getUploadClickLogData(@Body RequestBody body);

    @POST(GET_CHECK_LICENSE_URL)
    Call<ResponseBody> getCheckLicenseData();

    @POST(GET_INFO_CENTER_NUMBER_URL)
    Call<InfoCenterResult> getInfoCenterData();

    @POST(GET_NEWS_BANNER + "")
    Call<NewsResult> getNewsBanner();

    @POST(GET_START_UP_IMAGE_URL + "")
    Call<HomeStartPageResult> getStartUpImage();

    @POST(GET_NEWS_BANNER_KEYWORD)
    Call<ArrayList<BannerKeywordResult>> getNewsBannerKeyword();

    @POST(GET_NEWS_LIST + "?cjtype=1&commend=1")
    Call<NewsItemResult> getNewsListDaily();

    @POST(GET_NEWS_LIST + "?cjtype=2&showCommendNews=true")
    Call<NewsItemResult> getNewsListComment();


}
