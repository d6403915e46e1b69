/*
 * Posts multi-line text notifications for push messages. On API 26 and later it registers a single
 * channel first and builds on that channel; on older versions it uses the channel-less builder.
 */
package com.obdenix.hwPush.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 推送消息的通知栏提示
 */
public class NotifyUtil {

    /**
     * Every notification goes to this one channel.
     */
    private static final String CHANNEL_ID = "push";
    private final Context context;
    private final NotificationManager manager;

    /** type: 通知样式，2 为多行文字 */
    public NotifyUtil(Context context, int type) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 多行文字通知，点击打开 pendingIntent 并消失；id 不同的通知并列显示
     */
    @SuppressWarnings("deprecation")
    public void notify_normail_moreline(PendingIntent pendingIntent, int smallIcon, String ticker, int id,
                                        String title, String content, boolean sound, boolean vibrate, boolean lights) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not change its importance, so
            // calling this on each notify is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // A bit mask of the system defaults. Sound and lights give DEFAULT_SOUND | DEFAULT_LIGHTS,
        // and all three false leave 0, which uses none of them.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        // BigTextStyle shows all of the content when expanded, while setContentText shows a single
        // line when collapsed.
        builder.setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults);
        // Posting again with the same id replaces the earlier notification.
        manager.notify(id, builder.build());
    }
}
