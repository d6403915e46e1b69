/*
 * Holds app-wide constants and a few mutable static fields shared across screens: storage keys,
 * request and permission codes, display modes, Handler message codes and connection settings.
 * Other classes read these values directly; for example, BaseAsyncTask puts SUCCESS and FAIL into
 * Message.what. The non-final statics (UPDATE_APK_AUTO, PHONE1-3, listMap, listList,
 * chatBookStatus, socketTime) are process-wide state with no synchronization. UPDATE_APK_AUTO,
 * listMap and listList start as null.
 */
package com.obdenix.brokermarkclient.tool;

import java.util.List;
import java.util.Map;

public class ConVaule {

	/**
	 * Host name only, with no scheme or path.
	 */
	public static final String SERVER = "corp.example";
	/**
	 * This is a boxed Boolean, so it is null until assigned, and unboxing it before then throws
	 * NullPointerException.
	 */
	public static Boolean UPDATE_APK_AUTO;

	public static final String HEADER_TAG="CHAT_UNIQ_ID_TAG";
	public static final String HEADER_KEY="CHAT_UNIQ_ID_KEY";

	public static final String HWPUSH_PACKETNAME = "com.huawei.hwid";
	
	public static final String REPORT_PUSH = "REPORTPUSH";
	/**
	 * 报告更新Key
	 */
	public static final String REPORT_MODEL_NEW_KEY = "REPORT_MODEL_NEW_KEY";
	/**
	 * 	定时点评最新消息Key
	 */
	public static final String TIMELY_MODEL_NEW_KEY = "TIMELY_MODEL_NEW_KEY";
	/**
	 * 	财经要点最新消息Key
	 */
	public static final String INFO_POINT_NEW_KEY = "INFO_POINT_NEW_KEY";
	
	/**
	 * 	融资量点评最新消息Key
	 */
	public static final String FINANCING_VOLUME_POINT_NEW_KEY = "FINANCING_VOLUME_POINT_NEW_KEY";
	/**
	 * 	海外观点最新消息Key
	 */
	public static final String OVERSEAS_VIEW_POINT_NEW_KEY = "OVERSEAS_VIEW_POINT_NEW_KEY";
	/**
	 * 	公告最新消息Key
	 */
	public static final String NOTICE_MODEL_NEW_KEY = "NOTICE_MODEL_NEW_KEY";
	
	
	/**
	 * 异动最新消息Key
	 */
	public static final String EXCEPTION_EXIST_MODEL_KEY = "EXCEPTION_EXIST_MODEL_KEY";
	
	/**
	 * 新闻最新消息Key
	 */
	public static final String NEWS_MODEL_NEW_KEY = "NEWS_MODEL_NEW_KEY";
	
	/**
	 * 历史最新消息Key
	 */
	public static final String HISTORY_MODEL_NEW_KEY = "HISTORY_MODEL_NEW_KEY";
	
	/**
	 * 日常笔记最新消息Key
	 */
	public static final String NOTES_MODEL_NEW_KEY = "NOTES_MODEL_NEW_KEY";
	
	/**
	 * 用于表示保存退出标示
	 */
	public static final String TO_AUTO_LOGIN = "autoLogin";
	public static final String TO_AUTO_LOGIN_KEY = "autoLogin_KEY";
	
	/**
	 * 我的组合最新消息Key
	 */
	public static final String MY_COMBINATION_KEY = "MY_COMBINATION_KEY";

	/*查询自选股最新消息*/
	public static final String MY_STOCK_QUERY_KEY = "MY_STOCK_QUERY_KEY";
	
	/**
	 * 	每日聊天最新消息Key
	 */
	public static final String CHAT_MODEL_NEW_KEY = "CHAT_MODEL_NEW_KEY";
	/**
	 * 	债券公告最新消息Key
	 */
	public static final String BOND_NOTICE_NEW_KEY = "BOND_NOTICE_NEW_KEY";
	/**
	 * 	证券展业弹框标示Key
	 */
	public static final String CHAT_CARAMER_KEY = "CHAT_CARAMER_KEY";
	public static final String CHAT_CARAMER_TAG = "CHAT_CARAMER_TAG";

