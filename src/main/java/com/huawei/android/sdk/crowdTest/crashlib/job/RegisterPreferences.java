/*
 * Wraps the private SharedPreferences file register_file, which holds five booleans: registration
 * state, local force close, and switches for sending logs, checkpoints and crashes. Every getter
 * defaults to false. Every setter uses apply(), so the new value is seen at once in memory while
 * the disk write happens in the background.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.content.Context;
import android.content.SharedPreferences;

public class RegisterPreferences {
	// 注册返回的数据作控制用，为了控制app记录日志，event，crash，等信息的发送
	private static final String SEND_CRASHES_KEY = "register_send_crashs";
	private static final String SEND_LOGS_KEY = "register_send_logs";
	private static final String SEND_CHECKPOINTS_KEY = "register_send_checkpoints";
	/**
	 * These key strings are what is stored on disk; renaming one drops its saved value.
	 */
	private static final String REGISTER_STATUS_KEY = "register_status";
	private static final String LOCAL_FORCE_CLOSE_STATUS_KEY = "local_force_close_status";

	public RegisterPreferences(Context context) {
		this.prefs = context.getSharedPreferences("register_file", Context.MODE_PRIVATE);
	}

	final SharedPreferences prefs;
	
	
	public void setLocalForceClose(boolean status) {
		prefs.edit().putBoolean(LOCAL_FORCE_CLOSE_STATUS_KEY, status).apply();
	}

	public boolean isLocalForceClose() {
		return prefs.getBoolean(LOCAL_FORCE_CLOSE_STATUS_KEY, false);
	}
	

	public void setRegistered(boolean status) {
		prefs.edit().putBoolean(REGISTER_STATUS_KEY, status).apply();
	}

	public boolean isRegistered() {
		return prefs.getBoolean(REGISTER_STATUS_KEY, false);
	}

	/**
	 * The send switches are package-private, so only code in the job package can change them.
	 */
	void setSendLogs(boolean value) {
		prefs.edit().putBoolean(SEND_LOGS_KEY, value).apply();
	}

	boolean isSendLogs() {
		return prefs.getBoolean(SEND_LOGS_KEY, false);
	}

	void setSendCrashes(boolean value) {
		prefs.edit().putBoolean(SEND_CRASHES_KEY, value).apply();
	}

	boolean isSendCrashes() {
		return prefs.getBoolean(SEND_CRASHES_KEY, false);
	}

	void setSendCheckpoints(boolean value) {
		prefs.edit().putBoolean(SEND_CHECKPOINTS_KEY, value).apply();
	}

	boolean isSendCheckpoints() {
		return prefs.getBoolean(SEND_CHECKPOINTS_KEY, false);
	}

	/**
	 * Removes every key, so all getters return false again.
	 */
	public void clearAll() {
		prefs.edit().clear().apply();
	}

}
