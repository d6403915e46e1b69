/*
 * Static helpers that format, parse and shift dates using SimpleDateFormat patterns the caller
 * passes in, and that turn a timestamp string into a short label relative to now. The label
 * methods parse the string with parse, compare it with the current time through compareDays, and
 * pick a pattern by the returned code. The three-argument calculateTime builds separators between
 * chat messages: the first message always gets a label, and a later one gets an empty string when
 * it comes less than a minute after the previous one. Each call builds its own formatter, so calls
 * share no formatter state.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String FULL_DATE_FORMAT2 = "yyyy-MM-dd HH:mm:ss";
    public static final String FULL_DATE_FORMAT3 = "MM-dd HH:mm";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String TIME_FORMAT2 = "HH:mm";


    /**
     *  获得系统当前日期
     * @param part : 年月日的格式, 如"yyyy-MM-dd"
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getNowDate(String part){
        SimpleDateFormat df = new SimpleDateFormat(part);//设置日期格式
        return df.format(new Date());// new Date()为获取当前系统时间
    }

    /**
     * 时间中加天数
     *
     * @param date
     * @param num  天数
     * @param part
     * @return
     */

    public static String getAddDays(Date date, int num, String part) {
        // The weekday is read while the calendar still holds the current moment in GMT+8, before
        // date is set, so the extra days depend on today and not on date. Calendar numbers Sunday
        // 1 and Saturday 7, so Wednesday, Thursday and Friday add two days and Saturday adds one.
        // For example, num 3 on a Thursday moves date forward five days.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(part);
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mWay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if ("4".equals(mWay) || "5".equals(mWay) || "6".equals(mWay)) {
            num = num + 2;
        } else if ("7".equals(mWay)) {
            num = num + 1;
        }
        try {
            // A null date throws here and is caught, so the calendar keeps the current time and
            // that time is returned.
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, num);
        } catch (Exception e) {
            e.printStackTrace();
        }

        date = cal.getTime();

        // The result is formatted in the device's default zone, not in the GMT+8 zone set on the
        // calendar.
        return sdf.format(date);
    }

    /**
     * 时间中加天数
     *
     * @param date
     * @param num  天数
     * @return
     */

    public static Date getAddDays(Date date, int num) {
        Calendar cal = Calendar.getInstance();
        try {
            // Adding to DAY_OF_MONTH carries into the month and year, and a negative num moves
            // back. A null date is caught and gives the current time.
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        date = cal.getTime();
        return date;
    }


    public static String getWeekofDate(String date, String part) {
        SimpleDateFormat sdf = new SimpleDateFormat(part);
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        String result = "";
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
            // weekDays directly: a Wednesday gives 4, then index 3, then 周三. A string that does
            // not parse leaves the result empty.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0)
                w = 0;
            result = weekDays[w];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将指定的时间转换成指定的格式
     *
     * @param old     待格式化的时间
     * @param oldPart 原时间格式
     * @param newPart 新时间格式
     * @return 新时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String old, String oldPart, String newPart) {
        // Returns an empty string when old does not match oldPart. Fields that oldPart lacks come
        // out as the Date defaults.
        SimpleDateFormat sdf = new SimpleDateFormat(oldPart);
        String result = "";
        try {
            Date date = sdf.parse(old);
            SimpleDateFormat sdf1 = new SimpleDateFormat(newPart);
            result = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将指定的时间转换成指定的格式
     *
     * @param date 待格式化的时间
     * @param part 新的时间格式
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String part) {
        SimpleDateFormat sdf = new SimpleDateFormat(part);
        return sdf.format(date);
    }

    /**
     * 返回字符串对应格式的时间类型
     *
     * @param dateStr 待转换的时间字符串
     * @param part    时间字符串的格式
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parse(String dateStr, String part) {
        SimpleDateFormat sdf = new SimpleDateFormat(part);
        // This default is returned when dateStr does not parse, so a bad string reads as the
        // current moment to callers such as calculateTime.
        Date result = new Date();
        try {
            result = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断date1和date2的关系: 0:在同一天  1:在明天    -1:在昨天或昨天之前, 此处week转为天了
     *
     * @param date1
     * @param date2
     * @return
     */
    @SuppressLint("UseValueOf")
    public static int compareDays(Date date1, Date date2) {
        // Counts whole days between the two instants, truncated toward zero, so 23 hours gives 0
        // and a backward span gives a negative count.
        int offsetDay = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // 判断两者的星期
        int week2 = calendar2.get(Calendar.WEEK_OF_YEAR);
        int week1 = calendar1.get(Calendar.WEEK_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);

        // When the dates are less than 24 hours apart, the result is the calendar-day difference
        // within one year. For example, 23:00 to 01:00 the next day gives 1. Across a new year the
        // result is the sign of the year difference.
        if (offsetDay == 0) { // 当为当天时
            offsetDay = calendar2.get(Calendar.YEAR) == calendar1.get(Calendar.YEAR)
                    ? (day2 - day1) : Integer.signum(calendar2.get(Calendar.YEAR) - calendar1.get(Calendar.YEAR));
        } else if (offsetDay == 1) {    // 当为明天时
            offsetDay = 1;
        } else if (week2 != week1 || offsetDay > 6) {
            offsetDay = -1;
        }

        return offsetDay;
    }


    /**
     * 返回date1到date2相差的分钟数
     *
     * @param date1
     * @param date2
     * @return
     */
    @SuppressLint("UseValueOf")
    public static int compareMinutes(Date date1, Date date2) {
        // Truncated toward zero, so 59 seconds gives 0, and a date2 earlier than date1 gives a
        // negative count.
        int offsetMinute = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60));
        return offsetMinute;
    }

    /**
     * 日期时间显示规则:1、如果是当天，只显示 "时:分" 2、如果是昨天，只显示 "昨天" 3、同一周内，只显示星期：周二、周三
     * 4、其它时候，显示 "年-月-日"
     *
     * @param contentTime
     * @param timepart
     * @return
     */
    public static String calculateTime(String contentTime, String timepart) {
        Date publishDate = DateUtils.parse(contentTime, timepart);
        // 时间转化判断
        int offsetDay = compareDays(publishDate, new Date());
        String contentTimeStr = DateUtils.formatDate(publishDate, TIME_FORMAT);
        if (offsetDay == 0) { // 当为当天时
            contentTimeStr = DateUtils.formatDate(publishDate, TIME_FORMAT);
        } else if (offsetDay == 1) { // 当为昨天时
            contentTimeStr = "昨天";
        } else if (offsetDay != -1) {
            // EE gives the short weekday name in the default locale.
            contentTimeStr = DateUtils.formatDate(publishDate, "EE");
        } else {
            contentTimeStr = DateUtils.formatDate(publishDate, DATE_FORMAT);
        }
        return contentTimeStr;
    }

    /**
     * 日期时间显示规则:1、如果是当天，只显示 "时:分" 2、如果是昨天，显示 "昨天 时:分" 3、同一周内，显示 "星期 时:分"
     * 4、其它时候，显示 "月-日 时:分"
     *
     * @param contentTime
     * @param timepart
     * @return
     */
    public static String calculateTimeWithTime(String contentTime, String timepart) {
        Date publishDate = DateUtils.parse(contentTime, timepart);
        // 时间转化判断
        int offsetDay = compareDays(publishDate, new Date());
        String contentTimeStr = DateUtils.formatDate(publishDate, TIME_FORMAT);
        if (offsetDay == 0) { // 当为当天时
            contentTimeStr = DateUtils.formatDate(publishDate, TIME_FORMAT);
        } else if (offsetDay == 1) { // 当为昨天时
            contentTimeStr = "昨天 " + DateUtils.formatDate(publishDate, TIME_FORMAT);
        } else if (offsetDay != -1) {
            contentTimeStr = DateUtils.formatDate(publishDate, "EE") + " " + DateUtils.formatDate(publishDate, TIME_FORMAT);
        } else {
            contentTimeStr = DateUtils.formatDate(publishDate, FULL_DATE_FORMAT3);
        }
        return contentTimeStr;
    }

    /**
     * 比较聊天分割时间
     *
     * @return
     */
    public static String calculateTime(String contenttime, String lastContentTime, String timepart) {
        String result = "";
        // When isStrEmpty reports the previous time empty, this is the first message, and it gets
        // a full label from calculateTimeWithTime.
        if (StringUtils.isStrEmpty(lastContentTime)) {//第一次
            result = calculateTimeWithTime(contenttime, timepart);
        } else {
            Date publishDate = parse(contenttime, timepart);
            Date prePublishDate = parse(lastContentTime, timepart);
            //时间差
            int minOffset = compareMinutes(prePublishDate, publishDate);
            // Less than one whole minute since the previous message gives no separator. A current
            // time earlier than the previous one is negative and also gives none.
            if (minOffset < 1) {
                result = "";
            } else {
                result = MyDateUtils.instance().formatMsgDate(contenttime, timepart);
            }
        }
        return result;
    }
}
