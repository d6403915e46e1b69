/*
 * Collects the client's networking in one static utility: endpoint URL constants built from a
 * configured host, shared in-memory caches for parsed lists, and static helpers that send form,
 * JSON, GET and multipart requests. Form and JSON posts go through a Retrofit `CommonService`
 * created once at class load and run by `HttpReqBaseApi`. The other requests build a new
 * `AndroidHttpClient` for each call, add the app-id and signed session headers, apply the system
 * proxy, and close the client in `finally`. Those clients share one cookie store through a static
 * `BasicHttpContext`, so cookies persist across calls. Responses are checked for a session-status
 * marker; when one is found, the saved login is cleared and `LoginActivity` is started. Every
 * request method first checks network availability and returns null when it is unavailable.
 */
package com.obdenix.brokermarkclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.net.CommonService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.tool.Tool;
import com.fenlerel.common.secruty.SignUtil;
import com.fenlerel.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 操作服务相关类
 */

public class HttpUtil {
	private static CommonService mCommonService;

	static {
        if (mCommonService == null){
			// Runs once when the class is loaded, so `getPostRequest`, `getPostJsonRequest` and
			// `getPostJsonRequestMap` always find the service built before any of them can run.
			mCommonService = HttpReqBaseApi.getInstance().createService(CommonService.class);
        }
	}

    /**
     * Per-instance RSA key strings, reached through `instance()`; in this class only the accessors
     * below read or write them.
     */
    private String rsaPriKey;
    private String rsaPubKey;
    private String rsaServerPublicKey;

    public String getRsaPriKey() {
        return rsaPriKey;
    }

    public void setRsaPriKey(String rsaPriKey) {
        this.rsaPriKey = rsaPriKey;
    }

    public String getRsaServerPublicKey() {
        return rsaServerPublicKey;
    }

    public String getRsaPubKey() {
        return rsaPubKey;
    }

    public void setRsaPubKey(String rsaPubKey) {
        this.rsaPubKey = rsaPubKey;
    }

    public void setRsaServerPublicKey(String rsaServerPublicKey) {
        this.rsaServerPublicKey = rsaServerPublicKey;
    }


    /**
     * Backing field for `instance()`; it stays null until the first call.
     */
    private static HttpUtil httpUtil;
	private static String TAG = "HttpUtil";
	private static String _sessionKey;
	private static String _sessionId;
	// 每页显示记录的数量
	public final static int commentPageSize = 20;
	/**
	 * Read while the class initialises and concatenated into `REPORTLIST_URL`, so that URL ends
	 * with "?pagesize=20"; changing this value changes the page size the server is asked for.
	 */
	public final static int pagesize = 20;
	/**
	 * A bare host name from `ApplicationParams`, read once when the class loads. `MAIN_URL` and
	 * many constants below are built from it at that moment, so a later change to the configured
	 * host is not seen here. `getPostRequestHeader` also resolves it through DNS, so it must hold
	 * a host with no scheme or path.
	 */
	public final static String CHECK_URL = ApplicationParams.getHttpBaseUrl();
    public final static String main_URL = "https://www.research-portal.example/";

	public final static String register_MAIN_URL = "http://sp.research-portal.example/";

	public final static String MAIN_URL = "http://" + CHECK_URL + "/";
	/**
	 * Has no trailing slash, unlike `MAIN_URL`, so callers append image paths that begin with "/".
	 */
	public final static String currentImageUrl = "http://"+ CHECK_URL;
	public final static String LOGIN_CHECK_URL = MAIN_URL + "user/loginCheck.json";
	// 行业研报的行业服务类型
	public final static String INDUSTRY_URL = MAIN_URL + "report/sectors.json?p=02";
	/**
	 * Set only by `getPostRequestHeader` to the resolved address of `CHECK_URL`. Several request
	 * methods pass it as the message of the network error dialog, so that message is null until
	 * `getPostRequestHeader` has resolved the host at least once.
	 */
	public static String ip_devdiv;
	// 获取版本更新的类型
	public final static String PHONE_URL = MAIN_URL + "site/settings.json";

	// 验证手机号是否注册的字符串
	public final static String CHECKMOBILE_URL = "http://sp.research-portal.example/user/checkMobile.json?mobile=";
	/**
	 * Absolute URLs on a fixed host that are not derived from `CHECK_URL`, so changing the
	 * configured host leaves the registration and mobile-check endpoints unchanged.
	 */
	public final static String CHECKMOBILECONFIRM_URL = "http://sp.research-portal.example/user/checkMobileConfirm.json";
	public final static String FORFETPASSWORD_MOBILEPOST_URL = "http://sp.research-portal.example/user/forgetPasswordMobilePost.json?mobile=";

	// 获取短信验证码
	public final static String GENMOBILECONFIRMCODE_URL = "http://sp.research-portal.example/user/genMobileConfirmCode.json";

	// 注册手机号码
	public final static String REGISTER_URL = "http://sp.research-portal.example/user/register.json";
	/**
	 * Upload target for user files; `upload` or `uploadFile` send multipart bodies to URLs of this
	 * kind.
	 */
	public final static String UPLOADUSERFILE_URL = "http://sp.research-portal.example/user/uploadUserFile.json";
	/**
	 * Ends with "filename=", so callers append the (encoded) file name directly.
	 */
	public final static String USERFILE_URL = "http://sp.research-portal.example/user/userfile.htm?filename=";

	public final static String EXPLAIN_URL = MAIN_URL + "mobile_register.jsp";
	// 分析师列表地址
	public static final String ANALYST_URL = MAIN_URL + "expect/analyst_xcf.json";
	// 分析师头像url
	public static final String ANALYST_IMAGE_URL = MAIN_URL + "imageserver/images/analysts/";
	// 分析师详情地址
	public static final String ANALYST_DETAILS_URL = MAIN_URL + "expect/analyst.json?analystId=";
	/**
	 * Constants ending in "=" or "?" are prefixes: the caller appends the value or further query
	 * pairs, for example an analyst id after "analystId=".
	 */
	public static final String INDUSTRY_IMAGE_URL = MAIN_URL + "imageserver/brokerLogo.htm?v=2&broker=";
	public static final String ANALYST_SEARCH_URL = MAIN_URL + "expect/analyst_search.json?query=";
	public static final String ANALYST_NEW_REPORT_URL = MAIN_URL + "expect/analyst_reports.json?analystId=";
	public static final String ANALYST_COVER_STOCK_URL = MAIN_URL + "expect/analyst_coverstocks.json?analystId=";
	public static final String ANALYST_RATING_HISTORY_URL = MAIN_URL + "expect/analyst_stock_history.json?analystId=";

	// 登录服务类型
	public final static String LOGIN_URL = MAIN_URL + "user/loginPost.json";
	public final static String LOGOUT_URL = MAIN_URL + "user/logoff.json";
	// 获取内容搜索获取列表地址
	public final static String REPORTLIST_URL = MAIN_URL + "report/search.json?pagesize=" + pagesize;

	// 获取内容搜索获取大图地址
	public final static String REPORTLIST_LARGEIMAGE_URL = MAIN_URL + "imageserver/image.htm?size=300&id=";
	// 覆盖大图图片地址，只用来覆盖流用
	public final static String REPORTLIST_COVERFLOW_URL = MAIN_URL + "imageserver/image.htm?size=350&id=";
	// 获取内容搜索获取小图地址
	public final static String REPORTLIST_IMAGE_URL = MAIN_URL + "imageserver/image.htm?size=130&square=true&id=";
	// 栏目和出版物url字符串
	public final static String COLUMNANDTYPE_URL = MAIN_URL + "report/columns.json";
	// 获取股票列表url字符串
	public final static String STOCK_ALL_URL = MAIN_URL + "report/stocks_dict.json";
	// 获取股票拼音列表url字符串
	public final static String STOCKLIST_PINYIN_URL = MAIN_URL + "report/stocks_ab.json";
	// 获行业列表url字符串
	public final static String INDUSTRYLIST_URL = MAIN_URL + "report/industries.json";
	// 获取券商拼音列表url字符串
	public final static String BROKERLIST_PINYIN_URL = MAIN_URL + "report/brokers_ab.json";
	// 获取用户权限url字符串
	public final static String USERRIGHT_URL = MAIN_URL + "user/listRight.json";

	// 获取附件列表连接
	public final static String ATTACHMENTLIST_URL = MAIN_URL + "report/detail.json?docid=";
	// 获取下载附件连接
	public final static String ATTACHMENT_DOWNLOAD_URL = MAIN_URL + "imageserver/report/download/handler.app?nuc=1&id=";
	// 下载发送数据确认
	public final static String ATTACHMENT_DOWNLOAD_ACK_URL = MAIN_URL + "imageserver/report/download/ack.json";
	// 获取标签列表连接
	public final static String RECTAG_URL = MAIN_URL + "report/hotsearches.json?pagesize=100";
	// 获取搜索历史连接
	public final static String USERSEARCHLOGS_URL = MAIN_URL + "report/userSearchLogs.json";
	// 获取债券连接
	public final static String BONG_COLLECT_SEARCH_URL = MAIN_URL + "bond/list.json?search=";
	// 登录服务的url地址
	public final static String HEARTBEAT_URL = MAIN_URL + "user/loginPost.json";
	// 获取验证码整串url地址
	public final static String LOGINPRE_URL = MAIN_URL + "user/loginPre.json";
    public final static String WWW0_URL = "ww0.research-portal.example";
    public final static String WWW1_URL = "ww0.research-portal.example";
    public final static String TEXT_URL = "sandbox.research-portal.example";
	/**
	 * Built from a fixed host instead of `CHECK_URL`, so it does not follow the configured server.
	 */
	public final static String MAIN_URL1 = "http://" + WWW1_URL + "/";
	public final static String JCAPTCHA_URL = "http://sp.research-portal.example/jcaptcha?times=";
	public final static String JCAPTCHA_CODE_URL = "http://sp.research-portal.example/jcaptcha?CAPTCHA_SESSION_KEY=j_captcha_response_sms";
	// 提交用户反馈字符串
	public final static String FEEDBACK_URL = MAIN_URL + "user/saveFeedback.json";

