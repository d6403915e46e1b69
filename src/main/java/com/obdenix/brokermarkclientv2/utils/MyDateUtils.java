/*
 * Converts between epoch-millisecond values and text in fixed patterns, and builds a relative
 * label for a past moment. The to* methods read a decimal millisecond string, format it with one
 * SimpleDateFormat pattern in the default time zone, and return "" on any failure. The
 * getTimeLong* methods do the reverse and return 0 for blank or unparsable text. formatMsgDate
 * uses betweenDate to count days back from now and getWeekDay for the weekday numeral. Every call
 * builds its own formatter, so no formatter state is shared between calls.
 */
package com.obdenix.brokermarkclientv2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDateUtils {
    /**
     * Single shared instance, created by instance() on its first call; the class keeps no other
     * state, so any instance behaves the same.
     */
    private static MyDateUtils dateUtil;
    public static MyDateUtils instance() {
        if (dateUtil == null) {
            dateUtil = new MyDateUtils();
        }
        return dateUtil;
    }
    /**
     * Reads time1 as epoch milliseconds and formats it to the second. A null, empty or non-numeric
     * input makes Long.valueOf throw; that is swallowed and the caller gets "". The sibling to*
     * methods below follow the same steps with other patterns.
     */
    public String toDateMinSec(String time1) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long loctime = Long.valueOf(time1);
            Date time = new Date(loctime);
            textTime = format.format(time);
        } catch (Exception e) {
        }
        return textTime;

    }
    /**
     * Same as toDateMinSec but without seconds, so the inputs "0" and "59999" give the same text.
     */
    public String toDateMinSecMint(String time1) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long loctime = Long.valueOf(time1);
            Date time = new Date(loctime);
            textTime = format.format(time);
        } catch (Exception e) {
        }
        return textTime;

    }

    /**
     * Two-digit year; HH gives a 24-hour clock here and in every other pattern in this class that
     * shows the hour.
     */
    public String toDateSlash(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDate(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    /**
     * Month and day with Chinese unit characters and no year, so a value from another year formats
     * the same as one from this year.
     */
    public String toDateNew(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    /**
     * Year and month with Chinese unit characters; toDateYearMothNoText gives the same fields
     * joined by a hyphen.
     */
    public String toDateYearMoth(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateYearMothNoText(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    /**
     * Compact digits with no separators; this is the form getTimeLongSDay parses back, at day
     * precision.
     */
    public String toDateDay(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    /**
     * Caller-supplied pattern. An invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException, which is caught like a bad time, so both cases give "".
     */
    public String toDateMinType(String time, String type) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(type);
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateDayMint(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateDayNoYear(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateDayNoYearNoHour(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateDayNoYearNoHourStyle(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateDayNoYearNoMonthNoHour(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    public String toDateHourMin(String time) {
        String textTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            long loctime = Long.valueOf(time);
            Date date = new Date(loctime);
            textTime = format.format(date);
        } catch (Exception e) {
        }
        return textTime;

    }

    /**
     * Inverse of toDateMinSecMint. Null or whitespace-only input returns 0 without parsing. A
     * parse failure prints the stack trace and also returns 0. Parsing uses the default time zone
     * and a lenient SimpleDateFormat, so out-of-range fields roll over instead of failing.
     */
    public long getTimeLongSMin(String s) {
        long time = 0;
        if (s == null || s.trim().length() <= 0) {
            return time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = sdf.parse(s);
            time = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same contract as getTimeLongSMin, with seconds required in the text.
     */
    public long getTimeLongSMinSencend(String s) {
        long time = 0;
        if (s == null || s.trim().length() <= 0) {
            return time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(s);
            time = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same contract as getTimeLongSMin, at day precision; the result is local midnight of that
     * day.
     */
    public long getTimeLongSMinDay(String s) {
        long time = 0;
        if (s == null || s.trim().length() <= 0) {
            return time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(s);
            time = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same contract as getTimeLongSMin, for the compact form produced by toDateDay.
     */
    public long getTimeLongSDay(String s) {
        long time = 0;
        if (s == null || s.trim().length() <= 0) {
            return time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date d = sdf.parse(s);
            time = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
    /**
     * Parses date with pattern and chooses a label by the day count from now. A count of 0, or a
     * negative count for a future time, gives just the time. A count of 1 prefixes 昨天. More than 1
     * in the current year gives 星期 plus the weekday when it falls in the current week, and an
     * unpadded year-month-day otherwise.
     */
    public String formatMsgDate(String date,String pattern){
        Date now = new Date();
        String dateTime = "";
        try {
            Calendar nowcal = Calendar.getInstance();
            int nowday=nowcal.get(Calendar.DATE);
            int nowMonth=nowcal.get(Calendar.MONTH) + 1;
            int year=nowcal.get(Calendar.YEAR);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date last = format.parse(date);
            Calendar lastcal = Calendar.getInstance();
            lastcal.setTime(last);
            int _day=lastcal.get(Calendar.DATE);
            int _month=lastcal.get(Calendar.MONTH) + 1;
            int _year=lastcal.get(Calendar.YEAR);
            int _hour=lastcal.get(Calendar.HOUR_OF_DAY);
            int _min=lastcal.get(Calendar.MINUTE);

            String chHour=getChHour(_hour);
            // The hour is not padded but the minute is: hour 9, minute 5 gives 9:05.
            dateTime=_hour+":"+(_min<10?"0"+_min:_min);
            int betweenday=betweenDate(now, last);
            if(betweenday==1){
                dateTime="昨天 "+dateTime;
            }
            else if(betweenday>1){
                if(year==_year){
                    int lastweek=lastcal.get(Calendar.WEEK_OF_YEAR);
                    int nowweek=nowcal.get(Calendar.WEEK_OF_YEAR);
                    int lastweekday=lastcal.get(Calendar.DAY_OF_WEEK);
                    int nowweekday=nowcal.get(Calendar.DAY_OF_WEEK);
                    // Treats Sunday as the last day of a week. A past Sunday never gets a weekday
                    // label. When today is Sunday, a day from the previous WEEK_OF_YEAR still
                    // counts. Example, in a locale where weeks start on Sunday: today is Sunday in
                    // week 10 and last is a Wednesday in week 9, so 10 == 9 + 1 matches and 星期三 is
                    // shown.
                    if((nowweek==lastweek&&lastweekday!=Calendar.SUNDAY)||((nowweek==lastweek+1&&nowweekday==Calendar.SUNDAY&&lastweekday!=Calendar.SUNDAY))){
                        String weekDay=getWeekDay(lastweekday);
                        dateTime="星期"+weekDay+" ";
                    }else{
                        // Month and day are not zero-padded, so month 3, day 7 ends in -3-7.
                        dateTime=_year+"-"+_month+"-"+_day;
                    }
                }else{
                    dateTime=_year+"-"+_month+"-"+_day;
                }


            }
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and "" is returned.
            e.printStackTrace();
        }
        return dateTime;
    }
    /**
     * Counts whole 24-hour periods from last to now by truncating division. A count of 0 becomes 1
     * when the two moments fall on different weekdays, so a gap across midnight counts as one day.
     * Example: last at 23:50 and now at 00:30 the next day is 40 minutes, which gives 0; the
     * weekdays differ, so the result is 1. A last more than a day after now gives a negative
     * count.
     */
    public int betweenDate(Date now,Date last){
        long day=(now.getTime()-last.getTime()) / (24 * 60 * 60 * 1000);
        int betweenDay = (int) day;
        if(betweenDay==0&&now.getDay()!=last.getDay()){
            betweenDay=1;
        }
        return betweenDay;
    }
    /**
     * Returns the morning label, with a trailing space, for hours below 12 including negatives.
     * Returns the afternoon label for 12 to 23 and "" for 24 or more.
     */
    public String getChHour(int hour){
        String chhour="";
        if(hour<12){
            chhour="上午 ";
        }
        else if(hour<24){
            chhour="下午 ";
        }
        return chhour;
    }
    /**
     * Maps Calendar.DAY_OF_WEEK Monday to Friday to a numeral. Sunday, Saturday and any other
     * value give "".
     */
    public String getWeekDay(int weekday){
        String weekText="";
        switch(weekday){
            case Calendar.MONDAY:{
                weekText="一";
                break;
            }
            case Calendar.TUESDAY:{
                weekText="二";
                break;
            }
            case Calendar.WEDNESDAY:{
                weekText="三";
                break;
            }
            case Calendar.THURSDAY:{
                weekText="四";
                break;
            }
            case Calendar.FRIDAY:{
                weekText="五";
                break;
            }
        }
        return weekText;
    }
}
