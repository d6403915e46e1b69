/*
 * Turns pushed JSON message strings into what the user sees. notifcation parses the string into a
 * map, reads TYPE, title and message, and branches on TYPE. SUBSCRIBE_NEW becomes a system
 * notification or an in-app dialog, depending on whether ExitApplication reports any activity.
 * PUSH_DOWN shows a download dialog plus a notification, and a fixed set of info types goes
 * through openInfoData, which first shows a timed top-of-screen dialog if the app is running. Each
 * notification opens either a chosen activity intent or, when none was chosen, a one-element stack
 * that restarts LoginActivity with the raw message attached. The static message counter, current
 * dialog, its two text views and the last shown type are shared by all calls.
 */
package com.obdenix.brokermarkclient.mqttClient;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.InfoDataCenterActivity;
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.activity.ReportPushActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows system notifications and in-app dialogs for pushed messages.
 */
public class Notify {

	private static final String TAG = "Notify";

	/**
	 * Used as the notification id and as the request code for stacked PendingIntents, then
	 * incremented; the first notification gets id 0 and the next gets 1, so a new one never
	 * replaces an earlier one.
	 */
	static private int MessageID = 0;

	/**
	 * The most recent in-app dialog; each showToast replaces it, and the timer or openInfoData
	 * dismisses it.
	 */
	private static AlertDialog dialog;
	private static TextView title;
	private static TextView message;

	/**
	 * TYPE of the last message shown in the dialog; the click handler reads it at click time, not
	 * at creation.
	 */
	private static String type;// type for key