	// 保存评论字符串
	public final static String COMMENT_URL = MAIN_URL + "comments/post.json?";
	// 保存回复字符串
	public final static String REPLY_URL = MAIN_URL + "comments/reply.json?";
	// 删除评论字符串
	public final static String COMMENT_DELETE_URL = MAIN_URL + "comments/delete.json?";
	// 删除回复字符串
	public final static String COMMENT_DELETE_REPLY_URL = MAIN_URL + "comments/delete_reply.json?";
	// 获取用户对文档评论列表
	public final static String DOC_COMMENT_LIST = "comments/post.json";
	/**
	 * The page size 20 is written into this URL and is not taken from `commentPageSize`, so
	 * changing that constant does not change this request.
	 */
	public final static String DOC_COMMENT_LIST_URL = MAIN_URL + "comments/doc.json?pagesize=20&docid=";
	public final static String COMMENT_NUMBER_URL = MAIN_URL + "comments/count.json?docid=";

	// 增加收藏字符串
	public final static String COLLECTION_ADD_URL = MAIN_URL + "list/add.json?";
	// 删除收藏字符串
	public final static String COLLECTION_CANCEL_URL = MAIN_URL + "list/remove.json?";
	// 收藏字符串
	public final static String COLLECTION_RENAME_URL = MAIN_URL + "list/modifyList.json?";
	// 获取收藏列表字符串
	public final static String GET_COLLECTION_URL = MAIN_URL + "report/search.json?SEARCH_LIST=true";
	// 获取收藏分组字符串
	public final static String GET_COLLECTION_LISTS_URL = MAIN_URL + "list/myLists.json";
	// 获取文档所属的收藏分组字符串
	public final static String GET_COLLECTION_REPORT_LISTS_URL = MAIN_URL + "list/myLists.json?docid=";
	// 新增分组收藏字符串
	public final static String COLLECTION_ADDLIST_URL = MAIN_URL + "list/addList.json?";
	// 判断文档是否已收藏
	public final static String COLLECTION_CHECK_URL = MAIN_URL + "list/docSaved.json?docid=";
	// 删除当前订阅分组
	public final static String REMOVE_COLLECTIONGROUP_URL = MAIN_URL + "list/removeList.json?listid=";
	// 我的股票字符串
	public final static String MYSTOCK_URL = MAIN_URL + "stock/get.json";
	// 删除某个持仓
	public final static String MYSTOCK_DELETE_URL = MAIN_URL + "stock/delete.json?stkcode=";
	// 删除某个列表
	public final static String DELETE_LIST_URL = MAIN_URL + "stock/delete_list.json?list_id=";

	// 股票加持仓字符串
	public final static String MYSTOCK_ADD_URL = MAIN_URL + "stock/add.json?stkcode=";
	// 持仓搜索
	public final static String MYSTOCK_SEARCH_URL = MAIN_URL + "report/search/stocks.json?rowlimit=20&query=";
	// 我的持仓股核心观点搜索
	public final static String MYSTOCK_ALL = MAIN_URL + "report/search.json?MYSTOCK=.";
	// 订阅列表字符串
	public final static String MYSUBSCRIBES_URL = MAIN_URL + "user/mySubscribes.json";

	// 交易员头像上传
	public final static String HEADIMAGE_UPLOAD_URL = MAIN_URL + "user/saveAvatar.json";
	// 交易员头像获取
	public final static String HEADIMAGE_URL = MAIN_URL + "imageserver/avatar.htm?size=120&user_id=";
	// 交易员城市
	public final static String SAVECONTACT_CITY_URL = MAIN_URL + "user/saveContact.json?city=";
	// 交易员名称
	public final static String SAVECONTACT_NICKNAME_URL = MAIN_URL + "user/saveContact.json?nickname=";
	//兴趣领域
	public final static String INTEREST_AREA_LIST_URL = MAIN_URL + "xcf_areas.json";
	//火眼金睛保存
	public final static String SAVECONTACT_URL = MAIN_URL + "user/saveContact.json";
	// 获取云记录列表地址
	public final static String GETCLOUD_URL = MAIN_URL + "report/myReadLogs.json";
	// 获取云推送列表地址
	public final static String GETCLOUDPUSH_URL = MAIN_URL + "report/myPushLogs.json";
	// 删除云记录单条文档
	public final static String CLOUDHISTORY_DEL_URL = MAIN_URL + "report/removeReadLogsByDoc.json?type=PUSH&docid=";
	// 清空云端浏览历史
	public final static String CLOUDHISTORY_CLEAR_URL = MAIN_URL + "report/cleanReadLogs.json";
	// 清空推送历史
	public final static String CLOUDPUSH_CLEAR_URL = MAIN_URL + "report/cleanPushLogs.json";
	// 修改密码
	public final static String UPDATE_PASSWORD_URL = "https://" + CHECK_URL + "/user/changePassword.json?currentPass=";
	// 切换订阅
	public final static String TOGGLEPUSH_URL = MAIN_URL + "user/togglePush.json?subscribeid=";
	// 搜索并订阅
	public final static String SEARCHSUBSCRIBE_URL = MAIN_URL + "user/searchSubscribe.json?searchId=";
	// 重置密码第一步界面
	public final static String RESETPASSWORDCHECK_URL = MAIN_URL + "user/resetPasswordCheck.json?resetKey=";
	// 重置密码第二步界面
	public final static String RESETPASSWORDPOST_URL = MAIN_URL + "user/resetPasswordPost.json?resetKey=";
	// 热点股票列表
	public final static String HOTSTOCK_URL = MAIN_URL + "share/today.json";
	// 热点股票分享
	public final static String HOTSTOCK_SHARE = MAIN_URL + "share/today.htm?date=";
	// 文档页分享
	public final static String REPORTDETAIL_SHARE = MAIN_URL + "report/detail_share.htm?docid=";
	//海外视窗分享
	public final static String OVERSEAR_SHARE = MAIN_URL + "newsadapter/cjnews/read_news.htm?id=";
	//原创-根据meta返回对应文本
	public final static String ORIGINAL_DETAIL_TEXT = MAIN_URL + "newsadapter/cjnews/read_news.json?id=";
	//原创-根据meta返回对应网页
	public final static String ORIGINAL_DETAIL_WEB = MAIN_URL + "newsadapter/cjnews/read_news.htm?id=";
	// 会议日历列表
	public final static String CONFERENCE_CALENDAR_URL = MAIN_URL + "calendar/events.json";
	// 会议日历详细
	public final static String CONFERENCE_DETAIL_URL = MAIN_URL + "calendar/event.json?id=";
	// 首页精选保存搜索
	public final static String SEARCHSAVE_URL = MAIN_URL + "user/searchSave.json?searchId=";
	// 获取债券链接
	public final static String BOND_COLLECT_URL = MAIN_URL + "bond/list.json";
	// 获取债券详情连接
	public final static String BOND_COLLECT_TO_NET_URL = MAIN_URL + "imageserver/bond/download.htm?id=";

	// 获取下载记录
	public final static String MYPUSHDOWNLOADS_URL = MAIN_URL + "report/myPushDownloads.json";
	// 删除下载记录
	public final static String SETDOWNLOADED_URL = MAIN_URL + "report/setDownloaded.json";

	public final static String INVRELA_URL = MAIN_URL + "invrela/list.json";
	/**
	 * Download links take the record id appended after "id=".
	 */
	public final static String INVRELA_DATADOWN_URL = MAIN_URL + "imageserver/invrela/download.htm?id=";
	// 投资关系以及评论
	public final static String INVRELAVIEW_URL = MAIN_URL + "/invrela/view.json?id=";
	// 调研统计
	public static final String RECEIVE_STATISTICS_URL = MAIN_URL + "invrela/stats_details1.json";
	// 最新调研
	public static final String LAST_RECEIVE_STATISTICS_URL = MAIN_URL + "invrela/stats_details_last.json";
	// 最新买入券商
	public static final String LAST_BUY_STATISTICS_URL = MAIN_URL + "invrela/stats_details_last1.json?ct=1";
	// 最新卖出券商
	public static final String LAST_SELLER_STATISTICS_URL = MAIN_URL + "invrela/stats_details_last1.json?ct=2";
	//券商对个股
	public final static String BUY_BROKER_STATISTICS_URL = MAIN_URL + "invrela/stats_details_ind.json?ct=1";
	public final static String SELLER_BROKER_STATISTICS_URL = MAIN_URL + "invrela/stats_details_ind.json?ct=2";
	// 我的组合信息
	public static final String COMBINATION_URL = MAIN_URL + "researchsite/portfolio/rt_my.json?no_public=false";
	// 我的组合的历史收益
	public final static String COMBINATION_EARNING_HISTORY_URL = MAIN_URL + "researchsite/portfolio/balance_data.json?portfolioid=";
	// 组合的历史交易详情
	public final static String COMBINATION_adjust_trans_HISTORY_URL = MAIN_URL + "researchsite/portfolio/adjust_trans_details.json?portfolioid=";
	// 组合的历史调仓详情
	public final static String COMBINATION_adjust_table_URL = MAIN_URL + "researchsite/portfolio/adjust_details.json?portfolioid=";
	// 原创列表
	public final static String ORIGINAL_TOTLE_URL = MAIN_URL + "cjnews/list.json";
	// 我的原创发布列表
	public final static String ORIGINAL_MY_TOTLE_URL = MAIN_URL + "newsadapter/publish/find_news.json";
	//原创-根据news返回对应图片
	public final static String ORIGINAL_ICON_URL = MAIN_URL + "newsadapter/cjnews/news_file.htm?cover_image=true&size=60&id=";
	// 获取关键字搜索的结果
	public final static String INDEXRECRESULT_URL = MAIN_URL + "report/indexRecResult.json";
	// 热搜我的关注的url
	public final static String SEARCH_STCOK_URL = MAIN_URL + "report/search/stocks.json?";

