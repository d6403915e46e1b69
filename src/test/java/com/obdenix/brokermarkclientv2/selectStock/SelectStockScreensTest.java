/*
 * Robolectric tests drive the my-stocks screens, the stock detail, the group manager, stock search
 * and add, and the Kyb index charts against a local server. Each test builds an activity or
 * fragment and polls with its own waitFor, which advances the main looper in virtual time and
 * sleeps in real time so background answers can land. It then checks text gathered from views by
 * texts and firstRow, intents the screen started, and requests in the URL-decoded server log from
 * serverLog. Chart tests draw into a bitmap-backed Canvas, find the plotted line among the
 * recorded paths by paint colour, and read the touch readout from the recorded text events. Tests
 * that need a particular user's server data set a session key and clear it in finally.
 */
package com.obdenix.brokermarkclientv2.selectStock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.widget.GridChart;
import com.obdenix.brokermarkclientv2.kyb.activity.KybIndexLineActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.MySelectStockActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.MyStockAddActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.SelectStockGroupManagerActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.SelectStockSearchActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.StockDetailActivity;
import com.obdenix.brokermarkclientv2.selectStock.fragment.NewsFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.NoticesFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.PointFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.ReportFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.StockBaseFragment;
import com.obdenix.brokermarkclientv2.socket.WebSocketClient;
import com.obdenix.brokermarkclientv2.socket.WebSocketClientCallback;
import com.obdenix.brokermarkclientv2.widget.NetWorthGridChart;
import com.obdenix.brokermarkclientv2.widget.NewestGridChart;
import com.obdenix.brokermarkclientv2.widget.OneStockGridChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The my-stocks screens and the stock detail, against the stand-in server's stock data.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectStockScreensTest {

    @Test
    public void myStocksShowTheDefaultGroupsQuotesAndARowOpensItsDetail() throws Exception {
        // setup runs the activity through create, start and resume, which starts the group and
        // quote loads.
        final MySelectStockActivity screen = Robolectric.buildActivity(MySelectStockActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_select_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The three children are the default group's three stocks as laid out.
                return list.getAdapter() != null && list.getChildCount() == 3;
            }
        });

        assertEquals("我的自选", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        String row = texts(list.getChildAt(0));
        // The row's joined text is passed as the message, so a failure shows what the row actually
        // held.
        assertTrue(row, row.contains("浦发银行") && row.contains("10.53") && row.contains("1.35%"));
        assertTrue(texts(list.getChildAt(1)).contains("-0.90%"));

        // The started intent carries both the bare code and the key, which adds the exchange
        // prefix.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600000", detail.getStringExtra("stkcode"));
        assertEquals("sh600000", detail.getStringExtra("stkKey"));
    }

    @Test
    public void aSwipedStocksDeleteButtonTakesItOutOfTheGroupAfterTheConfirmation() throws Exception {
        MySelectStockActivity screen = Robolectric.buildActivity(MySelectStockActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_select_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return list.getChildCount() == 3;
            }
        });

        // Each row's second child holds the swipe menu, whose first child is the delete button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The delete is sent only after the confirmation, for stock 000001 in list 1.
                return serverLog().contains("stock/delete.json?stkcode=000001&list_id=1");
            }
        });
    }

    @Test
    public void aStockTappedWhileAnotherGroupsQuotesLoadOpensTheStockItsRowShows() throws Exception {
        final MySelectStockActivity screen = Robolectric.buildActivity(MySelectStockActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_select_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return list.getChildCount() == 3;
            }
        });
        // Ten rounds of 100 ms virtual time plus a real sleep let pending quote work settle before
        // the group switch.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Only log text written after this offset counts below, so requests from before the switch
        // are ignored.
        int logged = serverLog().length();
        screen.findViewById(R.id.toolbar_title_sub).performClick();
        MaterialDialog groups = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calling onItemSelected directly picks group index 1, 银行股, as a tap in the dialog would.
        groups.onItemSelected(groups, new View(screen), 1, "银行股", false);
        // One main-thread task at a time, until 银行股's stocks have come and their quotes are asked.
        for (int i = 0; i < 4000 && !serverLog().substring(logged).contains("stkcodes=601398"); i++) {
            if (ShadowLooper.shadowMainLooper().isIdle()) {
                Thread.sleep(5);
            } else {
                ShadowLooper.shadowMainLooper().runOneTask();
            }
        }

        // At this point row 2 already shows the new group's stock, and the tap must open the code
        // that row shows, 600519.
        assertTrue(texts(list.getChildAt(2)).contains("贵州茅台"));
        list.getChildAt(2).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("600519", detail.getStringExtra("stkcode"));
    }

    @Test
    public void theReportsTabListsTheGroupsReportsAndOneOpensItsDetail() throws Exception {
        // Group index 0 is the default group, 我的自选.
        final MySelectStockActivity screen = reportsTabPicking(0, "我的自选");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(reportList(screen)).contains("息差企稳");
            }
        });

        ListView list = reportList(screen);
        // The tap is passed as position 1 with its child view, and the detail must get doc id
        // 50101.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50101", detail.getStringExtra("docid"));
    }

    @Test
    public void anotherGroupPickedListsItsStocksReports() throws Exception {
        final MySelectStockActivity screen = reportsTabPicking(1, "银行股");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The new group's report must be shown and the default group's gone, so a late
                // answer for the old group must not replace it.
                return texts(reportList(screen)).contains("工商银行(601398)") && !texts(reportList(screen)).contains("息差企稳");
            }
        });
    }

    @Test
    public void anotherGroupPickedListsItsStocksNoticesAndNews() throws Exception {
        final MySelectStockActivity screen = Robolectric.buildActivity(MySelectStockActivity.class).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager_select);
        // Page index 3 is the notices tab.
        pager.setCurrentItem(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(tabList(screen, NoticesFragment.class, R.id.notices_list)).contains("2026年第三季度报告");
            }
        });

        screen.findViewById(R.id.toolbar_title_sub).performClick();
        MaterialDialog groups = (MaterialDialog) ShadowDialog.getLatestDialog();
        groups.onItemSelected(groups, new View(screen), 1, "银行股", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String notices = texts(tabList(screen, NoticesFragment.class, R.id.notices_list));
                // The check requires the new group's notice to be present and the old one absent,
                // so a late answer for the old group fails it.
                return notices.contains("工商银行关于利润分配方案的公告") && !notices.contains("2026年第三季度报告");
            }
        });
        // Page index 5 is the news tab, whose list uses the id my_select_list.
        pager.setCurrentItem(5);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(tabList(screen, NewsFragment.class, R.id.my_select_list)).contains("工商银行发布中期分红实施公告");
            }
        });
    }

    /** The list of the pager's tab of that class, once it has a view. */
    private static View tabList(MySelectStockActivity screen, Class<?> tab, int id) {
        // The fragment manager can hold fragments without views, so only one with a view is used;
        // null is returned until it has one, and texts(null) gives "" so a waitFor keeps polling.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page) && page.getView() != null) {
                return page.getView().findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void thePointsTabListsThePointsOfTheGroupItStartsWith() throws Exception {
        // The fragment is hosted in a bare FragmentActivity with group "1" as its search argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final PointFragment points = new PointFragment();
        Bundle group = new Bundle();
        group.putString(StockBaseFragment.KEY_SEARCH, "1");
        points.setArguments(group);
        // commitNow attaches the fragment synchronously, so getView is set when polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, points).commitNow();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String shown = texts(points.getView().findViewById(R.id.my_select_list));
                // The first page request must be for group 1, and only that group's points may be
                // shown.
                return serverLog().contains("cjnews/list.json?cjtype=2&mystock=1&page=1")
                        && shown.contains("浦发银行：零售转型进入收获期") && !shown.contains("工商银行：高股息配置价值凸显");
            }
        });
    }

    /**
     * 自选 on its 研报 tab, with that group picked once the tab has shown a list and asked for the
     * group the list starts with. A tab made before the groups came asks for its own default group
     * first, and either answer may land last.
     */
    private static MySelectStockActivity reportsTabPicking(int which, String group) throws Exception {
        // Recording the log length first makes the check below look only at requests sent by this
        // screen.
        final int logged = serverLog().length();
        final MySelectStockActivity screen = Robolectric.buildActivity(MySelectStockActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.viewpager_select)).setCurrentItem(1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Picking waits for both the first report request for group 1 and a list with an
                // adapter, so the pick always comes after that request.
                return serverLog().substring(logged).contains("MYSTOCK=1&page=1")
                        && reportList(screen) != null && reportList(screen).getAdapter() != null;
            }
        });
        screen.findViewById(R.id.toolbar_title_sub).performClick();
        MaterialDialog groups = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's onItemSelected is called directly with the given index and name.
        groups.onItemSelected(groups, new View(screen), which, group, false);
        return screen;
    }

    /**
     * The list of the reports tab, the pager's second page.
     */
    private static ListView reportList(MySelectStockActivity screen) {
        // Returns null until the reports fragment has a view, which callers treat as no list yet.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof ReportFragment && page.getView() != null) {
                return (ListView) page.getView().findViewById(R.id.my_select_list);
            }
        }
        return null;
    }

    private static StockDetailActivity stockDetail(String stkcode, String stkname, String stkKey) {
        // The detail screen reads the code, name and exchange key from these extras.
        return Robolectric.buildActivity(StockDetailActivity.class, new Intent().putExtra("stkcode", stkcode)
                .putExtra("stkname", stkname).putExtra("stkKey", stkKey)).setup().get();
    }

    @Test
    public void theStockDetailShowsItsQuoteReportsAndTimeShareAndSwitchesTabs() throws Exception {
        final StockDetailActivity screen = stockDetail("600000", "浦发银行", "sh600000");
        final ListView list = (ListView) screen.findViewById(R.id.suspension_stock_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Both the first report row and the socket's last-point command for the stock must
                // be seen before the header is checked.
                return firstRow(list).contains("息差企稳") && serverLog().contains("INDEX_CODE sh600000 RTLASTJSON");
            }
        });

        assertEquals("浦发银行(600000)", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("10.53", ((TextView) screen.findViewById(R.id.stock_price)).getText().toString());
        // The sameGrade view shows the rating text after loading.
        assertEquals("增持/正面", ((TextView) screen.findViewById(R.id.sameGrade)).getText().toString());

        // The tab button sits inside the stock_title header, so it is found through that header.
        screen.findViewById(R.id.stock_title).findViewById(R.id.my_select_report_research).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return firstRow(list).contains("浦发银行关于董事会决议的公告");
            }
        });
    }

    @Test
    public void aQuoteSocketWhoseFirstConnectFailsTellsItsScreenAndTriesAgain() throws Exception {
        // Opening a socket on port 0 takes a free port, and closing it at once leaves that port
        // unused for the connect.
        ServerSocket gone = new ServerSocket(0);
        gone.close(); // nothing listens on this port any more
        // CopyOnWriteArrayList is used because the socket calls back on a thread other than the
        // test's.
        final List<Exception> failures = new CopyOnWriteArrayList<>();
        WebSocketClient socket = new WebSocketClient("ws://hq.example:" + gone.getLocalPort() + "/websocket/spring-websocket/hq",
                "INDEX_CODE sh600000 RTLASTJSON", new WebSocketClientCallback() {
                    public void setStringAvailable(String command, String s) {
                    }

                    public void setDataAvailable(String command, DataEmitter emitter, ByteBufferList bb) {
                    }

                    public void setOnCompleted(String command, Exception ex) {
                        failures.add(ex);
                    }

                    public void setClosedCallback(String command, Exception ex) {
                    }
                });
        socket.createSocket();
        try {
            // At least two completion callbacks must arrive: the failed first attempt and the
            // retry after it.
            waitFor(() -> failures.size() >= 2); // the first attempt, then the retry a second later
        } finally {
            // closeSocket(true) in finally stops further retries even when the wait times out.
            socket.closeSocket(true);
        }
        // The first completion must carry the connect failure.
        assertNotNull(failures.get(0));
    }

    @Test
    public void theStockDetailsRefreshReloadsTheTabItShows() throws Exception {
        final StockDetailActivity screen = stockDetail("600000", "浦发银行", "sh600000");
        final ListView list = (ListView) screen.findViewById(R.id.suspension_stock_list);
        waitFor(() -> firstRow(list).contains("息差企稳"));
        screen.findViewById(R.id.stock_title).findViewById(R.id.my_select_report_research).performClick();
        waitFor(() -> firstRow(list).contains("浦发银行关于董事会决议的公告"));
        // Log text written before the refresh is ignored below.
        final int logged = serverLog().length();
        screen.findViewById(R.id.action_item1).performClick(); // 刷新
        // The wait ends either when the notices page is requested again or when the list wrongly
        // flips back to reports.
        waitFor(() -> serverLog().substring(logged).contains("cjgg/list.json?stkcode=600000&page=1") || firstRow(list).contains("息差企稳"));
        // The real sleep and the extra idle let any late answer land before the list is read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the refresh the list must still show the notices tab it showed before.
        assertTrue(firstRow(list).contains("浦发银行关于董事会决议的公告"));
    }

    @Test
    public void theStockDetailShowsItsBidAndAskLevelsWithoutAScroll() throws Exception {
        final StockDetailActivity screen = stockDetail("600000", "浦发银行", "sh600000");
        final ViewGroup levels = (ViewGroup) screen.findViewById(R.id.five_files_linear);
        // Rows 卖5..卖1, a spacer, then 买1..买5; the second cell of a row is its price.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Children 0 to 4 are the sell levels 5 down to 1, child 5 is a spacer and child 6
                // is buy level 1, so this reads the best bid price.
                return "10.52".equals(((TextView) ((ViewGroup) levels.getChildAt(6)).getChildAt(1)).getText().toString());
            }
        });
        // Child 4 is sell level 1, the best ask price.
        assertEquals("10.54", ((TextView) ((ViewGroup) levels.getChildAt(4)).getChildAt(1)).getText().toString());
    }

    @Test
    public void anotherStockShowsItsOwnQuoteReportsAndTimeShare() throws Exception {
        final StockDetailActivity screen = stockDetail("000001", "平安银行", "sz000001");
        final TextView price = (TextView) screen.findViewById(R.id.stock_price);
        final ListView list = (ListView) screen.findViewById(R.id.suspension_stock_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The last-point command is sent only once its own time-share series has come.
                return price.getText().length() > 0 && firstRow(list).contains("平安银行(000001)")
                        && serverLog().contains("INDEX_CODE sz000001 RTLASTJSON");
            }
        });
        // The price shown is for 000001, not a value left over from another stock.
        assertEquals("12.07", price.getText().toString());
    }

    @Test
    public void thePastDaysTimeShareLineEndsAtThePlotsRightEdge() throws Exception {
        final StockDetailActivity screen = stockDetail("600000", "浦发银行", "sh600000");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The loading view goes away once the time-share series has been drawn.
                return screen.findViewById(R.id.loading_time_linear).getVisibility() == View.GONE
                        && serverLog().contains("INDEX_CODE sh600000 RTLASTJSON");
            }
        });
        OneStockGridChart chart = (OneStockGridChart) screen.findViewById(R.id.my_Times_view);
        // The shadow of a canvas over a bitmap of the chart's size records each path and text that
        // draw() issues.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);

        // the price line, drawn in the chart's blue
        Path line = null;
        // Every path drawn in the blue paint is matched and the last one is kept as the price
        // line.
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnPathPaint(i).getColor() == screen.getResources().getColor(R.color.bule_rehabilitation)) {
                line = shadowOf(canvas).getDrawnPath(i);
            }
        }
        RectF bounds = new RectF();
        line.computeBounds(bounds, true);
        // The line's right bound must lie on the plot's right edge, the view width minus the right
        // margin, within 0.01 px.
        assertEquals(chart.getViewWidth() - chart.getMarginRight(), bounds.right, 0.01f);
    }

    @Test
    public void aTouchOnAPlottedPointOrItsBarReadsOutThatPoint() throws Exception {
        final StockDetailActivity screen = stockDetail("600000", "浦发银行", "sh600000");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return screen.findViewById(R.id.loading_time_linear).getVisibility() == View.GONE
                        && serverLog().contains("INDEX_CODE sh600000 RTLASTJSON");
            }
        });
        OneStockGridChart chart = (OneStockGridChart) screen.findViewById(R.id.my_Times_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        Path line = null;
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnPathPaint(i).getColor() == screen.getResources().getColor(R.color.bule_rehabilitation)) {
                line = shadowOf(canvas).getDrawnPath(i);
            }
        }
        // the points of the price line, after the move to its start at the left margin
        java.util.List<org.robolectric.shadows.ShadowPath.Point> points =
                ((org.robolectric.shadows.ShadowLegacyPath) org.robolectric.shadow.api.Shadow.extract(line)).getPoints();
        // The first recorded point is the move to the left margin, so it is dropped to keep only
        // plotted points.
        points = points.subList(1, points.size());
        // The bar width is the spacing of the first two points; a quarter of it is then tested to
        // each side.
        float bar = points.get(1).getX() - points.get(0).getX(); // each volume bar is this wide, centred on its point
        for (int j = 0; j < points.size(); j++) {
            float x = points.get(j).getX();
            String onPoint = readout(chart, x);
            assertTrue("point " + j, onPoint.endsWith("%)"));
            // Point 0's left quarter is skipped because it lies in the margin outside the plot.
            if (j > 0) { // the first bar's left half lies in the margin, outside the plot
                assertEquals("left half of bar " + j, onPoint, readout(chart, x - bar / 4));
            }
            assertEquals("right half of bar " + j, onPoint, readout(chart, x + bar / 4));
        }
    }

    /** The readout that the time-share chart draws while a finger is down at X. */
    private static String readout(OneStockGridChart chart, float x) {
        // Down, draw, then up: the readout is drawn only while the finger is down, so the canvas
        // is drawn between the two events.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 4f, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, chart.getHeight() / 4f, 0));
        String text = "";
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String drawn = shadowOf(canvas).getDrawnTextEvent(i).text;
            // The last drawn text ending in "%)" is kept, and "" is returned when none was drawn.
            text = drawn.endsWith("%)") ? drawn : text;
        }
        return text;
    }

    @Test
    public void thePointsTabDraggedToItsEndAsksOneMorePageAndAddsNoRepeatedRows() throws Exception {
        final StockDetailActivity screen = stockDetail("600000", "浦发银行", "sh600000");
        final ListView list = (ListView) screen.findViewById(R.id.suspension_stock_list);
        // The points tab is picked by its button in the stock_title header.
        screen.findViewById(R.id.stock_title).findViewById(R.id.raise_report_research).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return firstRow(list).contains("浦发银行：零售转型进入收获期");
            }
        });
        // The row count before the drag is the baseline for the final check.
        int rows = list.getAdapter().getCount();
        final int logged = serverLog().length();

        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        // The finger goes down mid-list, then 10 moves 20 ms apart each rise 300 px, 3000 px in
        // all, with the looper idled between them so the list scrolls.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 300 * i, 0));
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Only the request for page 2 counts, and only if it was sent after the drag
                // began.
                return serverLog().substring(logged).contains("cjnews/list.json?cjtype=2&search=600000&page=2");
            }
        });
        // The second page's answer is let in while the finger is still down, before the up event.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the page lands while the finger is still on the list
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The up event ends the drag at the last move's height.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 3000, 0));
        // One drag must ask for just one more page.
        assertFalse("one drag asks one page", serverLog().substring(logged).contains("search=600000&page=3"));
        // The count must equal the one before the drag, so any row the second page's answer adds
        // fails the test.
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void theGroupManagerCreatesAGroupAndRefusesAnEmptyName() throws Exception {
        SelectStockGroupManagerActivity screen = Robolectric.buildActivity(SelectStockGroupManagerActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.add_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The group list has loaded once it shows 银行股.
                return texts(list).contains("银行股");
            }
        });

        screen.findViewById(R.id.add_group).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button with an empty input shows the toast and sends nothing.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("自选组名不能为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.add_group).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's input field is filled directly before the positive button is pressed.
        dialog.getInputEditText().setText("新能源");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverLog().contains("stock/create_list.json?name=新能源");
            }
        });
    }

    @Test
    public void aSwipedGroupsDeleteButtonDeletesItAfterTheConfirmation() throws Exception {
        SelectStockGroupManagerActivity screen = Robolectric.buildActivity(SelectStockGroupManagerActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.add_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Two groups are laid out once the list has loaded.
                return list.getChildCount() == 2;
            }
        });

        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirmation shows the name of the group to be deleted.
        assertEquals("银行股", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The delete is sent by list id, 2.
                return serverLog().contains("stock/delete_list.json?list_id=2");
            }
        });
    }

    @Test
    public void theSearchSendsWhatWasTypedAndAddsTheFoundStock() throws Exception {
        final SelectStockSearchActivity screen = Robolectric.buildActivity(SelectStockSearchActivity.class,
                new Intent().putExtra("flag", "MySelectStockActivity")).setup().get();
        final ListView recent = (ListView) screen.findViewById(R.id.last_read_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The recently viewed list has loaded once it shows 万科A.
                return texts(recent).contains("万科A");
            }
        });

        EditText input = (EditText) screen.findViewById(R.id.input_editor);
        final TextView found = (TextView) screen.findViewById(R.id.searchResult);
        input.setText("新能源车");
        // A key-up of Enter on the input starts the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A word with no match sets the result label to the not-found text.
                return "查询结果：没有查询到你要的股票".equals(found.getText().toString());
            }
        });

        input.setText("招商");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final ListView results = (ListView) screen.findViewById(R.id.serachList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return texts(results).contains("招商银行");
            }
        });
        // The query is sent with a row limit of 20.
        assertTrue(serverLog().contains("report/search/stocks.json?query=招商&rowlimit=20"));

        // Child 1 of the results list holds the second found stock; its isselect button opens the
        // add screen with that code.
        results.getChildAt(1).findViewById(R.id.isselect).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyStockAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("600036", add.getStringExtra("code"));

        input.setText("xyz"); // a word that finds nothing empties the rows found before
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "查询结果：没有查询到你要的股票".equals(found.getText().toString()) && !texts(results).contains("招商银行");
            }
        });
    }

    @Test
    public void aStockSavedIntoAChosenGroupShowsThereByNameWithItsReports() throws Exception {
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002"); // wangxi's, in which the stand-in keeps his groups
        try {
            // Each group id maps to whether the stock is already in it; both are false here.
            HashMap<Integer, Boolean> inGroups = new HashMap<>();
            inGroups.put(1, false);
            inGroups.put(2, false);
            Bundle bundle = new Bundle();
            // The map is passed as a Serializable under "map" inside a Bundle under "bundle".
            bundle.putSerializable("map", inGroups);
            Intent intent = new Intent().putExtra("flag", "list").putExtra("isSearchList", true)
                    .putExtra("code", "300750").putExtra("bundle", bundle);
            final MyStockAddActivity screen = Robolectric.buildActivity(MyStockAddActivity.class, intent).setup().get();
            final ListView groups = (ListView) screen.findViewById(R.id.my_select_list);
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return groups.getChildCount() == 2;
                }
            });

            // Position 1 in the list is group id 2, as the add request below shows.
            groups.performItemClick(groups.getChildAt(1), 1, 0);
            // A bare view with the save action's id, passed to onClick, triggers the same save the
            // toolbar button would.
            View save = new View(screen);
            save.setId(R.id.action_item1);
            screen.onClick(save);
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return screen.isFinishing();
                }
            });
            // The stock is added to list 2 only, the one picked.
            assertTrue(serverLog().contains("stock/add.json?stkcode=300750&list_id=2"));

            // Reopening my stocks on 银行股 shows whether the added stock is now in that group.
            final MySelectStockActivity mine = reportsTabPicking(1, "银行股");
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // The added stock must show both among the group's stocks and in its reports.
                    return texts(mine.findViewById(R.id.my_select_list)).contains("宁德时代") && texts(reportList(mine)).contains("宁德时代(300750)");
                }
            });
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void theKybIndexLineDrawsOnceItsSeriesArrive() throws Exception {
        KybIndexLineActivity screen = Robolectric.buildActivity(KybIndexLineActivity.class).setup().get();
        final View loading = screen.findViewById(R.id.loading_kyb_linear);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return loading.getVisibility() == View.GONE
                        && serverLog().contains("INDEX_CODE sh000001,sz399006 RTROLLJSON");
            }
        });
    }

    @Test
    public void aTouchOnAPointOfTheKybIntradayLineReadsOutThatPoint() throws Exception {
        KybIndexLineActivity screen = Robolectric.buildActivity(KybIndexLineActivity.class).setup().get();
        final View loading = screen.findViewById(R.id.loading_kyb_linear);
        final NewestGridChart chart = (NewestGridChart) screen.findViewById(R.id.newestWorthGridChart);
        // the live point that hides the loading view reaches the chart on a thread of its own, which then invalidates it
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // While the loading view shows, the invalidation flag is reset, so only an
                // invalidation after it hides can end the wait.
                if (loading.getVisibility() != View.GONE) {
                    shadowOf(chart).clearWasInvalidated();
                    return false;
                }
                return shadowOf(chart).wasInvalidated();
            }
        });
        // The y is the middle of the upper chart: the height above it plus half the upper chart's
        // height.
        assertReadsOutTheNearestPoint(chart, chart.getOtherViewHeight() + chart.getmUperChartHeight() / 2,
                screen.getResources().getColor(R.color.red));
    }

    @Test
    public void aTouchOnAPointOfTheKybNetWorthLineReadsOutThatPoint() throws Exception {
        KybIndexLineActivity screen = Robolectric.buildActivity(KybIndexLineActivity.class).setup().get();
        final NetWorthGridChart chart = (NetWorthGridChart) screen.findViewById(R.id.netWorthGridChart);
        // the chart takes its series, dates and all, once the last index series has come
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The chart's bottom date array is set only once it has taken its series.
                return chart.getBottomDateArr() != null;
            }
        });
        assertReadsOutTheNearestPoint(chart, chart.getOtherViewHeight() + chart.getmUperChartHeight() / 2,
                screen.getResources().getColor(R.color.red));
    }

    /**
     * Touches each point of the chart's red line, and a quarter of the spacing to either side of it,
     * inside the plot: all three read out the same date, and it is not the previous point's.
     */
    private static void assertReadsOutTheNearestPoint(GridChart chart, float y, int red) {
        // The canvas's shadow records the chart's draw calls, so the line can be found among its
        // paths.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        Path line = null;
        // The loop stops at the first red path, which is taken as the line.
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount() && line == null; i++) {
            if (shadowOf(canvas).getDrawnPathPaint(i).getColor() == red) {
                line = shadowOf(canvas).getDrawnPath(i);
            }
        }
        // the start of the line is the first point; each later point is a line to it
        java.util.List<org.robolectric.shadows.ShadowPath.Point> points =
                ((org.robolectric.shadows.ShadowLegacyPath) org.robolectric.shadow.api.Shadow.extract(line)).getPoints();
        // At least three points are needed so spacing and the checks between neighbours mean
        // something.
        assertTrue(points.size() > 2);
        // The quarter is taken from the spacing of the first two points.
        float quarter = (points.get(1).getX() - points.get(0).getX()) / 4;
        String previous = null;
        for (int j = 0; j < points.size(); j++) {
            float x = points.get(j).getX();
            String onPoint = readoutDate(chart, x, y);
            // Each point must read out a date, and a different one from the previous point's.
            assertFalse("point " + j, onPoint.isEmpty() || onPoint.equals(previous));
            if (j > 0) {
                assertEquals("left of point " + j, onPoint, readoutDate(chart, x - quarter, y));
            }
            // The right-hand check is skipped when it would fall past the plot's right edge.
            if (x + quarter <= chart.getViewWidth() - chart.getMarginRight()) {
                assertEquals("right of point " + j, onPoint, readoutDate(chart, x + quarter, y));
            }
            previous = onPoint;
        }
    }

    /** The date that the chart's readout panel shows while a finger is down at (X, Y): the line above its values. */
    private static String readoutDate(GridChart chart, float x, float y) {
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The loop starts at 1 so the text drawn before the first "%)" text can always be read; ""
        // comes back when no such text was drawn.
        for (int i = 1; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnTextEvent(i).text.endsWith("%)")) {
                return shadowOf(canvas).getDrawnTextEvent(i - 1).text;
            }
        }
        return "";
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 100 ms virtual time plus 50 ms real sleep give background answers about 10
        // s of real time to land.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // A final check after the last round turns a timeout into a failed assertion with the
        // message "timed out".
        assertTrue("timed out", condition.call());
    }

    /**
     * The stand-in server's log of what the app sent, each line URL-decoded.
     */
    private static String serverLog() throws Exception {
        StringBuilder out = new StringBuilder();
        // A missing log gives "", so a waitFor on it keeps polling.
        File log = new File("target/stand-in-server.log");
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                try {
                    // Each "+" is replaced with %2B first, so a literal plus survives decoding
                    // instead of turning into a space.
                    out.append(URLDecoder.decode(line.replace("+", "%2B"), "UTF-8")).append('\n');
                } catch (IllegalArgumentException e) {
                    // A line with a malformed escape makes decode throw and is kept as it was.
                    out.append(line).append('\n');
                }
            }
        }
        return out.toString();
    }

    /**
     * The first row below the list's headers, as the list's adapter shows it.
     */
    private static String firstRow(ListView list) {
        // Position starts after the header views; with 1 header and 1 footer, an adapter of count
        // 2 has no rows, so "" is returned.
        int position = list.getHeaderViewsCount();
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position + list.getFooterViewsCount()) {
            return "";
        }
        // The row is built fresh by the adapter, so a row scrolled out of view can still be read.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Each TextView's text is followed by a newline, and children are visited depth-first in
        // order, so the result follows the screen's view order.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // A null or non-text view that is not a group adds nothing, so texts(null) is "".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
