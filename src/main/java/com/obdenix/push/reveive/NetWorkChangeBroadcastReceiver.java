/*
 * Restarts the push service when connectivity returns. On a broadcast with an available active
 * network, the first call logs the network type, starts XnPushService for a logged-in user, and
 * keeps itRun set for 10 s. Broadcasts that arrive within that window only log and, if enabled,
 * show a toast. A broadcast with no active network, or one that is unavailable, does nothing.
 */
package com.obdenix.push.reveive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.push.service.RunningLogUtil;
import com.obdenix.push.service.XnPushService;
import com.obdenix.push.util.BaseUtil;
import com.obdenix.push.util.ConValue;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "NetWorkChangeBroadcastReceiver";
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo netInfo;
	private Boolean itRun = false;// 防止一次网络变化时，出现一次id+type两次网络切换的情况

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		} else {
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}

		mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; the check below treats that
		// as offline.
		netInfo = mConnectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			// 网络可用
			if (itRun) {
				Log.i(TAG, "连接网络，推送服务正在启动");
				RunningLogUtil.instance()
						.addInfo("连接网络，推送服务正在启动");
				if (UserHabit.getShowToast() == 1) {
					Toast.makeText(context,
							ConValue.APPID + "连接网络，推送服务正在启动 "
									+ "用户ID:" + UserHabit.getHostUserInfo().getUserId(), Toast.LENGTH_LONG).show();
				}
			} else {
				itRun = true;
				// 获取网络类型
				netInfo.getTypeName();
				// Only WiFi, Ethernet and mobile types are logged; any other type goes on to the
				// start without a log line.
				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					Log.i(TAG, "WiFi网络");
					RunningLogUtil.instance().addInfo("WiFi网络");
				} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					Log.i(TAG, "有线网络");
					RunningLogUtil.instance().addInfo("有线网络");
				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					Log.i(TAG, "3g网络");
					RunningLogUtil.instance().addInfo("3g网络");
				}
				// Without a logged-in user, the service is not started and itRun stays true,
				// because the reset below is scheduled only inside this block.
				if (UserHabit.getHostUserInfo() != null) {
					String pushName = TAG;
					String servicePath = "com.obdenix.push.service.XnPushService";
					boolean pushRunning = BaseUtil.isPushServiceRunning(
							context, pushName, servicePath);
					// A service that is already running still gets the startService call below,
					// which delivers another start command to it.
					if (pushRunning) {
						Log.i(TAG, "连接网络，推送服务已经启动");
						RunningLogUtil.instance()
								.addInfo("连接网络，推送服务已经启动");
						if (UserHabit.getShowToast() == 1) {
							Toast.makeText(context,
									ConValue.APPID + "连接网络，推送服务已经启动 "
											+ "用户ID:" + UserHabit.getHostUserInfo().getUserId(), Toast.LENGTH_LONG).show();
						}
					}

					Intent pushService = new Intent(context, XnPushService.class);
					pushService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
						// As in the incoming intent above, setFlags replaces the NEW_TASK flag
						// just added, leaving only FLAG_INCLUDE_STOPPED_PACKAGES.
						pushService.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					} else {
						pushService.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					}
					context.startService(pushService);
					Log.i(TAG, "连接网络，启动推送服务");
					RunningLogUtil.instance()
							.addInfo("连接网络，启动推送服务");
					if (UserHabit.getShowToast() == 1) {
						Toast.makeText(context,
								ConValue.APPID + "连接网络，启动云帆推送服务 "
										+ "用户ID:" + UserHabit.getHostUserInfo().getUserId(), Toast.LENGTH_LONG).show();
					}
					// Keeps itRun true for 10 s (10*1000 ms) without blocking the receiving thread,
					// then releases the guard.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							itRun = false;
						}
					}, 10*1000);
				}
			}
		}
	}

}