    public final static String INDUSTRY_LIST_URL = MAIN_URL + "expect/xcf_industries.json";
	public final static String ANALYSTOFINDUSTRY_URL = MAIN_URL + "expect/xcf_analysts.json?industry=";
	public final static String ANALYST_DETAIL_URL = MAIN_URL + "report/search.json?pagesize=5&dateoff=w1&analyst_id=";
	public final static String ADD_STCOK_CODE_URL = MAIN_URL + "stock/add.json?stkcode=";

	//投资评级上调
	public final static String INDEXSEARCHRESULT_URL = MAIN_URL + "report/indexSearchResult.json?investrank=UPGRADE";
	//搜索首次覆盖
	public final static String SEARCH_FIRST_COVER_URL = MAIN_URL + "report/indexSearchResult.json?SEARCH_FIRST_COVER=1&dateoff=m1";
	//投资评级变化--列表获取的url
	public final static String INVESTRANK_URL = MAIN_URL + "report/indexSearchResult.json?investrank=sell";
	//有调研
	public final static String SEARCH_HAS_EVENT_URL = MAIN_URL + "report/indexSearchResult.json?SEARCH_HAS_EVENT=1";
	//沪股通
	public final static String SHANGHAI_AND_HK_URL = MAIN_URL + "report/indexSearchResult.json?SEARCH_HGT=1";

	// 原创中证快讯
	public final static String CJGG_JSON_URL = MAIN_URL + "cjgg/list.json";

	//报告排行
	public final static String RANKING_REPORT_TODAY_URL = MAIN_URL + "report/mostreadStats.json?type=reports&day=d0";
	/**
	 * The "day" parameter picks the window: d0 today, d1 yesterday, d2 the day before. The
	 * three-day variants use p3 for reports and stocks but d3 for brokers and industries.
	 */
	public final static String RANKING_REPORT_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=reports&day=d1";
	public final static String RANKING_REPORT_DAY_BEFORE_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=reports&day=d2";
	public final static String RANKING_REPORT_LAST_THREE_DAY_URL = MAIN_URL + "report/mostreadStats.json?type=reports&day=p3";

	//券商排行
	public final static String RANKING_BROKER_TODAY_URL = MAIN_URL + "report/mostreadStats.json?type=brokers&day=d0";
	public final static String RANKING_BROKER_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=brokers&day=d1";
	public final static String RANKING_BROKER_DAY_BEFORE_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=brokers&day=d2";
	public final static String RANKING_BROKER_LAST_THREE_DAY_URL = MAIN_URL + "report/mostreadStats.json?type=brokers&day=d3";

	//行业排行
	public final static String RANKING_INDUSTRY_TODAY_URL = MAIN_URL + "report/mostreadStats.json?type=industries&day=d0";
	public final static String RANKING_INDUSTRY_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=industries&day=d1";
	public final static String RANKING_INDUSTRY_DAY_BEFORE_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=industries&day=d2";
	public final static String RANKING_INDUSTRY_LAST_THREE_DAY_URL = MAIN_URL + "report/mostreadStats.json?type=industries&day=d3";

	//股票排行
	public final static String RANKING_STOCK_TODAY_URL = MAIN_URL + "report/mostreadStats.json?type=stocks&day=d0";
	public final static String RANKING_STOCK_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=stocks&day=d1";
	public final static String RANKING_STOCK_DAY_BEFORE_YESTERDAY_URL = MAIN_URL + "report/mostreadStats.json?type=stocks&day=d2";
	public final static String RANKING_STOCK_LAST_THREE_DAY_URL = MAIN_URL + "report/mostreadStats.json?type=stocks&day=p3";

	//获取全文检索语种
	public final static String GETSEARCHLANGPREF_URL = MAIN_URL + "report/getSearchLangPref.json";
	//保存全文检索语种
	public final static String SAVESEARCHLANGPREF_URL = MAIN_URL + "report/saveSearchLangPref.json?lang=";
	//获取赞和鄙视
	public final static String PRAISE_COUNT_URL = MAIN_URL + "praise/count.json?docid=";
	//点赞
	public final static String PRAISE_PRAISE_URL = MAIN_URL + "praise/praise.json?docid=";
	//鄙视
	public final static String PRAISE_CRIT_URL = MAIN_URL + "praise/crit.json?docid=";
	//获取赞和鄙视的用户
	public final static String PRAISE_DETAILS_URL = MAIN_URL + "praise/details.json?mark=";

	// 新增公司报告url
	public final static String NEW_COMPANY_REPORT_URL = MAIN_URL + "expect/stock_covers.json";

	// 评级和目标价变动url
	public final static String RATING_UPDATE_URL = MAIN_URL + "expect/estimate_recom_target_details.json";

	// 公司首次覆盖url
	public final static String COVER_STOCK_URL = MAIN_URL + "report/stockcover.json";

	// 沪港通论坛-香港市场url
	public final static String HK_STOCK_URL = MAIN_URL + "hgt/list.json?mktcode=3&";

	// 沪港通论坛-上海市场url
	public final static String SHANGHAI_STOCK_URL = MAIN_URL + "hgt/list.json?mktcode=1&";

	// 获取魔方的字母分组url
	public final static String ALPHA_GROUP_URL = MAIN_URL + "researchsite/research/stock_fins_alpha.json";

	// 获取魔方里所有的股票信息url
	public final static String ALL_STOCK_URL = MAIN_URL + "researchsite/research/stock_fins_tables.json";

	// 魔方获取第一个key的table
	public final static String ALL_STOCK_FIRSTKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=1";
	// 魔方获取第二个key的table
	public final static String ALL_STOCK_SECONDKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=2";
	// 魔方获取第三个key的table
	public final static String ALL_STOCK_THREEKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=3";
	// 魔方获取第四个key的table
	public final static String ALL_STOCK_FOURKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=4";
	// 魔方获取第五个key的table
	public final static String ALL_STOCK_FIVEKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=5";
	// 魔方获取第六个key的table
	public final static String ALL_STOCK_SIXKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=6";
	// 魔方获取第七个key的table
	public final static String ALL_STOCK_SEVENKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=7";
	// 魔方获取第八个key的table
	public final static String ALL_STOCK_EIGHTKEY_URL = MAIN_URL + "researchsite/research/stock_fins0.json?tables=8";

	//魔方考核的企业列表
	public final static String GET_ENTERPRISE_LIST = MAIN_URL + "websocket/contact/get_corps_users.json";
	//魔方关注我的
	public final static String GET_ATTENTION_ME_LIST = MAIN_URL + "websocket/contact/get_contacts_followers.json";
	//魔方及时清仓
	public final static String GET_LIQUIDATE_STATUS = MAIN_URL + "researchsite/portfolio/get_liquidate_status.json";
	//魔方收益率等
	public final static String DETAIL_COUNT = MAIN_URL + "researchsite/portfolio/detail_count.json";
	//获取中证300指数代码
	public final static String INDEX_QUOTES = MAIN_URL + "websocket/dq/index_quotes_close.json?indexCode=000300";

	public final static String BALANCE = MAIN_URL + "researchsite/portfolio/balance.json";

	public final static String DETAIL_BALANCE = MAIN_URL + "researchsite/portfolio/detail_balance.json";

	public final static String NOTES_LIST = MAIN_URL + "notes/list.json" ;

	public final static String NOTES_GET = MAIN_URL + "notes/get.json";

	public final static String NOTES_UPDATE = MAIN_URL + "notes/update.json";

	public final static String NOTES_DELETE = MAIN_URL + "notes/delete.json";

	public final static String NOTES_SAVE = MAIN_URL + "notes/save.json";

	public final static String FAST_REPORTS_SNIP = MAIN_URL + "report/fast_reports_snip.json";

	public final static String FAST_REPORT = MAIN_URL + "report/fast_report.json";

	public final static String FINDHISTORY_REPORTS = MAIN_URL + "report/findHistoryReports.json";

	// 点击查看的详情url
	public final static String DETAILHIS = MAIN_URL + "report/detailHis.json";
	/**
	 * Ends with "/", so callers append an id as a path segment, not as a query value.
	 */
	public final static String CJNEWS_CLICK = MAIN_URL + "newsadapter/read/news/";
	// 原创中证快讯保存关键字
	public final static String CJGG_CLICK_SAVE_SUB = MAIN_URL + "cjgg/save_sub.json";

