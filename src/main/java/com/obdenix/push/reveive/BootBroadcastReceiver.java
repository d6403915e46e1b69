/*
 * Starts or stops the push services in response to broadcasts. A close action stops XnPushService
 * and HelpService, each only if it is reported running. Any other action goes to startPush.
 * startPush needs a logged-in user, skips periodic "repeating" triggers while the app is in the
 * foreground, and starts XnPushService whenever a network is available. A printLog broadcast also
 * runs startPush before the log is written to file.
 */
package com.obdenix.push.reveive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.push.service.HelpService;
import com.obdenix.push.service.RunningLogUtil;
import com.obdenix.push.service.XnPushService;
import com.obdenix.push.util.BaseUtil;
import com.obdenix.push.util.ConValue;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "BootBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 接收关闭服务的广播
		if (BaseUtil.isNotBlank(action) && (action.equals("SERVICECLOSE") || action.equals("com.obdenix.push.closeservice"))) {
			RunningLogUtil.instance().addInfo("onReceive: closePush");
			closePush(context,intent);
		} else {
			//接收启动服务的广播
			RunningLogUtil.instance().addInfo("onReceive: startPush");
			startPush(context,intent);
		}
		// This check sits outside the if/else above, so a printLog broadcast first goes through
		// startPush and then saves the log.
		if (action.equals("com.obdenix.push.printLog")) {
			//接收储存日志文件的广播
			RunningLogUtil.instance().saveServiceInfo2File();
		}


	}
	/**
	 * 判断是否启动push service
	 *
	 * @param context
	 * @param intent
	 */
	protected static void startPush(Context context, Intent intent) {
		if (UserHabit.getHostUserInfo() != null) {
			// For the periodic alarm, a start is needed only when the app is in the background; a
			// foreground app returns here without touching the service.
			if (intent.getAction().equals("repeating")) { // 定时状态下
				boolean itBackground = BaseUtil.isBackground(context); // 判断程序是否在后台
				if (!itBackground) { // 在程序运行的时候，不做处理
					return;
				}else {
					RunningLogUtil.instance().addInfo("startPush: 程序后台运行");
					Log.i(TAG, "程序后台运行");
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				// setFlags replaces the flags just added, so on API 12 and above only
				// FLAG_INCLUDE_STOPPED_PACKAGES remains on the intent; the same holds for nIntent
				// below.
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			} else {
				intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			// pushRunning only feeds the log line below. The decision to start depends on
			// connectivity alone, and calling startService on a service that is already running
			// just delivers another start command.
			boolean pushRunning = BaseUtil.isPushServiceRunning(context,
					"BootBroadcastReceiver", "com.obdenix.push.service.XnPushService");
			// 判断是否联网 itNet true
			boolean itNet = BaseUtil.itNet(context);
			// 联网时可启动
			if (itNet) {
				Log.i(TAG, "自动启动 pushService");
				RunningLogUtil.instance().addInfo("startPush: 自动启动 pushService");
				// 启动xnpushservice
				Intent nIntent = new Intent(context, XnPushService.class);
				nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					nIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				} else {
					nIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				context.startService(nIntent);
				if (UserHabit.getShowToast() == 1) {
					Toast.makeText(context,
							ConValue.APPID + "启动云帆推送服务", Toast.LENGTH_LONG).show();
				}

				RunningLogUtil.instance().addInfo("startPush: 启动云帆推送服务");



			} else {
				Log.i(TAG, "自动启动 pushService 无需启动 "
						+ "\titPushRunning:" + pushRunning + "\titNet:" + itNet);
				RunningLogUtil.instance()
						.addInfo("自动启动 pushService 无需启动 "
								+ "\titPushRunning:" + pushRunning + "\titNet:" + itNet);
			}

		}
	}


	/**
	 * 关闭push service
	 *
	 * @param context
	 * @param intent
	 */
	protected static void closePush(Context context, Intent intent) {
		boolean pushRunning = BaseUtil.isPushServiceRunning(context,
				"BootBroadcastReceiver", "com.obdenix.push.service.XnPushService");
		// The two checks are independent, so each service is stopped on its own whenever BaseUtil
		// reports it running.
		if(pushRunning){
			// 关闭xnpushservice
			Intent nIntent = new Intent(context, XnPushService.class);
			Log.i(TAG, "停止XnPushService推送服务");
			RunningLogUtil.instance().addInfo("停止XnPushService推送服务");
			context.stopService(nIntent);
		}
		boolean helpPushRunning = BaseUtil.isPushServiceRunning(context,
				"BootBroadcastReceiver", "com.obdenix.push.service.HelpService");
		if(helpPushRunning){
			// 关闭helpservice
			Intent nintent = new Intent(context, HelpService.class);
			Log.i(TAG, "停止HelpService推送服务");
			RunningLogUtil.instance().addInfo("停止HelpService推送服务");
			context.stopService(nintent);
		}
	}
}
