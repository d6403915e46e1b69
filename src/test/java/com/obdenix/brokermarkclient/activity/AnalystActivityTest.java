/*
 * Runs the analyst screens under Robolectric against JSON replies from the test server, polling
 * the main looper with a local waitFor until the lists fill, then checking the rows, the intents a
 * tap starts and their extras. Robolectric records started activities without launching them, so
 * tests that follow a tap take the intent from getNextStartedActivity() and build the next screen
 * with it. The last test relies on MainActivity filling the shared ConVaule.listList before the
 * covered-stocks screen reads it.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The analysts list from the stand-in's expect/analyst_xcf.json; a tap on an analyst opens the
 * analyst's page with that analyst. The analyst search, the industries and an analyst's page with
 * the newest reports answer from expect/analyst_search.json, xcf_industries.json, analyst.json and
 * analyst_reports.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalystActivityTest {

    @Test
    public void theAnalystsAreListedAndATapOpensTheAnalyst() throws Exception {
        AnalystActivity analysts = Robolectric.setupActivity(AnalystActivity.class);
        ListView list = (ListView) analysts.findViewById(R.id.als_listView);
        // This waitFor returns quietly on time-out, so the assertion repeats the condition with a
        // message.
        waitFor(() -> rows(list) >= 2);
        assertTrue("no analysts", rows(list) >= 2);
        // Item positions count header views, so the first data row sits at the header count, not
        // at 0.
        int first = list.getHeaderViewsCount();
        // A fresh row view from the adapter is passed to performItemClick as the tapped view.
        View row = list.getAdapter().getView(first, null, list);
        list.performItemClick(row, first, list.getAdapter().getItemId(first));
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once this way.
        Intent next = shadowOf(analysts).getNextStartedActivity();
        assertEquals(AnalystIsAnalystActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("申建国", ((com.obdenix.brokermarkclient.dao.Xcf) next.getSerializableExtra("xcf")).getAnalystName());
    }

    @Test
    public void aSearchedNameListsTheAnalystsFound() throws Exception {
        AnalystActivity analysts = Robolectric.setupActivity(AnalystActivity.class);
        EditText name = (EditText) analysts.findViewById(R.id.EditText_als_search);
        // Focus goes both to the field and, through the shadow, to the activity, so
        // getCurrentFocus() returns the field when the text changes.
        name.requestFocus();
        shadowOf(analysts).setCurrentFocus(name);
        name.setText("申建国");
        ListView found = (ListView) analysts.findViewById(R.id.als_search_listView);
        waitFor(() -> rows(found) >= 1);
        // Exactly one analyst must match the typed name.
        assertEquals(1, rows(found));
        View first = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        assertEquals("申建国", ((TextView) first.findViewById(R.id.als_search_name)).getText().toString());
        assertEquals("华泰证券", ((TextView) first.findViewById(R.id.als_search_broker_name)).getText().toString());
    }

    @Test
    public void theIndustriesListAndOneOpensItsAnalysts() throws Exception {
        AnalystIndustryActivity industries = Robolectric.setupActivity(AnalystIndustryActivity.class);
        ListView list = (ListView) industries.findViewById(R.id.analys_list);
        // The wait accepts five or more industries, and the assertion then demands exactly five.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        assertEquals(5, list.getAdapter().getCount());
        // Taps the first industry; this list's positions are used without a header offset.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The next activity is started after asynchronous work, so it is polled; peek leaves the
        // intent in place for getNextStartedActivity below.
        waitFor(() -> shadowOf(industries).peekNextStartedActivity() != null);
        Intent next = shadowOf(industries).getNextStartedActivity();
        assertEquals(IndustryAnalystActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("银行", next.getStringExtra("industry"));
        // The analysts-by-industry screen is built from the recorded intent so that its own
        // request runs.
        Robolectric.buildActivity(IndustryAnalystActivity.class, next).setup();
        // The latest dialog is that screen's loading dialog, which must be dismissed once its
        // reply arrives; if no dialog had been shown, this line would throw.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the loading dialog stays", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSubscribedAnalystsPageShowsTheDetailsAndOpensTheNewestReports() throws Exception {
        // A logged-in user is stored first, because the subscribed analyst's page reads the host
        // user's info.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"1001\",\"realName\":\"张研\",\"userType\":\"10\"}", UserInfo.class));
        // The "ID" extra of 3002 is passed on by the page to the newest-reports screen as "alsId",
        // checked below.
        Intent intent = new Intent().putExtra("type", 2).putExtra("ID", "3002").putExtra("name", "申建国")
                .putExtra("brokerName", "华泰证券").putExtra("pic", "false").putExtra("position", "电新行业分析师");
        AnalystIsAnalystActivity page = Robolectric.buildActivity(AnalystIsAnalystActivity.class, intent).setup().get();
        TextView email = (TextView) page.findViewById(R.id.analyst_details_email1);
        // The email field fills only after the details reply arrives, so its length is polled.
        waitFor(() -> email.getText().length() > 0);
        assertEquals("shenjianguo@htsc.example", email.getText().toString());
        assertEquals("电力设备及新能源", ((TextView) page.findViewById(R.id.analyst_details_business)).getText().toString());

        page.findViewById(R.id.analyst_details_new_report1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("3002", next.getStringExtra("alsId"));
        AnalystNewReportActivity newest = Robolectric.buildActivity(AnalystNewReportActivity.class, next).setup().get();
        ListView list = (ListView) newest.findViewById(R.id.analyst_details_new_report_listView);
        waitFor(() -> rows(list) >= 2);
        assertEquals(2, rows(list));

        page.findViewById(R.id.analyst_details_all_report1).performClick(); // his reports alone, not 徐涛's
        // The all-reports screen is built straight from the intent that the tap recorded.
        AnalystAllReportActivity all = Robolectric.buildActivity(AnalystAllReportActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView reports = (ListView) all.findViewById(R.id.mainlist);
        waitFor(() -> rows(reports) >= 2);
        assertEquals(2, rows(reports));
        // The second data row is at the header count plus one.
        View second = reports.getAdapter().getView(reports.getHeaderViewsCount() + 1, null, reports);
        assertTrue(((TextView) second.findViewById(R.id.title)).getText().toString().startsWith("光伏行业周报"));
    }

    @Test
    public void anAnalystsCoveredStocksShowTheNamesThatTheMainScreenLoaded() throws Exception {
        // The shared stock list is cleared so that the wait below sees MainActivity load it afresh
        // rather than a value left by an earlier test.
        ConVaule.listList = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ConVaule.listList != null);
        AnalystCoverStockActivity covers = Robolectric.buildActivity(AnalystCoverStockActivity.class,
                new Intent().putExtra("alsId", "3001").putExtra("ANALYSTNAME", "张明")).setup().get();
        ListView list = (ListView) covers.findViewById(R.id.analyst_details_cover_stock_listView);
        waitFor(() -> rows(list) >= 2);
        // The code and name of the second covered stock come from the list that MainActivity
        // loaded.
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("000333", ((TextView) second.findViewById(R.id.analyst_details_cover_stock_item_code)).getText().toString());
        assertEquals("美的集团", ((TextView) second.findViewById(R.id.analyst_details_cover_stock_item_stock)).getText().toString());
    }

    /** Lets the main looper run until the condition holds, for 20 s of its time at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static int rows(ListView list) {
        // Counts only data rows: the adapter's count less headers and footers, or 0 while no
        // adapter is set yet, so waits can begin before the list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