	// 获取最新订阅数量
	public final static String CJGG_CLICK_LIST_SUBS = MAIN_URL + "cjgg/list_subs.json";

	// 删除关键字
	public final static String CJGG_CLICK_DELETE_SUB = MAIN_URL + "cjgg/delete_sub.json";

	// 切换订阅状态
	public final static String CJGG_CLICK_SAVE_SUB_STATUS = MAIN_URL + "cjgg/save_sub_status.json";

	public final static String SAVE_SUB_CLICK_QUOTE = MAIN_URL + "calendar/save_sub_status.json";

	public final static String SAVE_SUB_CLICK_MY_STOCK_QUOTE = MAIN_URL + "calendar/save_sub.json";

	public final static String DELETE_SUB_CLICK_QUOTE = MAIN_URL + "calendar/delete_sub.json";

	public final static String LIST_SUBS_CLICK_QUOTE = MAIN_URL + "calendar/list_subs.json";

	// 根据条件动态加载列表url
	public final static String CJNEWS_LIST_URL = MAIN_URL + "cjnews/list.json?cjtype=1";
	//海外视窗根据id返回对应图片
	public final static String CJNEWS_PIC_URL = MAIN_URL + "newsadapter/cjnews/news_file.htm?id=";
	//海外视窗根据no_cover返回对应图片
	public final static String CJNEWS_PHO_URL = MAIN_URL + "newsadapter/cjnews/news_file.htm?size=60&id=";
	//海外视窗根据cover返回对应图片
	public final static String CJNEWS_PHO_URL2 = MAIN_URL + "newsadapter/cjnews/news_file.htm?cover_image=true&size=60&id=";

	// 两融
	public final static String RESEARCH_FINANCING_URL = MAIN_URL + "research/rzrq_stats.json";
	//动态加载中证早参URL
	public final static String CJCAST_LIST_URL = MAIN_URL + "cjcast/list.json";
	//动态加载中证早参关键字-查看
	public final static String CJCAST_LIST_SUBS_URL = MAIN_URL + "cjcast/list_subs.json";
	//动态加载中证早参关键字-保存
	public final static String CJCAST_LIST_SAVE_SUB_URL = MAIN_URL + "cjcast/save_sub.json";
	//动态加载中证早参关键字-切换清单
	public final static String CJCAST_LIST_SAVE_SUB_STATUS_URL = MAIN_URL + "cjcast/save_sub_status.json";
	//动态加载中证早参关键字-删除
	public final static String CJCAST_LIST_DELETE_SUB_STATUS_URL = MAIN_URL + "cjcast/delete_sub.json";



	//网站来源
	public final static String CJNEWS_WEBSOURCES_URL = MAIN_URL + "cjnews/websources.json";

	//关键字
	public final static String CJNEWS_KEYWORDS_URL = MAIN_URL + "cjnews/keywords.json";

	public final static String CJNEWS_LIST_SUBS_URL = MAIN_URL + "cjnews/list_subs.json";

	//动态加载海外视窗URL
	public final static String CJNEWS_JSON_URL = MAIN_URL + "cjnews/list.json";

	//海外视窗保存和切换清单
	public final static String CJNEWS_SAVE_SUB_URL = MAIN_URL + "cjnews/save_sub_status.json";

	//海外视窗保存方案清单
	public final static String CJNEWS_SAVE_SUB_WORD_URL = MAIN_URL + "cjnews/save_sub.json";

	//删除海外视窗方案
	public final static String CJNEWS_DELETE_SUB_WORD_URL = MAIN_URL + "cjnews/delete_sub.json";

	// 调研关系订阅列表
	public final static String INVRELA_SUBS_CLICK_QUOTE = MAIN_URL + "invrela/list_subs.json";

	public final static String INVRELA_SAVE_SUB_CLICK_QUOTE = MAIN_URL + "invrela/save_sub_status.json";

	public final static String INVRELA_SAVE_SUB_CLICK_MY_STOCK_QUOTE = MAIN_URL + "invrela/save_sub.json";

	// 删除关键字
	public final static String INVRELA_DELETE_SUB_CLICK_QUOTE = MAIN_URL + "invrela/delete_sub.json";

	// 公司债中证快讯列表
	public final static String CJBONDGG_LIST_QUOTE = MAIN_URL + "cjbondgg/list.json";
	public final static String CJBONDGG_LIST_SUBS_QUOTE = MAIN_URL + "cjbondgg/list_subs.json";
	public final static String CJBONDGG_SAVE_SUB_STATUS_QUOTE = MAIN_URL + "cjbondgg/save_sub_status.json";
	// 删除关键字
	public final static String CJBONDGG_DELETE_SUB_QUOTE = MAIN_URL + "cjbondgg/delete_sub.json";
	public final static String CJBONDGG_SAVE_SUB_QUOTE = MAIN_URL + "cjbondgg/save_sub.json";

	//新增动态加载中证早参列表详情url
	public static final String CJCAST_READ_DETAILS_URL = MAIN_URL + "cjcast/read.json";

	//待阅读列表
	public static final String IFQUEUE_LIST_URL = MAIN_URL + "ifqueue/list.json";
	//待阅读列表批量阅读
	public static final String IFQUEUE_BATCH_READ_URL = MAIN_URL + "ifqueue/batch_read.json";
	//待阅读列表单篇已读
	public static final String IFQUEUE_READ_URL = MAIN_URL + "ifqueue/read.json";
	//待阅读列表批量删除
	public static final String IFQUEUE_BATCH_DELETE_URL = MAIN_URL + "ifqueue/batch_delete.json";
	//待阅读关键字列表
	public static final String IFQUEUE_LIST_SUBS_URL = MAIN_URL + "ifqueue/list_subs.json";
	//待阅读关键字切换状态
	public static final String IFQUEUE_SAVE_SUB_STATUS_URL = MAIN_URL + "ifqueue/save_sub_status.json";
	//待阅读添加关键字
	public static final String IFQUEUE_SAVE_SUB_URL = MAIN_URL + "ifqueue/save_sub.json";
	//待阅读点击删除
	public static final String IFQUEUE_DELETE_SUB_URL = MAIN_URL + "ifqueue/delete_sub.json";
	//点击公司债的pdf下载量
	public static final String IFQUEUE_DOWNLOAD_BONDGG_PDF_URL = MAIN_URL + "cjbondgg/click.htm";
	//点击公告的pdf下载量
	public static final String IFQUEUE_DOWNLOAD_CJGG_PDF_URL = MAIN_URL + "cjgg/click.htm";
	/**
	 * Used with parameters sent in the body, since it carries no query string of its own.
	 */
	public final static String EXPECT_ONE_STOCK_URL = MAIN_URL + "expect/stock.json";
	//个股参会的报告的数量
	public final static String EXPECT_STOCK_REPORT_COUNT_URL = MAIN_URL + "expect/stock_report_count.json?stkcode=";
	//个股参会的报告列表
	public final static String EXPECT_STOCK_REPORTS_URL = MAIN_URL + "expect/stock_reports.json";

	// 存放行业的list
	public static List<Map<String, Object>> industryList = new ArrayList<>();
	// 存放栏目和出版物的list
	public static List<Map<String, Object>> columnList = new ArrayList<>();
	// 存放专属订阅的券商数据
	public static List<Map<String, Object>> pinYinBrokerList = null;
	// 存放券商的数据
	public static List<Map<String, Object>> brokerList = null;
	// 存放推荐券商的list
	public static List<Map<String, Object>> recBrokerList = null;
	// 存放股票拼音列表的数据
	@SuppressWarnings("CanBeFinal")
    public static List<Map<String, Object>> pinYinStockList = new ArrayList<>();
	// 存放推荐股票的list
	public static List<Map<String, Object>> recStockList = null;
	// 存放用户权限的list
	public static List<Map<String, Object>> userRightList = new ArrayList<>();
	// 存放手机自身的phoneNumber
	public static String phoneNumber = "";
	// 存放手机自身的deviceId
	public static String deviceId = "";
	// 存放手机自身的versionCode和登录frist
	public static int versionCode = 0;

	// 栏目发起请求的key
	public final static String COLUMNANDTYPE_KEY = "columns";
	// 行业列表发起请求的key
	public final static String INDUSTRYLIST_KEY = "industries";
	// 股票拼音列表发起请求的key
	public final static String PINYIN_KEY = "prefixlist";
	// 推荐券商发起请求的key
	public final static String RECBROKER_KEY = "recbrokers";
	// 推荐股票发起请求的key
	public final static String RECSTOCK_KEY = "recstocks";
	// 用户权限发起请求的key
	public final static String USERRIGHT_KEY = "rightlist";
	// 新闻发起请求的key
	public final static String NEWS_KEY = "news";
	// 研究报告获取的key
	public final static String REPORTLIST_KEY = "reports";
	public final static String REPORTLIST_IMAGE_KEY = "attImageMap";
	public final static String REPORT_ATTACHMAP = "reportAttachMap";
	public final static String SUMMARY_KEY = "summaryMap";
	public final static String COLLECTION_LIST_KEY = "lists";
	// 留言列表的key
	public final static String DOC_COMMENT_LIST_KEY = "comments";
	/**
	 * Absolute https URL on its own host with a fixed list of index codes in the query,
	 * independent of `CHECK_URL`.
	 */
	public final static String EXPECT_CLICK_QUOTE = "https://www.research-portal-cn.example/websocket/quotes.json?stkcodes=sh000001,sh000300,sz399001,sz399005,sz399006";
	// 版本更新的url
	public final static String VERSION_URL_PHONE = "http://www.research-portal.example/PhoneApkVersion.xml";
	// 版本更新测试的url
	public final static String TEST_URL = "http://www.research-portal.example/PhoneApkVersion.xml";
	// 定位的地址url
	public final static String GETLOCATION_URL = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK";
	// 文档中的选词搜索

