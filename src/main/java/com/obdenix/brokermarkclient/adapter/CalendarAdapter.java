package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.SpecialCalendar;

import java.util.HashMap;
import java.util.Map;

/**
 * The month grid of the conference calendar: six weeks of seven days, Sunday first, with the days
 * of the neighbouring months greyed. The shown month is today's month moved by jumpYear years and
 * jumpMonth months. Days named in the map of {@link #setmMapData} (keys "Mdd" as the calendar
 * builds them) are marked as having meetings; the cell at the current flag is highlighted.
 * Positions of the shown month's days run from {@link #getStartPositon()} - 7 to
 * {@link #getEndPosition()} - 7.
 */
public class CalendarAdapter extends BaseAdapter {
	private static final int CELLS = 42;
	private final Context context;
	private final Resources res;
	private final String[] dayNumber = new String[CELLS];
	private int daysOfMonth;
	private int dayOfWeek;
	private int lastDaysOfMonth;
	private int showYear;
	private int showMonth;
	private int currentFlag = -1;
	private Map<String, Object> mMapData = new HashMap<String, Object>();

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		this.context = context;
		this.res = rs;
		int month = month_c + jumpMonth;
		int year = year_c + jumpYear;
		// Moves whole years in or out of the month so that it lies in 1-12.
		year += Math.floorDiv(month - 1, 12);
		month = Math.floorMod(month - 1, 12) + 1;
		showYear = year;
		showMonth = month;
		SpecialCalendar sc = new SpecialCalendar();
		daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
		dayOfWeek = sc.getWeekdayOfMonth(year, month);
		int prevMonth = month == 1 ? 12 : month - 1;
		lastDaysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(month == 1 ? year - 1 : year), prevMonth);
		for (int i = 0; i < CELLS; i++) {
			if (i < dayOfWeek) {
				dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
			} else if (i < dayOfWeek + daysOfMonth) {
				int day = i - dayOfWeek + 1;
				dayNumber[i] = String.valueOf(day);
				if (year == year_c && month == month_c && day == day_c) {
					currentFlag = i;
				}
			} else {
				dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
			}
		}
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					res.getDimensionPixelSize(R.dimen.calendar_day_height)));
		}
		textView.setText(dayNumber[position]);
		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		textView.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
		textView.setBackgroundColor(Color.TRANSPARENT);
		if (inMonth && mMapData != null && mMapData.containsKey(showMonth + String.format("%02d",
				Integer.parseInt(dayNumber[position])))) {
			textView.setTextColor(res.getColor(R.color.calendar_stock));
			textView.setBackgroundColor(res.getColor(R.color.calendar_event_day));
		}
		if (position == currentFlag) {
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(res.getColor(R.color.calendar_stock));
		}
		return textView;
	}

	public void setmMapData(Map<String, Object> mMapData) {
		this.mMapData = mMapData;
	}

	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	/** The day of month shown in the cell. */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public int getCurrentFlag() {
		return currentFlag;
	}

	public void setCurrentFlag(int currentFlag) {
		this.currentFlag = currentFlag;
	}
}
