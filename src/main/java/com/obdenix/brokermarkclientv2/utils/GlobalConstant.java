/*
 * Holds shared constants: the server name and port, login mode values, character encodings, a date
 * pattern, punctuation, empty and "null" strings, and the app package name.
 */
package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclient.data.common.HttpConfig;

/**
 * 全局常量静态变量类
 */
public class GlobalConstant {

    // 默认域名
    public static final String XMPPServerName = HttpConfig.CHECK_URL;
    // 默认端口
    public static final int HTTPServerPort = 443;

    /**
     * Unlike the rest, these two fields are not final and can be reassigned at runtime.
     */
    public static String LOGIN_MODE = "2";
    public static int LOGIN_HTTP = 2;

    // 中文页码
    public static final String CN_CODE_PAGE = "GBK";
    // 英文页码
    public static final String ENG_CODE_PAGE = "ISO-8859-1";
    // 日期格式
    public static final String TIME_FORMAT_TEN = "yyyy-MM-dd";

    public static final int TD_MAX_LENGTH = 20; // 单个表格字母限制长度
    // 百分号
    public static final String PERCENTSIGN = "%";
    // 井字号
    public static final String WELL = "#";
    // 逗号
    public static final String COMMA = ",";
    // 省略号
    public static final String SUSPENSION_POINTS = "...";

    public static final String AND = "&";
    // APK包名
    public static final String PackageName = "com." + "obdenix" + "." + "brokermarkclient";

    // 空字符串
    public static final String STR_EMPTY = "";
    // 字符串null
    public static final String STR_NULL = "null";

}
