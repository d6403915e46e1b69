/*
 * Collects the String values for one calendar entry through setters. Only calendar_id and title
 * can be read back; the other five fields have setters but no getters.
 */
package com.obdenix.brokermarkclient.data.model.meeting;

/**
 *  封装添加日历请求数据
 */

public class CalendarEvent {
    //日历id
    private String calendar_id;
    //活动主题
    private String title;
    //开始时间
    private String dtstart;
    //结束时间
    private String dtend;
    /**
     * duration and rrule are kept as raw Strings with no parsing or checks, and the same holds for
     * dtstart and dtend.
     */
    private String duration;
    private String rrule;
    /**
     * 时区
     */
    private String eventTimezone;

    public void setCalendar_id(String calendar_id) {
        this.calendar_id = calendar_id;
    }

    public String getCalendar_id() {
        return calendar_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDtstart(String dtstart) {
        this.dtstart = dtstart;
    }

    public void setDtend(String dtend) {
        this.dtend = dtend;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public void setEventTimezone(String eventTimezone) {
        this.eventTimezone = eventTimezone;
    }
}
