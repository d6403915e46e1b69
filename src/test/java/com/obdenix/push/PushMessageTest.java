/*
 * Tests the push path under Robolectric. Broadcasts start or stop XnPushService, the started
 * service connects the ClientConnections singleton and subscribes to the device topic, and
 * messages are turned into notifications or a dialog. Messages arrive either over MQTT through
 * publish or passed straight to Notify.notifcation. The service and client are reached only by
 * reflection. waitFor polls with real sleeps, because the conditions are not met by idling the
 * looper alone.
 */
package com.obdenix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.ChatRoomDetailsActivity;
import com.obdenix.push.push.Notify;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Push messages through the broker beside the tests (stubs/mosquitto): the main screen's broadcast
 * starts XnPushService, which subscribes to this device's topic; a message published there becomes a
 * notification. The push classes are reached by name and the test is skipped while they are kept out
 * of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Kept as a string so the test compiles without the class; it is used both for Class.forName
     * and to match started intents.
     */
    private static final String SERVICE = "com.obdenix.push.service.XnPushService";

    @Test
    @SuppressWarnings("unchecked")
    public void aPublishedMessageBecomesANotificationThatOpensTheLogin() throws Exception {
        // Assume turns a missing class into a skipped test rather than a failure.
        Assume.assumeTrue("the push service is not in the build yet", inBuild(SERVICE));
        Application app = RuntimeEnvironment.getApplication();
        // The client id is the device id plus "_20" and the topic is "push/" plus that id, as the
        // second test asserts, so this id gives the topic published to below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Without this permission the service connects nothing, as the alarm test relies on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserInfo user = new UserInfo();
        UserHabit.setHostUserInfo(app, user);

        // This destroy broadcast is the one that starts the service, as the following asserts
        // check.
        app.sendBroadcast(new Intent("com.obdenix.push.destroy"));
        // Broadcasts reach receivers only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records startService, so the service is then built from that intent and
        // onCreate and onStartCommand are run with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SERVICE, start.getComponent().getClassName());
        Robolectric.buildService((Class<Service>) Class.forName(SERVICE), start).create().startCommand(0, 1);
        // instance() is static, hence invoke with a null target.
        final Object client = Class.forName("com.obdenix.push.push.ClientConnections").getMethod("instance").invoke(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Compares the boxed return value with the Integer 3.
                return client.getClass().getMethod("getState").invoke(client).equals(3); // SUBSCRIBED
            }
        });

        // Publishes to the topic derived from the device id set above, with TYPE GG, a title and a
        // message.
        publish(app, "push/860000000000001_20", "{\"TYPE\":\"GG\",\"title\":\"公告提醒\",\"message\":\"新公告已发布\"}");
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(manager).getAllNotifications().isEmpty();
            }
        });
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("公告提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        // The first saved intent of the content PendingIntent is what a tap opens: the login
        // screen, flagged with NOTIFICATION true.
        Intent open = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals("com.obdenix.brokermarkclient.activity.LoginActivity", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("NOTIFICATION", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhoneWithoutADeviceIdConnectsUnderItsOwnIdAndTopic() throws Exception {
        Assume.assumeTrue("the push service is not in the build yet", inBuild(SERVICE));
        Application app = RuntimeEnvironment.getApplication();
        // With no device id, the id falls back to ANDROID_ID, which is set on the next line.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1b7d4e6a80");
        // Built without a start intent, unlike the broadcast test.
        Robolectric.buildService((Class<Service>) Class.forName(SERVICE)).create().startCommand(0, 1);
        final Object client = Class.forName("com.obdenix.push.push.ClientConnections").getMethod("instance").invoke(null);
        // clientId is private and is read by reflection, while topic is a public field read
        // directly.
        final Field clientId = client.getClass().getDeclaredField("clientId");
        clientId.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "3f2a9c1b7d4e6a80_20".equals(clientId.get(client));
            }
        });
        assertEquals("push/3f2a9c1b7d4e6a80_20", client.getClass().getField("topic").get(client));
    }

    @Test
    public void aNetworkThatComesBackStartsThePushServiceWithoutHoldingTheMainThread() {
        Assume.assumeTrue("the push service is not in the build yet", inBuild(SERVICE));
        Application app = RuntimeEnvironment.getApplication();
        UserHabit.setHostUserInfo(app, new UserInfo());

        // Measures the real time that dispatching the connectivity broadcast takes on the main
        // looper.
        long begun = System.nanoTime();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(System.nanoTime() - begun < 5_000_000_000L); // a receiver that blocks 10 s is stopped as not answering
        Intent started;
        // Drains the recorded service starts until XnPushService or the end; the assert fails if
        // it was never started.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !SERVICE.equals(started.getComponent().getClassName()));
        assertNotNull(started);
    }

    @Test
    public void theLogoutBroadcastStopsTheRunningPushService() throws Exception {
        Assume.assumeTrue("the push service is not in the build yet", inBuild(SERVICE));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's ActivityManager reports only the services given to setServices, so this
        // entry makes XnPushService appear started in its own process.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.process = app.getPackageName() + ":XnPushService";
        running.service = new ComponentName(app, SERVICE);
        running.started = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        app.sendBroadcast(new Intent("com.obdenix.push.closeservice"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SERVICE, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // No start may follow the stop.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStartedPushServiceWakesItselfAgainOnlyTenMinutesLater() throws Exception {
        Assume.assumeTrue("the push service is not in the build yet", inBuild(SERVICE));
        Application app = RuntimeEnvironment.getApplication();
        // Without the phone permission the service connects nothing, which leaves the broker to the published-message case.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Started without an intent.
        Robolectric.buildService((Class<Service>) Class.forName(SERVICE)).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric's clock stands still unless advanced, so the alarm must be at exactly now +
        // 600000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 10 * 60 * 1000, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void aSubscriptionPushShowsItsDialogInTheMainScreenAfterAnotherScreenWasClosed() {
        Application app = RuntimeEnvironment.getApplication();
        // Empties ExitApplication's activity list first, so only the screens built here are in it.
        ExitApplication.getInstance().getActivityList().clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ChatRoomDetailsActivity> other = Robolectric.buildActivity(ChatRoomDetailsActivity.class).setup();
        // The second screen is finished and destroyed, which leaves MainActivity as the one that
        // must show the dialog.
        other.get().finish();
        other.pause().stop().destroy();

        // A SUBSCRIBE_NEW message shows a dialog instead of a notification; idling the looper
        // below lets it appear.
        Notify.notifcation(app, "{\"TYPE\":\"SUBSCRIBE_NEW\",\"title\":\"订阅\",\"message\":\"您订阅的研报有更新\"}");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's built-in message view holds the message field.
        assertEquals("您订阅的研报有更新", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void twoNotificationsEachOpenTheirOwnMessage() {
        Application app = RuntimeEnvironment.getApplication();
        String first = "{\"TYPE\":\"GG\",\"title\":\"公告提醒\",\"message\":\"浦发银行发布年报\"}";
        String second = "{\"TYPE\":\"GG\",\"title\":\"公告提醒\",\"message\":\"平安银行发布季报\"}";
        // The two messages differ only in their message field.
        Notify.notifcation(app, first);
        Notify.notifcation(app, second);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            // NOTIFICATION_URI carries the whole JSON. Each notification is matched by its text to
            // the JSON it came from, so one that opens the other's message fails.
            String message = shadowOf(notification.contentIntent).getSavedIntents()[0].getStringExtra("NOTIFICATION_URI");
            assertEquals(notification.extras.getString(Notification.EXTRA_TEXT).equals("浦发银行发布年报") ? first : second, message);
        }
    }

    /**
     * Trusts the certificates in the BKS keystore from raw resource mqttclient and connects over
     * TLS with a user name and password. It publishes at QoS 1 without retaining, then
     * disconnects, so only a client already subscribed gets the message.
     */
    private static void publish(Context context, String topic, String message) throws Exception {
        KeyStore store = KeyStore.getInstance("BKS");
        store.load(context.getResources().openRawResource(R.raw.mqttclient), "YOUR_KEYSTORE_PASSWORD".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(ssl.getSocketFactory());
        options.setUserName("admin");
        options.setPassword("PASSWORD_PLACEHOLDER".toCharArray());
        MqttClient publisher = new MqttClient("ssl://push.server.example:8883", "test-publisher", new MemoryPersistence());
        publisher.connect(options);
        publisher.publish(topic, message.getBytes("UTF-8"), 1, false);
        publisher.disconnect();
    }

    /**
     * Tries up to 150 times, 100 ms apart, which is about 15 s. A last call feeds the assert, so a
     * timeout fails with the final result.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    /**
     * The one-argument Class.forName also initializes the class, running its static initializers.
     */
    private static boolean inBuild(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
