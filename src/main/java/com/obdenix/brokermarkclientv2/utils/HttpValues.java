/*
 * Holds fixed values for the network layer: page-size counts, two app id strings, websocket and
 * HTTP endpoint strings, and a few host and cookie names. Most HTTP endpoints are built by putting
 * HttpReqBaseApi.API_BASE_URL in front of a relative path. The websocket URLs and a few others are
 * complete strings that do not use that base. Several endpoints end in '=' or '/', so callers
 * append an id or the rest of a path directly. All members are static final, so each value is
 * computed once when the class is initialised and then stays the same.
 */
package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;

/**
 * des:http常量
 */
public class HttpValues {
    /**
     * Plain page-size counts: 50 and 100 are both larger than the default of 20 that
     * REPORTLIST_URL embeds, and 100 is the largest of the three.
     */
    public static final int PAGESIZE_MACH = 50;
    public static final int PAGESIZE_MACH_MAX = 100;
    public static final int PAGESIZE = 20;
    /**
     * The name string here and the value string '20' below are separate constants, and nothing in
     * this class joins them into one header.
     */
    public static final String X_OBDENIX_APPID = "X-OBDENIX-APPID";
    public static final String APP_ID_ANDROID = "20";

    /**
     * The five websocket endpoints use the ws scheme with full hosts written out, so unlike the
     * HTTP paths below they do not follow API_BASE_URL; the first one uses a different host from
     * the other four.
     */
    public static final String SZ_GEM_INDEX_ALL_DATA_URL = "ws://www.research-app-cn.example/websocket/spring-websocket/hq";//获取jiaoyisuo全部指数数据
    public static final String KYB_INDEX_ALL_DATA_URL = "ws://ww4.research-app.example/researchsite/spring-websocket/hq";//获取研究所数据
    public static final String DEMAND_TIMES_RECIVED_URL = "ws://ww4.research-app.example/newsadapter/spring-websocket/chat";//获取购买需求数据
    public static final String DEMAND_TIMES_RECIVED_ROOM_URL = "ws://ww4.research-app.example/newsadapter/spring-websocket/room";//进入聊天室
    public static final String LIVE_PPT_LIVE_URL = "ws://ww4.research-app.example/newsadapter/spring-websocket/doc";//获取ppt直播数据

    /**
     * Absolute captcha address on a fixed host; VERIFICATION_CODE_URL reaches the same path
     * through API_BASE_URL instead.
     */
    public static final String LOGIN_CHECK_VERIFICATION_URL = "http://sp.research-app.example/jcaptcha";//获取验证码地址
    /**
     * Ends in a slash, so a caller appends the remaining path segment directly.
     */
    public static final String ANALYST_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "imageserver/images/analysts/";//分析师头像
    public static final String STOCK_SEARCH_URL = HttpReqBaseApi.API_BASE_URL + "report/search/stocks.json";
    public static final String CUSTOMER_SEARCH_URL = HttpReqBaseApi.API_BASE_URL + "expect/user_search.json";
    public static final String ORGANIZATION_SEARCH_URL = HttpReqBaseApi.API_BASE_URL + "expect/customer_search.json";
    public static final String OPENIDS_SEARCH_URL = HttpReqBaseApi.API_BASE_URL + "expect/open_search.json";
    /**
     * Ends in 'broker=', so the broker value is appended raw; GET_COMMENT_IMAGE_URL holds exactly
     * the same string.
     */
    public static final String INDUSTRY_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "imageserver/brokerLogo.htm?v=2&broker=";//机构头像
    /**
     * Uses the same endpoint and parameters as GET_DAILY_IMAGE_URL, only in a different order;
     * both end in 'id=' for the caller's id.
     */
    public static final String ORIGINAL_ICON_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/cjnews/news_file.htm?cover_image=true&size=60&id=";//得到原创频道底部图片
    public static final String GET_COMMENT_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "imageserver/brokerLogo.htm?v=2&broker=";//获取券商点评栏目机构头像
    public static final String GET_DAILY_IMAGE_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/cjnews/news_file.htm?size=60&cover_image=true&id=";//获取金工日报付费版和测试版缩图
    public static final String INVRELA_HOT_URL = HttpReqBaseApi.API_BASE_URL + "invrela/stats.json";//首页热点议题
    public static final String VERIFICATION_CODE_URL = HttpReqBaseApi.API_BASE_URL + "jcaptcha";//获取验证码地址
    /**
     * Absolute URL on its own host, not built from API_BASE_URL.
     */
    public static final String MAINTENANCE_INFO_URL = "http://push.app-vendor.example/pushgate/site/siteMessages.json";//获取系统维护信息URL

