/*
 * Robolectric tests drive the subscription screens against a local server and check what each one
 * shows and sends. Each test builds an activity, waits with the shared waitFor until its
 * asynchronously loaded rows appear, then asserts on views, on intents the activity started, and
 * on request lines found in the raw server log that log() reads. Results of child screens are fed
 * back by hand through receiveResult, so a screen's onActivityResult runs without the child
 * actually finishing. The morning-notes tests set a session key so that saves are kept on the
 * server. In finally they save the subscription back to its starting name, brokers and push
 * setting, then clear the session, so later tests see the starting data.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.HomeActivity;
import com.obdenix.brokermarkclient.activity.HotForInfoDataActivity;
import com.obdenix.brokermarkclient.activity.MySubscribesActivity;
import com.obdenix.brokermarkclient.activity.RemindActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.util.CheckMySubsribesManager;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.Optional.UserEntity;
import com.obdenix.brokermarkclientv2.selectStock.activity.SelectStockGroupSubscriberActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.StockDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The subscription screens against the stand-in server's data, reached as MySelfFragment starts them. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest {

    @Test
    public void mySubscriptionsListServerRowsBetweenTheFixedOnesAndTemplatesAndDeleteOneBySearchId() throws Exception {
        // setupActivity runs create, start and resume, which starts the list load; rows arrive
        // later, so the count is polled rather than read at once.
        MySubscribeActivity activity = Robolectric.setupActivity(MySubscribeActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.my_subscribe_list);
        // The count is taken from the unwrapped adapter so header or footer views do not change
        // it; all nine rows must be present before the positional title checks.
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 9);
        ListAdapter rows = wrapped(list);
        String[] titles = {"每日热门订阅", "研究号", "关注的分析师", "券商晨会", "新能源", "银行", "高评级研报", "每日晨会精选", "热门行业"};
        // Titles are compared by position, so any change in row order or in the number of rows
        // ahead of a title fails here.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(rows.getView(i, null, list), R.id.subscribe_title));
        }
        // The count is compared as displayed text, so row 5 must show the string "99+" rather than
        // a number.
        assertEquals("99+", text(rows.getView(5, null, list), R.id.subscribe_num));

        // Row 2 is the row titled 关注的分析师 in the array above; its sliding delete button is labelled
        // 删除.
        View analysts = rows.getView(2, null, list);
        assertEquals("删除", text(analysts, R.id.slidingDelete));
        // The delete button only opens a confirmation dialog; no request is sent until its
        // positive button is pressed on the next line.
        analysts.findViewById(R.id.slidingDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The delete is addressed by the row's search id, 101, in the query string.
        waitFor(() -> log().contains("/report/deleteSearch.json?id=101"));
    }

    @Test
    public void theFirstSubscriptionRowShowsTheStoredAlertCount() throws Exception {
        // Two counts are stored before the activity exists so its first load reads them; row 0 is
        // expected to show the second one, "3".
        ApplicationParams.setAppInfoCentenNum("5", "3", false, false);
        MySubscribeActivity activity = Robolectric.setupActivity(MySubscribeActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.my_subscribe_list);
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 9);
        assertEquals("3", text(wrapped(list).getView(0, null, list), R.id.subscribe_num));
    }

    @Test
    public void aTappedSubscriptionOpensItsReportsListedOnce() throws Exception {
        MySubscribeActivity activity = Robolectric.setupActivity(MySubscribeActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.my_subscribe_list);
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 9);
        // The frontLayout of row 4 is the part of a sliding row that sits over its hidden buttons.
        View front = wrapped(list).getView(4, null, list).findViewById(R.id.frontLayout);
        // Raw down and up events at one point, 10 ms apart, go through the row's own touch
        // handling the way a tap does.
        front.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 10, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlateListActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is spelled "serachId" in the intent, so it must be read back with that
        // exact spelling; row 4 carries search id 102.
        assertEquals(102, next.getIntExtra("serachId", 0));

        // Building the report screen from the captured intent gives it the same extras the tap
        // sent.
        PlateListActivity reports = Robolectric.buildActivity(PlateListActivity.class, next).setup().get();
        ListView reportList = (ListView) reports.findViewById(R.id.plate_list_report);
        waitFor(() -> reportList.getAdapter() != null && wrapped(reportList).getCount() > 0);
        // The wait only needs some rows; requiring exactly 2 afterwards makes a duplicated load
        // fail the test.
        assertEquals(2, wrapped(reportList).getCount());
        assertTrue(text(wrapped(reportList).getView(0, null, reportList), R.id.title).startsWith("光伏行业周报：硅料价格企稳"));
    }

    @Test
    public void aNewKeywordSubscriptionNeedsItsKeywordThenSendsItWithTheName() throws Exception {
        // The editor is opened with flag 2, the value this test uses for a new subscription.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyWordSetActivity.class).putExtra("flag", 2);
        KeyWordSetActivity activity = Robolectric.buildActivity(KeyWordSetActivity.class, intent).setup().get();
        // Creating with no keyword must show the toast and stop before any request.
        tap(activity, "创建");
        assertEquals("订阅关键词不能为空", ShadowToast.getTextOfLatestToast());

        // Tapping the keyword row starts a text-entry screen whose title extra is checked next.
        activity.findViewById(R.id.keyword_layout).performClick();
        Intent nameSet = shadowOf(activity).getNextStartedActivity();
        assertEquals("关键词", nameSet.getStringExtra("title"));
        // Result code 100 with a "name" extra stands for that screen returning the typed keyword.
        shadowOf(activity).receiveResult(nameSet, 100, new Intent().putExtra("name", "光伏"));
        assertEquals("光伏", text(activity.getWindow().getDecorView(), R.id.subscriber_name));
        tap(activity, "创建");
        // Both the keyword and the name go through utf8() because log() holds the raw,
        // still-encoded request line; the name equals the keyword here and push is false.
        waitFor(() -> log().contains("/subscribe/create_title_search.json?searchx=" + utf8("光伏") + "&name=" + utf8("光伏") + "&push=false"));
    }

    @Test
    public void aNewSectorSubscriptionNeedsAPickedPlateThenSendsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateSetActivity.class).putExtra("flag", 2);
        PlateSetActivity activity = Robolectric.buildActivity(PlateSetActivity.class, intent).setup().get();
        // With no plate picked yet, 创建 must only show the toast.
        tap(activity, "创建");
        assertEquals("请先选择行业", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.set_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The plate picker is really built from the captured intent, so its own item click sets
        // the result that is handed back.
        SelectPlateActivity plates = Robolectric.buildActivity(SelectPlateActivity.class, pick).setup().get();
        GridView grid = (GridView) plates.findViewById(R.id.plate_gridView);
        // The grid must hold all 12 plates before position 6 is clicked.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 12);
        grid.performItemClick(null, 6, 0);
        // The picker's own result code and intent are passed back unchanged, so the editor reads
        // whatever the picker set.
        shadowOf(activity).receiveResult(pick, shadowOf(plates).getResultCode(), shadowOf(plates).getResultIntent());
        assertEquals("银行", text(activity.getWindow().getDecorView(), R.id.analyst_subscriber_name));

        tap(activity, "创建");
        // Picking position 6 shows the name 银行 and sends the industry key BANK, with push true.
        waitFor(() -> log().contains("/sector/create_search.json?industry=BANK&name=" + utf8("银行") + "&push=true"));
    }

    @Test
    public void anAnalystSubscriptionShowsItsAnalystsAndSavesThemUnderItsName() throws Exception {
        // The editor opens in edit mode for search 101, with "201" passed as the Ids string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalystSubscribeSetActivity.class)
                .putExtra("searchId", 101).putExtra("Ids", "201").putExtra("isEdit", true);
        AnalystSubscribeSetActivity activity = Robolectric.buildActivity(AnalystSubscribeSetActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.myGridView);
        // The grid's child count counts laid-out cells; the test waits for 4 of them before
        // reading the first cell's name.
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals("张明", text(grid.getChildAt(0), R.id.name));
        assertEquals("关注的分析师", text(activity.getWindow().getDecorView(), R.id.subscribe_name_change));

        tap(activity, "保存");
        waitFor(() -> activity.isFinishing());
        // After a save the editor finishes with result code 1101.
        assertEquals(1101, shadowOf(activity).getResultCode());
        // The analyst ids sent, 3001 and 3002, are the ones loaded into the grid, not the "201"
        // passed in the intent.
        assertTrue(log().contains("/analyst/update_search.json?name=" + utf8("关注的分析师") + "&analyst=3001,3002&searchId=101"));
    }

    @Test
    public void theMorningNotesSavedShowTheirNameBrokersAndPushWhenOpenedAgain() throws Exception {
        // With a session key set, saves made here are kept server-side for that session, which the
        // finally block relies on to restore them.
        com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // kept in her session
        try {
            // Renames 券商晨会 to 中信晨会 with push off and two brokers, then reopens the editor to check
            // all three came back from the server.
            save(morning("券商晨会"), "中信晨会", false, broker(3, "华泰证券"), broker(102, "东海证券"));
            IndustrySetActivity again = morning("中信晨会");
            GridView grid = (GridView) again.findViewById(R.id.analyst);
            // The adapter's views are read by position, so the brokers must come back in the order
            // they were saved.
            assertEquals("华泰证券", text(grid.getAdapter().getView(0, null, grid), R.id.name));
            assertEquals("东海证券", text(grid.getAdapter().getView(1, null, grid), R.id.name));
            assertFalse(((ToggleButton) again.findViewById(R.id.analyst_subscriber_send_message)).isChecked());
        } finally {
            // Restores the starting name, brokers and push on, so later tests that open 券商晨会 find
            // it as before.
            save(morning("中信晨会"), "券商晨会", true, broker(2, "中信证券"), broker(3, "华泰证券"));
            // Clearing the key and session ends the session used above for later tests.
            com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void theListShowsTheMorningNotesEditorsSaveAndReloadsAfterItsDelete() throws Exception {
        com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // kept in her session
        try {
            MySubscribeActivity activity = Robolectric.setupActivity(MySubscribeActivity.class);
            ListView list = (ListView) activity.findViewById(R.id.my_subscribe_list);
            waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 9);
            // Row 3 is the morning-notes row; its edit button starts the editor only after the row
            // has been converted, hence the wait below.
            wrapped(list).getView(3, null, list).findViewById(R.id.slidingEditPush).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null); // once the row is converted
            Intent edit = shadowOf(activity).getNextStartedActivity();
            IndustrySetActivity editor = Robolectric.buildActivity(IndustrySetActivity.class, edit).setup().get();
            waitFor(() -> "券商晨会".equals(text(editor.getWindow().getDecorView(), R.id.analyst_subscriber_name)));
            save(editor, "晨会精选", true, broker(3, "华泰证券"), broker(102, "东海证券"));
            // Only the editor's result code is replayed, with no data, which is enough for the
            // list to reload.
            shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), null);
            // The list reloads after the result, so row 3 picks up the name saved by the editor.
            waitFor(() -> "晨会精选".equals(text(wrapped(list).getView(3, null, list), R.id.subscribe_title)));

            // Splitting on the request path gives one more piece than the number of loads logged,
            // so the piece count grows with each new load.
            int loads = log().split("/user/mySubscribes.json").length;
            // Replaying result code 101 makes the list react as after a delete without sending
            // one.
            shadowOf(activity).receiveResult(edit, 101, null); // 删除订阅's (the delete itself would be kept for every later test)
            waitFor(() -> log().split("/user/mySubscribes.json").length > loads);
        } finally {
            save(morning("晨会精选"), "券商晨会", true, broker(2, "中信证券"), broker(3, "华泰证券"));
            com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void aMorningSubscriptionsSettingsSaveReloadsItsReportsOnce() throws Exception {
        // The report screen is opened straight on search 104 with the morning key type and name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateListActivity.class).putExtra("serachId", 104)
                .putExtra("keyType", "MORNING").putExtra("type", "MORNING").putExtra("name", "券商晨会");
        PlateListActivity reports = Robolectric.buildActivity(PlateListActivity.class, intent).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.plate_list_report);
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() > 0);
        int rows = wrapped(list).getCount();
        // The last row's item object is kept so a reload can be told apart by identity even when
        // the data is the same.
        Object last = wrapped(list).getItem(rows - 1);
        tap(reports, "设置");
        Intent edit = shadowOf(reports).getNextStartedActivity();
        IndustrySetActivity editor = Robolectric.buildActivity(IndustrySetActivity.class, edit).setup().get();
        waitFor(() -> "券商晨会".equals(text(editor.getWindow().getDecorView(), R.id.analyst_subscriber_name)));
        // The editor is saved with nothing changed, so the server returns the same reports.
        tap(editor, "保存"); // unchanged, so the same reports come back
        waitFor(editor::isFinishing);
        shadowOf(reports).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Comparing by reference with != shows the adapter holds new item objects, proving a
        // reload happened.
        waitFor(() -> wrapped(list).getCount() > 0 && wrapped(list).getItem(wrapped(list).getCount() - 1) != last);
        // An unchanged row count after the reload shows the reports were not appended a second
        // time.
        assertEquals(rows, wrapped(list).getCount());
    }

    /** The editor of 券商晨会 (search 104), as 我的订阅's 编辑 opens it, once it shows the name. */
    private static IndustrySetActivity morning(String name) throws Exception {
        // Ids is passed here as an int 204 with flag 1, and the wait on the shown name makes sure
        // the editor has loaded before it is returned.
        IndustrySetActivity editor = Robolectric.buildActivity(IndustrySetActivity.class,
                new Intent().putExtra("searchId", 104).putExtra("Ids", 204).putExtra("flag", 1)).setup().get();
        waitFor(() -> name.equals(text(editor.getWindow().getDecorView(), R.id.analyst_subscriber_name)));
        return editor;
    }

    private static UserEntity broker(long id, String name) {
        // Only the id and name matter to these tests; the other fields are empty or zero.
        return new UserEntity(id, name, "", "", 0, 0, "机构");
    }

    /** Saves the editor with the name and the brokers that its name and broker pickers hand back, and the push set. */
    private static void save(IndustrySetActivity editor, String name, boolean push, UserEntity... brokers) throws Exception {
        // set_layout starts the name screen; its result is fed back at once with code 100 and the
        // new name.
        editor.findViewById(R.id.set_layout).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 100, new Intent().putExtra("name", name));
        GridView grid = (GridView) editor.findViewById(R.id.analyst);
        // The 添加 cell is the second-to-last cell of the broker grid, so its position is count
        // minus 2.
        grid.performItemClick(null, grid.getAdapter().getCount() - 2, 0); // 添加
        // The broker picker's result carries the list under "result" as an ArrayList, which is
        // Serializable and can go into the extra.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), 100,
                new Intent().putExtra("result", new java.util.ArrayList<>(java.util.Arrays.asList(brokers))));
        ((ToggleButton) editor.findViewById(R.id.analyst_subscriber_send_message)).setChecked(push);
        tap(editor, "保存");
        // Waiting until the editor finishes means the save request has completed before the caller
        // goes on.
        waitFor(editor::isFinishing);
    }

    @Test
    public void theOlderListBadgesNewReportsAndOpensASubscriptionsReports() throws Exception {
        MySubscribesActivity activity = Robolectric.setupActivity(MySubscribesActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.subscribes_listview);
        // The older list shows 6 subscription rows once loaded.
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 6);
        View bank = wrapped(list).getView(2, null, list);
        assertEquals("银行", text(bank, R.id.mySubscribes_item_name));
        // The 银行 row shows "N" in its newInfo view.
        assertEquals("N", text(bank, R.id.newInfo));
        bank.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The report page URL must end with the subscription's save id, 103.
        assertTrue(next.getStringExtra("url").endsWith("&SEARCHSAVEID=103"));
        assertEquals("订阅 银行", next.getStringExtra("condition"));
    }

    @Test
    public void theOlderListsSubscriptionMarksTheReportsSinceItsLastSearchAsNew() throws Exception {
        // commit writes synchronously, so the read mode is stored before the activity below reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT, Context.MODE_PRIVATE)
                .edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 1).commit(); // a read mode that shows the mark
        MySubscribesActivity activity = Robolectric.setupActivity(MySubscribesActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.subscribes_listview);
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 6);
        View analysts = null;
        // Rows are searched by name rather than by position, so the test does not depend on row
        // order.
        for (int i = 0; analysts == null; i++) {
            View row = wrapped(list).getView(i, null, list);
            analysts = "关注的分析师".equals(text(row, R.id.mySubscribes_item_name)) ? row : null;
        }
        analysts.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        HomeActivity reports = Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) reports.findViewById(R.id.mainlist);
        // Both the two report rows and the searchSubscribe request for search 101 must be present
        // before the new marks are checked.
        waitFor(() -> rows.getAdapter() != null && wrapped(rows).getCount() == 2 && log().contains("/user/searchSubscribe.json?searchId=101"));
        // The first report must get its new-report icon, since it is newer than the subscription's
        // last search time.
        waitFor(() -> wrapped(rows).getView(0, null, rows).findViewById(R.id.newReportIcon).getVisibility() == View.VISIBLE); // 12-16, after the last search of 12-15 09:00
    }

    @Test
    public void theOlderListsReminderIconShowsTheSubscriptionsSettings() throws Exception {
        MySubscribesActivity activity = Robolectric.setupActivity(MySubscribesActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.subscribes_listview);
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 6);
        View analysts = null;
        for (int i = 0; analysts == null; i++) {
            View row = wrapped(list).getView(i, null, list);
            analysts = "关注的分析师".equals(text(row, R.id.mySubscribes_item_name)) ? row : null;
        }
        // The remind icon on the analysts row starts RemindActivity directly, so the intent is
        // there without waiting.
        analysts.findViewById(R.id.remindImg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), next.getComponent().getClassName());
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, next).setup().get();
        InfoCustomButton summary = (InfoCustomButton) remind.findViewById(R.id.searchPrice);
        // The summary text is filled in after a load, so the test waits for any text before
        // comparing it.
        waitFor(() -> summary.getTextContent().getText().length() > 0);
        assertEquals("分析师：张明(中信证券)、申建国(华泰证券)", summary.getTextContent().getText().toString());
        assertEquals("关注的分析师", ((InfoCustomButton) remind.findViewById(R.id.subscribeName)).getTextContent().getText().toString());
    }

    @Test
    public void theMainScreensCheckAddsUpTheNewReportsOfAllSubscriptions() throws Exception {
        // A one-element array lets the listener lambda write the total that the test thread reads.
        final int[] total = {0};
        CheckMySubsribesManager manager = new CheckMySubsribesManager(RuntimeEnvironment.getApplication());
        manager.checkNew();
        // The listener receives the summed count; waiting for a nonzero value means the check has
        // completed.
        manager.setOnCheckCompleteListener(type -> total[0] = type);
        waitFor(() -> total[0] != 0);
        // The expected total is the four per-subscription counts added up: 3 + 120 + 1 + 2 = 126.
        assertEquals(3 + 120 + 1 + 2, total[0]);
    }

    @Test
    public void theHotSettingsShowTheServersStateAndSaveOrDeleteATappedOneByItsKeyType() throws Exception {
        MySubscribeSettingActivity activity = Robolectric.setupActivity(MySubscribeSettingActivity.class);
        ToggleButton hotReport = (ToggleButton) activity.findViewById(R.id.hot_report);
        ToggleButton hotStock = (ToggleButton) activity.findViewById(R.id.hot_stock);
        // Both toggles start in the server's state, with reports on and stocks off.
        waitFor(() -> hotReport.isChecked());
        assertFalse(hotStock.isChecked());

        // The click sends the save with keytype STOCK while a dialog shows, and the wait ends once
        // that dialog is hidden.
        hotStock.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(log().contains("/ifqueue/save_sub.json?keytype=STOCK"));
        assertTrue(hotStock.isChecked());
        // Turning the checked report toggle off sends a delete for keytype REPORT.
        hotReport.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(log().contains("/ifqueue/delete_sub.json?keytype=REPORT"));
        assertFalse(hotReport.isChecked());
    }

    @Test
    public void dailyHotAlertsOpenTheRisingStockOrTheDailyPage() throws Exception {
        EverDayHotMySubscribeActivity activity = Robolectric.setupActivity(EverDayHotMySubscribeActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.hot_data_list);
        // The list holds 3 alerts once loaded.
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 3);
        // Positions are the ListView's own, passed to its item click listener; position 1 opens
        // the stock detail for its key.
        list.performItemClick(null, 1, 0);
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("sh600519", stock.getStringExtra("stkKey"));
        // Position 3 opens the daily page, whose URL carries the user id 1001.
        list.performItemClick(null, 3, 0);
        Intent daily = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotForInfoDataActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("http://www.research.example/hot/daily.html?userId=1001", daily.getStringExtra("URL"));
    }

    @Test
    public void aTapOnTheDailyHotAlertsFooterOpensNothing() throws Exception {
        EverDayHotMySubscribeActivity activity = Robolectric.setupActivity(EverDayHotMySubscribeActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.hot_data_list);
        waitFor(() -> list.getAdapter() != null && wrapped(list).getCount() == 3);
        // Calling OnScrollToEnd directly adds the footer as a real scroll to the end would.
        activity.OnScrollToEnd(); // the footer shows at the list's end
        // The last adapter position is now the footer, and tapping it must start no activity.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStockGroupsSubscriptionSendsAllItsSourcesWhenOneIsTurnedOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectStockGroupSubscriberActivity.class)
                .putExtra(MySelectStockVO.class.getName(), new MySelectStockVO(8, "我的自选", true));
        SelectStockGroupSubscriberActivity activity = Robolectric.buildActivity(SelectStockGroupSubscriberActivity.class, intent).setup().get();
        // The 5-minute-change label appears only once the group's settings have loaded.
        waitFor(() -> "5分钟涨幅5%".equals(text(activity.getWindow().getDecorView(), R.id.push_five_stock_change)));
        assertTrue(((ToggleButton) activity.findViewById(R.id.push_gg)).isChecked());

        activity.findViewById(R.id.push_conf).performClick();
        // Turning on one source sends every source as one comma-joined keySource list (%2C in the
        // raw log), together with the group id 8 and rate 5.
        waitFor(() -> log().contains("keySource=REPORT%2CGG%2CCONF%2CNEWS%2CRTQ&myStock=8&rate=5"));
    }

    /**
     * A list with headers or footers wraps its adapter in HeaderViewListAdapter; unwrapping gives
     * counts and positions that exclude them.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(View root, int id) {
        // The view must be a TextView with that id, or the cast or the lookup throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the toolbar action that shows the text, as the user does. */
    private static void tap(Activity activity, String label) {
        // The toolbar is searched for a TextView with exactly this text; if none is found the null
        // makes performClick throw.
        View item = find(activity.findViewById(R.id.toolbar), label);
        item.performClick();
        // Idling the main looper runs the work that the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        // Depth-first: a view is checked before its children, and children in order, so the first
        // match in that order wins.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String utf8(String text) {
        try {
            // URLEncoder uses form encoding, the same form the raw log holds, so expected query
            // strings can be matched directly.
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String log() {
        try {
            // The whole log is reread on each call, and any read failure, such as a missing file,
            // gives "" so a waitFor keeps polling.
            return new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
