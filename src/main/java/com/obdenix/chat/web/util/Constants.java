/*
 * Gathers shared literals in one place: session and cookie key names, login, alert, read and
 * confirm-code type strings, request header names, numeric user, device and customer codes, and
 * app ids. Every member is public static final, so the int and String ones are compile-time
 * constants that get copied into the classes using them. Changing a value therefore needs those
 * classes recompiled as well.
 */
package com.obdenix.chat.web.util;

public class Constants {
	public static final String USER_SESSION_KEY = "USERSESSION_CONTAINER";
	public static final String USER_SESSION_LOCALSESSIONKEY = "USERSESSION_CONTAINER_LOCALSESSION";
	public static final String USER_FILE_TYPE_NAMECARD = "NAMECARD";
	public static final String LOGIN_TYPE_EMAIL = "email";
	public static final String LOGIN_TYPE_MOBILE = "mobile";
	public static final String SUBSCRIBE_ALERT_METHOD_DAILY = "DAILY";
	public static final String SUBSCRIBE_ALERT_METHOD_IMMEDIATE = "IMMEDIATE";
	/**
	 * Unlike the other members this is an array, and final fixes only the reference, so its one
	 * element, 18, can still be reassigned at run time by any code that reaches it.
	 */
	public static final int[] EXCLUDED_DOCCOLUMNS = new int[]{18};
	public static final String READ_TYPE_FLEX = "FLEX";
	public static final String READ_TYPE_DOWNLOAD = "DOWNLOAD";
	public static final String READ_TYPE_DOWNLOADAPP = "DOWNLOADAPP";
	public static final String READ_TYPE_IMAGE = "IMAGE";
	public static final String READ_TYPE_DETAIL = "DETAIL";
	public static final String INSTANCE_PROPERTY_KEY = "com.sun.aas.instanceName";
	public static final String INSTANCE_ENABLE_CACHE_KEY = "X_INSTANCE_ENABLE_LOCAL_CACHE";
	public static final String CONFIRM_CODE_DEFAULT = "D";
	public static final String CONFIRM_CODE_MOBILE_BIND = "BIND";
	/**
	 * Tokens are told apart by these two ints, and 0 also matches an int field that was never set.
	 */
	public static final int DEVICE_TOKEN_TYPE_SANDBOX = 0;
	public static final int DEVICE_TOKEN_TYPE_PRODUCTION = 1;
	/**
	 * The user states are 0, 1 and 9 rather than a running sequence, so a test such as value > 0
	 * treats NOTAPPROVED and VALID alike, and only an equality check against 9 picks out valid
	 * users.
	 */
	public static final int USER_ENABLED_FORBIDDEN = 0;
	public static final int USER_ENABLED_NOTAPPROVED = 1;
	public static final int USER_ENABLED_VALID = 9;
	/**
	 * Any use produces a compiler deprecation warning; the three COOKIE_KEY_* names below are
	 * separate keys with values of their own.
	 */
	@Deprecated
	public static final String COOKIE_KEY = "REPORT_USERCOOKIE";
	public static final String COOKIE_KEY_USERNAME = "REPORT_USERCOOKIE_USERNAME";
	public static final String COOKIE_KEY_PASS = "REPORT_USERCOOKIE_PASS";
	public static final String COOKIE_KEY_SESSION = "REPORT_SESSION_COOKIE";
	public static final String cookie_split_key = "#____#";
	public static final String APPID_HEADER = "X-OBDENIX-APPID";
	public static final String RSA_HEADER_NONCE = "nonce";
	public static final String RSA_HEADER_SIGN = "sign";
	public static final String RSA_HEADER_SESSIONID = "sessionid";
	public static final String RSA_HEADER_TIMESTAMP = "timestamp";
	public static final String SECRET_KEY_TYPE_RSA = "RSA";
	/**
	 * 邀请码发送上限值
	 * */
	public static final int INVITE_LIMIT_COUNT=10;
	/**
	 * 卖方
	 * */
	public static final int CUST_TYPE_SELLSIDE = 2;
	/**
	 * 买方
	 * */
	public static final int CUST_TYPE_BUYSIDE=1;
	/**
	 * 默认appidID值
	 * */
	public static final int APP_ID_DEFAULT=0;
	/**
	 * WEB管理平台
	 * */
	public static final int APP_ID_ADMIN=1;
	/**
	 * IPHONE_INHOUSE
	 * */
	public static final int APP_ID_IPHONE=10;
	/**
	 * IPAD_INHOUSE
	 * */
	public static final int APP_ID_IPAD=11;
	/**
	 * IPHONE_APPSTORE
	 * */
	public static final int APP_ID_IPHONE_APPSTORE=12;
	/**
	 * IPAD_APPSTORE
	 * */
	public static final int APP_ID_IPAD_APPSTORE=13;
	/**
	 * ANDROID
	 * */
	public static final int APP_ID_ANDROID=20;
	/**
	 * Websocket管理平台（WEB）
	 * */
	public static final int APP_ID_WEBSOCKET_WEB=30;
	/**
	 * Websocket管理平台（NW）
	 * */
	public static final int APP_ID_WEBSOCKET_NW=31;
}