    public static final String LOGIN_CHECK_URL = HttpReqBaseApi.API_BASE_URL + "user/loginCheck.json";//登录检测
    public static final String LOGIN_LOGIN_URL = HttpReqBaseApi.API_BASE_URL + "user/login.json";//用户登录

    /**
     * The page size is built in: with PAGESIZE at 20 the string ends in '?pagesize=20', so any
     * further parameters have to be joined with '&', not '?'.
     */
    public static final String REPORTLIST_URL = HttpReqBaseApi.API_BASE_URL + "report/search.json?pagesize=" + PAGESIZE;   //首页研报列表
    public static final String CJGG_JSON_URL = HttpReqBaseApi.API_BASE_URL + "cjgg/list.json";   //公告上市公司列表
    public static final String GET_USER_HEAD_IMAGE = HttpReqBaseApi.API_BASE_URL + "imageserver/avatar.htm?size=120&user_id=";   //用户头像
    public static final String GET_ENUMS_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/roadshow/getenums.json";//枚举
    public static final String ROADSHOW_NEWLOGS_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/roadshow/newlogs.json";//获取最新聊天信息
    public static final String CONF_NEWLOGS_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/confmsg/newlogs.json";//获取会议消息最新聊天信息
    public static final String ROADSHOW_HISTORYLOGS_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/roadshow/historylogs.json";//获取历史聊天信息
    public static final String CONF_MSG_HISTORYLOGS_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/confmsg/historylogs.json";//获取会议消息历史聊天信息
    public static final String ROADSHOW_SENDMSG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/roadshow/sendmsg.json";//聊天内容发送
    public static final String CONF_MSG_SENDMSG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/confmsg/sendmsg.json";//聊天内容发送
    public static final String ROADSHOW_PLAN_SENDMSG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/sellerrs/sendmsg.json";//说话卖方路演安排
    public static final String ROADSHOW_REVOKEMSG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/roadshow/revokemsg.json";//聊天内容撤回
    public static final String CONF_MSG_REVOKEMSG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/confmsg/revokemsg.json";//聊天内容撤回
    public static final String ROADSHOW_UPLOADATTACH_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/roadshow/uploadattach.json";//上传图片和音频文件
    public static final String USER_OPEN_LIST_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/open/user_open.json";//用户可使用的服务
    public static final String SESEARCH_SAVE_LOGO = HttpReqBaseApi.API_BASE_URL + "newsadapter/open/saveLogo.json";//sesearch保存logo
    /**
     * Uses the same download path as DOWNLOAD_MEETING_ATTACH_URL but has no query, so the caller
     * supplies the whole query string.
     */
    public static final String GET_SESEARCH_NUMBER_LOGO = HttpReqBaseApi.API_BASE_URL + "newsadapter/uploader/download.htm";//获取sesearch号码logo
    public static final String DOWNLOAD_MEETING_ATTACH_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/uploader/download.htm?loadType=confattach&id=";//下载会议消息文件
    public static final String MEETING_CLICK_LOG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/count/conf_usage_mobile_chart.htm";//会议消息阅读统计信息
    public static final String CJNEWS_CLICK_LOG_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/count/report_usage_mobile_chart.htm";//资讯阅读统计信息
    public static final String OPEN_RANK_BYINDUSTRY_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/count/open_rank_byindustry.json";//当日行业被打开次数排名
    public static final String BALANCE_MOBILE_CHART_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/portfolio/balance_mobile_chart.htm";//余额调整统计
    public static final String BALANCE_DOC_MANAGEMENT_URL = HttpReqBaseApi.API_BASE_URL + "newsadapter/mydoc/mdocmanage.htm";//余额文档管理
    public static final String GET_CUSTOMER_INFO_BY_DECODE = HttpReqBaseApi.API_BASE_URL + "customer/getCustomerInfoByDeCode.json";//根据解码获取客户信息

    /**
     * Public no-argument constructor; every member is static, so an instance holds no state of its
     * own.
     */
    public HttpValues() {
    }

    /**
     * The value is the same text as the constant's own name.
     */
    public static final String REPORT_SESSION_COOKIE = "REPORT_SESSION_COOKIE";
    /**
     * These three are bare host strings with no scheme or path, unlike the full URLs above.
     */
    public static final String WWW_FORMAL_URL = "www.research-app.example";
    public static final String WWW_TEST_URL = "192.168.1.139";
    /**
     * This is the same host that LOGIN_CHECK_VERIFICATION_URL uses.
     */
    public static final String WWW_SAFE_URL = "sp.research-app.example";
}
