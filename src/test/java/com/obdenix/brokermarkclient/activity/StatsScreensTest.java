/*
 * Robolectric tests for the statistics screens, plus the static helpers that other test classes in
 * this package reuse. Each test builds a screen, polls with waitFor while background requests
 * answer, then checks the text found by walking the view tree, the intents that taps start, or the
 * requests the server logged. Shared static state is touched: ConVaule.listList, the host user in
 * UserHabit, and GlobalCache.userOpenList, whose added entries are removed in finally blocks.
 * ChartDrawing stands in for a Canvas and records what a chart draws, so the chart's layout can be
 * checked as numbers.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.statistics.DataStatisticsActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.statistics.DataStatisticsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The statistics screens against the stand-in server (stubs/server/data: invrela, research,
 * researchsite/portfolio, newsadapter/count).
 */
@RunWith(RobolectricTestRunner.class)
public class StatsScreensTest {

    @Test
    public void theReceiveStatisticsTableShowsTheServedStocks() throws Exception {
        final Activity screen = Robolectric.buildActivity(ReceiverResearchStatistics.class).setup().get();
        // The column header is set when the screen is created, so it can be checked before any
        // data arrives.
        assertEquals("接待家数", text(screen, R.id.ftv3));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the row for stock code 600519 appears, then checks the signed
                // percentages, which carry two decimals.
                return rows(screen, R.id.mainlist).contains("600519");
            }
        });
        List<String> rows = rows(screen, R.id.mainlist);
        assertTrue(rows.contains("+5.67%"));
        assertTrue(rows.contains("-3.10%"));
        assertEquals("返回", text(screen, R.id.home_button_back));
    }

    @Test
    public void theMainScreenLoadsTheStockNamesThatTheStatisticsTablesShow() throws Exception {
        // Clearing the shared name list means the wait below can only pass after the main screen
        // fills it again.
        ConVaule.listList = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ConVaule.listList != null;
            }
        });
        // The last-buy table is built only once the names are loaded, and its rows must show a
        // stock's name.
        final Activity screen = Robolectric.buildActivity(LastBuyStatistics.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.mainlist).contains("招商银行");
            }
        });
    }

    @Test
    public void aFinancingRatioOpensItsDailyTable() throws Exception {
        final FinancingVolumeActivity screen = Robolectric.buildActivity(FinancingVolumeActivity.class).setup().get();
        final AbsListView list = (AbsListView) screen.findViewById(R.id.FinamcingVolumeActivity_ListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the adapter is set and the ratio row is listed.
                return list.getAdapter() != null && rows(screen, R.id.FinamcingVolumeActivity_ListView).contains("融资偿还额/日成交额");
            }
        });
        // Taps the ratio row at position 2 and reads the intent it started from the application's
        // shadow.
        list.performItemClick(null, 2, 2);
        Intent child = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FinancingVolumeChildActivity.class.getName(), child.getComponent().getClassName());

        Activity table = Robolectric.buildActivity(FinancingVolumeChildActivity.class, child).setup().get();
        // The daily table takes its title from the ratio that was tapped.
        assertEquals("融资偿还额/日成交额", text(table, R.id.FC_top_title));
        List<String> rows = rows(table, R.id.financingDetailLV);
        // The date is expected as day, month name and year, with the ratio to two decimals.
        assertTrue(rows.toString(), rows.contains("15.十二月.2026"));
        assertTrue(rows.toString(), rows.contains("0.08"));
    }

    @Test
    public void draggingTheFinancingChartsLeftHandleDrawsTheCurveOnItsNewAxis() throws Exception {
        final FinancingVolumeActivity screen = Robolectric.buildActivity(FinancingVolumeActivity.class).setup().get();
        final AbsListView list = (AbsListView) screen.findViewById(R.id.FinamcingVolumeActivity_ListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && rows(screen, R.id.FinamcingVolumeActivity_ListView).contains("融资偿还额/日成交额");
            }
        });
        list.performItemClick(null, 2, 2);
        Activity table = Robolectric.buildActivity(FinancingVolumeChildActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View chart = table.findViewById(R.id.financingGridChart);
        ChartDrawing drawn = new ChartDrawing();
        // A first draw comes before the touch, just as the chart is drawn before each move below.
        chart.draw(drawn);
        // The finger takes the left handle under the plot (the view lies 200 px down the screen) and
        // drags it across half the plot, the chart redrawing as it goes.
        long time = SystemClock.uptimeMillis();
        // The chart must take the press on its left handle, at x 101 and y 370.
        assertTrue(chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 101, 370, 0)));
        // Forty moves of 2 px each take the handle from x 103 to x 181.
        for (int x = 103; x <= 181; x += 2) {
            chart.draw(drawn);
            chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, 370, 0));
        }
        // A fresh canvas keeps only the final drawing's labels and points.
        drawn = new ChartDrawing();
        chart.draw(drawn);
        // Five labels run from top to bottom in steps of 2.00%.
        assertEquals(Arrays.asList("8.00%", "6.00%", "4.00%", "2.00%", "0.00%"), drawn.labels);
        // The newest point, 7.50%, is drawn first, at the right end of the plot.
        float zero = drawn.labelY.get(4);
        float sixPercent = drawn.labelY.get(1);
        assertEquals(zero - 7.50f / 6.00f * (zero - sixPercent), drawn.curveY.get(0), 0.5f);
    }

    /** Keeps the axis labels and the curve's points (its four-pixel lines) that a chart draws. */
    static class ChartDrawing extends Canvas {
        /**
         * The labels and their y positions are added together, so the same index refers to the
         * same label in both lists.
         */
        final List<String> labels = new ArrayList<>();
        final List<Float> labelY = new ArrayList<>();
        final List<Float> curveY = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only text ending in a percent sign is kept, so other text the chart draws is left
            // out.
            if (text.endsWith("%")) {
                labels.add(text);
                labelY.add(y);
            }
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Only lines with a 4 px stroke count as the curve, and each keeps its starting y, so
            // curveY[0] is where the first segment drawn begins.
            if (paint.getStrokeWidth() == 4) {
                curveY.add(startY);
            }
        }
    }

    @Test
    public void theFinancingAxisStepsFromZeroInFourEqualSpans() {
        // get() without setup() returns the activity without running its lifecycle, so the axis
        // method is called on its own.
        FinancingVolumeActivity screen = Robolectric.buildActivity(FinancingVolumeActivity.class).get();
        // With a maximum of 130 and a minimum of 0, the axis tops out at 1.40 and falls by 0.35
        // per span to 0.00, the fifth label. The axis method writes index 4 to the child screen's
        // static zeroPosition.
        assertArrayEquals(new String[]{"1.40", "1.05", "0.70", "0.35", "0.00"}, screen.getMaxAndMinProportion(130, 0));
        assertEquals(4, FinancingVolumeChildActivity.zeroPosition);
        // With 60 and -20, the spans are 0.20 each, from 0.60 down to -0.20, so zero falls at
        // index 3.
        assertArrayEquals(new String[]{"0.60", "0.40", "0.20", "0.00", "-0.20"}, screen.getMaxAndMinProportion(60, -20));
        assertEquals(3, FinancingVolumeChildActivity.zeroPosition);
    }

    @Test
    public void theEarningsHistoryListsTheCombinationsDays() throws Exception {
        // Combination 7001 has history on the server; 7002, used further down, has none.
        final Activity screen = Robolectric.buildActivity(EarningsHistoryActivity.class,
                new Intent().putExtra("COMBINATION_ID", "7001")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.earning_history_listView).contains("2026-12-15");
            }
        });
        List<String> rows = rows(screen, R.id.earning_history_listView);
        assertTrue(rows.contains("+1.21%"));
        assertTrue(rows.contains("-0.48%"));
        assertTrue(rows.contains("+8.33%"));
    }

    @Test
    public void theDataStatisticsOpenTheMeetingDetailsWithTheirUsage() throws Exception {
        // A host user with a customer id is stored before the screen is built.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        final Activity screen = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.data_list_statistics).contains("白酒龙头的提价逻辑(华信证券)");
            }
        });
        assertTrue(rows(screen, R.id.data_list_statistics).contains("食品饮料"));

        screen.findViewById(R.id.data_type_conf).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The meetings button opens the details screen with the CONF type.
        assertEquals("CONF", details.getStringExtra("type"));
        final Activity meetings = Robolectric.buildActivity(DataStatisticsDetailsActivity.class, details).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(meetings.findViewById(R.id.data_statistics_content_linear)).contains("白酒行业年度策略会");
            }
        });
        ((ViewGroup) meetings.findViewById(R.id.data_statistics_content_linear)).getChildAt(0).performClick();
        Intent meeting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("9001", meeting.getStringExtra("meetingId"));
        final Activity detail = Robolectric.buildActivity(MeetingDetailsInfoActivity.class, meeting).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "白酒行业年度策略会".equals(((TextView) detail.findViewById(R.id.meeting_topic)).getText().toString());
            }
        });
    }

    @Test
    public void aReportOpenedFromTheOpinionStatisticsLeavesTheChartTabsOnTheOpinions() throws Exception {
        final Activity opinions = Robolectric.buildActivity(DataStatisticsDetailsActivity.class,
                new Intent().putExtra("type", "OPINION")).setup().get();
        final ViewGroup rows = (ViewGroup) opinions.findViewById(R.id.data_statistics_content_linear);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(rows).contains("贵州茅台：高端白酒龙头，业绩稳健增长");
            }
        });
        // The first opinion row opens the report screen with its docid.
        rows.getChildAt(0).performClick();
        Intent report = shadowOf(opinions).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5001", report.getStringExtra("docid"));

        opinions.findViewById(R.id.histogram_chart_tab).performClick();
        // After the chart tab is tapped, the web view's last URL must still ask for chart type 2,
        // so the tab stays on the opinions.
        String chart = shadowOf((android.webkit.WebView) opinions.findViewById(R.id.data_statistics_web)).getLastLoadedUrl();
        assertTrue(chart, chart.contains("newsadapter/count/report_usage_mobile_chart.htm?chartType=2&"));
    }

    @Test
    public void theStatisticsDetailsOpenedWithNoTypeTakeAChartTabAndTheTitle() throws Exception {
        java.util.Map<String, Object> open = new java.util.HashMap<>();
        open.put("name", "华信消费研究");
        open.put("openId", "31");
        // GlobalCache.userOpenList is static and shared, so the entry is removed in finally,
        // whatever the outcome.
        com.obdenix.brokermarkclientv2.utils.GlobalCache.userOpenList.add(open);
        try {
            Activity details = Robolectric.buildActivity(DataStatisticsDetailsActivity.class).setup().get();
            details.findViewById(R.id.histogram_chart_tab).performClick();
            details.findViewById(R.id.txtTitle).performClick();
            // Tapping the title opens a popup that lists the names from the shared list.
            assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("华信消费研究"));
        } finally {
            com.obdenix.brokermarkclientv2.utils.GlobalCache.userOpenList.remove(open);
        }
    }

    @Test
    public void anOpinionStatisticsRowOfNoTypeOpensNothing() throws Exception {
        final DataStatisticsDetailsActivity opinions = Robolectric.buildActivity(DataStatisticsDetailsActivity.class,
                new Intent().putExtra("type", "OPINION")).setup().get();
        final ViewGroup rows = (ViewGroup) opinions.findViewById(R.id.data_statistics_content_linear);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first page is waited for, so the page fed in below is not followed by the
                // server's late answer.
                return rows.getChildCount() > 0;
            }
        });
        // A page of the opinion usage whose row names no type.
        opinions.showCjnewsUsageSnip(new Gson().fromJson("{\"searches\":[{\"DOCID\":5003,\"TITLE\":\"白酒渠道调研纪要\",\"TOTAL\":3}]}",
                com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult.class));
        rows.getChildAt(0).performClick();
        // Tapping a row of no type starts no screen, yet its title is still listed.
        assertEquals(null, shadowOf(opinions).getNextStartedActivity());
        assertTrue(texts(rows).contains("白酒渠道调研纪要"));
    }

    @Test
    public void anotherResearchNumberFromTheTitleAsksForItsFirstPageAfterLoadingMore() throws Exception {
        List<java.util.Map<String, Object>> opens = new ArrayList<>();
        for (String[] open : new String[][]{{"华信消费研究", "31"}, {"华信金工研究", "77"}}) {
            java.util.Map<String, Object> entry = new java.util.HashMap<>();
            entry.put("name", open[0]);
            entry.put("openId", open[1]);
            opens.add(entry);
        }
        // Both entries are added to the shared list and removed in finally.
        com.obdenix.brokermarkclientv2.utils.GlobalCache.userOpenList.addAll(opens);
        try {
            final DataStatisticsDetailsActivity opinions = Robolectric.buildActivity(DataStatisticsDetailsActivity.class,
                    new Intent().putExtra("type", "OPINION")).setup().get();
            waitFor(() -> texts(opinions.findViewById(R.id.data_statistics_content_linear)).contains("贵州茅台：高端白酒龙头，业绩稳健增长"));
            // The load-more is called directly on the refresh layout, which asks for the second
            // page of the first entry, openId 31.
            opinions.onLoadMore((com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout) opinions.findViewById(R.id.statistics_refresh_layout));
            waitFor(() -> requests().contains("openId=31&page=2&"));
            opinions.findViewById(R.id.txtTitle).performClick();
            // Every TextView in the title's popup is checked, and the one for the second entry is
            // tapped.
            for (TextView entry : popupTexts()) {
                if (entry.getText().toString().equals("华信金工研究")) {
                    entry.performClick();
                }
            }
            waitFor(() -> requests().contains("openId=77&page="));
            String asked = requests();
            // Only the latest request for openId 77 is checked. It must ask for page 1, so the
            // page count reached by the load-more does not carry over.
            asked = asked.substring(asked.lastIndexOf("openId=77&page="));
            assertTrue(asked, asked.startsWith("openId=77&page=1&"));
        } finally {
            com.obdenix.brokermarkclientv2.utils.GlobalCache.userOpenList.removeAll(opens);
        }
    }

    /** The requests that the stand-in server has logged. */
    static String requests() throws Exception {
        // Reads the whole server log as UTF-8 from a path relative to the working directory, on
        // every call.
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/stand-in-server.log")),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    static List<TextView> popupTexts() {
        List<TextView> views = new ArrayList<>();
        // Collects every TextView in the latest popup's content, in tree order.
        collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, views);
        return views;
    }

    @Test
    public void aCombinationWithNoHistoryShowsTheNoResultView() throws Exception {
        final Activity screen = Robolectric.buildActivity(EarningsHistoryActivity.class,
                new Intent().putExtra("COMBINATION_ID", "7002")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A combination with no history shows the no-result view, which appears once the
                // reply is in.
                return screen.findViewById(R.id.main_noresult).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void theReportRankingFollowsTheDayTab() throws Exception {
        final Activity screen = Robolectric.buildActivity(RankingStatistics.class,
                new Intent().putExtra("TYPE", "REPORT")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.mainlist).toString().contains("贵州茅台：高端白酒龙头");
            }
        });
        ((ViewGroup) screen.findViewById(R.id.layout_menu)).getChildAt(1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.mainlist).toString().contains("腾讯控股：游戏与广告双轮驱动");
            }
        });
    }

    @Test
    public void theLastStockOfTheRankingOpensItsReports() throws Exception {
        final Activity screen = Robolectric.buildActivity(RankingStatistics.class,
                new Intent().putExtra("TYPE", "STOCK")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.mainlist);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The ranking is taken as loaded once the adapter holds five entries.
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        // The tap at position 3, with id 0, must open HomeActivity.
        list.performItemClick(null, 3, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRankingWhoseCountsAreAllEqualDrawsFullBars() throws Exception {
        final Activity screen = Robolectric.buildActivity(RankingStatistics.class,
                new Intent().putExtra("TYPE", "STOCK")).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.mainlist);
        waitFor(() -> rows(screen, R.id.mainlist).toString().contains("000651"));
        // A day on which the one stock read is both the least and the most read.
        com.obdenix.brokermarkclient.fragment.StockFragment stocks = (com.obdenix.brokermarkclient.fragment.StockFragment)
                ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().get(0);
        // With min and max both 9, the spread between them is zero; the one bar must still be
        // drawn with its colour view at x 0.
        stocks.jsonConvert("{\"min\":9,\"max\":9,\"most_read\":[{\"STKCODE\":\"600519\",\"READUSERCOUNT\":9}]}");
        List<com.obdenix.brokermarkclient.widget.HomeRankingView> bars = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The bars are gathered from every row, built fresh through the adapter.
            collect(list.getAdapter().getView(i, null, list), com.obdenix.brokermarkclient.widget.HomeRankingView.class, bars);
        }
        assertEquals(1, bars.size());
        assertEquals(0f, bars.get(0).getRankColorView().getX(), 0f);
    }

    @Test
    public void theInfoCentreListsTheQueueAndItsFilterShowsTheSubscriptions() throws Exception {
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.refreshInfoList).toString().contains("央行开展1000亿元逆回购操作");
            }
        });
        ((MainHeadView) screen.findViewById(R.id.infoCenter_mainTitle)).getTvStatistics().performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                // The panel counts as ready only once it exists and shows its unsubscribe entry.
                return panel != null && texts(panel.getContentView()).contains("取消订阅关注研报");
            }
        });
        List<String> buttons = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(buttons.contains("订阅关注股票") && buttons.contains("订阅每日热点"));
    }

    @Test
    public void anInfoCentreTabListsItsSourcesMessagesAlone() throws Exception {
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class).setup().get();
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("央行开展1000亿元逆回购操作"));
        ((ViewGroup) screen.findViewById(R.id.infoTitle)).getChildAt(1).performClick(); // ⚑ 公告
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("贵州茅台(600519)有1篇新公告")
                && !rows(screen, R.id.refreshInfoList).contains("央行开展1000亿元逆回购操作"));
    }

    @Test
    public void theLastTabTappedAtTheStripsStartLeavesTheAllTabOnEditing() throws Exception {
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class).setup().get();
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("央行开展1000亿元逆回购操作"));
        ((ViewGroup) screen.findViewById(R.id.infoTitle)).getChildAt(6).performClick(); // », which only scrolls the strip
        ((MainHeadView) screen.findViewById(R.id.infoCenter_mainTitle)).getClose().performClick(); // 编辑
        // Nothing should change here, so there is no condition to poll for; thirty fixed rounds of
        // 100 ms of looper time and 50 ms of sleep give late replies time to arrive.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(rows(screen, R.id.refreshInfoList).contains("央行开展1000亿元逆回购操作"));
    }

    @Test
    public void selectingAllOnATabWhoseRowsAreStillComingShowsThemWhenTheyCome() throws Exception {
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class).setup().get();
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("央行开展1000亿元逆回购操作"));
        MainHeadView head = (MainHeadView) screen.findViewById(R.id.infoCenter_mainTitle);
        head.getClose().performClick(); // 编辑
        ((ViewGroup) screen.findViewById(R.id.infoTitle)).getChildAt(2).performClick(); // § 债券公告
        // Selecting all while the tab's rows are still loading must show them once they arrive.
        head.getCheckAll().performClick(); // 全选
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("债券“国债”有1篇新公告"));
    }

    @Test
    public void theInfoCentreOpenedOnTheNoticesKeepsThemWhenEditing() throws Exception {
        // The NOTETYPE extra GG opens the screen on the notices.
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class,
                new Intent().putExtra("NOTETYPE", "GG")).setup().get();
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("贵州茅台(600519)有1篇新公告"));
        ((MainHeadView) screen.findViewById(R.id.infoCenter_mainTitle)).getClose().performClick(); // 编辑
        // As above, fixed rounds give any late reply a chance to replace the notices.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        List<String> rows = rows(screen, R.id.refreshInfoList);
        assertTrue(rows.toString(), rows.contains("贵州茅台(600519)有1篇新公告") && !rows.contains("央行开展1000亿元逆回购操作"));
    }

    @Test
    public void aNewsMessageOpensItsOwnNews() throws Exception {
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class).setup().get();
        AbsListView messages = (AbsListView) screen.findViewById(R.id.refreshInfoList);
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("央行开展1000亿元逆回购操作"));
        // Each row is built fresh, and the one whose title matches is tapped.
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            TextView title = (TextView) messages.getAdapter().getView(i, null, messages).findViewById(R.id.info_center_title);
            if (title != null && title.getText().toString().equals("央行开展1000亿元逆回购操作")) {
                title.performClick();
            }
        }
        NewsGatherListActivity news = Robolectric.buildActivity(NewsGatherListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) news.findViewById(R.id.id_refreahScrollView);
        // The news screen must list exactly one item, the tapped message's own news.
        waitFor(() -> NewsScreensTest.count(list) == 1);
        assertTrue(NewsScreensTest.text(NewsScreensTest.rows(list).getView(0, null, list), R.id.tv_content).startsWith("金融时报：央行开展1000亿元逆回购操作"));
    }

    @Test
    public void aFlashEntryOpensItsTextAfterANoticeWasOpened() throws Exception {
        final Activity screen = Robolectric.buildActivity(InfoDataCenterActivity.class).setup().get();
        waitFor(() -> rows(screen, R.id.refreshInfoList).contains("关于召开2026年第二次临时股东大会的通知 2026-12-15"));
        entry(screen, "关于召开2026年第二次临时股东大会的通知 2026-12-15").performClick();
        // A notice opens a download dialog whose text starts with two spaces.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("  关于召开2026年第二次临时股东大会的通知")); // the download's dialog
        // The dialog is closed before the flash entry is tapped, as a user would do.
        ShadowDialog.getLatestDialog().dismiss();
        entry(screen, "央行今日开展逆回购操作，维护银行体系流动性合理充裕。 2026-12-15").performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("央行今日开展逆回购操作，维护银行体系流动性合理充裕。"));
        // The flash dialog shows the entry's text and a line with its kind and time.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("快讯 2026-12-15"));
    }

    @Test
    public void pickingAMonthReloadsTheDataStatisticsForIt() throws Exception {
        final DataStatisticsActivity screen = Robolectric.buildActivity(DataStatisticsActivity.class).setup().get();
        screen.findViewById(R.id.choice_open_statistics_time).performClick();
        // Running the looper lets the month picker's dialog show.
        ShadowLooper.shadowMainLooper().idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        // The pickers are found in tree order: year first, then month.
        wheels.get(0).setValue(2026);
        wheels.get(1).setValue(6);
        List<TextView> buttons = new ArrayList<>();
        collect(picker, TextView.class, buttons);
        for (TextView button : buttons) {
            // Each TextView whose text is the confirm label is tapped.
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        // The label shows the chosen year and month, with the month as two digits.
        assertEquals("2026-06", text(screen, R.id.choice_open_statistics_time));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(screen, R.id.data_list_statistics).contains("消费电子的补库周期(东海证券)");
            }
        });
    }

    /**
     * Walks the tree depth first, adding a view before its children. A matching group is added as
     * well as any matches inside it.
     */
    static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The entry of the info centre's list that shows this text, as its row draws it. */
    static TextView entry(Activity screen, String text) {
        AbsListView list = (AbsListView) screen.findViewById(R.id.refreshInfoList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<TextView> views = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), TextView.class, views);
            for (TextView view : views) {
                if (view.getText().toString().equals(text)) {
                    return view;
                }
            }
        }
        throw new AssertionError("no entry shows " + text);
    }

    /** The texts of every row the list's adapter gives, headers and footers included. */
    static List<String> rows(Activity screen, int id) {
        AbsListView list = (AbsListView) screen.findViewById(id);
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /**
     * Collects text in tree order, counting TextView subclasses such as buttons; views that are
     * neither TextViews nor groups add nothing.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main looper while the app's threads and the stand-in server answer. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
