/*
 * Turns a push payload, a JSON string, into either a status-bar notification or an in-app dialog.
 * notifcation reads TYPE, title, message, PARAM and new_subscribe_count, then branches on TYPE.
 * SUBSCRIBE_NEW posts a notification only when ExitApplication reports no activity, and shows a
 * dialog otherwise. PUSH_DOWN shows a download dialog and a notification, and every other type
 * goes through openInfoData. A tap opens either a direct activity intent, chosen when isRunning
 * finds the app's task, or a restart stack from makeIntentStack that reopens LoginActivity with
 * the raw payload. The static fields are shared across calls: MessageID numbers notifications, and
 * dialog, title, message and type hold the single in-app popup built by showToast.
 */
package com.obdenix.push.push;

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
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.activity.ReportPushActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.MyChatRoomActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.hwPush.util.NotifyUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Notify {

    private static final String TAG = "Notify";
    /**
     * Shared by every notification path. It is read as the PendingIntent request code, then
     * post-incremented as the notification ID, so the first notification uses 0 for both and
     * leaves the counter at 1. Distinct request codes keep FLAG_UPDATE_CURRENT from overwriting an
     * earlier notification's extras.
     */
    private static int MessageID = 0;

    /**
     * Only one in-app popup is kept. showToast and openInfoData dismiss it before replacing or
     * superseding it, and ShowInputManager's timer dismisses it 2 s after it is shown.
     */
    private static AlertDialog dialog;
    /**
     * Views of the current popup, filled by initDialog; type is the TYPE that a click on the popup
     * opens in MyMessageActivity.
     */
    private static TextView title, message;
    private static String type;


    /**
     * Any parse failure prints the stack trace and returns without showing anything. Missing keys
     * leave note, title and message as empty strings. new_subscribe_count yields a direct intent
     * from Tool only while the app's task is running; otherwise nofiicationIntent stays null and
     * the branches below fall back to makeIntentStack.
     */
    @SuppressWarnings("null")
    public static void notifcation(final Context context, String uri) {
        Map<String, Object> param = null;
        long when = System.currentTimeMillis();
        String note = "";
        String title = "";
        String message = "";

        Intent nofiicationIntent = null;
        try {

            Map<String, Object> maps = JsonConvertor.getMap(uri);
            if (maps != null) {
                if (maps.get("TYPE") != null) {
                    // 通知type
                    note = maps.get("TYPE").toString();
                    Log.i("notetype--》", note);
                }
                if (maps.get("title") != null) {
                    title = maps.get("title").toString(); // 通知标题
                }
                if (maps.get("message") != null) {
                    message = maps.get("message").toString(); //通知信息
                }
                //-----------------------------------新弹框逻辑------------------------------//
                if (maps.get("new_subscribe_count") != null && isRunning(context)) {
                    nofiicationIntent = Tool.instance().getNotificationIntent(maps);
                }

                // PARAM is itself a JSON string and is parsed a second time; openInfoData reads
                // its entityid for chat pushes.
                if (maps.get("PARAM") != null) {
                    // PARAM 负载的内容
                    param = JsonConvertor.getMap(maps.get("PARAM").toString());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        Log.d("NotifyURI", uri);
        if (note != null) {
            Log.i("Notify", "note:" + note);
            // With no tracked activity the user is outside the app, so a multi-line notification
            // is posted. Otherwise Tool shows an in-app dialog and no notification is posted.
            if (note.equalsIgnoreCase("SUBSCRIBE_NEW")) {//推送新订阅信息
                if (!ExitApplication.getInstance().hasActivity()) {
                    Log.i("Notify", "not visible, display notification.");
                    CharSequence contentTitle = title;
                    CharSequence contentText = message;
                    String ticker = (contentTitle + " " + contentText).toString();

                    PendingIntent contentIntent;
                    // A direct intent from Tool opens its target at once; without one, a tap
                    // restarts the task from LoginActivity, which receives the payload.
                    if (nofiicationIntent != null) {
                        Log.d("PendingIntent.getActivity--->", "PendingIntent.getActivity");
                        contentIntent = PendingIntent.getActivity(context, MessageID, nofiicationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        Log.d("PendingIntent.getActivities--->", "PendingIntent.getActivities");
                        contentIntent = PendingIntent.getActivities(context, MessageID,
                                makeIntentStack(context, uri), PendingIntent.FLAG_UPDATE_CURRENT);
                    }


                    NotifyUtil notify2 = new NotifyUtil(context, 2);

                    // The ID passed here is the same MessageID value used as the request code
                    // above; the counter then advances.
                    notify2.notify_normail_moreline(contentIntent, R.drawable.icon_28, ticker, MessageID++, title, message, true,
                            true, false);

                } else {
                    Log.i("Notify", "visible, display dialog." + ExitApplication.getInstance().getActivityList());
                    Tool.instance().showNotificationDialog(message, nofiicationIntent);
                }

            } else if (note.equalsIgnoreCase("PUSH_DOWN")) {// 下载报告
                // While the app's task is running, the tap target becomes ReportPushActivity,
                // replacing any intent built from new_subscribe_count; otherwise the restart stack
                // is used.
                if (isRunning(context)) {
                    nofiicationIntent = new Intent(context,
                            ReportPushActivity.class);
                }
                PendingIntent contentIntent;
                if (nofiicationIntent != null) {
                    contentIntent = PendingIntent.getActivity(context, MessageID, nofiicationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    contentIntent = PendingIntent.getActivities(context, MessageID, makeIntentStack(context, uri),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // The download dialog is shown as well as the notification posted below.
                Tool.instance().showNotificationDownloadDialog(message, nofiicationIntent);
                Log.d("PendingIntent.getActivities--->", "PendingIntent.getActivities");
                customNotication(context, title, message, contentIntent, when);
            } else if (note.equalsIgnoreCase("GG")
                    || note.equalsIgnoreCase("NEWS")
                    || note.equalsIgnoreCase("BONDGG")
                    || note.equalsIgnoreCase("CONF")
                    || note.equalsIgnoreCase("CAST")
                    || note.equalsIgnoreCase("REPORT")
                    || note.equalsIgnoreCase("INVESTOR")
                    || note.equalsIgnoreCase("ALERT")
                    || note.equalsIgnoreCase("RTQ")
                    || note.equalsIgnoreCase("SYSTEM")
                    || note.equalsIgnoreCase("CHAT")) {

                openInfoData(context, uri, nofiicationIntent, when, note, title, message, param);

            } else {
                // Any TYPE outside the list above, including an empty one, is handled exactly like
                // the listed types.
                openInfoData(context, uri, nofiicationIntent, when, note, title, message, param);
            }
        }
    }

    /**
     * Picks the tap target for informational pushes. While the app's task is running, any open
     * popup is dismissed and the intent is rebuilt. Only an exact, case-sensitive "CHAT" opens
     * MyChatRoomActivity, with PARAM's entityid as meetingId and the message text as meetingName.
     * Any other note opens MyMessageActivity filtered by NOTETYPE. When the app is not running,
     * the incoming intent is kept, and if it is null the restart stack is used.
     */
    private static void openInfoData(Context context, String uri, Intent nofiicationIntent, long when, String note, String title, String message, Map<String, Object> param) {
        //群聊天
        if (isRunning(context)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (note.equals("CHAT")) {
                nofiicationIntent = new Intent(context,
                        MyChatRoomActivity.class);
                nofiicationIntent
                        .putExtra("meetingId", Tool.instance().getString(param.get("entityid")));
                nofiicationIntent.putExtra("meetingName", message);
            } else {
                // 新的通知消息列表
                nofiicationIntent = new Intent(context,
                        MyMessageActivity.class);
                nofiicationIntent.putExtra("NOTETYPE", note);
            }

        }

        PendingIntent contentIntent;
        if (nofiicationIntent != null) {
            contentIntent = PendingIntent.getActivity(context, MessageID, nofiicationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivities(context, MessageID, makeIntentStack(context, uri),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        customNotication(context, title, message, contentIntent, when);
    }

    // toast提醒
    private static void showToast(final Context context, String uri) {

        // Builds a popup over ExitApplication's current activity that is anchored to the top,
        // spans the screen width and is 90% opaque. It fills the popup from the payload's title
        // and message, stores TYPE for the click handler, then starts the 2 s auto-dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(ExitApplication.getInstance().currentActivity(), R.style.dialog);


        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = builder.create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // The content view is set on the window after show(). initDialog must run after this line
        // because it looks up views inside notify_in_app_window.
        dialogWindow.setContentView(R.layout.notify_in_app_window);
        dialogWindow.setGravity(Gravity.TOP);


        initDialog(dialog);

        //设置窗口大小
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.alpha = 0.9f;    //设置透明度

        WindowManager m = ExitApplication.getInstance().currentActivity().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        // The width is the default display's width in pixels, so the popup spans the screen.
        params.width = d.getWidth();
        dialogWindow.setAttributes(params);


        Map<String, Object> maps = JsonConvertor.getMap(uri);
        // title and message here are the static TextViews from initDialog, not strings; the text
        // is set only when both were found in the layout.
        if (maps != null && title != null && message != null) {
            title.setText(Tool.instance().getString(maps.get("title")));
            message.setText(Tool.instance().getString(maps.get("message")));
        }
        type = Tool.instance().getString(maps.get("TYPE"));
        new ShowInputManager().execute();


    }


    /**
     * Caches the popup's two TextViews in the static fields and makes the whole row clickable. A
     * click opens MyMessageActivity for the stored type, unless that activity is already the
     * current one, so a second message list is not stacked on top of the first.
     */
    private static void initDialog(AlertDialog dialog) {

        title = (TextView) dialog.findViewById(R.id.title_notify);
        message = (TextView) dialog.findViewById(R.id.message_notify);

        LinearLayout linear_notify = (LinearLayout) dialog
                .findViewById(R.id.linear_notify);
        linear_notify.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //判断当前Activity是不是消息详细界面
                if (!(ExitApplication.getInstance().currentActivity() instanceof MyMessageActivity)) {
                    Intent intent = new Intent(ExitApplication.getInstance().currentActivity(), MyMessageActivity.class);
                    intent.putExtra("NOTETYPE", type);//进入消息列表
                    Log.v("ActivityName", ExitApplication.getInstance().currentActivity().getLocalClassName());
                    ExitApplication.getInstance().currentActivity().startActivity(intent);
                }

            }

        });
    }


    /**
     * doInBackground only schedules a java.util.Timer and returns at once. The Timer thread
     * dismisses the shared dialog 2000 ms later if it is still showing.
     */
    private static class ShowInputManager extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            }, 2000);
            return null;
        }
    }

    /**
     * 推送通知显示
     */
    public static void serviceNotication(Context context, String title, String message,
                                         PendingIntent contentIntent, long when) {
        // 系统消息
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context);
        // Posts a standard notification that auto-cancels on tap, uses the sound, light and
        // vibration defaults, and shows the launcher bitmap as its large icon. Like the other
        // paths, it takes its ID from MessageID and then advances the counter.
        Resources res = context.getResources();
        notificationCompat.setAutoCancel(true)
                //点击通知栏 加载意图通知栏自动被取消
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setContentText(message)
                .setTicker(message)
                .setWhen(when)
                .setDefaults(
                        Notification.DEFAULT_ALL)
                // 通知显示后有提示声音、提示灯和震动
                .setSmallIcon(
                        R.drawable.icon_28)
                .setLargeIcon(
                        BitmapFactory.decodeResource(res,
                                R.drawable.ic_launcher_kyb));
        Notification notification = notificationCompat.build();
        // Assigning flags replaces the flags that build() produced with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动取消通知
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // 每次通知唯一ID
        mNotificationManager.notify(MessageID++, notification);
    }


    /**
     * Toast.makeText needs a thread with a Looper, so this must be called from such a thread,
     * normally the main thread.
     */
    static void toast(final Context c, final CharSequence text, final int duration) {
        final Context context = c;
        final Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }


    /**
     * Checks up to 100 running tasks and returns true on the first one whose top or base activity
     * belongs to this app's package. An empty list returns false. On newer Android,
     * getRunningTasks returns only the caller's own tasks.
     */
    private static boolean isRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> list = activityManager
                .getRunningTasks(100);
        String MY_PKG_NAME = "com.obdenix.brokermarkclient";
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) ||
                    info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                Log.i("TAG", info.topActivity.getPackageName() + " info.baseActivity.getPackageName()="
                        + info.baseActivity.getPackageName());
                return true;
            }
        }
        return false;
    }


    /**
     * 构建从登录界面重新开始的任务栈，并携带通知内容
     */
    static Intent[] makeIntentStack(Context context, String uri) {

        // A single-element stack. makeRestartActivityTask adds NEW_TASK and CLEAR_TASK, so a tap
        // clears the app's existing task and starts LoginActivity, which receives
        // NOTIFICATION=true and the raw payload under NOTIFICATION_URI.
        Intent[] intents = new Intent[1];
        intents[0] = Intent.makeRestartActivityTask(
                new ComponentName(context, LoginActivity.class));
        intents[0].putExtra("NOTIFICATION", true);
        intents[0].putExtra("NOTIFICATION_URI", uri);
        Log.d("NOTIFICATION_URI", uri);
        return intents;

    }


    /**
     * 自定义通知栏样式发送通知主线程
     *
     * @param context
     * @param title
     * @param message
     * @param contentIntent
     * @param when
     */
    private static void customNotication(Context context, String title, String message,
                                         PendingIntent contentIntent, long when) {
        // 发出通知
        CharSequence contentTitle = title;
        // Callers build contentIntent with the current MessageID, and this method passes that same
        // value as the notification ID before advancing the counter.
        CharSequence contentText = message;
        // The ticker is the title and message joined by one space; for example, "Report" and
        // "Ready" give "Report Ready". An empty title leaves a leading space.
        String ticker = (contentTitle + " " + contentText).toString();
        NotifyUtil notify2 = new NotifyUtil(context, 2);
        notify2.notify_normail_moreline(contentIntent, R.drawable.icon_28, ticker, MessageID++, title, message, true,
                true, false);
    }
}
