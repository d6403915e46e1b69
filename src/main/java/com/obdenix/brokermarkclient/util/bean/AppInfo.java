/*
 * Holds one installed app's data as passed to the constructor; only the name and the icon have
 * getters.
 */
package com.obdenix.brokermarkclient.util.bean;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用的信息（用于选择打开文件的应用）
 */
public class AppInfo {
	private int versionCode;
	private String appName;
	private String versionName;
	private String packageName;
	private String appInstallTime;
	private Drawable appIcon;

	public AppInfo(int versionCode, String appName, String versionName, String packageName,
			String appInstallTime, Drawable appIcon) {
		this.versionCode = versionCode;
		this.appName = appName;
		this.versionName = versionName;
		this.packageName = packageName;
		this.appInstallTime = appInstallTime;
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}
}
