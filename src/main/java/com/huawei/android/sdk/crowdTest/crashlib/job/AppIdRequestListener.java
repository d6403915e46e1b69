/*
 * Told when a RegisterJob registration attempt ends, with the server reply or a status map.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import java.util.Map;

public interface AppIdRequestListener {
	public void onAppIDRequestEnd(Job requester, Map mapStatus);
}
