/*
 * Small text helpers: blank checks, null-safe toString, and turning a seconds string into a time
 * display through TimeUtil.
 */
package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclient.util.TimeUtil;

/**
 * 文字工具
 */
public class StringUtils {

    /** null、空串或只有空白 */
    public static boolean isStrEmpty(String str) {
        // Whitespace-only text such as "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /** null 时为 defaultValue */
    public static String safeToString(Object obj, String defaultValue) {
        return obj == null ? defaultValue : obj.toString();
    }

    public static String valueOf(Object obj) {
        // String.valueOf(Object) turns null into the four-letter text "null".
        return String.valueOf(obj);
    }

    /** 秒数文字显示为 "分:秒"，不是数字时原样返回 */
    public static String getStrTime(String seconds) {
        try {
            // "75.8" is parsed, truncated to 75 and passed to TimeUtil.getVoiceRecorderTime. A
            // null argument throws inside the try, so it is caught and null is returned.
            return TimeUtil.getVoiceRecorderTime((int) Double.parseDouble(seconds.trim()));
        } catch (Exception e) {
            return seconds;
        }
    }
}
