/*
 * Converts server timestamps, which may be in seconds or milliseconds, into display text, and
 * passes parsing and relative dates to Tool.
 */
package com.obdenix.brokermarkclient.util;

import com.obdenix.brokermarkclient.tool.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

	/** 服务器给的时间可能以秒计：不到 10^11 的值按秒换成毫秒 */
	public static long getLong(Long time) {
		if (time == null) {
			return 0;
		}
		// For example, 1500000000 is taken as seconds and becomes 1500000000000; millisecond
		// values are already above 10^11.
		return Math.abs(time) < 100000000000L ? time * 1000 : time;
	}

	public static long getLong(SimpleDateFormat format, String time) {
		return Tool.instance().getLong(format, time);
	}

	public static String getTime(SimpleDateFormat format, Long time) {
		return time == null ? "" : format.format(new Date(getLong(time)));
	}

	/** 与当前时间比较，如"3分钟前"、"2天前"，更早为日期 */
	public static String compareDates(long time, String type) {
		return Tool.instance().compareDates(time, type);
	}

	/** ISO 时间 "2017-05-02T06:30:00Z" 去掉字母成 "2017-05-02 06:30:00" */
	public static String getReplaceTimeLetter(String time) {
		return time == null ? "" : time.replace("T", " ").replace("Z", "").trim();
	}

	/** 秒数显示为 "分:秒"，满一小时为 "时:分:秒" */
	public static String getVoiceRecorderTime(int seconds) {
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		// For example, 3725 gives "1:02:05" and 65 gives "01:05".
		return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
	}
}