	/**
	 * These are not final, so any class can overwrite the numbers at runtime.
	 */
	public static String PHONE1 = "10000000001";
	public static String PHONE2 = "10000000002";
	public static String PHONE3 = "000-00000000-000";

	/**
	 * The address has no scheme prefix, so whoever opens the connection must supply one.
	 */
	public static final String url="ws.examplewebsocket/spring-websocket/chat";

	/**最大字数限制*/
	public static final int MAXWORDSIZE=200;
	
	/**
	 * The page size is the String "20", not an int, so it can go directly into string-valued
	 * parameter maps such as the Map<String,String> that BaseAsyncTask posts.
	 */
	public static final String PAGESIZE="20";
	// 自选股
	public static final String MYSTOCK = "自选股";
	// 调研结果
	public static final String SURVEY_RESULT = "调研结果";
	// 所有股票
	public static final String ALLSTOCK = "所有股票";
	// 公司公告
	public static final String COMPANY_NOTICE = "公司公告";
	// 债券公告
	public static final String BOND_NOTICE = "债券公告";
	// 债券募集
	public static final String BOND_COLLECT = "债券募集";
	/**
	 * This list and listList below stay null until another class assigns them, so readers must
	 * check for null.
	 */
	public static List<Map<String, Object>> listMap;
	// 收藏时分组
	public static List<Map<String, Map<String, Object>>> listList;
	/**
	 * 行业类型
	 */

	public static final int TAG_0 = 0;
	public static final int TAG_1 = 1;
	public static final int TAG_2 = 2;
	public static final int TAG_3 = 3;
	public static final int TAG_4 = 4;
	public static final int TAG_5 = 5;

	/**
	 * This has the same value as SUCCESS (100), so a single switch handling both cannot tell them
	 * apart.
	 */
	public static final int DOWNLOADFINISH = 100;

	public static final String TAGS_TAG = "tags";
	public static final String BROKERS_TAG = "brokers";
	public static final String INDUSTRIES_TAG = "industries";
	public static final String STOCK_TAG = "stocks";
	public static final String ANALYSTS_TAG = "analysts";
	

	/**
	 * 保存头像的过程中聊天会删除和修改的标示
	 * 例如修改名字，删除联系人
	 */
	public static boolean chatBookStatus = false;

	/**
	 * 版本更新，缓存SKey
	 */
	public static final String SHARE_LOGIN_TAG="MAP_SHARE_LOGIN_TAG";
	public static final String SHARE_LOGIN_AUTOLOGIN="MAP_LOGIN_AUTO";
	public static final String SHARE_LOGIN_USERNAME="MAP_LOGIN_USERNAME";

	/**
	 * 完整模式
	 */
	public static final String ORIGINAL_KEY = "ORIGINAL_KEY";
	/**
	 * 消息模式
	 */
	public static final int SIMPLE_MODE = 0;
	/**
	 * 摘要模式
	 */
	public static final int DIGEST_MODE = 1;
	/**
	 * 图文模式
	 */
	public static final int IMG_MODE = 2;
	/**
	 * 推送点击
	 */
	public static final int MESSAGE_CLICK = 5;

	/**
	 * The activity request codes are 0 to 4, 6 and 12; the values 1 and 2 repeat SD_IMAGE and
	 * STOOD_IMAGE, so these must be told apart by where they are used.
	 */
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int RESULT_REQUEST_CODE = 2;
	public static final int RESULT_REQUEST_CODE1 = 4;
	public static final int LOCATION_REQUEST_CODE = 3;
	public static final int FILE_REQUEST_CODE = 6;
	public static final int UPDATE_DEMAND=12;

	/**
	 * 本地获取图期,返回数据
	 */
	public static final int SD_IMAGE = 1;
	/**
	 * 本地拍照,返回数据
	 */
	public static final int STOOD_IMAGE = 2;