	public final static String HELPSEARCH_URL = "http://ww0.research-portal.example/report/search/top.json?rowlimit=20&query=";
	//我的关注
	public final static String ADD_LIST_URL = "https://www.research-portal.example/stock/create_list.json";
    /**
     * Stock-list and alert endpoints are fixed https URLs, so `checkNeedSSL` downgrades them to
     * http when the saved SSL preference is off.
     */
    public final static String GET_LIST_URL = "https://www.research-portal.example/stock/get_lists.json";
	public final static String AUPDATE_LIST_URL = "https://www.research-portal.example/stock/update_list_name.json";
	public final static String ISOPENALERT_URL = "https://www.research-portal.example/rtquote/list_subs.json";
	public final static String OPENALERT_URL = "https://www.research-portal.example/rtquote/save_sub.json?keytype=CHANGE5";
	public final static String CLOSEALERT_URL = "https://www.research-portal.example/rtquote/delete_sub.json?keytype=CHANGE5";
	// 手机客户端标识符
	public final static String DOWNLOAD_LOG_HEADER = "X-OBDENIX-LOGID";
	/**
	 * `getDes3Post` and `getContent` always add `APPID_HEADER` with `APP_ID_ANDROID`. They add
	 * `SESSIONID_HEADER` only when the call is not marked as before login (`getDes3Post`) or when
	 * `needCheck` is true (`getContent`).
	 */
	public final static String SESSIONID_HEADER = "X-OBDENIX-SESSIONID";
	public final static String APPID_HEADER = "X-OBDENIX-APPID";
	public final static String AES_KEY_PASS = "AES_KEY_PLACEHOLDER";
	public final static String APP_ID_ANDROID = "20";

    /**
     * One cookie store and one context shared by every request that executes with
     * `basicHttpContext`. Cookies set by the server therefore survive the per-call clients that
     * `getHttpClient` creates and are sent on later calls.
     */
    public static CookieStore cookieStore;
    public static BasicHttpContext basicHttpContext;
    static{
        if (cookieStore == null){
            cookieStore = new BasicCookieStore();
        }
        if (basicHttpContext == null){
            basicHttpContext = new BasicHttpContext();
        }

        // Binding the store to the context under `COOKIE_STORE` is what makes the Apache client
        // read and write cookies through it; without this, each new client would start with no
        // cookies.
        basicHttpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    /**
     * Lazily creates one shared instance on the first call and returns that same object
     * afterwards; the RSA fields live on it.
     */
    public static HttpUtil instance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

	/**
	 * Sends a bare POST with no body and no app or session headers, and returns the response body
	 * only on 200, otherwise null. Any failure shows the error dialog with the exception text and
	 * is rethrown to the caller. The client is closed in `finally` in every case.
	 */
	public String getLoginServerKey(String _url, Context activityContext) throws Exception, SocketTimeoutException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}

