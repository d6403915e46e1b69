/*
 * Runs the app's start path under Robolectric against a local server: the manifest's launcher
 * screen, its input checks, the main screen's tabs, and the screens reached from them. Most tests
 * go through logIn, which builds the launcher activity, types the credentials, clicks login and
 * returns the next intent the shadow application recorded. The main screen is then built from that
 * intent, with its class loaded by name. Work on background threads is waited for by polling with
 * waitFor or by running the looper a fixed time with settle. The session the app keeps in static
 * holders is cleared after each test.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.MyChatRoomActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyAuthorityActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageListActivity;
import com.obdenix.brokermarkclientv2.widget.MyAuthorityTv;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.SmoothListView;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start path against the stand-in server, from the launcher activity the manifest names: the
 * login screen, its checks, and the main screen with its tabs. The stand-in's login check accepts
 * the buyer zhangyan and the seller wangxi, both with demo1234. The screens are reached by name, as the manifest and the app start
 * them; while they are still kept out of the build these tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Held as a string and loaded by reflection, so the tests compile even when the class is
     * absent; inBuild checks it before any test runs.
     */
    private static final String MAIN = "com.obdenix.brokermarkclientv2.controllers.activity.MainActivity";
    /**
     * Set again before each test; started() and the other helpers read its queue of started
     * activities.
     */
    private Application app;
    private Intent launcher;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // The manifest's launch intent, reused to start the login screen in loginScreen and as the
        // base of the notification intents.
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Assume turns a missing launcher or main class into a skipped test rather than a failure.
        Assume.assumeTrue("the start path is not in the build yet", inBuild(launcher.getComponent().getClassName()) && inBuild(MAIN));
        // Gives the telephony shadow a fixed device id, so any code that asks for one gets the
        // same value in every test.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Granted up front so permission checks pass without any request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void goodCredentialsOpenTheMainScreen() throws Exception {
        assertEquals(MAIN, logIn("zhangyan", "demo1234").getComponent().getClassName());
    }

    @Test
    public void theLoginCheckAndTheLoginGoOverHttps() throws Exception {
        java.nio.file.Path log = java.nio.file.Paths.get("target/stand-in-server.log");
        // Byte length before the login, so only the lines written during this login are checked.
        int before = java.nio.file.Files.readAllBytes(log).length;
        assertEquals(MAIN, logIn("zhangyan", "demo1234").getComponent().getClassName());
        byte[] all = java.nio.file.Files.readAllBytes(log);
        // Decodes only the bytes appended since the offset taken above.
        String sent = new String(all, before, all.length - before, java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(sent.contains(" https://www.research.example/user/loginCheck.json?username=zhangyan"));
        assertTrue(sent.contains(" https://www.research.example/user/login.json?"));
        // Rules out a plain-http request to either login path.
        assertFalse(sent.contains("http://www.research.example/user/login"));
    }

    @Test
    public void theMainScreensUpdateCheckGoesOverHttps() throws Exception {
        // The offset into the log text, so the wait below only looks at requests made after this
        // point.
        int before = NewsScreensTest.serverLog().length();
        Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), logIn("zhangyan", "demo1234")).setup();
        // The lambda serves as the Callable that waitFor polls.
        waitFor(() -> NewsScreensTest.serverLog().substring(before).contains(" https://www.research.example/PhoneApkVersion.xml"));
    }

    /** The session a login leaves in the app's statics is the server's key to a user's own answers. */
    @After
    public void leaveTheSession() {
        // Each holder is cleared separately; the test at the end of
        // aSavedPenNameComesWithTheNextLogin also calls this method directly to log out in the
        // middle of a test.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        ApplicationParams.setSessionid("");
        ApplicationParams.setSecretKey("");
        GlobalCache.clearCache();
    }

    @Test
    public void theSellerLogsInWithItsResearchNumber() throws Exception {
        Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), logIn("wangxi", "demo1234")).setup();
        // GlobalCache fills userOpenList only after the main screen's requests return, so the wait
        // comes before the user type and list checks.
        waitFor(() -> !GlobalCache.userOpenList.isEmpty());
        assertEquals("20", UserHabit.getHostUserInfo().getUserType());
        assertEquals("华信消费研究", GlobalCache.userOpenList.get(0).get("name"));
    }

    @Test
    public void afterOneLoginTheNextStartGoesStraightToTheMainScreen() throws Exception {
        logIn("zhangyan", "demo1234");
        // Clears only the HTTP client's key and session. The next start still skips the login
        // form, so the login is remembered somewhere other than that client.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        assertEquals(MAIN, next(launcher).getComponent().getClassName());
    }

    @Test
    public void aNotificationTappedWhileTheAppIsClosedOpensItsOwnChatRoom() throws Exception {
        logIn("zhangyan", "demo1234");
        // PARAM is a JSON object encoded as a string inside the outer JSON; its entityid comes
        // back as the chat room's meetingId extra.
        Intent tapped = new Intent(launcher).putExtra("NOTIFICATION", true).putExtra("NOTIFICATION_URI",
                "{\"TYPE\":\"CHAT\",\"title\":\"会议聊天\",\"message\":\"新能源汽车产业链策略会\",\"PARAM\":\"{\\\"entityid\\\":\\\"5002\\\"}\"}");
        // The login screen hands the notification on in the intent it starts; the main screen
        // built from that intent is the one that opens the room.
        Intent main = next(tapped);
        Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), main).setup();
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(MyChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("5002", room.getStringExtra("meetingId"));
    }

    @Test
    public void aMeetingNotificationOpensTheMessageCentreWhoseMeetingRowsOpenTheirMeetings() throws Exception {
        logIn("zhangyan", "demo1234");
        // A CONF notification has no PARAM; the main screen opens the message centre instead of a
        // single screen.
        Intent tapped = new Intent(launcher).putExtra("NOTIFICATION", true).putExtra("NOTIFICATION_URI",
                "{\"TYPE\":\"CONF\",\"title\":\"会议提醒\",\"message\":\"浦发银行2026年度业绩交流会\"}");
        Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), next(tapped)).setup();
        Activity centre = Robolectric.buildActivity(MyMessageActivity.class, started(MyMessageActivity.class)).setup().get();
        ListView sources = (ListView) centre.findViewById(R.id.message_list);
        // The source row's label includes its count in brackets; tapRow returns false until the
        // rows are loaded, which keeps waitFor polling.
        waitFor(() -> tapRow(sources, "会议提醒(1)"));
        Activity meetings = Robolectric.buildActivity(MyMessageListActivity.class, started(MyMessageListActivity.class)).setup().get();
        ListView rows = (ListView) meetings.findViewById(R.id.message_list);
        waitFor(() -> tapRow(rows, "浦发银行2026年度业绩交流会"));
        // started() drops every earlier intent, so only the detail screen started by the row tap
        // is found here.
        assertEquals("801", started(ConferenceDetailContent.class).getStringExtra("id"));
    }

    @Test
    public void theBuyersIRexTabListsTheMeetingsSheJoined() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                logIn("zhangyan", "demo1234")).setup().get();
        settle();
        tap(main, R.id.irex_linear_layout);
        ListView joined = (ListView) main.findViewById(R.id.list_conference);
        // Three rows are what the server returns for this account's joined meetings.
        waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 3);
        assertShown(main, R.id.list_conference);
        assertEquals("我报名的会议", ((TextView) main.findViewById(R.id.tvItemConference)).getText().toString());
    }

    /** Clicks the list's row that shows the text, if there is one yet. */
    private static boolean tapRow(ListView list, String text) {
        // The adapter can be null until data arrives. Returning false then lets waitFor try again.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for position i; the click
            // below is made with that row, not the one on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof android.view.ViewGroup && shows((android.view.ViewGroup) row, text)) {
                // The result is performItemClick's, which is true only when an item-click listener
                // handled the click.
                return list.performItemClick(row, i, 0);
            }
        }
        return false;
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. Children that
     * are neither TextViews nor groups are skipped.
     */
    private static boolean shows(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView ? text.equals(((TextView) child).getText().toString())
                    : child instanceof android.view.ViewGroup && shows((android.view.ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        Activity login = loginScreen();
        type(login, "zhangyan", "wrong");
        login.findViewById(R.id.bnLogin).performClick();
        // The server's refusal message arrives asynchronously as a toast, so it is polled for.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused login must not start any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyUserNameIsCaughtBeforeAnyRequest() throws Exception {
        Activity login = loginScreen();
        type(login, "", "demo1234");
        login.findViewById(R.id.bnLogin).performClick();
        // Runs only the tasks already queued, without moving the clock, so the toast must come
        // from the check made before any request.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("◎ 请输入用户名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyingForAnAccountOpensTheServiceTerms() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.accountApp).performClick();
        assertEquals(KYBServiceProActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachBottomTitleShowsItsTab() throws Exception {
        Intent next = logIn("zhangyan", "demo1234");
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), next).setup().get();
        // Settling lets the main screen's first loads finish before the tabs are switched.
        settle();
        assertShown(main, R.id.view_page_home);
        tap(main, R.id.research_report_layout);
        assertShown(main, R.id.suspensionlist);
        tap(main, R.id.consult_layout);
        assertShown(main, R.id.consult_search);
        tap(main, R.id.irex_linear_layout);
        assertShown(main, R.id.refresh_view_user);
        tap(main, R.id.mine_layout);
        assertShown(main, R.id.exit);
        // The name shown on the Me tab comes from the logged-in account's profile.
        assertEquals("张研", ((TextView) main.findViewById(R.id.tvMyName)).getText().toString());
        tap(main, R.id.home_page_layout);
        assertShown(main, R.id.view_page_home);
    }

    @Test
    public void theMeTabOpensMyInfoWithTheLoginsCardAndARowIsEditedThere() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                logIn("zhangyan", "demo1234")).setup().get();
        settle();
        tap(main, R.id.mine_layout);
        main.findViewById(R.id.headIcon_img).performClick();
        // started() skips any other screens the main screen started on its way here.
        ActivityController<MyInfoActivity> screen = Robolectric.buildActivity(MyInfoActivity.class, started(MyInfoActivity.class)).setup();
        MyInfoActivity info = screen.get();
        // Profile rows are InfoCustomButtons; row() reads their value text.
        assertEquals("上海", row(info, R.id.btn_location));
        assertEquals("食品饮料", row(info, R.id.research_subject));

        info.findViewById(R.id.department).performClick();
        final Activity editor = Robolectric.buildActivity(MyInfoEditorActivity.class, started(MyInfoEditorActivity.class)).setup().get();
        EditText field = (EditText) editor.findViewById(R.id.editText);
        assertEquals("研究部", field.getText().toString());
        field.setText("策略部");
        editor.findViewById(R.id.complateT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A pause and resume lets the info screen show the value saved by the editor.
        screen.pause().resume();
        assertEquals("策略部", row(info, R.id.department));
    }

    @Test
    public void aSavedPenNameComesWithTheNextLogin() throws Exception {
        logIn("zhangyan", "demo1234");
        // Extra code 0 selects the field that the next login returns as the contact's nickname.
        final Activity editor = Robolectric.buildActivity(MyInfoEditorActivity.class, new Intent().putExtra("code", 0)).setup().get();
        ((EditText) editor.findViewById(R.id.editText)).setText("研张");
        editor.findViewById(R.id.complateT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        leaveTheSession(); // logged out: the next start logs in again
        // With autoLogin set to 0 the next start shows the login form again, which logIn needs in
        // order to type the credentials.
        SharePreferenceUtil.saveInt(app, "autoLogin", "autoLogin_KEY", 0);
        logIn("zhangyan", "demo1234");
        assertEquals("研张", UserHabit.getHostUserContact().getNickName());
    }

    @Test
    public void myAuthorityListsTheBrokersTheLoginGrants() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                logIn("zhangyan", "demo1234")).setup().get();
        settle();
        tap(main, R.id.mine_layout);
        main.findViewById(R.id.my_authority).performClick();
        Activity authority = Robolectric.buildActivity(MyAuthorityActivity.class, started(MyAuthorityActivity.class)).setup().get();
        final android.widget.LinearLayout rows = (android.widget.LinearLayout) authority.findViewById(R.id.authority_broker);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows are what the server grants this account.
                return rows.getChildCount() == 2;
            }
        });
        MyAuthorityTv second = (MyAuthorityTv) rows.getChildAt(1);
        // The broker's name row ends with its id in brackets.
        assertTrue(second.getBrokerNameAuthority().getText().toString().endsWith("(102)"));
        assertEquals(View.VISIBLE, second.getReadable().getVisibility());
        assertEquals(View.INVISIBLE, second.getDownloadable().getVisibility());
        // AWT loads the app's icon font from the source tree. canDisplayUpTo returns -1 only when
        // every character of the mark has a glyph in it.
        java.awt.Font iconFont = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new java.io.File("src/main/assets/iconfont.ttf"));
        assertEquals("the mark draws in the icon font", -1, iconFont.canDisplayUpTo(second.getReadable().getText().toString()));
    }

    @Test
    public void loggingOutFromTheMeTabEndsTheSessionAndShowsTheLogin() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                logIn("zhangyan", "demo1234")).setup().get();
        settle();
        tap(main, R.id.mine_layout);
        // The exit button asks for confirmation in a MaterialDialog; the positive button confirms.
        main.findViewById(R.id.exit).performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        final Intent[] login = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Drains the started intents, keeping the first one with login_out set to true;
                // any other intents are dropped.
                for (Intent next; login[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    login[0] = next.getBooleanExtra("login_out", false) ? next : null;
                }
                return login[0] != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        // Logging out clears the host user's info.
        assertNull(com.obdenix.brokermarkclient.util.UserHabit.getHostUserInfo());
    }

    @Test
    public void backOnTheConsultTabTheIndicesComeFromTheQuoteSocket() throws Exception {
        Intent next = logIn("zhangyan", "demo1234");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), next).setup();
        final Activity main = controller.get();
        settle();
        tap(main, R.id.consult_layout);
        final TextView shanghai = (TextView) main.findViewById(R.id.sh_point_percent);
        // The quotes' answer; the socket's first frame shows instead when it comes after the tab was added.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Either value passes, because which one shows depends on whether the socket's
                // first frame arrives before or after the tab is added.
                return "+0.72%".equals(shanghai.getText().toString()) || "+0.59%".equals(shanghai.getText().toString());
            }
        });
        // Back from another screen the main screen opens its quote socket again.
        controller.pause().stop().restart().start().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "+0.59%".equals(shanghai.getText().toString());
            }
        });
        // Checked after the wait, by which time the socket's frame has also set the second index.
        assertEquals("+0.28%", ((TextView) main.findViewById(R.id.sz_point_percent)).getText().toString());
    }

    @Test
    public void aPauseWithoutAStopKeepsTheIndicesComingFromTheQuoteSocket() throws Exception {
        Intent next = logIn("zhangyan", "demo1234");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), next).setup();
        settle();
        tap(controller.get(), R.id.consult_layout);
        // A dialog-style screen over the main screen pauses it without stopping it; the index socket's frame follows.
        controller.pause().resume();
        final TextView shenzhen = (TextView) controller.get().findViewById(R.id.sz_point_percent);
        // The second index's value only comes from the socket frame, so seeing it shows the socket
        // stayed open through the pause.
        waitFor(() -> "+0.28%".equals(shenzhen.getText().toString()));
    }

    @Test
    public void aLateRefreshOfTheHotReportsLeavesTheReportTabShownSinceThenInPlace() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class), logIn("zhangyan", "demo1234")).setup().get();
        settle();
        tap(main, R.id.research_report_layout);
        SmoothListView reports = (SmoothListView) main.findViewById(R.id.suspensionlist);
        tap(main, R.id.my_select_report_research);
        String mine = firstReport(reports);
        tap(main, R.id.hot_report_research);
        // The hot reports' refresh is still on its way when the user goes back to 自选, kept from before.
        reports.setAutoRefesh();
        // Clicked directly, without settling, so the switch happens before the refresh completes.
        main.findViewById(R.id.my_select_report_research).performClick();
        settle();
        assertEquals(mine, firstReport(reports));
    }

    private static String firstReport(ListView reports) {
        // Skips the header views so the position points at the first report row.
        View row = reports.getAdapter().getView(reports.getHeaderViewsCount(), null, reports);
        return ((TextView) row.findViewById(R.id.report_title)).getText().toString();
    }

    @Test
    public void anOrganisationCodeNamesTheCustomerOnTheLoginScreen() throws Exception {
        Activity login = loginScreen();
        // Two taps on the version clear the organisation, which brings up the code's field.
        login.findViewById(R.id.version).performClick();
        login.findViewById(R.id.version).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertShown(login, R.id.customer_code);

        enterCode(login, "none");
        // Letters typed are made capitals once.
        assertEquals("NONE", ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "激活码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        enterCode(login, "HXZQ01");
        final TextView logo = (TextView) login.findViewById(R.id.textview_logo);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "华信证券".equals(logo.getText().toString());
            }
        });
        // Once a code is accepted, the customer name replaces the logo text, the code field is
        // hidden and the login domain is set.
        assertEquals(View.GONE, login.findViewById(R.id.customer_code).getVisibility());
        assertEquals("www.research.example", ApplicationParams.getLoginDomain());
    }

    private Intent started(Class<?> screen) {
        Intent next;
        // Pops intents from the started queue and drops each one that is not for the wanted class.
        // It throws once the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private static String row(Activity screen, int id) {
        return ((com.obdenix.brokermarkclient.widget.InfoCustomButton) screen.findViewById(id)).getTextContent().getText().toString();
    }

    private static boolean inBuild(String name) {
        try {
            // Class.forName also initialises the class; only ClassNotFoundException is counted as
            // absent from the build.
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private Activity loginScreen() throws Exception {
        // The launcher class is loaded by name, as in device(), rather than referenced directly.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity login = Robolectric.buildActivity(type, launcher).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The splash view turning visible is the point at which the login form is ready
                // for input.
                return login.findViewById(R.id.login_splash).getVisibility() == View.VISIBLE;
            }
        });
        return login;
    }

    private Intent logIn(String user, String password) throws Exception {
        Activity login = loginScreen();
        type(login, user, password);
        login.findViewById(R.id.bnLogin).performClick();
        return nextStarted();
    }

    /** The screen that the login screen, started with this intent, starts by itself. */
    private Intent next(Intent start) throws Exception {
        // Always builds LoginActivity, whatever class the intent names, so a notification intent
        // can be passed as it is.
        Robolectric.buildActivity(LoginActivity.class, start).setup();
        return nextStarted();
    }

    private Intent nextStarted() throws Exception {
        // An array holds the intent, because the anonymous Callable can only capture final locals.
        // Once it is set, later polls keep the first intent seen rather than popping more.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) {
                    next[0] = shadowOf(app).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void type(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userEditText)).setText(user);
        ((EditText) login.findViewById(R.id.pwdEditText)).setText(password);
    }

    private static void tap(Activity main, int tab) throws Exception {
        // Every tap is followed by a settle, so tests check the view only after the tab's loads
        // have run.
        main.findViewById(tab).performClick();
        settle();
    }

    private static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The resource entry name is used as the failure message, so a failure names the view that
        // was not shown.
        assertTrue(activity.getResources().getResourceEntryName(id), view != null && view.isShown());
    }

    /** Runs the main looper while the app's threads and the stand-in server answer. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each moving the looper on 100 ms and sleeping 50 ms, or about 10
        // seconds of real waiting in all. The final call asserts, so a condition still false fails
        // as a timeout.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    private static void settle() throws Exception {
        // Always runs 20 rounds, whatever the state: 2 seconds of looper time and about 1 second
        // of real sleep.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void enterCode(Activity login, String code) {
        login.findViewById(R.id.customer_code).performClick();
        // The field's click opens a MaterialDialog with an input; the code is typed there and
        // confirmed with the positive button.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
