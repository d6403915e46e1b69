/*
 * Robolectric tests of the crowd-test SDK that the app starts: registration, crash capture and
 * upload, session end, the shake-opened feedback form with its checks and images, refusal by the
 * server, and the event store's one-crash-per-session rule. The SDK runs asynchronously, so most
 * tests poll through waitFor. The server's effects are read back from its request log through
 * count and serverLog. Views are found by walking the window tree with find and findAll. The click
 * and tapImage helpers idle the main looper after each action, so posted UI work has happened
 * before the next assertion.
 */
package com.huawei.android.sdk.crowdTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.common.view.DrawingView;
import com.huawei.android.sdk.crowdTest.common.modle.InfoBean;
import com.huawei.android.sdk.crowdTest.crashlib.AppForegroundChecker;
import com.huawei.android.sdk.crowdTest.crashlib.EventDbHelper;
import com.huawei.android.sdk.crowdTest.crashlib.events.CrashEvent;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaTest;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The SDK as the app starts it (MyApplication calls DevEcoBetaTest.init), registering with the
 * stand-in collection server (stubs/server/data/app.example, app.crowdtest.example).
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdTestSdkTest {
    /**
     * Request-line prefix of an event upload as the server log records it; count counts its
     * occurrences, and the refusal test appends a query to it.
     */
    private static final String EVENTS = "POST http://app.example/TestCenter/newui/CrowdTest/CrowdTestApp/sdk/events";

    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, and it is used here for system
        // services, preferences and the cache dir.
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits until the server has registered the SDK that the app started, which has a session then. */
    private void awaitRegistration() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both flags are checked, because registration succeeding does not by itself mean
                // the first session has begun.
                return DevEcoBetaInnerClass.isAppRegisterSuccess() && DevEcoBetaInnerClass.isSessionBegun();
            }
        });
    }

    @Test
    public void aCrashIsStoredAsACrashEventAndThenUploaded() throws Exception {
        awaitRegistration();
        // The thread throws as soon as it runs, so the crash comes from a thread other than main,
        // which the primaryThread assertion below relies on.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "worker");
        // ACRA makes itself the process's handler when it is first initialised in this JVM.
        worker.setUncaughtExceptionHandler(org.acra.ACRA.getErrorReporter());
        worker.start();

        // A one-element array lets the anonymous Callable hand back the map it finds, since it can
        // only capture final locals.
        final Map[] crash = new Map[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store is reopened and closed on every poll, so each pass reads what the SDK
                // has written by then.
                EventDbHelper store = openStore();
                for (int i = 0; i < store.getEventCount(); i++) {
                    SessionEvent event = store.getEvent(i);
                    // If several crash events exist, the last one in store order is kept.
                    if ("crash".equals(event.getType())) {
                        crash[0] = event.toMap();
                    }
                }
                store.close();
                return crash[0] != null;
            }
        });
        // exception holds the throwable's toString, commonName just the class name, and stackTrace
        // a nested map that names the thread that threw.
        assertEquals("java.lang.IllegalStateException: boom", crash[0].get("exception"));
        assertEquals("java.lang.IllegalStateException", crash[0].get("commonName"));
        assertEquals("worker", ((Map) crash[0].get("stackTrace")).get("primaryThread"));

        // Uploads are counted before the session ends, so only a growth in the count proves that
        // this crash was sent.
        final int sent = count(EVENTS);
        DevEcoBetaInnerClass.endSessionOnly(System.currentTimeMillis());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                EventDbHelper store = openStore();
                int left = store.getEventCount();
                store.close();
                // The session end has to both empty the store and add at least one events request
                // to the log.
                return left == 0 && count(EVENTS) > sent;
            }
        });
    }

    @Test
    public void goodbyeEndsTheOpenSessionAndBeginsNoOther() throws Exception {
        awaitRegistration();
        // The id is read before goodbye, so every event stored afterwards must carry it; an event
        // from a new session would carry another id and fail the loop. An empty store passes
        // trivially.
        String session = DevEcoBetaInnerClass.getSessionID();
        DevEcoBetaInnerClass.sdkGoodbye();
        EventDbHelper stored = openStore();
        for (int i = 0; i < stored.getEventCount(); i++) {
            assertEquals(session, stored.getEvent(i).getSessionId());
        }
        stored.close();
    }

    @Test
    public void aShakeInTheMainScreenOpensTheFeedbackFormWhichSendsItsFieldsAndShowsTheAnswer() throws Exception {
        // As the login leaves it.
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{realName: '张三', mobile: '13800000000'}", UserInfo.class));
        // The user info is saved before the screen is built, and it feeds the userId field of the
        // feedback.
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRegistration();
        shake();
        // The shake must have started the feedback prompt activity from the main screen.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(CrowdTestDialog.class.getName(), started.getComponent().getClassName());
        // The prompt is built from the very intent the shake started, so it sees the same extras.
        CrowdTestDialog prompt = Robolectric.buildActivity(CrowdTestDialog.class, started).setup().get();

        // Tapping the prompt's 反馈 text opens the form as a Dialog, which ShadowDialog then returns
        // as the latest.
        click(find(prompt.getWindow().getDecorView(), TextView.class, "反馈"));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The form's first EditText is the summary and the second the description, the order the
        // empty-field checks of the next test confirm.
        List<EditText> fields = findAll(form, EditText.class);
        fields.get(0).setText("列表打不开");
        fields.get(1).setText("点开研报列表后一直转圈");
        click(find(form, Button.class, "反馈"));

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idling inside the poll runs the main-thread work that the server's answer posts,
                // including the success toast.
                shadowOf(Looper.getMainLooper()).idle();
                return "反馈成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(prompt.isFinishing());
        // Only the last feedbacks request is read, so entries from earlier runs in the same log do
        // not count.
        String log = new String(Files.readAllBytes(serverLog().toPath()), StandardCharsets.UTF_8);
        String request = log.substring(log.lastIndexOf("POST http://app.crowdtest.example/TestCenter/newui/CrowdTest/CrowdTestApp/feedbacks"));
        // The form body sits on the line after "body: " and is URL-encoded, so it is decoded
        // before the Chinese text is matched.
        String body = request.substring(request.indexOf("body: ") + "body: ".length()).split("\n")[0];
        String feedback = URLDecoder.decode(body, "UTF-8");
        assertTrue(feedback.contains("title=列表打不开"));
        assertTrue(feedback.contains("content=点开研报列表后一直转圈"));
        // userId joins the saved realName and mobile with a dash.
        assertTrue(feedback.contains("userId=张三-13800000000"));
    }

    @Test
    public void theAppIsForegroundWhileItsScreenIsShown() {
        // Setup drives the activity to resumed, which is what makes the app count as foreground.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppForegroundChecker.isAppForeground(app));
    }

    @Test
    public void theFeedbackFormAsksForTheSummaryThenTheDescription() throws Exception {
        awaitRegistration();
        CrowdTestDialog prompt = Robolectric.buildActivity(CrowdTestDialog.class).setup().get();
        click(find(prompt.getWindow().getDecorView(), TextView.class, "反馈"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        Button send = find(form, Button.class, "反馈");

        // With both fields empty the summary is checked first; with only the summary filled the
        // description check fires, and the dialog stays open through both.
        click(send);
        assertEquals("请输入概述", ShadowToast.getTextOfLatestToast());
        findAll(form, EditText.class).get(0).setText("列表打不开");
        click(send);
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        click(find(form, Button.class, "取消"));
        // Cancel closes the form and also finishes the prompt activity behind it.
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void theFeedbackImagesCanBeEditedAddedAndDeleted() throws Exception {
        awaitRegistration();
        // As a shake does: the screen is saved before the form opens.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved screenshot becomes the grid's first image cell.
        ScreenshotHelper.saveScreenshot(screen, ScreenshotHelper.getFeedbackImagePath());
        CrowdTestDialog prompt = Robolectric.buildActivity(CrowdTestDialog.class).setup().get();
        click(find(prompt.getWindow().getDecorView(), TextView.class, "反馈"));
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GridView grid = findAll(form, GridView.class).get(0);
        ListAdapter images = grid.getAdapter();
        assertEquals(2, images.getCount()); // the screenshot and the Add cell

        tapImage(grid, 0, "编辑图片");
        View editor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DrawingView canvas = findAll(editor, DrawingView.class).get(0);
        // A single stroke from (10,10) to (60,60): down, move, up at 0, 50 and 100 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 60, 60, 0));
        canvas.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888))); // a frame
        // Saving writes the edited copy under index "0", and the grid's cell 0 then points at it
        // instead of the screenshot.
        click(find(editor, Button.class, "保存"));
        String edited = ScreenshotHelper.getFeedbackEditImagePath("0");
        assertTrue(new File(edited).exists());
        // The adapter's item n is the image in cell n.
        assertEquals(edited, images.getItem(0));

        // Cell 1 is the Add cell, whose action launches a picker for a result.
        tapImage(grid, 1, "添加图片");
        ShadowActivity.IntentForResult pick = shadowOf(prompt).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        // An empty file is enough, since only its path is checked.
        picked.createNewFile();
        shadowOf(prompt).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The count is now three: the edited image, the picked one, and the Add cell that stays
        // last.
        assertEquals(3, images.getCount());
        assertEquals(picked.getPath(), images.getItem(1));

        // Deleting cell 0 shifts the picked image to position 0 and leaves it plus the Add cell.
        tapImage(grid, 0, "删除图片");
        assertEquals(2, images.getCount());
        assertEquals(picked.getPath(), images.getItem(0));
    }

    @Test
    public void anAppTheServerRefusesIsNoLongerRegisteredAndIgnoresShakes() throws Exception {
        awaitRegistration();
        // The app starts again with a user name that an earlier run saved, which goes into the
        // collection server's address.
        DevEcoBetaInnerClass.stop();
        // commit writes synchronously, so init reads the saved name.
        app.getSharedPreferences("sdk_username", Context.MODE_PRIVATE).edit()
                .putString("sdk_username", "refused").commit();
        final String register = EVENTS + "?userId=refused";
        final int before = count(register);
        DevEcoBetaTest.init(app);
        // Waiting for the register request to reach the server shows that init ran with the saved
        // name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count(register) > before;
            }
        });

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // After the refusal a shake starts no activity, and the registered flag is down.
        shake();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(DevEcoBetaInnerClass.isAppRegisterSuccess());
    }

    @Test
    public void theEventStoreKeepsOneCrashASessionAcrossARestart() throws Exception {
        Map packageInfo = DevEcoBetaInnerClass.getPackageInfo();
        // A store named "events" keeps this test apart from the SDK's own DevEco_SessionEvents
        // store.
        EventDbHelper store = new EventDbHelper(app, "events", packageInfo);
        // saveEvent returns 1 for a new row and 0 when that session already holds a crash: s1, s1
        // and s2 give 1, 0 and 1.
        assertEquals(1, store.saveEvent(crash("s1")));
        assertEquals(0, store.saveEvent(crash("s1")));
        assertEquals(1, store.saveEvent(crash("s2")));
        store.close();

        // After reopening there are still 2 rows and s2 is still refused, so the rule lives in the
        // stored data; the package info is stored with each event.
        EventDbHelper reopened = new EventDbHelper(app, "events", packageInfo);
        assertEquals(2, reopened.getEventCount());
        assertEquals(0, reopened.saveEvent(crash("s2")));
        assertEquals(packageInfo, reopened.getPackageInfo(reopened.getEvent(0)));
    }

    private static CrashEvent crash(String sessionId) {
        // A fixed crash with a one-frame stack on main, differing only by session id.
        return new CrashEvent(sessionId, "crash", System.currentTimeMillis(),
                "java.lang.IllegalStateException: boom\n\tat a.B.c(B.java:1)", "java.lang.IllegalStateException",
                "main", "1", "", new InfoBean());
    }

    /** Taps the grid cell at position and the popup menu's action. */
    private static void tapImage(GridView grid, int position, String action) {
        // Pending main-thread work runs first, so the grid's cells and any earlier change are in
        // place before getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(position);
        // The position doubles as the item id.
        grid.performItemClick(cell, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The action menu is a PopupWindow, so it is reached through the application shadow rather
        // than ShadowDialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(find(menu.getContentView(), Button.class, action));
    }

    /** Shakes the phone. */
    private void shake() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Strong samples more than 300 ms apart; the third strong one within 2 s is a shake.
        for (int i = 0; i < 5; i++) {
            // The sign alternates, so each sample swings hard against the previous one.
            float x = i % 2 == 0 ? 40f : -40f;
            // With 350 ms gaps the third strong sample comes about 700 ms after the first, well
            // inside 2 s; the last two add margin.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] { x, 0f, 0f }).build());
            Thread.sleep(350);
        }
    }

    private EventDbHelper openStore() {
        // Opens the same store the SDK writes, with the SDK's package info.
        return new EventDbHelper(app, "DevEco_SessionEvents", DevEcoBetaInnerClass.getPackageInfo());
    }

    private static File serverLog() {
        // The path is relative to the working directory the tests run in.
        return new File("target/stand-in-server.log");
    }

    private static int count(String line) throws Exception {
        String log = new String(Files.readAllBytes(serverLog().toPath()), StandardCharsets.UTF_8);
        // The line is quoted because it holds regex characters such as "." and "?". The -1 limit
        // keeps trailing empty pieces, so a match at the very end still counts; for example "aXbX"
        // split on X gives a, b and an empty piece, three pieces, so two matches.
        return log.split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs what the click posted, such as dialogs and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        for (T view : findAll(root, type)) {
            // Button extends TextView, so one text check serves both; the first exact match in
            // tree order wins.
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        // A missing view fails the test with the type and the text it looked for.
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The walk is depth-first with the root before its children, so the list follows layout
        // order, which the index-based lookups rely on.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition gets 20 s, polled every 100 ms; it is checked before the deadline, so it
        // can still pass on the last poll.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
