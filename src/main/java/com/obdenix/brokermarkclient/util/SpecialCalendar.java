package com.obdenix.brokermarkclient.util;

import java.util.Calendar;

/**
 * Calendar arithmetic of the conference calendar: leap years, the days of a month and the weekday
 * (0 = Sunday) on which a month begins.
 */
public class SpecialCalendar {

	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/** month runs 1-12. */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
			case 2:
				return isLeapyear ? 29 : 28;
			case 4:
			case 6:
			case 9:
			case 11:
				return 30;
			default:
				return 31;
		}
	}

	/** The weekday of the first day of the month, 0 for Sunday to 6 for Saturday. */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
