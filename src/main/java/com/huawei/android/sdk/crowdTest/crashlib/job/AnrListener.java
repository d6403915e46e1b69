/*
 * Receives each ANR that AnrCatchJob reports, with stack text, trace file time and process error
 * details.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

public interface AnrListener {
	// 回调通知上报事件
	public void onListener(String command,long timestamp,String shortMsg,String longMsg);
}
