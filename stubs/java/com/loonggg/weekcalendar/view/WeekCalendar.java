package com.loonggg.weekcalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loonggg.weekcalendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the loonggg WeekCalendar: a strip of one week's days (Sunday first) under their
 * names. A swipe shows the next or the previous week and tells the ChangeWeekListener the month
 * shown; a tap picks a day and hands it ("yyyy-MM-dd") to the OnDateClickListener. Days given to
 * setSelectDates carry a dot.
 */
public class WeekCalendar extends LinearLayout {

    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    public interface ChangeWeekListener {
        void showMonthYear(String yearMonth, String yearMonths);
    }

    private static final String[] DAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar weekStart = Calendar.getInstance();
    private String selected;
    private final List<String> markedDates = new ArrayList<>();
    private final LinearLayout daysRow;
    private final GestureDetector gestures;
    private OnDateClickListener dateClickListener;
    private ChangeWeekListener changeListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout namesRow = new LinearLayout(context);
        for (String name : DAY_NAMES) {
            TextView view = new TextView(context);
            view.setText(name);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.GRAY);
            namesRow.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(namesRow);
        daysRow = new LinearLayout(context);
        addView(daysRow);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                weekStart.add(Calendar.DAY_OF_MONTH, e2.getX() < e1.getX() ? 7 : -7);
                showWeek();
                notifyMonth();
                return true;
            }
        });
        selected = dayFormat.format(new Date());
        moveToWeekOf(new Date());
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setChangeListener(ChangeWeekListener listener) {
        changeListener = listener;
        notifyMonth();
    }

    /** Shows the week of the date and marks the date as picked, without a click callback. */
    public void setSelectDateShow(Date date) {
        selected = dayFormat.format(date);
        moveToWeekOf(date);
        notifyMonth();
    }

    /** The days ("yyyy-MM-dd") that carry a dot. */
    public void setSelectDates(List<String> dates) {
        markedDates.clear();
        markedDates.addAll(dates);
        showWeek();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void moveToWeekOf(Date date) {
        weekStart.setTime(date);
        weekStart.set(Calendar.HOUR_OF_DAY, 0);
        weekStart.set(Calendar.MINUTE, 0);
        weekStart.set(Calendar.SECOND, 0);
        weekStart.set(Calendar.MILLISECOND, 0);
        weekStart.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - weekStart.get(Calendar.DAY_OF_WEEK));
        showWeek();
    }

    private void showWeek() {
        daysRow.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        Calendar day = (Calendar) weekStart.clone();
        String today = dayFormat.format(new Date());
        for (int i = 0; i < 7; i++) {
            final String date = dayFormat.format(day.getTime());
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = (int) (4 * density);
            cell.setPadding(0, pad, 0, pad);

            TextView number = new TextView(getContext());
            number.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            number.setGravity(Gravity.CENTER);
            int size = (int) (32 * density);
            if (date.equals(selected)) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(getResources().getColor(R.color.red_backgroud_v2));
                number.setBackgroundDrawable(circle);
                number.setTextColor(Color.WHITE);
            } else {
                number.setTextColor(date.equals(today) ? getResources().getColor(R.color.red_backgroud_v2) : Color.BLACK);
            }
            cell.addView(number, new LayoutParams(size, size));

            View dot = new View(getContext());
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(markedDates.contains(date) ? getResources().getColor(R.color.bule) : Color.TRANSPARENT);
            dot.setBackgroundDrawable(dotShape);
            LayoutParams dotParams = new LayoutParams((int) (5 * density), (int) (5 * density));
            dotParams.topMargin = (int) (2 * density);
            cell.addView(dot, dotParams);

            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = date;
                    showWeek();
                    if (dateClickListener != null) {
                        dateClickListener.onDateClick(date);
                    }
                }
            });
            daysRow.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The month shown: the picked day's when it is in this week, else that of the week's Sunday. */
    private void notifyMonth() {
        if (changeListener == null) {
            return;
        }
        Date month = weekStart.getTime();
        Calendar day = (Calendar) weekStart.clone();
        for (int i = 0; i < 7; i++) {
            if (dayFormat.format(day.getTime()).equals(selected)) {
                month = day.getTime();
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        changeListener.showMonthYear(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month),
                new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month));
    }
}
