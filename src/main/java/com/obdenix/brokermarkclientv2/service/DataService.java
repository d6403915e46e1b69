/*
 * Starts one background thread that loads the appointment enums and then the user's access lists
 * through UserService, in that order, so the caller is not blocked.
 */
package com.obdenix.brokermarkclientv2.service;

import android.content.Context;

public class DataService {

	public static void init(final Context context) {
		new Thread() {
			@Override
			public void run() {
				// 获得预约查询条件数据
				UserService.getOutOfAppointmentPermission(context);
				// 获得用户权限信息
				UserService.getuserauth();
			}
		}.start();
	}
}