	/**
	 * Permission request codes run from 200 to 207; 202 to 205 are reused below by STKCODE_CHOICE,
	 * STKCODE_CHOICE_REQUEST, CUSTOMER_CHOICE_REQUEST and ORGANIZATION_CHOICE_REQUEST.
	 */
	public static final int  PERMISSION_REQUESTCODE_CALENDAR = 200;//日历
	public static final int  PERMISSION_REQUESTCODE_CAMERA = 201;//相机
	public static final int  PERMISSION_REQUESTCODE_CONTACTS = 202;//联系人
	public static final int  PERMISSION_REQUESTCODE_LOCATION = 203;//定位
	public static final int  PERMISSION_REQUESTCODE_MICROPHONE = 204;//麦克风
	public static final int  PERMISSION_REQUESTCODE_PHONE = 205;//电话
	public static final int  PERMISSION_REQUESTCODE_STORAGE = 206;//存储
	public static final int  PERMISSION_REQUESTCODE_BOOT = 207;//启动

	//是否跳转到首页时未读
	public static final int TO_HAS_READ = 1002;

	public static final String PUSH = "PUSH";


	//会议主地址点击跳转
	public static final int HOME_ROAD_SHOW= 7;

	//机构选择
	public static final int STKCODE_CHOICE_REQUEST = 203;
	public static final int STKCODE_CHOICE = 202;
	public static final int CUSTOMER_CHOICE_REQUEST = 204;
	public static final int ORGANIZATION_CHOICE_REQUEST = 205;



	//投研 个人 机构
	public static final int All_TYPE_INSTITUTIONAL_1=1;//机构
	/**
	 * The values 1, 2 and 3 select institution, individual or all; ToolJson.getCustomerList checks
	 * for ALL_TYPE_ANALYST_2 to take USERID instead of CUSTOMERID.
	 */
	public static final int ALL_TYPE_ANALYST_2 =2;//个人
	public static final int All_TYPE_OPEN_3=3;//所有


	public static final int  UNION_RESEARCH=2;

	/**
	 * 新日历
	 */
	//选择邀请群
	public static final int CHOICE_INVITE_GROUP = 208;
	//编辑增加日历
	public static final int EDIT_MEETING= 209;
	/**
	 * EDIT_MEETING and WEBVIEW_EDIT_VIEW are both 209, EDIT_MEETING_RESULT and
	 * PUBLISH_MEETING_SUMMARY are both 210, and COMBINATION_REQUEST and CREATE_MEETING are both
	 * 211, so a single switch cannot separate the two codes in any of these pairs.
	 */
	public static final int WEBVIEW_EDIT_VIEW = 209;
	public static final int EDIT_MEETING_RESULT = 210;
	public static final int PUBLISH_MEETING_SUMMARY = 210;
	public static final int COMBINATION_REQUEST = 211;

	public static final int CREATE_MEETING = 211;
	public static final int CREATE_MEETING_RESULT = 212;
	public static final int CREATE_DEMAND = 213;
	public static final int MEETING_DELETE = 214;

	//上午会议
	public static final int STRATEGY_MEETING=5;
	public static final int OTHER_MEETING=9;
	public static final int PHONE_MEETINGID=11;

	/**
	 * This process-wide time value is mutable and starts at 0.
	 */
	public static long socketTime;

	/**
	 * Connection settings: port 8883, a persistent session (CLEANSESSION false), SSL on, QoS 0,
	 * and timeout, keep-alive and reconnect values of 15, 300 and 30.
	 */
	public static final Integer PORT = 8883;
	public static final Boolean CLEANSESSION = false;
	public static final Boolean SSL = true;
	public static final Integer QOS = 0;
	public static final Integer TIMEOUT = 15;
	public static final Integer KEEPALIVE = 300;
	public static final Integer RECONNECT = 30;
	/**
	 * These are the Message.what codes for BaseAsyncTask results; being boxed Integers, they are
	 * unboxed when assigned to the int field.
	 */
	public static final Integer SUCCESS = 100;
	public static final Integer FAIL = -100;
}
