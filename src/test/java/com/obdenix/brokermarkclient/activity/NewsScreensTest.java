/*
 * Exercises the news-gathering, flash-news, notice, bond, investor-relations, consult-tab,
 * hot-topic and viewpoint screens against the local test server's fixed data. The static helpers
 * here (waitFor, rows, count, serverLog, text and others) are shared with other test classes;
 * MeScreensTest uses serverLog, for example. Lists are read through their wrapped adapter, and
 * rows are built with getView rather than taken from laid-out children, except where a real tap is
 * needed. Request parameters are checked in the server's log file, usually only in the part
 * written after the test started. Tests that need a user set the session id, user info or request
 * keys and reset them in finally blocks.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlerel.common.utils.FileUtils;
import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.InvestorRelationAdapter;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.BondCollectHead;
import com.obdenix.brokermarkclient.widget.HomeTopView;
import com.obdenix.brokermarkclient.widget.InfoTextUDView;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;
import com.obdenix.brokermarkclientv2.controllers.fragment.ConsultFragment;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;
import com.obdenix.brokermarkclientv2.explosionpoint.activity.ResearchHotPointActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.activities.ShowNocticeHtmActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The news, notice, bond and investor-relations screens against the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds: each one runs the main looper's tasks that are due and sleeps 20 ms so
        // background work and the server can answer. Unlike MeScreensTest's waitFor, it does not
        // advance the looper clock.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle handles results posted during the final sleep, before the decisive check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The list's own adapter, without the refresh header and the footer. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Once a list has headers or footers, its adapter is a HeaderViewListAdapter. Unwrapping
        // it makes counts and positions refer to data rows only: one header, nine rows and one
        // footer give getCount 11 on the list but 9 here.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static int count(ListView list) {
        // An unset adapter counts as zero rows, so waitFor can poll before the first answer
        // arrives.
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** What the stand-in server has logged so far ("" before it has logged anything). */
    static String serverLog() {
        try {
            // Reads the whole log as UTF-8 on every call, so the Chinese text written by requests
            // compares correctly.
            return new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** A finger drawn down the view from its top, as a pull to refresh. */
    static void pullDown(android.view.View view) {
        // The gesture starts at y=10, moves to 200 and then 400, and lifts at 400, each event 100
        // ms after the one before. The events are fed straight to onTouchEvent, without touch
        // dispatch.
        long t = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.onTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** How many lines that the stand-in server has logged hold the part. */
    static long timesLogged(String part) {
        // Counts lines, not occurrences: a line that holds the part twice adds one.
        return java.util.Arrays.stream(serverLog().split("\n")).filter(l -> l.contains(part)).count();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gatheredNewsShowSourceTitleAndKeywordAndOpenTheirPage() throws Exception {
        NewsGatherListActivity screen = Robolectric.buildActivity(NewsGatherListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_refreahScrollView);
        // Gathered news loads in the background; the server supplies nine items.
        waitFor(() -> count(list) == 9);

        View first = rows(list).getView(0, null, list);
        // A row's text is the source, the title, the keyword in brackets and, when the item has a
        // stock, its code in parentheses; the second item has no code.
        assertEquals("证券时报：多家上市公司发布并购重组预案  [并购] (600519)", text(first, R.id.tv_content));
        assertEquals("上海证券报：券商板块成交活跃，龙头公司获机构增持  [增持]",
                text(rows(list).getView(1, null, list), R.id.tv_content));

        first.findViewById(R.id.tv_content).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsGatherActivity.class.getName(), next.getComponent().getClassName());
        NewsGatherActivity page = Robolectric.buildActivity(NewsGatherActivity.class, next).setup().get();
        // The page loads the click URL with the item's id 501 appended and shows the bare title in
        // its header.
        assertEquals(HttpUtil.CJNEWS_CLICK + "501", shadowOf((WebView) page.findViewById(R.id.id_webview)).getLastLoadedUrl());
        assertEquals("多家上市公司发布并购重组预案",
                ((MainHeadView) page.findViewById(R.id.id_headView)).getTitle().getText().toString());
    }

    @Test
    public void aGatheredNewsSearchThatFindsNothingEmptiesTheList() throws Exception {
        NewsGatherListActivity screen = Robolectric.buildActivity(NewsGatherListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_refreahScrollView);
        waitFor(() -> count(list) == 9);

        ((MainHeadView) screen.findViewById(R.id.id_headView)).getTvStatistics().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.id_dialogTitle)).setText("光伏");
        filter.findViewById(R.id.id_select).performClick();
        // A search with no match leaves only the header and footer views in the list.
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()); // the list's own count, not only its adapter's
    }

    @Test
    public void gatheredNewsFilteredByASourceListThatSourcesAlone() throws Exception {
        NewsGatherListActivity screen = Robolectric.buildActivity(NewsGatherListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_refreahScrollView);
        waitFor(() -> count(list) == 9);
        ((MainHeadView) screen.findViewById(R.id.id_headView)).getTvStatistics().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Opening the source list opens a second popup, so the test waits until the latest popup
        // is no longer the filter itself.
        filter.findViewById(R.id.id_dialoginfo).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != filter);
        LinearLayout sources = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_dialogLayout);
        for (int i = 0; i < sources.getChildCount(); i++) {
            // The source row is found by its label rather than its position, so the test does not
            // depend on the order of the server's sources.
            if ("证券时报".equals(((NewsGatherItemView) sources.getChildAt(i)).getmNewsItem1().getText().toString())) {
                sources.getChildAt(i).performClick();
            }
        }
        // The filter view captured earlier stays valid, and its select button runs the query with
        // the chosen source.
        filter.findViewById(R.id.id_select).performClick();
        waitFor(() -> count(list) == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(text(rows(list).getView(i, null, list), R.id.tv_content).startsWith("证券时报："));
        }
    }

    @Test
    public void theGatheredNewsFilterShowsTheSubscriptionsAndItsUnrestrictedSourceListsAllAgain() throws Exception {
        NewsGatherListActivity screen = Robolectric.buildActivity(NewsGatherListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_refreahScrollView);
        waitFor(() -> count(list) == 9);
        ((MainHeadView) screen.findViewById(R.id.id_headView)).getTvStatistics().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout subscriptions = (LinearLayout) filter.findViewById(R.id.id_dialogLayout);
        // Subscriptions load into the filter popup on their own after it opens.
        waitFor(() -> subscriptions.getChildCount() == 2); // the server's subscriptions: 并购, 自选股新闻
        assertEquals("自选股新闻", ((NewsGatherItemView) subscriptions.getChildAt(1)).getmNewsItem1().getText().toString());

        // Each pair is a row index in the source list and the number of rows expected afterwards.
        // Row 1 is the first real source with 3 news; row 0 is the unrestricted entry, which
        // brings back all 9.
        for (int[] pick : new int[][]{{1, 3}, {0, 9}}) { // 证券时报 lists its 3 news, then -不限- all 9 again
            // The latest popup is captured every round, because in the second round it is still
            // the source list from the first round, and the wait has to see a new one.
            PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            filter.findViewById(R.id.id_dialoginfo).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
            ((LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.id_dialogLayout)).getChildAt(pick[0]).performClick();
            filter.findViewById(R.id.id_select).performClick();
            waitFor(() -> count(list) == pick[1]);
        }
    }

    @Test
    public void flashNewsSearchSendsTheTypedWords() throws Exception {
        TimelyBroadcastActivity screen = Robolectric.buildActivity(TimelyBroadcastActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainlistView);
        // Flash news starts with the server's three items.
        waitFor(() -> count(list) == 3);

        ((MainHeadView) screen.findViewById(R.id.main_title_timely)).getTvStatistics().performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) filter.getContentView().findViewById(R.id.id_dialogTitle)).setText("央行");
        filter.getContentView().findViewById(R.id.id_select).performClick();

        // Only one of the three items matches the typed words, which shows that the words were
        // sent with the search.
        waitFor(() -> count(list) == 1);
        assertTrue(text(rows(list).getView(0, null, list), R.id.tv_content).startsWith("央行今日开展逆回购操作"));
    }

    @Test
    public void aSubscribedKeywordIsListedWithTheSubscriptionsTheServerReturns() throws Exception {
        // Keyword subscriptions are stored per session on the server.
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's session, in which the stand-in keeps her subscriptions
        try {
            TimelyBroadcastActivity screen = Robolectric.buildActivity(TimelyBroadcastActivity.class).setup().get();
            ((MainHeadView) screen.findViewById(R.id.main_title_timely)).getTvStatistics().performClick();
            View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) filter.findViewById(R.id.id_dialogTitle)).setText("逆回购");
            filter.findViewById(R.id.id_subcribekeyword).performClick();

            LinearLayout subscriptions = (LinearLayout) filter.findViewById(R.id.id_dialogLayout);
            // The list is rebuilt from the server's answer to the save, so it also holds the
            // keyword subscribed before.
            waitFor(() -> subscriptions.getChildCount() == 2); // the list the server returns after the save: 回购, 逆回购
            assertEquals("逆回购", ((NewsGatherItemView) subscriptions.getChildAt(1)).getmNewsItem1().getText().toString());
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void aNoticeWhoseFileIsAWebPageOpensInTheNoticePage() throws Exception {
        NoticeMainActivity screen = Robolectric.buildActivity(NoticeMainActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainListNotic);
        // The notice list has six items; the first one's file is a web page.
        waitFor(() -> count(list) == 6);
        View first = rows(list).getView(0, null, list);
        assertEquals("600519", text(first, R.id.tv_stkcode));

        first.findViewById(R.id.tv_content).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A web-page notice opens the in-app page, which shows the notice title in its toolbar and
        // loads the file's address in its web view.
        assertEquals(ShowNocticeHtmActivity.class.getName(), next.getComponent().getClassName());
        ShowNocticeHtmActivity page = Robolectric.buildActivity(ShowNocticeHtmActivity.class, next).setup().get();
        assertEquals("关于召开2026年第二次临时股东大会的通知", text(page.findViewById(R.id.toolbar), R.id.toolbar_title));
        assertEquals("http://www.research.example/cjgg/file/600519_801.htm",
                shadowOf((WebView) page.findViewById(R.id.notice_webview)).getLastLoadedUrl());
    }

    @Test
    public void aNoticeWhoseFileIsAPdfIsDownloaded() throws Exception {
        NoticeMainActivity screen = Robolectric.buildActivity(NoticeMainActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainListNotic);
        waitFor(() -> count(list) == 6);

        // The download fails without this folder, and this screen is opened without the app's
        // startup that would create it.
        new File(new FileUtils().getPdfPath()).mkdirs(); // the folder that the app makes at its start, which this screen is opened without
        rows(list).getView(1, null, list).findViewById(R.id.tv_content).performClick();
        // The file name is the notice type and title joined by an underscore, under the app's PDF
        // folder.
        File pdf = new File(new FileUtils().getPdfPath() + "公司公告_2026年第三季度报告.pdf");
        // The download runs in the background, so the test waits for a non-empty file.
        waitFor(() -> pdf.length() > 0);
        // ISO-8859-1 maps each byte to one character, so the first four bytes can be compared with
        // the PDF signature as text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void subscribingToAStocksNoticesSendsTheCodeAndShowsTheSubscriptions() throws Exception {
        NoticeMainActivity screen = Robolectric.buildActivity(NoticeMainActivity.class).setup().get();
        ((MainHeadView) screen.findViewById(R.id.id_headView)).getTvStatistics().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.id_dialogStock)).setText("600036");
        filter.findViewById(R.id.id_subcribeStock).performClick();

        LinearLayout subscriptions = (LinearLayout) filter.findViewById(R.id.id_dialogLayout);
        // The subscription list is refilled from the server after the save, and its second row
        // reads as all stocks.
        waitFor(() -> subscriptions.getChildCount() == 2);
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals("全部股票", text(subscriptions.getChildAt(1), R.id.id_newsItem1));
        String log = serverLog();
        assertTrue(log.contains("stkcode=600036"));
    }

    @Test
    public void bondNoticesListTheirTitles() throws Exception {
        BondNoticeActivity screen = Robolectric.buildActivity(BondNoticeActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_refreahScrollView);
        // Bond notices load two items from the server.
        waitFor(() -> count(list) == 2);
        assertEquals("2026年面值一百亿元记账式附息国债发行公告", text(rows(list).getView(0, null, list), R.id.tv_content));
    }

    @Test
    public void aFilterSearchOfAMessagesBondNoticesKeepsToThatMessage() throws Exception {
        BondNoticeActivity screen = Robolectric.buildActivity(BondNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BondNoticeActivity.class).putExtra("ifid", "9501")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.id_refreahScrollView);
        waitFor(() -> count(list) == 1);
        int[] answers = {0};
        // The filtered search returns the same single row, so the row count cannot show that it
        // finished; counting data-set changes shows when the answer has arrived.
        rows(list).registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { answers[0]++; }
        });
        ((MainHeadView) screen.findViewById(R.id.id_headView)).getTvStatistics().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_select).performClick();
        waitFor(() -> answers[0] > 0);
        // Even after a search from the filter, the list still holds only that message's notice.
        assertEquals(1, count(list));
    }

    @Test
    public void bondIssuesShowTheirShortNameAndASearchSendsTheWords() throws Exception {
        BondCollect screen = Robolectric.buildActivity(BondCollect.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.refreshListView);
        // Bond issues show their short name with a label prefix.
        waitFor(() -> count(list) == 3);
        assertEquals("简称:26华信01", text(rows(list).getView(0, null, list), R.id.brokerName));

        BondCollectHead head = (BondCollectHead) screen.findViewById(R.id.bond_collect_head);
        // The search field is made the screen's current focus before the search is run, as it
        // would be after a real tap.
        shadowOf(screen).setCurrentFocus(head.getEtContent());
        head.getEtContent().setText("国债");
        head.getTv_search().performClick();
        // Only one of the three issues matches the typed words.
        waitFor(() -> count(list) == 1);
        assertEquals("简称:26国债07", text(rows(list).getView(0, null, list), R.id.brokerName));

        // An empty search ends with the progress bar hidden and the bond list still showing.
        head.getEtContent().setText("");
        head.getTv_search().performClick();
        waitFor(() -> head.getProgressBar1().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bondlayout).getVisibility());

        // A search with no match hides the bond list and shows the no-result view instead.
        head.getEtContent().setText("无此债");
        head.getTv_search().performClick();
        View noResult = screen.findViewById(R.id.search_noresult);
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.bondlayout).getVisibility());
    }

    @Test
    public void anInvestorRelationsEventOpensItsRecord() throws Exception {
        InvestorRelationship screen = Robolectric.buildActivity(InvestorRelationship.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.refreshListView);
        // The tap goes to a real child view, so the wait also needs the list to have laid out a
        // data row after its headers.
        waitFor(() -> count(list) == 2 && list.getChildCount() > list.getHeaderViewsCount());

        // The first laid-out child after the headers is the first event's row; its time view is
        // tapped.
        TapTargetsTest.touch(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.time));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("1201", next.getStringExtra("OBJID"));
        InvestorRelatDetailActivity record = Robolectric.buildActivity(InvestorRelatDetailActivity.class, next).setup().get();
        TextView staff = ((InfoTextUDView) record.findViewById(R.id.receptionStaff)).getInfoDownText();
        // The record loads in the background; the staff text filling in shows the answer has
        // arrived. Each field lists its people one per line.
        waitFor(() -> staff.getText().length() > 0);
        assertEquals("董事会秘书 张明\n证券事务代表 刘芳", staff.getText().toString());
        assertEquals("(券商)华信证券 李研 王析\n(基金)东方基金 赵投",
                ((InfoTextUDView) record.findViewById(R.id.companyPerson)).getInfoDownText().getText().toString());
        assertEquals("特定对象调研",
                ((InfoTextUDView) record.findViewById(R.id.investorRelaType)).getInfoDownText().getText().toString());
    }

    @Test
    public void investorRelationsFilteredByAStockListItsEventsAlone() throws Exception {
        InvestorRelationship screen = Robolectric.buildActivity(InvestorRelationship.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.refreshListView);
        waitFor(() -> count(list) == 2);
        ((MainHeadView) screen.findViewById(R.id.headView)).getTvStatistics().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.id_dialogStocks)).setText("600519");
        filter.findViewById(R.id.id_select).performClick();
        // A stock code filter keeps only the one event whose title ends with that code.
        waitFor(() -> count(list) == 1);
        assertTrue(text(rows(list).getView(0, null, list), R.id.title).endsWith("贵州茅台：投资者关系活动记录表（特定对象调研） 600519"));
    }

    @Test
    public void anAllDayInvestorRelationsEventShowsItsDatesWithoutClockTimes() throws Exception {
        InvestorRelationship screen = Robolectric.buildActivity(InvestorRelationship.class).setup().get();
        // An event with start and end dates but no clock time: both values are midnight, in
        // milliseconds, of two consecutive days in the default time zone.
        Reports allDay = new Reports();
        allDay.setDATE1(String.valueOf(new GregorianCalendar(2026, Calendar.DECEMBER, 15).getTimeInMillis()));
        allDay.setDATE2(String.valueOf(new GregorianCalendar(2026, Calendar.DECEMBER, 16).getTimeInMillis()));
        ListView list = (ListView) screen.findViewById(R.id.refreshListView);
        // The adapter is built directly with that one event, so no server data is involved.
        View row = new InvestorRelationAdapter(screen, Collections.singletonList(allDay), null).getView(0, null, list);
        // Both dates show without times, joined by " - ".
        assertEquals("2026/12/15 - 2026/12/16", text(row, R.id.time));
    }

    @Test
    public void anOrganisationCountPickedInTheInvestorRelationsFilterIsTheCountItNames() throws Exception {
        InvestorRelationship screen = Robolectric.buildActivity(InvestorRelationship.class).setup().get();
        ((MainHeadView) screen.findViewById(R.id.headView)).getTvStatistics().performClick();
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.id_dialogOrganizationNum).performClick();
        // Choosing the organisation-count field opens another popup; its rows are the counts that
        // can be picked.
        View counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NewsGatherItemView row = (NewsGatherItemView) ((ViewGroup) counts.findViewById(R.id.id_dialogLayout)).getChildAt(1);
        // The label of the second row is kept so the condition text can be checked against it.
        String count = row.getmNewsItem1().getText().toString();
        row.performClick();
        filter.findViewById(R.id.id_select).performClick();
        // The condition bar must end with the same count that was picked, with no wait, because it
        // is set without a request.
        assertTrue(text(screen.getWindow().getDecorView(), R.id.search_condition).endsWith("参加机构数量:" + count));
    }

    @Test
    public void twoInvestorRelationsQueriesKeepOnlyMySubscriptionsAsTheSwitchLeftIt() throws Exception {
        InvestorRelationship screen = Robolectric.buildActivity(InvestorRelationship.class).setup().get();
        waitFor(() -> count((ListView) screen.findViewById(R.id.refreshListView)) == 2);
        int before = serverLog().length();
        // Two queries are run from the filter without touching the subscription switch.
        for (int i = 0; i < 2; i++) {
            ((MainHeadView) screen.findViewById(R.id.headView)).getTvStatistics().performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.id_select).performClick();
        }
        // split with limit -1 keeps trailing empty pieces, so two occurrences of "mysub=" give
        // three pieces.
        waitFor(() -> serverLog().substring(before).split("mysub=", -1).length == 3);
        // Both requests must have asked for all events, not only subscriptions, and a plain query
        // leaves the condition bar hidden.
        assertEquals(2, serverLog().substring(before).split("mysub=false", -1).length - 1);
        assertEquals(View.GONE, screen.findViewById(R.id.search_condition).getVisibility());
    }

    @Test
    public void theInvestorRelationsStatisticsMenuOpensTheSellerStatistics() throws Exception {
        InvestorRelationship screen = Robolectric.buildActivity(InvestorRelationship.class).setup().get();
        ((MainHeadView) screen.findViewById(R.id.headView)).getClose().performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView forms = (ListView) panel.findViewById(R.id.showForm);
        assertEquals(6, forms.getAdapter().getCount());

        // Position 5 is the last form; clicking it opens the seller statistics screen.
        forms.performItemClick(forms.getAdapter().getView(5, null, forms), 5, 5);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SellerBrokerStatistics.class.getName(), next.getComponent().getClassName());
        SellerBrokerStatistics statistics = Robolectric.buildActivity(SellerBrokerStatistics.class, next).setup().get();
        assertEquals("卖方统计", ((HomeTopView) statistics.findViewById(R.id.homeTopView)).getTvTitle().getText().toString());
        ListView table = (ListView) statistics.findViewById(R.id.mainlist);
        // The statistics table loads two rows from the server.
        waitFor(() -> count(table) == 2);
    }

    @Test
    public void theConsultTabsOriginalsListTheBrokersViewpoints() throws Exception {
        // The user info is parsed from JSON with Gson and stored as the host user before the
        // screen reads it.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"2002\",\"userType\":\"20\"}", UserInfo.class));
        // The "cjtype" extra selects the kind of viewpoint listed.
        OriginalActivity screen = Robolectric.buildActivity(OriginalActivity.class,
                new Intent().putExtra("cjtype", "2")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.my_subscribe_list);
        waitFor(() -> count(list) == 6);
        assertEquals("券商点评：食品饮料板块三季报业绩超预期", text(rows(list).getView(0, null, list), R.id.tv_content1));
    }

    @Test
    public void aggregatedNewsOpenTheArticlePageWithItsCommentCount() throws Exception {
        OverseasPointActivity screen = Robolectric.buildActivity(OverseasPointActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.main_listview_overseas);
        waitFor(() -> count(list) == 2);
        View first = rows(list).getView(0, null, list);
        assertEquals("金工日报：市场情绪回暖，成交量温和放大", text(first, R.id.tv_content1));

        // The article id 301 and "&show=false" are added to the detail address loaded by the web
        // view.
        first.findViewById(R.id.overseas_layout).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        OriginalDetailActivity article = Robolectric.buildActivity(OriginalDetailActivity.class, next).setup().get();
        assertEquals(HttpUtil.ORIGINAL_DETAIL_WEB + "301&show=false",
                shadowOf((WebView) article.findViewById(R.id.original_web)).getLastLoadedUrl());
        TextView comments = (TextView) article.findViewById(R.id.comment_num);
        // The comment count is fetched separately, after the page opens.
        waitFor(() -> "3".equals(comments.getText().toString()));
    }

    @Test
    public void theConsultTabShowsTheIndicesAndItsTilesOpenTheNewsScreens() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConsultFragment tab = new ConsultFragment();
        // commitNow adds the fragment at once, so its view exists for the lookups that follow.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView shanghai = (TextView) tab.getView().findViewById(R.id.sh_point);
        // Index quotes load in the background; once Shanghai shows, the percentage and the
        // Shenzhen change are filled in as well.
        waitFor(() -> "3380.25".equals(shanghai.getText().toString()));
        assertEquals("+0.72%", text(tab.getView(), R.id.sh_point_percent));
        assertEquals("-51.70", text(tab.getView(), R.id.sz_point_increases));

        tab.getView().findViewById(R.id.bond_notice).performClick();
        // Each tile starts its own screen, which the host activity records.
        assertEquals(BondNoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tab.getView().findViewById(R.id.new_comment).performClick();
        assertEquals(NewsGatherListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachHotTopicButtonOfTheHomeBannerOpensItsOwnTopic() throws Exception {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = host.getWindow().getDecorView();
        // The two topic buttons are clicked in turn, and the tag id each one sends is collected.
        String[] tagids = new String[2];
        String[] topics = {"消费升级", "金融科技"};
        for (int i = 0; i < 2; i++) {
            String topic = topics[i];
            for (int wait = 0; wait < 200 && shown(home, topic) == null; wait++) { // the clock moves on, as on a device
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Only a shown view is clicked, so the banner must have moved to the page that shows
            // this topic.
            shown(home, topic).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(ResearchHotPointActivity.class.getName(), next.getComponent().getClassName());
            tagids[i] = next.getStringExtra("tagid");
        }
        // Each button must open its own topic, with tag ids 11 and 12 in that order.
        assertArrayEquals(new String[]{"11", "12"}, tagids);
    }

    /** The shown text view whose text is the given one. */
    private static View shown(View view, String text) {
        // A hidden view also hides everything under it, so its whole subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Children are searched depth first in order, and the first match wins; a non-group view
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aHotTopicListsItsStocksWithPriceAndChangeAndChartsItsPortfolio() throws Exception {
        ResearchHotPointActivity screen = Robolectric.buildActivity(ResearchHotPointActivity.class,
                new Intent().putExtra("tagid", "71").putExtra("portfolioid", "101")).setup().get();
        LinearLayout stocks = (LinearLayout) screen.findViewById(R.id.stock_details_list);
        // The topic's two stocks load in the background; each row shows code and name, latest
        // price and change.
        waitFor(() -> stocks.getChildCount() == 2);
        assertEquals("600406.SH 国电南瑞", text(stocks.getChildAt(0), R.id.stock_hot_tag));
        assertEquals("24.56", text(stocks.getChildAt(0), R.id.hot_tag_new_price));
        assertEquals("-1.05%", text(stocks.getChildAt(1), R.id.hot_tag_updown_range));
        // The portfolio's balance dates bound the two index series its chart is drawn against.
        waitFor(() -> serverLog().contains("index_quotes_pfl.json?start=20261201&end=20261215&indexCode=399006"));
    }

    @Test
    public void aHotTopicsFirstCommentShowsUnderItsTitleAndLeavesTheScreenOnceDeleted() throws Exception {
        // The comment is posted as user 1001 with a nickname, and the request API and
        // ApplicationParams are given the same session so the server stores it under that user.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"userId\":\"1001\"}", UserInfo.class));
        UserHabit.setHostUserContact(new Gson().fromJson("{\"nickName\":\"张研\"}", UserContact.class));
        com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, "stand-in-session-1001");
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's
        try {
            ResearchHotPointActivity screen = Robolectric.buildActivity(ResearchHotPointActivity.class,
                    new Intent().putExtra("tagid", "11").putExtra("searchStr", "消费升级")).setup().get();
            View title = screen.findViewById(R.id.comment_title);
            ViewGroup comments = (ViewGroup) screen.findViewById(R.id.comment_details_linear);
            // The input field only becomes usable after show_inputEdit is clicked.
            screen.findViewById(R.id.show_inputEdit).performClick();
            ((EditText) screen.findViewById(R.id.inputEdit_comment)).setText("消费升级主线继续关注高端白酒。");
            screen.findViewById(R.id.comment_confirms).performClick();
            // The first comment of the topic makes both the title and the comment list visible.
            waitFor(() -> title.isShown() && comments.isShown() && shown(comments, "消费升级主线继续关注高端白酒。") != null);
            assertEquals("评论", ((TextView) title).getText().toString());

            comments.getChildAt(1).performClick(); // her comment, after the divider
            // Tapping a comment opens a menu dialog; idling makes sure it has been shown before it
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((View) shown(menu, "删除评论").getParent()).performClick();
            // With its only comment deleted, the topic hides both the list and its title again.
            waitFor(() -> !comments.isShown() && !title.isShown());
        } finally {
            // The request API's key and session, the session id and the nickname are all reset so
            // later tests run as no user; the nickname is set to an empty string rather than left
            // as it was.
            com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
            ApplicationParams.setSessionid("");
            UserHabit.setHostUserContact(new Gson().fromJson("{\"nickName\":\"\"}", UserContact.class));
        }
    }

    @Test
    public void aWeChatArticleIsImportedByItsLinkAndPublishedIntoMyViewpoints() throws Exception {
        // The user info includes a customer id, and one open number is added to the shared
        // GlobalCache list, which is cleared in the finally block.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        Map<String, Object> number = new HashMap<>();
        number.put("name", "华信消费");
        number.put("openId", "9002");
        GlobalCache.userOpenList.add(number);
        com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        ApplicationParams.setSessionid("stand-in-session-2002"); // wangxi's, in which the stand-in keeps what he publishes
        try {
            OriginalPublishActivity screen = Robolectric.buildActivity(OriginalPublishActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.load_edit)).setText("https://mp.weixin.qq.com/s/example");
            // Loading the link asks the server to import the article, which fills in its title.
            screen.findViewById(R.id.load).performClick();
            TextView title = (TextView) screen.findViewById(R.id.title_enter);
            waitFor(() -> "消费复苏下的白酒行业展望".equals(title.getText().toString()));

            // The publish action is run by calling onClick with a new View that carries the
            // action_item1 id.
            View publish = new View(screen);
            publish.setId(R.id.action_item1);
            screen.onClick(publish);
            waitFor(screen::isFinishing);
            // Publishing finishes the screen with result code 2 once the server has answered.
            assertEquals(2, shadowOf(screen).getResultCode());
            String log = serverLog();
            assertTrue(log.contains("import_news.json?url=https://mp.weixin.qq.com/s/example"));
            // The title is sent URL-encoded as UTF-8, so the log holds its percent-escaped form.
            assertTrue(log.contains("title=" + URLEncoder.encode("消费复苏下的白酒行业展望", "UTF-8")));

            // These extras open the user's own viewpoints, where the new article must appear.
            OriginalActivity mine = Robolectric.buildActivity(OriginalActivity.class, new Intent().putExtra("OriginalTitle", "我的观点")
                    .putExtra("TYPE", "1").putExtra("cjtypes", "2,4").putExtra("isMines", true)).setup().get(); // as the IRex tab opens it
            ListView list = (ListView) mine.findViewById(R.id.my_subscribe_list_isMIN);
            waitFor(() -> java.util.stream.IntStream.range(0, count(list)) // beside what he published before
                    .anyMatch(i -> "消费复苏下的白酒行业展望".equals(text(rows(list).getView(i, null, list), R.id.tv_content1))));
        } finally {
            GlobalCache.userOpenList.clear();
            com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
            ApplicationParams.setSessionid("");
        }
    }
}