	/**
	 * Does no work of its own in the background; it only schedules a Timer that, 2000 ms later,
	 * dismisses whichever dialog is current at that moment.
	 */
	private static class ShowInputManager extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					if (dialog!=null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			};
			// 2秒后执行task中的内容
			timer.schedule(task, 2000);
			return null;

		}
	}

	static void notifcation(Context context, String uri) {
		String ns = Context.NOTIFICATION_SERVICE;
		long when = System.currentTimeMillis();
		Intent intent = null;
		String notetype = "";
		String title = "";
		String message = "";
		// Keys that are absent leave their defaults of "" or null; any exception while parsing
		// abandons the message without showing anything.
		try {
			Map<String, Object> map = JsonConvertor.getMap(uri);
			if (map != null) {
				if (map.get("TYPE")!=null) {
					notetype = map.get("TYPE").toString();
				}
				if (map.get("title")!=null) {
					title = map.get("title").toString();
				}
				if (map.get("message")!=null) {
					message = map.get("message").toString();
				}
				// An intent is chosen only when new_subscribe_count is present and the app is
				// running; otherwise it stays null and the notification later falls back to
				// makeIntentStack.
				if ((map.get("new_subscribe_count")!=null)) {
					if (isRunning(context)) {
						intent = Tool.instance().getNotificationIntent(map);// 跳转到不同页面
					}
				}
				if (map.get("stkcode")!=null) {
					map.get("stkcode").toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		Log.d("NotifyURI", uri);

		// A missing TYPE leaves notetype as "", which matches no branch, so nothing is shown.
		if (notetype != null) {
			Log.i(TAG, "note:" + notetype);
			if (notetype.equalsIgnoreCase("SUBSCRIBE_NEW")) {
				// With no activity registered in ExitApplication, the user gets a system
				// notification; otherwise a dialog is shown in the app.
				if (!ExitApplication.getInstance().hasActivity()) {
					Log.i(TAG, "not visible, display notification.");
					String contentTitle = title;
					String ticker = title + " " + message;
					PendingIntent contentIntent = null;
					// A direct intent always uses request code 0, so FLAG_UPDATE_CURRENT makes
					// such notifications share one PendingIntent and refresh its extras; the
					// fallback stack uses MessageID, so each stack stays distinct.
					if (intent != null) {
						Log.d("PendingIntent.getActivity--->","PendingIntent.getActivity");
						contentIntent = PendingIntent.getActivity(context, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
					} else {
						Log.d("PendingIntent.getActivities--->","PendingIntent.getActivities");
						contentIntent = PendingIntent.getActivities(context, MessageID,
								makeIntentStack(context, uri),
								PendingIntent.FLAG_UPDATE_CURRENT);
					}
					NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(
							context);
					Resources res = context.getResources();
					// This builder plays only the default sound, whereas serviceNotication uses
					// all defaults.
					notificationCompat
							.setAutoCancel(true)
							.setContentTitle(contentTitle)
							.setContentIntent(contentIntent)
							.setContentText(message)
							.setTicker(ticker)
							.setWhen(when)
							.setDefaults(Notification.DEFAULT_SOUND)
							.setSmallIcon(R.drawable.bar_icon)
							.setLargeIcon(
									BitmapFactory.decodeResource(res,
											R.drawable.notification_icon));
					Notification notification = notificationCompat.build();
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(ns);
					mNotificationManager.notify(MessageID, notification);
					MessageID++;
				} else {
					Log.i(TAG, "visible, display dialog."+ExitApplication.getInstance().getActivityList());
					Tool.instance().showNotificationDialog(message,intent);
				}
			} else if (notetype.equalsIgnoreCase("PUSH_DOWN")) {
				// When the app is running, the target becomes ReportPushActivity; the dialog
				// receives that intent, or null, and a notification is posted either way.
				if (isRunning(context)) {
					intent = new Intent(context, ReportPushActivity.class);// 跳转到不同页面
				}
				PendingIntent contentIntent = null;
				if (intent != null) {
					contentIntent = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				} else {
					contentIntent = PendingIntent.getActivities(context, MessageID,
							makeIntentStack(context, uri),
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				Tool.instance().showNotificationDownloadDialog(message,intent);
				Log.d("PendingIntent.getActivities--->","PendingIntent.getActivities");
				serviceNotication(context, title, message, contentIntent, when);
			} else if (notetype.equalsIgnoreCase("GG")
					|| notetype.equalsIgnoreCase("NEWS")
					|| notetype.equalsIgnoreCase("BONDGG")
					|| notetype.equalsIgnoreCase("CONF")
					|| notetype.equalsIgnoreCase("CAST")
					|| notetype.equalsIgnoreCase("REPORT")
					|| notetype.equalsIgnoreCase("INVESTOR")
					|| notetype.equalsIgnoreCase("ALTER")) {
				openInfoData(context, uri, intent, when, notetype, title, message);
			}
		}
	}

	/**
	 * When the app is running, the passed intent is always replaced by one for
	 * InfoDataCenterActivity carrying NOTETYPE, after the in-app dialog is swapped for a new one.
	 */
	private static void openInfoData(Context context, String uri,
											Intent intent, long when, String notetype, String title,
											String message) {
		if (isRunning(context)) {
			if (dialog != null&&dialog.isShowing()) {
				dialog.dismiss();
			}
			showToast(context, uri);
			intent = new Intent(context, InfoDataCenterActivity.class);
			intent.putExtra("NOTETYPE", notetype);
		}
		PendingIntent contentIntent = null;
		if (intent != null) {
			contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			contentIntent = PendingIntent.getActivities(context, MessageID,
					makeIntentStack(context, uri),
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		serviceNotication(context, title, message, contentIntent, when);
	}


	/**
	 * The dialog is built on the current activity and shown before its window content is set, and
	 * the content is set before initDialog looks up views in it.
	 */
	private static void showToast(Context context, String uri) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ExitApplication
				.getInstance().currentActivity(), R.style.dialog);// 设置样式
		dialog = builder.create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.notify_in_app_window);
		dialogWindow.setGravity(Gravity.TOP);
		initDialog(dialog);

		// Makes the dialog 90 percent opaque and as wide as the default display.
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.alpha = 0.9f;
		WindowManager m = ExitApplication.getInstance().currentActivity()
				.getWindowManager();
		Display d = m.getDefaultDisplay();
		params.width = d.getWidth();
		dialogWindow.setAttributes(params);
		Map<String, Object> maps = JsonConvertor.getMap(uri);
		// Text is filled in only when the message parsed and both views were found.
		if (maps != null && title != null && message != null) {
			title.setText(Tool.instance().getString(maps.get("title")));
			message.setText(Tool.instance().getString(maps.get("message")));
		}
		// Saved for the click handler in initDialog.
		type = Tool.instance().getString(maps.get("TYPE"));
		new ShowInputManager().execute();
	}

	/**
	 * Stores the dialog's text views in the static fields used by showToast. A click opens
	 * InfoDataCenterActivity with the saved type, unless that activity is already current.
	 */
	private static void initDialog(final AlertDialog dialog) {
		title = (TextView) dialog.findViewById(R.id.title_notify);
		message = (TextView) dialog.findViewById(R.id.message_notify);
		LinearLayout linear_notify = (LinearLayout) dialog
				.findViewById(R.id.linear_notify);
		linear_notify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(ExitApplication.getInstance().currentActivity() instanceof InfoDataCenterActivity)) {
					Intent intent = new Intent(ExitApplication.getInstance()
							.currentActivity(), InfoDataCenterActivity.class);
					intent.putExtra("NOTETYPE", type);
					ExitApplication.getInstance().currentActivity()
							.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Uses all default alerts, with the message alone as ticker; assigning flags replaces every
	 * flag the builder set with FLAG_AUTO_CANCEL only.
	 */
	public static void serviceNotication(Context context, String title,
											   String message, PendingIntent contentIntent, long when) {
		NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(
				context);
		Resources res = context.getResources();
		notificationCompat
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentIntent(contentIntent)
				.setContentText(message)
				.setTicker(message)
				.setWhen(when)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.bar_icon)
				.setLargeIcon(
						BitmapFactory.decodeResource(res,
								R.drawable.notification_icon));
		Notification notification = notificationCompat.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(MessageID, notification);
		MessageID++;
	}

	static void toast(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	/**
	 * Scans up to 100 running tasks and returns at the first one whose top or base activity is in
	 * the package named by MY_PKG_NAME.
	 */
	@SuppressWarnings("deprecation")
	private static boolean isRunning(Context context) {
		List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
		String MY_PKG_NAME = "com.obdenix.brokermarkclient";
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				Log.i("TAG", info.topActivity.getPackageName()
						+ " info.baseActivity.getPackageName()="
						+ info.baseActivity.getPackageName());
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a single intent that clears the task and starts LoginActivity, flagged with
	 * NOTIFICATION and carrying the raw message under NOTIFICATION_URI.
	 */
	static Intent[] makeIntentStack(Context context, String uri) {
		Intent[] intents = new Intent[1];
		intents[0] = Intent.makeRestartActivityTask(new ComponentName(context,
				LoginActivity.class));
		intents[0].putExtra("NOTIFICATION", true);
		intents[0].putExtra("NOTIFICATION_URI", uri);
		Log.d("NOTIFICATION_URI", uri);
		return intents;
	}
}