		// On API levels above `GINGERBREAD_MR1`, turns on detection of disk and network access for
		// the calling thread. No penalty is chosen, so the builder falls back to logging
		// violations instead of crashing.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork().build());
		}

		AndroidHttpClient client = getHttpClient(activityContext);
		try {
			HttpPost post = new HttpPost(checkNeedSSL(activityContext, _url));
			// Socket read timeout of 30000 ms, that is, 30 seconds of silence before the call
			// fails with a timeout.
			client.getParams().setParameter("http.socket.timeout",new Integer(30000));

			setProxy(activityContext, client);

			// Executing with the shared context sends and stores cookies through `cookieStore`.
			HttpResponse httpResponse = client.execute(post, basicHttpContext);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			Tool.instance().showNetworkErrorDialog(activityContext, e.getMessage());
			// Rethrown after the dialog is shown, so callers get both the dialog and the
			// exception.
			throw e;
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	/**
	 * Despite the name, this sends a POST with no parameters through `getPostRequest`. It returns
	 * null on no network or any error, and the error is already reported by a dialog.
	 */
	public static String getRequest(String _url, Context activityContext)
			throws Exception, SocketTimeoutException {
		String result = getPostRequest(activityContext, _url, null, false);
		return result;
	}

	// 调用接口方法，（临时调用），通过回调的方式
	public synchronized static Object getContent(Context activityContext,
			String _url, HttpCallback httpBack, boolean needCheck,
			boolean needCoockie) throws Exception {
		// Sends a GET and hands the headers, content length and body stream of a 200 reply to
		// `httpBack`; the callback's return value becomes the result. The method is `synchronized
		// static`, so it shares the class lock with `getRequestContent` and `getHttpClient`. The
		// recursive call below re-enters on the same thread, which Java locks allow.
		Object result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}

		// The scheme is chosen by the saved SSL preference before the request is built.
		HttpGet get = new HttpGet(checkNeedSSL(activityContext, _url));
		AndroidHttpClient client = getHttpClient(activityContext);
		client.getParams().setParameter("http.socket.timeout",
				new Integer(30000));
		try {
			get.addHeader(APPID_HEADER, APP_ID_ANDROID);
			// `needCheck` controls whether the signed session header is sent. Without it, the
			// server sees only the app id.
			if(needCheck){
				get.addHeader(SESSIONID_HEADER, HttpReqBaseApi.getSessionidHeader("",""));
			}

			setProxy(activityContext, client);

			HttpResponse httpResponse;
			// With `needCoockie` false, the request runs without the shared context, so it neither
			// sends nor saves the shared cookies.
			if (needCoockie) {
				httpResponse = client.execute(get, basicHttpContext);
			} else {
				httpResponse = client.execute(get);
			}
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The content length is -1 when the server sends no length, so callbacks must not
				// rely on it to size buffers.
				long length = httpResponse.getEntity().getContentLength();
				InputStream instream = httpResponse.getEntity().getContent();
				// 回调函数
				result = httpBack.contentReceived(
						httpResponse.getAllHeaders(), length, instream);
				// The stream is closed right after the callback returns, so the callback must read
				// everything it needs before returning.
				instream.close();

			} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
				// On a 302, every header is scanned and the last one named exactly "Location"
				// wins, because the comparison is case-sensitive; it stays "" if none is found.
				String location = "";
				Header headers[] = httpResponse.getAllHeaders();
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					String name = header.getName().toString();
					if (name.toString().equals("Location")) {
						location = header.getValue();
					}
				}
				// The redirect target is only treated as a session timeout when its text contains
				// "check_session_status" and parses to a map with that key. Otherwise the redirect
				// counts as valid and is followed.
				boolean isVaild = isCheckSeesionOutTime(activityContext,
						location);
				// 跟随跳转请求，但本次调用仍返回null
				if (isVaild) {
					getContent(activityContext, location, httpBack,
							needCheck, needCoockie);
				}
				result = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (get != null) {
				get.abort();
			}
			Tool.instance().showNetworkErrorDialog(activityContext,
					e.getMessage());
			throw e;
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return result;
	}




    /**
     * Sends a POST (held in a variable named `get`) with the app and signed session headers and a
     * url-encoded form body. On 200 it passes the reply to `httpBack` like `getContent`. Any other
     * status returns null, and errors show the dialog and are rethrown.
     */
    public synchronized static Object getRequestContent(Context activityContext,
                                         String _url, HttpCallback httpBack,
                                         boolean needCoockie) throws Exception {
        Object result = null;
        if (Tool.instance().isNetworkUnavailable(activityContext)) {
            return result;
        }
        // The scheme follows the SSL preference, as in every Apache-client path except
        // `uploadCrashLog` and `uploadFile`.
        HttpPost get = new HttpPost(checkNeedSSL(activityContext, _url));
        AndroidHttpClient client = getHttpClient(activityContext);
        client.getParams().setParameter("http.socket.timeout", new Integer(30000));
        try {
            // `false` marks the call as after login, so the signed session header is added.
            get = getDes3Post(get, false);
            Map<String, String> rawParams = new HashMap<String, String>();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Iterator<String> ite = rawParams.keySet().iterator();
            String key = "";
            while (ite.hasNext()) {
                key = ite.next();
                params.add(new BasicNameValuePair(key, rawParams.get(key)));
            }

            // The form entity is encoded as UTF-8; with no pairs it is an empty body.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            get.setEntity(entity);

            HttpResponse httpResponse;
            if (needCoockie) {
                httpResponse = client.execute(get, basicHttpContext);
            } else {
                httpResponse = client.execute(get);
            }
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                long length = httpResponse.getEntity().getContentLength();
                InputStream instream = httpResponse.getEntity().getContent();
                // 回调函数
                result = httpBack.contentReceived(
                        httpResponse.getAllHeaders(), length, instream);
                instream.close();

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (get != null) {
                get.abort();
            }
            Tool.instance().showNetworkErrorDialog(activityContext,
                    e.getMessage());
            throw e;
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return result;
    }

    /**
     * Builds a new client on every call, and callers must close it, which each method here does in
     * `finally`. The user agent joins `versionCode`, the SDK level and `phoneNumber`. For example,
     * versionCode 0, SDK 19 and an empty phone number give "research android client 0 19 ". Being
     * `synchronized static`, it waits on the same lock as `getContent` and `getRequestContent`.
     */
    private static synchronized AndroidHttpClient getHttpClient(Context activityContext){
        String userAgent = "research android client "+versionCode+" "+Build.VERSION.SDK_INT+" "+phoneNumber;
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance(userAgent,activityContext);
        SchemeRegistry schemeRegistry = httpClient.getConnectionManager().getSchemeRegistry();
        // Registers plain http on port 80 in this client's scheme registry; registering a scheme
        // name again replaces the earlier entry.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        return httpClient;
    }

	private static SSLSocketFactory newSslSocketFactory(Context activityContext) {
		try {
			KeyStore trusted = KeyStore.getInstance("BKS");
			InputStream in = activityContext.getResources().openRawResource(R.raw.mystore);
			try {
				trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				in.close();
			}
			return new SSLSocketFactory(trusted);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

    /**
     * Pure delegate to `getPostRequest`. `needCheck` is passed in the `beforeLogin` position, and
     * `getPostRequest` does not read that flag.
     */
    public static String postRequest(Context activityContext, String _url,
                 Map<String, String> rawParams, boolean needCheck)
                 throws Exception, SSLException,
                 SocketTimeoutException {
         String result = null;
         result = getPostRequest(activityContext, _url, rawParams, needCheck);
         return result;
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks and decodes it with the given charset
     * name. It returns "" for a null stream, and also on any `IOException`, which includes an
     * unknown charset name. The input stream is closed once it has been read.
     */
    public String changeInputStream(InputStream inputStream,
                                    String encode) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        String result = "";
        // When the stream is null, only the empty buffer is closed and "" is returned.
        if (inputStream != null) {
            try {
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                // Decoding happens once, after every chunk has been collected, so a multi-byte
                // character split across two 1024-byte reads still decodes correctly.
                result = new String(outputStream.toByteArray(), encode);
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                try {
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static void  saveCookie( HttpResponse httpResponse ,Context activityContext) {
        try {
            Header[] headers = httpResponse.getHeaders("Set-Cookie");
            HashMap<String, String> CookieCont = new HashMap<>();
            for (int i = 0; i < headers.length; i++) {
                String[] cookievalues = headers[i].getValue().split(";");
                for (int j = 0; j < cookievalues.length; j++) {
                    String[] keyPair = cookievalues[j].split("=");
                    String key = keyPair[0].trim();
                    String value = keyPair.length > 1 ? keyPair[1].trim() : "";
                    CookieCont.put(key, value);
                }
            }
            Iterator<Map.Entry<String, String>> iter = CookieCont.entrySet()
                    .iterator();
            StringBuilder sb = new StringBuilder();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                String key = entry.getKey().toString();
                if (key.equals("JSESSIONID")) {
                    String val = entry.getValue().toString();
                    sb.append(key).append("=").append(val).append(";");
                    break;
                }
            }
            if (sb.length() > 0)
                SharePreferenceUtil.saveJsessionid(activityContext, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false (session out) only when the text contains "check_session_status", parses to a
     * map and that key maps to a non-null value. Any non-null value counts, unlike
     * `checkSessionOut`, which requires the integer 0. In every other case, including null text,
     * it returns true.
     */
    private static boolean isCheckSeesionOutTime(Context activityContext,
                                                 String result) {
        boolean sessionValid = true;
        // The substring test comes first so that ordinary responses are not parsed into a map just
        // to look for the marker.
        if (result != null && result.indexOf("check_session_status") != -1) {
            Map<String, Object> map = JsonConvertor.getMap(result);
            if (map != null) {
                Object _status = map.get("check_session_status");
                if (_status != null) {
                    // Auto-login and every saved JSON response are cleared before the login screen
                    // opens, so stale cached data is not shown after the session has ended.
                    SharePreferenceUtil.cancelAutoLogin(activityContext);
                    SharePreferenceUtil.clearAllJson(activityContext);
                    Intent mainIntent = new Intent(activityContext,
                            LoginActivity.class);
                    if (map.get("message") != null) {
                        String message = map.get("message").toString();
                        mainIntent.putExtra("MESSAGE", message);
                    }
                    mainIntent.putExtra("session_out", true);
                    // The context must be an `Activity`; any other `Context` makes this cast throw
                    // `ClassCastException`.
                    Activity activity = (Activity) activityContext;
                        activity.startActivity(mainIntent);
                    sessionValid =false;
                }
            }
        }
        return sessionValid;
    }

    /**
     * Posts a form map through the Retrofit service and returns `HttpResult.resultJson`. Every
     * exception is caught, reported in a dialog with `ip_devdiv` as the message, and turned into a
     * null result. `beforeLogin` is not read here, and `_url` is used as given, without
     * `checkNeedSSL`.
     */
    public static String getPostRequest(Context activityContext, String _url,
                                        Map<String, String> rawParams, boolean beforeLogin)
            throws Exception, SSLException, SocketTimeoutException {
        String result = null;
        if (Tool.instance().isNetworkUnavailable(activityContext)) {
            return result;
        }
        try {

            // 空值替换为空串
            Map<String, String> paramsMap = new HashMap<>();
            // The caller's map is changed in place: null values become "", and others are passed
            // through `Tool.getString`. Replacing the value of an existing key is not a structural
            // change, so putting while iterating over `keySet` does not throw
            // `ConcurrentModificationException`.
            if (rawParams != null && rawParams.size() > 0) {
                for (String value : rawParams.keySet()) {
                    if (rawParams.get(value) == null) {
                        // For example {"id":null,"q":"a"} becomes {"id":"","q":"a"} before it is
                        // sent.
                        rawParams.put(value, "");
                    } else {
                        rawParams.put(value, Tool.instance().getString(rawParams.get(value)));
                    }
                }
                paramsMap = rawParams;
            }

            // A null or empty map is sent as the fresh empty `HashMap`, so the service never
            // receives null.
            Call<ResponseBody> call = mCommonService.postExec(_url, paramsMap);
			HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttpJson(call);
			// Reads the JSON text only; any status handling is left to `executeHttpJson`.
			result = httpResult.resultJson;


        } catch (Exception e) {
            e.printStackTrace();
            Tool.instance().showNetworkErrorDialog(activityContext, ip_devdiv);
        }
        return result;
    }

    /**
     * Apache-client form POST with the app header, plus the session header unless `beforeLogin`,
     * executed with the shared cookies. A 200 returns the body, or null when that body carries the
     * session marker. A 302 returns the first Location value under the same check. A 500 only logs
     * its body, and any other status or error returns null.
     */
    public static String getPostRequestSend(Context activityContext, String _url,
                                        Map<String, String> rawParams, boolean beforeLogin)
            throws Exception, SSLException, SocketTimeoutException {
        String result = null;
        if (Tool.instance().isNetworkUnavailable(activityContext)) { return result; }
        // Same logging-only disk and network detection as in `getLoginServerKey`.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork().build());
        }
        HttpPost post = new HttpPost(checkNeedSSL(activityContext, _url));
        Log.i("zl", "postUrl=" + _url);
        AndroidHttpClient client = getHttpClient(activityContext);
        client.getParams().setParameter("http.socket.timeout", new Integer(30000));
        try {
            post = getDes3Post(post, beforeLogin);
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            if (rawParams != null) {
                for (String key : rawParams.keySet()) {
                    params1.add(new BasicNameValuePair(key, rawParams.get(key)));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(params1, "utf-8"));
            setProxy(activityContext, client);
            HttpResponse httpResponse = client.execute(post ,basicHttpContext);
            // A session-out body is replaced by null after `isCheckSeesionOutTime` has already
            // cleared the login and opened the login screen.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
                boolean isVaild = isCheckSeesionOutTime(activityContext, result);
                if (!isVaild) {
                    result = null;
                }
            } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
                // The 500 body is logged with an empty tag, and the method still returns null.
                String errorBody = EntityUtils.toString(httpResponse.getEntity());
                Log.e("",errorBody);
            } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
                // `getFirstHeader` takes the first Location header, unlike the loops in
                // `getContent` and `getPostRequestHeader`, which keep the last exact match.
                Header name = httpResponse.getFirstHeader("Location");
                result = name != null ? name.getValue() : null;
                boolean isVaild = isCheckSeesionOutTime(activityContext,result);
                if (!isVaild) {
                    result = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Tool.instance().showNetworkErrorDialog(activityContext, ip_devdiv);
        } finally {
            if (client != null){
                client.close();
            }
        }
        return result;
    }

	/**
	 * Sends the parameters as a JSON body through `postJsonExec` and returns `resultJson`. Errors
	 * are reported through the dialog and turned into null, and `beforeLogin` is not read.
	 */
	public static String getPostJsonRequest(Context activityContext, String _url,
			Map<String, String> rawParams, boolean beforeLogin)
			throws Exception, SSLException, SocketTimeoutException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}
		try {

			//把map拼接在一起变成字符
			String paramStr = "";
			try {
				// Gson serialises the map as an object, for example {"a":"1"}. A null map becomes
				// the text "null"; if serialisation throws, the body stays "".
				paramStr = new Gson().toJson(rawParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Declared as UTF-8 JSON, so the server should parse the body as JSON, not as form
			// fields.
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramStr);
			Call<ResponseBody> call = mCommonService.postJsonExec(_url,body);
			// Run through the same `executeHttpJson` path as the form posts, so callers get the
			// same `resultJson` shape.
			HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttpJson(call);
			result = httpResult.resultJson;

		} catch (Exception e) {
			e.printStackTrace();
			Tool.instance().showNetworkErrorDialog(activityContext, ip_devdiv);
		}
		return result;
	}


	/**
	 * Same normalisation and call as `getPostRequest`: the map is changed in place and sent as
	 * form fields through `postExec`, not as a JSON body. Errors return null after the dialog, and
	 * `beforeLogin` is not read.
	 */
	public static String getPostJsonRequestMap(Context activityContext, String _url,
											Map<String, String> rawParams, boolean beforeLogin)
			throws Exception, SSLException, SocketTimeoutException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}
		try {

			// 空值替换为空串
			Map<String, String> paramsMap = new HashMap<>();
			if (rawParams != null && rawParams.size() > 0) {
				for (String value : rawParams.keySet()) {
					if (rawParams.get(value) == null) {
						rawParams.put(value, "");
					} else {
						rawParams.put(value, Tool.instance().getString(rawParams.get(value)));
					}
				}
				paramsMap = rawParams;
			}

			// Reaches the same Retrofit call as `getPostRequest` with the same arguments.
			Call<ResponseBody> call = mCommonService.postExec(_url,paramsMap);
			HttpResult httpResult = HttpReqBaseApi.getInstance().executeHttpJson(call);
			result = httpResult.resultJson;

		} catch (Exception e) {
			e.printStackTrace();
			Tool.instance().showNetworkErrorDialog(activityContext, ip_devdiv);
		}
		return result;
	}

	/**
	 * 拼装map为JSON字符串
	 */
	private static String getMapString(Map<String, String> paramsMap) {
		StringBuffer jsonStr = new StringBuffer("");
		try {
			jsonStr.append("{");
			if(paramsMap.size()>0){
				for (String key : paramsMap.keySet()) {
					jsonStr.append("\""+key+"\":\"" + paramsMap.get(key) + "\",");
				}
				jsonStr = new StringBuffer(jsonStr.substring(0, jsonStr.length() - 1));
			}
			jsonStr.append("}");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonStr.toString();
	}


	/**

	 * 获得手机的应用程序当前版本号的字符串

	 * @param context

	 * @return String

	 */

	public static String getAppVersionString(Context context) {

		// Joins the version name and the version code with a dot. For example, name "2.1" and code
		// 35 give "2.1.35". If both lookups fail, the name is "" and the code is -1, giving ".-1".
		String returnStrVersion = "";
		returnStrVersion = getAppVersionName(context) + "." + getAppVersionCode(context);
		return returnStrVersion;

	}

	/**

	 * 获得手机的应用程序当前版本名
	 * @param context

	 * @return String

	 */

	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// The package name is fixed in the code, so this reports this app's version whatever
			// package the given context belongs to.
			PackageInfo pi = pm.getPackageInfo("com.obdenix.brokermarkclient",0);
			versionName = pi.versionName;
			// A missing or empty version name is returned as "", never null.
			if (versionName == null || versionName.length() <= 0) { return ""; }
		} catch (Exception e) {
			Log.e("tips", "Exception", e);
		}
		return versionName;
	}

	/**

	 * 获得版本号

	 * @param context

	 * @return int

	 */

	public static int getAppVersionCode(Context context) {
		// -1 is returned when the package lookup fails. This local variable shadows the static
		// `versionCode` field, so this method never updates the field that `getHttpClient` puts in
		// the user agent.
		int versionCode = -1;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.obdenix.brokermarkclient", 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("tips", "Exception", e);
		}
		return versionCode;
	}
	/**
	 * Uploads one file as a multipart part whose name is `_fileType`, with the signed session
	 * header and the shared cookies. A 200 returns the body, or null when it carries the session
	 * marker. Exceptions are caught and never rethrown: I/O failures abort the request silently,
	 * and others show the dialog. Each failure returns null.
	 */
	public static String upload(String pathToOurFile, String
			_fileType, String urlServer, Context activityContext)
			throws IOException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}
		AndroidHttpClient client = getHttpClient(activityContext);
		// Forces HTTP/1.1 for this client.
		client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(checkNeedSSL(activityContext, urlServer));

		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity();
		// The part is always labelled image/jpeg whatever the file holds; the file is not checked
		// for existence, so a missing path fails when the request runs.
		ContentBody cbFile = new FileBody(file, "image/jpeg");
		mpEntity.addPart(_fileType, cbFile);
		httppost.setEntity(mpEntity);
		try {
			// Headers are added after the entity is set; the order does not matter, as long as
			// both happen before `execute`.
			httppost = getDes3Post(httppost, false);
			setProxy(activityContext, client);
			HttpResponse response = client.execute(httppost, basicHttpContext);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				boolean isVaild = isCheckSeesionOutTime(activityContext, result);
				if (!isVaild) {
					result = null;
				}
			}
		} catch (IOException e) {
			// An I/O failure, such as a timeout or a missing file, aborts the request without
			// showing the dialog.
			e.printStackTrace();
			if (httppost != null) {
				httppost.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Tool.instance().showNetworkErrorDialog(activityContext,
					e.getMessage());
		} finally {
			if (client != null) {
				client.close();
			}
			Log.v("tips", "closed!");
		}

		return result;
	}

	private static String checkNeedSSL(Context activityContext, String url) {
		SharedPreferences share = activityContext.getSharedPreferences(
				"MAP_SHARE_LOGIN_TAG", 0);
		boolean isSsl = share.getBoolean(
				SharePreferenceUtil.SHARE_LOGIN_CONNECT_STATUS, false);
		if (isSsl) {
			if (url.startsWith("http")) {
				int index = url.indexOf(":");
				url = "https" + url.substring(index);
			}
		} else {
			// The first ":" is the one after the scheme, so the rest of the URL, port included, is
			// kept as it is.
			if (url.startsWith("https")) {
				int index = url.indexOf(":");
				url = "http" + url.substring(index);
			}
		}
		return url;
	}

	/**
	 * 判断是非pad的方法
	 *
	 * @param context
	 * @return 这个方法判断设备是不是pad，返回true说明是pad，返回false说明不是
	 */

	public static boolean isTabletDevice(Context context) {

		// Treats any device that reports `PHONE_TYPE_NONE` (no voice radio) as a tablet; a
		// Wi-Fi-only phone-sized device would also return true.
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();
		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			// yes, this is a tablet
			return true;
		} else {
			// no this isn't a tablet
			return false;
		}
	}

	/**
	 * 得到手机唯一标识deviceid
	 */
	public static String getDeviceId(Context context) {
		// Platform call that needs the phone-state permission; the value can be null when the
		// device has no telephony identifier.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String DEVICE_ID = tm.getDeviceId();
		return DEVICE_ID;
	}

	/**
	 * Returns true only when the JSON has "check_session_status" equal to the Integer 0. For
	 * example, {"check_session_status":0} gives true and {"check_session_status":1} gives false.
	 */
	public static boolean checkSessionOut(String jsonString) {
		boolean isOut = false;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// `JSONObject.get` throws when the key is missing. The empty catch below turns that,
			// and invalid or null JSON, into false.
			Object _status = jsonObject.get("check_session_status");
			if (_status != null) {
				// A value that is not an Integer, such as the string "0", fails this cast, which
				// is caught, so the method returns false.
				int status = (Integer) _status;
				if (status == 0) {
					isOut = true;
				}
			}
		} catch (Exception e) {
		}
		return isOut;
	}

	/**
	 * Returns the list under `key`, read from cached JSON in `_share` when it is non-empty,
	 * otherwise fetched from `_url`. A fetched reply is saved to preferences under `tag` and
	 * `_shareKey` before parsing, and only when it is non-null and not a session timeout. It
	 * returns null when the fetch fails or is rejected.
	 */
	public static List getListData(String _share, Context context, String key,
			String _url, String tag, String _shareKey) {
		List<Map<String, Object>> list = null;
		// An empty `_share` means nothing is cached, which forces the network path.
		if (!"".equals(_share)) {
			String jsonString = _share;
			list = JsonConvertor.getList(jsonString, key);
		} else {
			try {
				String jsonString = HttpUtil.getRequest(_url, context);
				// A timed-out reply is neither cached nor parsed, so the next call tries the
				// network again instead of reusing it.
				if (jsonString != null && !HttpUtil.checkSessionOut(jsonString)) {
					SharePreferenceUtil.saveData(context, jsonString, tag,
							_shareKey);
					list = JsonConvertor.getList(jsonString, key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Adds headers to the given request and returns that same object. `APPID_HEADER` is always
	 * added, and `SESSIONID_HEADER` is added when `beforeLogin` is false. If building the session
	 * header throws, the error is printed and the request goes on with whatever headers were
	 * already added.
	 */
	private static HttpPost getDes3Post(HttpPost httpPost, boolean beforeLogin) {
		try {
			httpPost.addHeader(APPID_HEADER, APP_ID_ANDROID);
			if (!beforeLogin) {
				// The signed value comes from `HttpReqBaseApi.getSessionidHeader` with two empty
				// arguments, not from this class's `getSessionidHeader`.
				httpPost.addHeader(SESSIONID_HEADER, HttpReqBaseApi.getSessionidHeader("",""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpPost;
	}

	/**
	 * Copies the system default proxy into this client's parameters, so requests follow the device
	 * proxy.
	 */
	private static void setProxy(Context context, AndroidHttpClient client) {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getPort(context);
		// A null host or a port of -1 means no proxy is configured, and the client connects
		// directly.
		if (null != host && -1 != port) {
			HttpHost proxy = new HttpHost(host,port);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	/**
	 * Posts a crash log file from `FileUtils().getLogPath()` + `filename` to a fixed URL, with
	 * `_params` as the query string. If the file does not exist, the POST is sent with no body. No
	 * app or session header is added. An `SSLException` is rethrown without a dialog; other errors
	 * abort the request, show the dialog and are rethrown.
	 */
	public static String uploadCrashLog(Context activityContext, String filename, List<NameValuePair> _params)
			throws Exception, SSLException, SocketTimeoutException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}
		String urlServer = "http://ww0.research-portal.example/crash/upload_report.json";
		// `getParams` turns null or an empty list into "", leaving the URL unchanged; the scheme
		// is not passed through `checkNeedSSL`.
		HttpPost httppost = new HttpPost(urlServer + getParams(_params));
		AndroidHttpClient client = getHttpClient(activityContext);
		try {
			client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			String logPath = new FileUtils().getLogPath();
			String pathToOurFile = logPath + filename;
			File file = new File(pathToOurFile);
			// Only an existing file is attached; the `file != null` test always passes after `new
			// File`.
			if (file != null && file.exists()) {
				MultipartEntity mpEntity = new MultipartEntity();
				ContentBody cbFile = new FileBody(file);
				mpEntity.addPart("file", cbFile);
				httppost.setEntity(mpEntity);
			}
			setProxy(activityContext, client);
			HttpResponse httpResponse = client.execute(httppost, basicHttpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			return result;
		} catch (SSLException e) {
			// SSL failures skip the abort and the dialog, so the caller alone decides how to
			// report them.
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			if (httppost != null) {
				httppost.abort();
			}
			Tool.instance().showNetworkErrorDialog(activityContext, e.getMessage());
			throw e;
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	/**
	 * Uploads any number of files as multipart parts and sends the plain fields as URL query
	 * parameters, not in the body. For example, `rawParams` {uid:"7"} and `upfileMap`
	 * {avatar:"/a.jpg"} post to `urlServer`+"?uid=7" with one part named "avatar". A 200 returns
	 * the body; other statuses return null without the session check.
	 */
	public static String uploadFile(Context activityContext, String urlServer, String _fileType, Map<String, String> rawParams,
									Map<String, String> upfileMap)
			throws Exception, SSLException, SocketTimeoutException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}
		List<NameValuePair> _params = new ArrayList<>();
		String key = "";
		// A null `rawParams` leaves the list empty, so `getParams` adds nothing to the URL.
		if(rawParams != null){
			Iterator<String> ite = rawParams.keySet().iterator();
			while (ite.hasNext()) {
				key = ite.next();
				_params.add(new BasicNameValuePair(key, rawParams.get(key)));
			}
		}

		// `urlServer` is used as given, without the SSL preference rewrite.
		HttpPost httppost = new HttpPost(urlServer + getParams(_params));
		AndroidHttpClient client = getHttpClient(activityContext);
		try {
			client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			File file;
			// If no entry's file exists, an empty multipart entity is still set and sent.
			if (upfileMap != null && upfileMap.size() > 0) {
				MultipartEntity mpEntity = new MultipartEntity();
				ContentBody cbFile;
				Iterator<String> ite1 = upfileMap.keySet().iterator();
				while (ite1.hasNext()) {
					key = ite1.next();
					String pathToOurFile = Tool.instance().getString(upfileMap.get(key));
					file = new File(pathToOurFile);
					// Missing files are skipped silently. `_fileType` sets the MIME type of every
					// part; when it is null, `FileBody` uses its default type.
					if (file != null && file.exists()) {
						if (_fileType != null) {
							cbFile = new FileBody(file, _fileType);
						} else {
							cbFile = new FileBody(file);
						}
						mpEntity.addPart(key, cbFile);
					}
				}
				httppost.setEntity(mpEntity);
			}
			// Headers are added after the entity is built and before `execute`; the session header
			// is included because `beforeLogin` is false.
			httppost = getDes3Post(httppost, false);
			setProxy(activityContext, client);
			HttpResponse httpResponse = client.execute(httppost, basicHttpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			return result;
		} catch (SSLException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			if (httppost != null) {
				httppost.abort();
			}
			Tool.instance().showNetworkErrorDialog(activityContext, e.getMessage());
			throw e;
		} finally {
			if (client != null) {
				client.close();
			}
		}
	}

	/**
	 * Builds "?name=value&..." with values URL-encoded as UTF-8 and names left as they are. For
	 * example, [(a,"x y"),(b,"1")] gives "?a=x+y&b=1".
	 */
	private static String getParams(List<NameValuePair> params) {
		StringBuffer buffer = new StringBuffer();
		if (params != null) {
			// The "?" is written even for an empty list; the final deletion then removes it, so an
			// empty list returns "".
			buffer.append("?");
			for (NameValuePair entry : params) {
				try {
					// A null value makes the encoder throw; the pair is skipped and its error
					// printed, so a list whose pairs all fail also ends as "".
					String value = URLEncoder.encode(entry.getValue(), "UTF-8");
					buffer.append(entry.getName()).append("=").append(value).append("&");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Removes the trailing "&" after the last pair, or the lone "?" when no pair was
			// written.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Builds a signed, URL-encoded session header from the host user's session id and secret key.
	 * Without a host user, both are "". It returns null if any step throws.
	 */
	public static String getSessionidHeader() {
		String result = null;
		try {
            String nonce;
            String keystr = "";
            String sessionid = "";
            // Reads the user once for the check and again for each field; a user cleared between
            // these calls would make the later reads fail, and the result would be null.
            if (UserHabit.getHostUserInfo()!=null){
                keystr = UserHabit.getHostUserInfo().getSecretKey();
                sessionid = UserHabit.getHostUserInfo().getSessionid();
            }
            long timestamp = System.currentTimeMillis();
            nonce = Tool.instance().getRandomNumber(8);
            // The signed text is fixed field names and values run together, with the secret key
            // appended last. For nonce "12345678", session id "abc" and timestamp 1000, it is
            // "nonce12345678sessionidabctimestamp1000" followed by the key.
            String to_sign = "nonce" + nonce + "sessionid" + sessionid + "timestamp" + timestamp + keystr;

            SignUtil.inStance();
            String sign = SignUtil.digestSHA256(to_sign);
            String sessionid_header = "sessionid=" + sessionid + "&nonce=" + nonce + "&timestamp=" + timestamp + "&sign="
                    + sign;
			// The whole "sessionid=...&nonce=...&timestamp=...&sign=..." string is URL-encoded, so
			// "=" becomes %3D and "&" becomes %26 in the header value.
			result = URLEncoder.encode(sessionid_header,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same form POST and status handling as `getPostRequestSend`, but it first resolves
	 * `CHECK_URL` and stores the address in `ip_devdiv`, which later error dialogs show. A 302
	 * result is the last exact "Location" value, "" if none. An `SSLException` is rethrown; other
	 * errors abort, show the dialog and return null.
	 */
	public static String getPostRequestHeader(Context activityContext, String _url, Map<String, String> rawParams, boolean beforeLogin) throws Exception, SSLException, SocketTimeoutException {
		String result = null;
		if (Tool.instance().isNetworkUnavailable(activityContext)) {
			return result;
		}
		// Resolution runs before the `try`, on the calling thread, so an unknown host throws out
		// of the method without the dialog.
		java.net.InetAddress address =  InetAddress.getByName(CHECK_URL);
		ip_devdiv = address.getHostAddress();
		Log.i("ip_devdiv-->",ip_devdiv);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().build());
		}
		// The request is created after resolution, so it is never built when the host cannot be
		// resolved.
		HttpPost post = new HttpPost(checkNeedSSL(activityContext, _url));
		AndroidHttpClient client = getHttpClient(activityContext);
		client.getParams().setParameter("http.socket.timeout", new Integer(30000));
		try {
			post = getDes3Post(post, beforeLogin);
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			if (rawParams != null) {
				for (String key:rawParams.keySet()) {
					params1.add(new BasicNameValuePair(key, rawParams.get(key)));
				}
			}
			post.setEntity(new UrlEncodedFormEntity(params1, "utf-8"));
			setProxy(activityContext, client);
			HttpResponse httpResponse = client.execute(post ,basicHttpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
				boolean isVaild = isCheckSeesionOutTime(activityContext, result);
				if (!isVaild) {
					result = null;
				}
			} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
				String errorBody = EntityUtils.toString(httpResponse.getEntity());
				Log.e("",errorBody);
			} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
				// As in `getContent`, all headers are scanned and the last exact "Location" match
				// is kept.
				String location = "";
				Header headers[] = httpResponse.getAllHeaders();
				for (int i = 0; i < headers.length; i++) {
					Header header = headers[i];
					String name = header.getName().toString();
					if (name.toString().equals("Location")) {
						location = header.getValue();
					}
				}
				// The redirect target itself is the result, unless `isCheckSeesionOutTime` finds
				// the session marker in it, in which case the result becomes null.
				result = location;
				boolean isVaild =isCheckSeesionOutTime(activityContext,location);
				if (!isVaild) {
					result = null;
				}
			}
		} catch (SSLException e) {
			// SSL failures skip the abort and the dialog and reach the caller directly.
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			if (post != null) {
				post.abort();
			}
			Tool.instance().showNetworkErrorDialog(activityContext, ip_devdiv);
		} finally {
				if (client != null) {
				client.close();
			}
		}
		return result;
	}

}
