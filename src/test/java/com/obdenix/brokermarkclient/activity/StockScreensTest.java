/*
 * Drives the app's older stock and portfolio activities under Robolectric. Each test signs in a
 * fixed user, builds a screen with the intent extras a caller would pass, then waits with waitFor
 * until network answers fill the views. Assertions check rendered text and colors, the intents
 * that clicks start, and which requests the server wrote to its log, read through sent. Many rows
 * and tables are built at runtime without fixed ids, so all collects views of a type from a tree.
 * Tests that change the shared HttpReqBaseApi session or the static day cache undo the change in
 * finally, so later tests see the default state.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ShanghaiStockAdapter;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.CombinationInfo;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.HotStocksView;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.NewCompanyReportLinearlayout;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.StockPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older stock and portfolio screens against the stand-in server's data, reached with the
 * extras their callers give.
 */
@RunWith(RobolectricTestRunner.class)
public class StockScreensTest {

    /**
     * Parses a user from JSON and stores it through UserHabit as the host user, so screens that
     * read the signed-in user find one; each test calls this before building any screen.
     */
    private static void signIn() {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2001\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"301\"}", UserInfo.class));
    }

    /**
     * The id must name a TextView under root. A missing id gives null and so a
     * NullPointerException, and a view of another type gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether the stand-in server has logged a line holding all the parts. */
    private static boolean sent(String... parts) {
        // The whole log is read again on each call, so a poll through waitFor sees lines written
        // since the last check.
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An absent or unreadable log counts as not sent rather than failing, so a waiting
            // caller simply keeps waiting.
            return false;
        }
        // All parts must appear in one line, in any order: sent("a", "b") is true for a line
        // holding "a?x b", but false when a and b sit on two lines. With no parts, any non-empty
        // log matches.
        for (String line : lines) {
            boolean all = true;
            for (String part : parts) {
                // A miss does not stop the inner loop, which only costs time; the result is the
                // same.
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks depth-first, root before its children and children in index order, so get(0) and
     * get(1) follow layout order; root itself is included when it matches.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void myPortfoliosListThenOneShowsItsHoldingsAndOpensItsTrades() throws Exception {
        signIn();
        // setup() runs the lifecycle through resume, but the list loads asynchronously, so the
        // test waits for four rows before reading any.
        MyCombinationActivity list = Robolectric.buildActivity(MyCombinationActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.mainlist);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // A null convertView makes the adapter inflate a fresh row, so the row need not be on
        // screen; position 1 holds the first portfolio.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("消费升级精选", text(first, R.id.tv01));
        assertEquals("1.1235", text(first, R.id.tv03));
        assertEquals("+1.200%", text(first, R.id.tv04));

        // The click's position must match the row; the started intent is recorded by the shadow
        // and not run, so the next screen is built from it by hand.
        rows.performItemClick(first, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The detail screen receives the portfolio as a Serializable CombinationInfo under "info";
        // its id is what later requests carry.
        assertEquals("101", ((CombinationInfo) open.getSerializableExtra("info")).getId());

        // Building the detail from the captured intent tests it with exactly the extras the list
        // passes.
        CombinationDetailActivity details = Robolectric.buildActivity(CombinationDetailActivity.class, open).setup().get();
        ViewGroup table = (ViewGroup) details.findViewById(R.id.contentLayout);
        // The buttons appear only after the detail data arrives, so three of them mark a finished
        // load.
        waitFor(() -> all(table, InfoCustomButton.class).size() == 3);
        NewCompanyReportLinearlayout holding = all(table, NewCompanyReportLinearlayout.class).get(1);
        assertEquals("000333", holding.getTv1().getText().toString());
        assertEquals("30.00%", holding.getTv3().getText().toString());
        // The holding's return keeps its leading zero and minus sign.
        assertEquals("a return below one percent keeps its leading zero", "-0.42%", holding.getTv4().getText().toString());
        assertTrue(sent("detail_balance.json"));

        // Button 1 opens the trades; the intent is read from the application's shadow, where this
        // start is recorded.
        all(table, InfoCustomButton.class).get(1).performClick();
        Intent trades = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllTransactionHistoryActivity.class.getName(), trades.getComponent().getClassName());
        // The trades screen gets the portfolio id as a plain string extra, not the whole
        // CombinationInfo.
        assertEquals("101", trades.getStringExtra("COMBINATION_ID"));
    }

    @Test
    public void theSecondPortfolioShowsItsOwnHoldings() throws Exception {
        signIn();
        MyCombinationActivity list = Robolectric.buildActivity(MyCombinationActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.mainlist);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // Position 2 is the second portfolio, whose id the next line expects to be 102.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("102", ((CombinationInfo) open.getSerializableExtra("info")).getId());

        CombinationDetailActivity details = Robolectric.buildActivity(CombinationDetailActivity.class, open).setup().get();
        ViewGroup table = (ViewGroup) details.findViewById(R.id.contentLayout);
        // Waiting for more than one holding row makes sure the table is filled before index 0 is
        // read.
        waitFor(() -> all(table, NewCompanyReportLinearlayout.class).size() > 1);
        assertEquals("300750", all(table, NewCompanyReportLinearlayout.class).get(0).getTv1().getText().toString());
    }

    @Test
    public void tradesLeaveOutTheUntradedStockAndAdjustmentsListEachRecord() throws Exception {
        signIn();
        // Only COMBINATION_ID is passed, as the detail screen's button does; both history screens
        // read this one extra.
        Intent portfolio = new Intent().putExtra("COMBINATION_ID", "101");
        Activity trades = Robolectric.buildActivity(AllTransactionHistoryActivity.class, portfolio).setup().get();
        ViewGroup tables = (ViewGroup) trades.findViewById(R.id.transaction_content);
        // Two child tables mark a finished load; the first holds the last trades.
        waitFor(() -> tables.getChildCount() == 2);
        ViewGroup lastTrades = (ViewGroup) tables.getChildAt(0).findViewById(R.id.content_item);
        // Two trades, each with its line; 600519 ("NA") is left out.
        assertEquals(4, lastTrades.getChildCount());
        // With a line after each trade, index 2 is the second trade's row.
        assertEquals("601888", text(lastTrades.getChildAt(2), R.id.tv01));
        assertEquals("11.24", text(lastTrades.getChildAt(2), R.id.tv04));

        // The same intent opens the adjustment history, which must send the id as portfolioid.
        Activity adjustments = Robolectric.buildActivity(AllAdjustHistoryActivity.class, portfolio).setup().get();
        ViewGroup records = (ViewGroup) adjustments.findViewById(R.id.transaction_content);
        waitFor(() -> records.getChildCount() == 2);
        assertEquals("备注：建仓", text(records.getChildAt(1), R.id.tv_adjust_date));
        assertTrue(sent("adjust_details.json?portfolioid=101"));
    }

    @Test
    public void hotStocksShowTheDayAndTheDayBeforeIsFetched() throws Exception {
        signIn();
        HotStocksActivity screen = Robolectric.buildActivity(HotStocksActivity.class).setup().get();
        // Each hot stock is added as a HotStocksView child, so the child count is the number of
        // stocks for the day.
        ViewGroup stocks = (ViewGroup) screen.findViewById(R.id.currentHotStockslv);
        waitFor(() -> stocks.getChildCount() == 2);
        HotStocksView second = (HotStocksView) stocks.getChildAt(1);
        assertEquals("000333美的集团", second.getTitle().getText().toString());
        assertEquals("78.42  -0.33  -0.42%", second.getNumbers().getText().toString());
        // The negative change is drawn in stock_green.
        assertEquals(screen.getResources().getColor(R.color.stock_green), second.getNumbers().getCurrentTextColor());
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.currentHotNewslv)).getChildCount());

        // lastDay moves one day back; the shownextday view becoming visible shows the screen has
        // left today.
        screen.findViewById(R.id.lastDay).performClick();
        waitFor(() -> screen.findViewById(R.id.shownextday).getVisibility() == View.VISIBLE);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -1);
        // The day is written as yyyyMMdd in the default time zone, the form the request carries in
        // its date parameter.
        String yesterday = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
        waitFor(() -> sent("share/today.json?date=" + yesterday));
    }

    @Test
    public void anEarlierDaysLateAnswerIsKeptForItsOwnDayAndLeavesTheShownDayAlone() throws Exception {
        signIn();
        HotStocksActivity screen = Robolectric.buildActivity(HotStocksActivity.class).setup().get();
        // The dialog open right after setup is used as the loading sign: once it stops showing,
        // the day asked for has been drawn.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup stocks = (ViewGroup) screen.findViewById(R.id.currentHotStockslv);
        waitFor(() -> stocks.getChildCount() == 2);
        screen.findViewById(R.id.lastDay).performClick();
        waitFor(() -> !progress.isShowing()); // the day before is shown
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -2);
        String twoDaysBefore = "share/today.json?date=" + new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
        // The count is taken before the click, so the later checks can see exactly one new request
        // for that day.
        long asked = NewsScreensTest.timesLogged(twoDaysBefore);
        screen.findViewById(R.id.lastDay).performClick(); // asks for two days before
        screen.findViewById(R.id.nextDay).performClick(); // and at once back to the day before, from the cache
        // Keeping this child lets assertSame prove the rows for the day before were not rebuilt
        // when the late answer arrived.
        View shown = stocks.getChildAt(0);
        waitFor(() -> NewsScreensTest.timesLogged(twoDaysBefore) > asked);
        // Idling the main looper with short sleeps, about two seconds in all, lets the background
        // answer be delivered and handled.
        for (int i = 0; i < 100; i++) { // its answer comes and is read
            org.robolectric.shadows.ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }
        org.junit.Assert.assertSame("the day before stays on screen", shown, stocks.getChildAt(0));
        screen.findViewById(R.id.lastDay).performClick();
        // A fixed sleep is used instead of waitFor because the check is for a request that must
        // not appear.
        Thread.sleep(500); // time for a request, were one sent
        // One request in all shows the late answer was stored under its own day and is now served
        // from there.
        assertEquals("two days before comes from the cache", asked + 1, NewsScreensTest.timesLogged(twoDaysBefore));
    }

    @Test
    public void aDayWithRowsAfterAnEmptyDayHidesTheEmptyNotes() throws Exception {
        signIn();
        HotStocksActivity screen = Robolectric.buildActivity(HotStocksActivity.class).setup().get();
        ViewGroup stocks = (ViewGroup) screen.findViewById(R.id.currentHotStockslv);
        waitFor(() -> stocks.getChildCount() == 2);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -1);
        String yesterday = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
        // Reads the static field holder by reflection: a map keyed by yyyyMMdd day, which the
        // screen consults before asking the server.
        java.lang.reflect.Field days = HotStocksActivity.class.getDeclaredField("holder");
        days.setAccessible(true);
        java.util.Map<String, Object> cached = (java.util.Map<String, Object>) days.get(null);
        cached.put(yesterday, new java.util.HashMap<String, List>()); // a day with no reports or stocks
        try {
            screen.findViewById(R.id.lastDay).performClick();
            // The empty day shows the default1 note in place of rows.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.default1).getVisibility());
            // Going forward to today, which has rows, must hide both empty notes again.
            screen.findViewById(R.id.nextDay).performClick();
            assertEquals(2, stocks.getChildCount());
            assertEquals(View.GONE, screen.findViewById(R.id.default1).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.default2).getVisibility());
        } finally {
            // The map is static and outlives this activity, so the fake day is removed even when
            // an assertion fails.
            cached.remove(yesterday);
        }
    }

    @Test
    public void anAnalystsCoveredStocksOpenTheirRatingHistory() throws Exception {
        signIn();
        // alsId is what the request carries as analystId, as the log check below shows.
        Intent analyst = new Intent().putExtra("ANALYSTNAME", "张明").putExtra("alsId", "3001");
        AnalystCoverStockActivity covers = Robolectric.buildActivity(AnalystCoverStockActivity.class, analyst).setup().get();
        ListView list = (ListView) covers.findViewById(R.id.analyst_details_cover_stock_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(sent("expect/analyst_coverstocks.json?analystId=3001"));

        // A null view is passed, so the screen's item listener must work from the position alone.
        list.performItemClick(null, 2, 0);
        Intent history = shadowOf(covers).getNextStartedActivity();
        // The rating history is opened with the stock's code under StkCode.
        assertEquals("000333", history.getStringExtra("StkCode"));
        AnalystStockRatingHistoryActivity ratings = Robolectric.buildActivity(AnalystStockRatingHistoryActivity.class, history).setup().get();
        ListView rows = (ListView) ratings.findViewById(R.id.analyst_stock_rating_history_listView);
        // Waiting for three rows makes sure the list is filled before row 2 is read.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("持有", text(rows.getAdapter().getView(2, null, rows), R.id.analyst_details_cover_stock_item_advise));
    }

    @Test
    public void anotherAnalystCoversOtherStocks() throws Exception {
        signIn();
        Intent analyst = new Intent().putExtra("ANALYSTNAME", "申建国").putExtra("alsId", "3002");
        AnalystCoverStockActivity covers = Robolectric.buildActivity(AnalystCoverStockActivity.class, analyst).setup().get();
        ListView list = (ListView) covers.findViewById(R.id.analyst_details_cover_stock_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Position 1 here gives a different code than the first analyst's list, so the list comes
        // from this analyst's request.
        list.performItemClick(null, 1, 0);
        assertEquals("300750", shadowOf(covers).getNextStartedActivity().getStringExtra("StkCode"));
    }

    @Test
    public void theStockTablesOpenOneTableWithItsRows() throws Exception {
        signIn();
        // The tables sit in fragments, so the lists are found by type from the decor view rather
        // than by id.
        AlphaGroupFragmentActivity tables = Robolectric.buildActivity(AlphaGroupFragmentActivity.class).setup().get();
        List<ListView> lists = new ArrayList<>();
        // The list is cleared and refilled on each poll because the view tree can change between
        // polls.
        waitFor(() -> {
            lists.clear();
            lists.addAll(all(tables.getWindow().getDecorView(), ListView.class));
            return lists.size() > 0 && lists.get(0).getAdapter() != null && lists.get(0).getAdapter().getCount() == 10;
        });
        // Position 3 opens its table with key "3" and the table's name as extras.
        lists.get(0).performItemClick(null, 3, 0);
        Intent open = shadowOf(tables).getNextStartedActivity();
        assertEquals("3", open.getStringExtra("key"));
        assertEquals("估值水平", open.getStringExtra("name"));

        AllStockFrom table = Robolectric.buildActivity(AllStockFrom.class, open).setup().get();
        List<ListView> rows = new ArrayList<>();
        waitFor(() -> {
            rows.clear();
            rows.addAll(all(table.getWindow().getDecorView(), ListView.class));
            return rows.size() > 0 && rows.get(0).getAdapter() != null && rows.get(0).getAdapter().getCount() == 5;
        });
        assertEquals("食品饮料", text(rows.get(0).getAdapter().getView(1, null, rows.get(0)), R.id.tv06));
        // The key reaches the server as the tables parameter.
        assertTrue(sent("stock_fins0.json?tables=3"));
    }

    @Test
    public void aShanghaiConnectStockListsItsOwnLatestReports() throws Exception {
        signIn();
        // The screen holds several expandable lists; only the one backed by ShanghaiStockAdapter
        // with two groups is wanted, and exactly one must match.
        ShanghaiHK screen = Robolectric.buildActivity(ShanghaiHK.class).setup().get();
        List<ExpandableListView> lists = new ArrayList<>();
        waitFor(() -> {
            lists.clear();
            for (ExpandableListView list : all(screen.getWindow().getDecorView(), ExpandableListView.class)) {
                if (list.getExpandableListAdapter() instanceof ShanghaiStockAdapter && list.getExpandableListAdapter().getGroupCount() == 2) {
                    lists.add(list);
                }
            }
            return lists.size() == 1;
        });
        ExpandableListView list = lists.get(0);
        ExpandableListAdapter stocks = list.getExpandableListAdapter();
        // Both group views are built first, as the list would when drawing, before group 0's first
        // child is asked for.
        stocks.getGroupView(0, false, null, list);
        stocks.getGroupView(1, false, null, list);
        ViewGroup docs = (ViewGroup) stocks.getChildView(0, 0, true, null, list);
        // The child is a ViewGroup with one TextView per report, so one child means one report for
        // that stock.
        assertEquals(1, docs.getChildCount());
        assertTrue(((TextView) docs.getChildAt(0)).getText().toString().endsWith("贵州茅台：高端白酒龙头，业绩稳健增长"));
    }

    @Test
    public void oneStockShowsItsQuoteAndRating() throws Exception {
        signIn();
        OneStockActivity screen = Robolectric.buildActivity(OneStockActivity.class,
                new Intent().putExtra("STKCODE", "600000").putExtra("STKNAME", "浦发银行")).setup().get();
        // An empty price means the quote has not arrived yet, so the test waits for any text.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.one_stock_price).length() > 0);
        assertEquals("10.53", text(screen.getWindow().getDecorView(), R.id.one_stock_price));
        assertEquals("+1.35%", text(screen.getWindow().getDecorView(), R.id.one_stock_up_percent));
        assertEquals("2026年12月14日", text(screen.getWindow().getDecorView(), R.id.one_stock_rate_update));
    }

    @Test
    public void myStocksListAndASearchedStockIsAdded() throws Exception {
        signIn();
        MyStockActivity screen = Robolectric.buildActivity(MyStockActivity.class).setup().get();
        ListView mine = (ListView) screen.findViewById(R.id.stock_listview);
        // More than four rows means the stocks have arrived after the row of reports.
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 4);
        // Row 1 is the list of all my stocks' reports, then the stocks.
        assertEquals("贵州茅台", text(mine.getAdapter().getView(4, null, mine), R.id.mystock_item_stkname));

        screen.findViewById(R.id.btnAdd).performClick();
        ((android.widget.EditText) screen.findViewById(R.id.editText)).setText("600036");
        ListView found = (ListView) screen.findViewById(R.id.search_listview);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertTrue(sent("report/search/stocks.json?rowlimit=20&query=600036"));
        View first = found.getAdapter().getView(0, null, found);
        assertEquals("600036", text(first, R.id.mystock_search_item_stkcode));

        // The plus icon on a search row adds that stock; the toast text marks success.
        first.findViewById(R.id.plus).performClick();
        waitFor(() -> "自选股添加成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // sent matches substrings, so any list_id value after the code satisfies this check.
        assertTrue(sent("stock/add.json?stkcode=600036&list_id="));
    }

    @Test
    public void aStockOfTheChosenGroupOpensItsOwnReports() throws Exception {
        signIn();
        MyStockActivity screen = Robolectric.buildActivity(MyStockActivity.class).setup().get();
        // The screen is run as a tab of another activity, so its starts are recorded on the
        // parent's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get(); // the old main screen, whose tab it is
        shadowOf(screen).setParent(host);
        ListView mine = (ListView) screen.findViewById(R.id.stock_listview);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 4);
        screen.findViewById(R.id.group).performClick();
        // Item 1 of the group dialog picks the second group, after which the list holds three
        // rows.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 银行股
        waitFor(() -> mine.getAdapter().getCount() == 3);
        View icbc = mine.getAdapter().getView(2, null, mine);
        assertEquals("工商银行", text(icbc, R.id.mystock_item_stkname));

        mine.performItemClick(icbc, 2, 0);
        // The condition extra joins a fixed label and the stock's name with a space.
        assertEquals("自选股 工商银行", shadowOf(host).getNextStartedActivity().getStringExtra("condition"));
    }

    @Test
    public void aStockInTrashModeIsDeletedOnTheServer() throws Exception {
        signIn();
        MyStockActivity screen = Robolectric.buildActivity(MyStockActivity.class).setup().get();
        ListView mine = (ListView) screen.findViewById(R.id.stock_listview);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 4);
        // btnDel switches the list to trash mode, where each row shows a check icon that deletes
        // its stock.
        screen.findViewById(R.id.btnDel).performClick();
        View pufa = mine.getAdapter().getView(2, null, mine);
        assertEquals("600000", text(pufa, R.id.mystock_item_stkcode));
        pufa.findViewById(R.id.checkIcon).performClick();
        waitFor(() -> "自选股删除成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(sent("stock/delete.json?stkcode=600000"));
    }

    @Test
    public void deletingTheLastStocksLeavesNoneShown() throws Exception {
        signIn();
        // Requests now go under another session whose stocks this test deletes; finally adds them
        // back and clears the session.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // zhangyan's, in which the stand-in keeps her stocks
        // Each entry is a comma-separated list of codes with its list_id, so one add request
        // restores each group as it was.
        String[] held = {"600000,000001,600519&list_id=1", "601398&list_id=2"};
        try {
            MyStockActivity screen = Robolectric.buildActivity(MyStockActivity.class).setup().get();
            com.obdenix.brokermarkclient.widget.RefreshListView mine = (com.obdenix.brokermarkclient.widget.RefreshListView) screen.findViewById(R.id.stock_listview);
            waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 4);
            for (String code : new String[]{"600000", "000001", "600519", "601398"}) {
                // The deletes go straight through HttpUtil, not the screen; autoRefresh then
                // reloads the list from the server.
                com.obdenix.brokermarkclient.util.HttpUtil.getRequest(com.obdenix.brokermarkclient.util.HttpUtil.MYSTOCK_DELETE_URL + code, screen);
            }
            mine.autoRefresh();
            waitFor(() -> mine.getAdapter().getCount() == 2); // only the row of all my stocks' reports
        } finally {
            for (String codes : held) {
                com.obdenix.brokermarkclient.util.HttpUtil.getRequest(com.obdenix.brokermarkclient.util.HttpUtil.MYSTOCK_ADD_URL + codes, RuntimeEnvironment.getApplication());
            }
            // Null key and session put the singleton back in its default state for later tests.
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void aStocksCompanyReportsShowTheirAnalystsRatingAndEstimates() throws Exception {
        signIn();
        CompanyReportActivity reports = Robolectric.buildActivity(CompanyReportActivity.class,
                new Intent().putExtra("stkcode", "600000")).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.company_report_refreshList);
        // At least three rows must arrive before rows 1 and 2 are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("浦发银行(600000)：零售转型进入收获期，维持增持", text(first, R.id.company_item_title));
        assertEquals("增持", text(first, R.id.company_item_trogret));
        // Each EPS estimate is followed by a two-digit year in brackets, one estimate per line.
        assertEquals("1.92(26)\n2.05(27)", text(first, R.id.company_item_EPS));
        // Analyst names are separated by spaces, so only the start of the text is checked.
        assertTrue(text(list.getAdapter().getView(2, null, list), R.id.company_item_analyst).startsWith("李明 陈静 "));
    }

    @Test
    public void theStockGroupsShowAndANewGroupJoinsThem() throws Exception {
        signIn();
        // This session holds a set of groups; the added group is checked only through this
        // session.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // zhangyan's, in which the stand-in keeps her groups
        try {
            MyStockActivity stocks = Robolectric.buildActivity(MyStockActivity.class).setup().get();
            ListView mine = (ListView) stocks.findViewById(R.id.stock_listview);
            waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 4);
            // setting2 opens the group list screen.
            stocks.findViewById(R.id.setting2).performClick();
            Intent open = shadowOf(stocks).getNextStartedActivity();
            assertEquals(MyStockListActivity.class.getName(), open.getComponent().getClassName());

            MyStockListActivity groups = Robolectric.buildActivity(MyStockListActivity.class, open).setup().get();
            ListView list = (ListView) groups.findViewById(R.id.lv_groups);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            // A group's name shows in the code's place.
            assertEquals("银行股", text(list.getAdapter().getView(1, null, list), R.id.mystock_item_stkcode));

            groups.findViewById(R.id.btnAddList).performClick();
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's name field has no id used here, so the first EditText in its tree is
            // taken.
            all(dialog.getWindow().getDecorView(), android.widget.EditText.class).get(0).setText("白酒");
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The name goes in the form body, percent-encoded as UTF-8.
            waitFor(() -> sent("body: name=%E7%99%BD%E9%85%92"));
            // The new group appears as a third row only after the server answers, so the test
            // waits for both.
            waitFor(() -> list.getAdapter().getCount() == 3 && "白酒".equals(text(list.getAdapter().getView(2, null, list), R.id.mystock_item_stkcode)));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void theQuoteAlertComesBackOnAndSwitchingItOffCancelsIt() throws Exception {
        signIn();
        MyStockActivity screen = Robolectric.buildActivity(MyStockActivity.class).setup().get();
        android.widget.ToggleButton alert = (android.widget.ToggleButton) screen.findViewById(R.id.switch1);
        // The alert switch turning on shows the saved subscription was loaded.
        waitFor(alert::isChecked);
        assertEquals("自选股", text(screen.getWindow().getDecorView(), R.id.tv_keyWord));
        assertEquals("5%", text(screen.getWindow().getDecorView(), R.id.tv_rate));
        // The saved subscription is sent again with its key type, keyword and rate.
        waitFor(() -> sent("rtquote/save_sub.json?keytype=CHANGE5&keyword=MYSTOCK&rate=5"));

        alert.setChecked(false);
        // Switching the alert off sends a delete for the same key type.
        waitFor(() -> sent("rtquote/delete_sub.json?keytype=CHANGE5"));
    }

    @Test
    public void theStockPresenterResumedAsksForTheStockListsAndHidesItsProgressOnTheAnswer() throws Exception {
        signIn();
        List<String> calls = new ArrayList<>();
        // The presenter runs on the real executor and main thread with the real repository; its
        // View records only the progress calls.
        StockPresenterImpl presenter = new StockPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                new StockPresenterImpl.View() {
                    public void getServerPubKey() {
                    }

                    public void doLoginSuccess() {
                    }

                    public void doGetStockList() {
                    }

                    public void showProgress() {
                        calls.add("showProgress");
                    }

                    public void hideProgress() {
                        calls.add("hideProgress");
                    }

                    public void showError(String message) {
                    }
                }, new StockRepositoryImpl());
        // resume starts the stock list request; hideProgress is expected when the answer is
        // handled.
        presenter.resume();
        waitFor(() -> calls.contains("hideProgress"));
        // Exactly one show followed by one hide, so a repeated or missing call fails.
        assertEquals(java.util.Arrays.asList("showProgress", "hideProgress"), calls);
        assertTrue(sent("stock/get_lists.json"));
    }
}
