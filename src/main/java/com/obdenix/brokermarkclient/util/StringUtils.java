/*
 * Normalizes and inspects text, treating null and the literal "null" as empty throughout. This
 * covers URL encoding, trimmed comparison, tag splitting, a letters-only check, pulling a code
 * from an SMS, and relative time through Tool.
 */
package com.obdenix.brokermarkclient.util;

import com.obdenix.brokermarkclient.tool.Tool;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字工具
 */
public class StringUtils {

	/** null 与文字 "null" 都为空串 */
	public static String getString(Object object) {
		return object == null || "null".equals(object.toString()) ? "" : object.toString();
	}

	public static String getString(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}

	/** UTF-8 编码的 URL 参数 */
	public static String urlEncode(String str) {
		try {
			return URLEncoder.encode(getString(str), "UTF-8");
		} catch (Exception e) {
			return getString(str);
		}
	}

	/** 两段文字去掉首尾空白后是否相同 */
	public static boolean stringCompare(String a, String b) {
		return getString(a).trim().equals(getString(b).trim());
	}

	/** 标签行按逗号、分号、顿号或空白拆开，去掉空项 */
	public static String[] stringSplit(String str) {
		// Leading separators are stripped first because split would otherwise give an empty first
		// item. ",a, b" becomes "a, b" and then ["a","b"]; split drops trailing empty items by
		// itself.
		String s = getString(str).trim().replaceFirst("^[,，;；、\\s]+", "");
		if (s.length() == 0) {
			return new String[0];
		}
		return s.split("[,，;；、\\s]+");
	}

	/** 是否只由英文字母组成（拼音） */
	public static boolean isChar(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}

	/** 短信中的验证码：第一串 4 到 8 位数字，没有时为空串 */
	public static String getCodeInMessage(String message) {
		// The lookarounds reject digits inside a longer run, so a 9-digit run has no match, while
		// "code 654321." matches 654321.
		Matcher m = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)").matcher(getString(message));
		return m.find() ? m.group() : "";
	}

	/** 距今多久，如"5分钟前"；时间可为毫秒数或日期文字 */
	public static String getTimeDif(String time) {
		return Tool.instance().getCurcompareDate(time);
	}
}
