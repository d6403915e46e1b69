package com.obdenix.brokermarkclient.util.bean.subscribes;

/**
 * One saved search of user/mySubscribes.json's "subscribes" list, read by gson.
 * lastReportTime is milliseconds or a "yyyy-MM-dd HH:mm:ss" text; pushed is "true" when reminders are on.
 */
public class Subscribe {
	private String searchId;
	private String searchName;
	private int newCount;
	private String lastReportTime;
	private String pushed;

	public String getSearchId() {
		return searchId;
	}

	public String getSearchName() {
		return searchName;
	}

	public int getNewCount() {
		return newCount;
	}

	public String getLastReportTime() {
		return lastReportTime;
	}

	public String getPushed() {
		return pushed;
	}
}
