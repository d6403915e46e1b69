/*
 * Static helpers for the Android calendar provider. One reads event ids and titles directly
 * through a ContentResolver; the others start the system calendar app with intents to insert, edit
 * or view. Only the read path checks READ_CALENDAR, and without that grant it returns an empty
 * list. Where the merge argument is used, it serves only as a log tag. The intent methods fill in
 * fixed values rather than values from their arguments.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.obdenix.brokermarkclient.data.model.meeting.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemCalendarUtils {

    //获取手机上所有日历事件的id和标题
    public static List<CalendarEvent> getCalendarInfo(Activity activity) {
        List<CalendarEvent> list = new ArrayList<>();
        String[] CALENDAR_EVENT_PROJECTION =
                new String[]{
                        CalendarContract.Events._ID,
                        CalendarContract.Events.TITLE
                };
        // Run query
        ContentResolver cr = activity.getContentResolver();
        Uri queryUri = CalendarContract.Events.CONTENT_URI;
        // The permission is only checked, never requested here; if it is denied, the empty list is
        // returned without a query.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = cr.query(queryUri, CALENDAR_EVENT_PROJECTION, null, null, null);
            // A null cursor from the provider also gives an empty list.
            if (cursor == null) return list;
            int eventid =  cursor.getColumnIndexOrThrow( CalendarContract.Events._ID );
            int title =  cursor.getColumnIndexOrThrow( CalendarContract.Events.TITLE );
            while (cursor.moveToNext()){
                CalendarEvent calendarEvent = new CalendarEvent();
                // The event's _ID, read as a string, is stored through setCalendar_id.
                String eventid1 = cursor.getString(eventid);
                String title1 = cursor.getString(title);
                calendarEvent.setTitle(title1);
                calendarEvent.setCalendar_id(eventid1);
                list.add(calendarEvent);

            }
            cursor.close();

        }
        return list;
    }

    //添加日历事件
    public static void addCalendarEvent(Activity activity,String merge) {
        // ACTION_INSERT opens the calendar app's editor pre-filled with these extras; nothing is
        // saved unless the user confirms there.
        Intent calIntent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        Log.d(merge, CalendarContract.Events.CONTENT_URI.toString());
        calIntent.putExtra(CalendarContract.Events.TITLE, "Launch");
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, "Launch,Android app");
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, "baidu.com");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The begin time is the current moment, and ALL_DAY marks the event as all-day.
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
        calIntent.putExtra(CalendarContract.Events.ALL_DAY, true);
        activity.startActivity(calIntent);
    }

    //编辑日历事件
    public static void editCalendarEvent(Activity activity,String merge) {
        // The id is fixed at 1, so the editor always opens the event whose _ID is 1, whatever the
        // caller passes.
        long eventId = 1;
        Uri uri1 = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        Log.d(merge, CalendarContract.Events.CONTENT_URI.toString());
        Intent intent = new Intent(Intent.ACTION_EDIT, uri1);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "NJ");
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the millisecond field untouched, so the begin time carries the
        // current millisecond from getInstance.
        calendar.set(2015, Calendar.MARCH, 17, 12, 1, 1);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendar.getTimeInMillis());
        intent.putExtra(CalendarContract.Events.ALL_DAY, true);
        activity.startActivity(intent);
    }

    //查询的是日历，而不是事件
    public static void viewCalendar(Activity activity,String merge){
        Calendar calendar = Calendar.getInstance();
        calendar.set(2015, Calendar.MARCH, 17, 12, 1, 1);
        // The calendar app's time URI with epoch milliseconds opens its view at that moment; merge
        // is not used here.
        Uri uri = Uri.parse("content://com.android.calendar/time/" + calendar.getTimeInMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
