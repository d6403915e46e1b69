package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.widget.CombinationAddView;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portfolio screens and the stock picker against the stand-in server's data, reached with the
 * extras their callers give.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinationScreensTest {

    /**
     * Stores a host user of type 20 with customer 301. The screens' requests depend on it, as the
     * organization search shows by switching to type 10.
     */
    private static void signIn() {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2001\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"301\"}", UserInfo.class));
    }

    /**
     * The cast means an id missing under root fails with a NullPointerException rather than
     * returning empty text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so both toolbar and content views are reachable.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A toolbar item reaches the screen as the base activity hands it on: a view with its id. */
    private static void menu(Activity screen, int id) {
        // The handler picks the action by the view's id alone, so a bare View with that id stands
        // in for the toolbar item; the cast requires the screen to implement View.OnClickListener.
        View item = new View(screen);
        item.setId(id);
        ((View.OnClickListener) screen).onClick(item);
    }

    /**
     * True only when a single log line holds every part, so parts spread over different requests
     * do not match. The log is read fresh each call and includes earlier tests' requests.
     */
    private static boolean sent(String... parts) throws Exception {
        for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
            boolean all = true;
            for (String part : parts) {
                // &= keeps checking the remaining parts after a miss; only whether all matched
                // counts.
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theListShowsThePortfoliosAndOneOpensItsDetails() throws Exception {
        signIn();
        // setup() takes the activity through create, start and resume, which starts the list load.
        CombinationActivity screen = Robolectric.buildActivity(CombinationActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.combination_list);
        // The adapter count includes a header row, as the delete test's count shows, so 3 means
        // two portfolios and position 2 is the second one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("新能源成长", text(second, R.id.combination_name));
        // The day's change is formatted with three decimals and a percent sign.
        assertEquals("-0.740%", text(second, R.id.combination_day_profit));
        assertEquals("否", text(second, R.id.combination_auto_calculation));

        // Clicking a row starts the details screen with the portfolio id as a string extra, the
        // same way the details tests below launch it.
        list.performItemClick(second, 2, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CombinationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("portfolioid"));
    }

    @Test
    public void afterASignOutTheListAsksForTheResearchNumbersOfTheUserSignedInNow() throws Exception {
        signIn();
        // GlobalCache.userOpenList holds the signed-in user's entries as maps with an openId, and
        // the list screen sends these ids in its findPortfolio request.
        java.util.Map<String, Object> number = new java.util.HashMap<>();
        number.put("openId", "11");
        GlobalCache.userOpenList.add(number);
        try {
            CombinationActivity first = Robolectric.buildActivity(CombinationActivity.class).setup().get();
            waitFor(() -> ((ListView) first.findViewById(R.id.combination_list)).getAdapter() != null);

            GlobalCache.clearCache(); // signed out, and another user's numbers come in
            java.util.Map<String, Object> other = new java.util.HashMap<>();
            other.put("openId", "12");
            GlobalCache.userOpenList.add(other);
            CombinationActivity second = Robolectric.buildActivity(CombinationActivity.class).setup().get();
            waitFor(() -> ((ListView) second.findViewById(R.id.combination_list)).getAdapter() != null);
            // Keeps the last findPortfolio line, which belongs to the second screen because it was
            // built after the first load finished. openIds=12 shows that the list was read afresh
            // after the clear and that 11 was not kept.
            String last = "";
            for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
                last = line.contains("findPortfolio.json") ? line : last;
            }
            assertTrue(last, last.contains("findPortfolio.json?openIds=12&"));
        } finally {
            // The cache is static, so it is emptied even on failure; otherwise later tests would
            // send these ids.
            GlobalCache.userOpenList.clear();
        }
    }

    @Test
    public void detailsShowTheSummaryAndTheLatestAdjustmentAndADeleteClosesThem() throws Exception {
        signIn();
        // Both extras are strings, the same form the list screen uses when it opens the details.
        CombinationDetailsActivity screen = Robolectric.buildActivity(CombinationDetailsActivity.class,
                new Intent().putExtra("portfolioid", "101").putExtra("isEdit", "1")).setup().get();
        ViewGroup adjustments = (ViewGroup) screen.findViewById(R.id.alter_history);
        // The adjustment rows and the name load separately, so the wait covers both before either
        // is read.
        waitFor(() -> adjustments.getChildCount() == 2 && text(screen, R.id.combination_details_name).length() > 0);
        assertEquals("消费升级精选", text(screen, R.id.combination_details_name));
        assertEquals("阅读数量：36", text(screen, R.id.combination_details_readCount));
        // The unchanged 600519 is left out: a buy of 000333, then a sell of 601888.
        assertEquals("买入", text(adjustments.getChildAt(0), R.id.adjust_type));
        assertEquals("601888", text(adjustments.getChildAt(1), R.id.adjust_stock));
        // adjust_wave_from shows the weight a holding moves from, with three decimals.
        assertEquals("10.000%", text(adjustments.getChildAt(1), R.id.adjust_wave_from));

        // action_item1 opens a popup of choices; delete_combination_info in that popup sends the
        // delete request.
        menu(screen, R.id.action_item1);
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.findViewById(R.id.delete_combination_info).performClick();
        // After the delete the screen finishes with RESULT_OK, which the list screen acts on by
        // reloading, as the last-portfolio test relies on.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(sent("deleteportfolio.json?portfolioid=101"));
    }

    @Test
    public void afterTheIngredientsAreSavedTheLatestAdjustmentListsEachRowOnce() throws Exception {
        signIn();
        CombinationDetailsActivity screen = Robolectric.buildActivity(CombinationDetailsActivity.class,
                new Intent().putExtra("portfolioid", "101").putExtra("isEdit", "1")).setup().get();
        ViewGroup adjustments = (ViewGroup) screen.findViewById(R.id.alter_history);
        // The first row view is kept so the wait below can tell when the rows have been rebuilt.
        waitFor(() -> adjustments.getChildCount() == 2);
        View first = adjustments.getChildAt(0);

        menu(screen, R.id.action_item1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.alter_combination_stock).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CombinationEditIngredientsActivity.class.getName(), edit.getComponent().getClassName());
        // Delivers RESULT_OK as though the ingredient editor had saved, which makes the details
        // reload their adjustments.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, null);
        // Waits until the rows are either replaced or added to. A count of 2 afterwards shows the
        // reload replaced the old rows instead of appending a second copy.
        waitFor(() -> adjustments.getChildAt(0) != first || adjustments.getChildCount() > 2);
        assertEquals(2, adjustments.getChildCount());
    }

    @Test
    public void theBuildFormAsksForANameSendsTheIngredientsAndShowsARefusal() throws Exception {
        signIn();
        BuildNewCombinationActivity screen = Robolectric.buildActivity(BuildNewCombinationActivity.class).setup().get();
        // The start-date field is filled by a server load, so the button is pressed only after
        // that value arrives.
        waitFor(() -> "2026-12-16".equals(((MeetingBuildTextView) screen.findViewById(R.id.combination_time)).getRighttv().getText().toString()));
        // With no name entered, the form refuses with a toast before sending anything to the
        // server.
        screen.findViewById(R.id.creat_combination_btn).performClick();
        assertEquals("请输入组合名称", ShadowToast.getTextOfLatestToast());

        // Each CombinationAddView child of the ingredients container is one holding row, and the
        // form starts with one.
        CombinationAddView row = (CombinationAddView) ((ViewGroup) screen.findViewById(R.id.add_combination_ingredients_linear)).getChildAt(0);
        row.getSktcodeTv().performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectStockCurrencyActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's result is a JSON array in selectList, with key as the code and name as the
        // display name.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("selectList", "[{\"key\":\"600519\",\"name\":\"贵州茅台\"}]"));
        row = (CombinationAddView) ((ViewGroup) screen.findViewById(R.id.add_combination_ingredients_linear)).getChildAt(0);
        assertEquals("贵州茅台", row.getSknameTv().getText().toString());
        row.getWeightTv().setText("40");
        // The remark is typed with an ASCII comma, and the check below expects it sent as a
        // full-width comma, so it cannot split the comma-separated remarks.
        row.getRemarkTv().setText("白酒龙头,提价");

        ((MeetingBuildTextView) screen.findViewById(R.id.combination_name)).setRighttvStr("消费升级精选");
        screen.findViewById(R.id.creat_combination_btn).performClick();
        // A duplicate name is refused by the server and reported as a toast; String.valueOf keeps
        // the wait working while no toast exists yet.
        waitFor(() -> "组合名称已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((MeetingBuildTextView) screen.findViewById(R.id.combination_name)).setRighttvStr("白马蓝筹");
        screen.findViewById(R.id.creat_combination_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // All parts must be on one logged line: the start date, the codes, weights and remarks,
        // and openId 11.
        assertTrue(sent("createPortfolioSave.json", "startStr=2026-12-16", "stkcodes=600519&weights=40&remarks="
                + URLEncoder.encode("白酒龙头，提价", "UTF-8") + "&", "openId=11")); // the remark stays one slot
    }

    @Test
    public void aPortfolioBuiltAfterADeleteOpensAsItselfAndShowsItsSavedAdjustment() throws Exception {
        signIn();
        // Switches the session the requests carry, so the delete and the new portfolio here stay
        // apart from other tests' data.
        com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002"); // kept in wangxi's
        try {
            CombinationDetailsActivity old = Robolectric.buildActivity(CombinationDetailsActivity.class,
                    new Intent().putExtra("portfolioid", "102").putExtra("isEdit", "1")).setup().get();
            menu(old, R.id.action_item1);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_combination_info).performClick();
            // Deleting 102 first makes the new portfolio follow a delete; the list row's own id
            // must then open the new portfolio.
            waitFor(old::isFinishing);

            BuildNewCombinationActivity build = Robolectric.buildActivity(BuildNewCombinationActivity.class).setup().get();
            waitFor(() -> ((MeetingBuildTextView) build.findViewById(R.id.combination_time)).getRighttv().getText().length() > 0);
            CombinationAddView row = (CombinationAddView) ((ViewGroup) build.findViewById(R.id.add_combination_ingredients_linear)).getChildAt(0);
            row.getSktcodeTv().performClick();
            shadowOf(build).receiveResult(shadowOf(build).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("selectList", "[{\"key\":\"600036\",\"name\":\"招商银行\"}]"));
            ((CombinationAddView) ((ViewGroup) build.findViewById(R.id.add_combination_ingredients_linear)).getChildAt(0)).getWeightTv().setText("25");
            ((MeetingBuildTextView) build.findViewById(R.id.combination_name)).setRighttvStr("测试组合");
            build.findViewById(R.id.creat_combination_btn).performClick();
            waitFor(build::isFinishing);

            CombinationActivity list = Robolectric.buildActivity(CombinationActivity.class).setup().get();
            ListView rows = (ListView) list.findViewById(R.id.combination_list);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3); // 101 and the new one
            assertEquals("测试组合", text(rows.getAdapter().getView(2, null, rows), R.id.combination_name));
            rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
            String id = shadowOf(list).getNextStartedActivity().getStringExtra("portfolioid");
            // latest waits for this name and a first adjustment moving from 0.000%, so the new
            // portfolio's first adjustment is the buy to 25%.
            assertEquals("25.000%", latest(id, "测试组合", "0.000%"));

            CombinationEditIngredientsActivity edit = Robolectric.buildActivity(CombinationEditIngredientsActivity.class,
                    new Intent().putExtra("portfolioid", id)).setup().get();
            // The editor shows the loaded total with one decimal, unlike the three decimals on the
            // details screen.
            waitFor(() -> "共25.0%".equals(text(edit, R.id.all_weight_number)));
            ((CombinationAddView) ((ViewGroup) edit.findViewById(R.id.add_combination_ingredients_linear)).getChildAt(0)).getWeightTv().setText("30");
            edit.findViewById(R.id.creat_combination_btn).performClick();
            waitFor(edit::isFinishing);
            // This call waits for a first row moving from 25.000%, so it passes only once the
            // edit's adjustment is the newest.
            assertEquals("30.000%", latest(id, "测试组合", "25.000%"));
        } finally {
            // The session lives on a shared singleton, so it is reset even when the test fails.
            com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void afterTheLastPortfolioIsDeletedTheListShowsNone() throws Exception {
        signIn();
        com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // zhangyan's, in which the stand-in keeps these deletes
        try {
            CombinationActivity list = Robolectric.buildActivity(CombinationActivity.class).setup().get();
            ListView rows = (ListView) list.findViewById(R.id.combination_list);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
            // Each round opens position 1 (the first portfolio after the header), deletes it, and
            // hands the result back so the list reloads; the count goes from 3 to 2 to 1.
            for (int left = 2; left > 0; left--) {
                rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
                Intent open = shadowOf(list).getNextStartedActivity();
                CombinationDetailsActivity details = Robolectric.buildActivity(CombinationDetailsActivity.class, open).setup().get();
                menu(details, R.id.action_item1);
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_combination_info).performClick();
                waitFor(details::isFinishing);
                // The details were built separately rather than launched by the list, so their
                // result reaches the list only through receiveResult.
                shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
                // Copies left into an effectively final local because the lambda cannot capture
                // the loop variable.
                int shown = left; // the header and the portfolios left
                waitFor(() -> rows.getAdapter().getCount() == shown);
            }
            // With only the header left, clicking it starts no activity.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 1, 0);
            assertEquals(null, shadowOf(list).getNextStartedActivity());
        } finally {
            com.obdenix.brokermarkclient.data.net.HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    /** The weight that the first row of 最新调仓 in the portfolio's details moves to, once it shows the name and moves from the weight given. */
    private static String latest(String id, String name, String from) throws Exception {
        // Builds a fresh details screen on each call, so it reflects what the server holds now.
        // The first adjustment must be for the code the calling test added, or the assertion
        // fails.
        CombinationDetailsActivity screen = Robolectric.buildActivity(CombinationDetailsActivity.class,
                new Intent().putExtra("portfolioid", id).putExtra("isEdit", "1")).setup().get();
        ViewGroup adjustments = (ViewGroup) screen.findViewById(R.id.alter_history);
        waitFor(() -> name.equals(text(screen, R.id.combination_details_name)) && adjustments.getChildCount() > 0
                && from.equals(text(adjustments.getChildAt(0), R.id.adjust_wave_from)));
        assertEquals("600036", text(adjustments.getChildAt(0), R.id.adjust_stock));
        return text(adjustments.getChildAt(0), R.id.adjust_wave_to);
    }

    @Test
    public void theIngredientEditorLoadsTheHoldingsAndSavesTheAdjustment() throws Exception {
        signIn();
        CombinationEditIngredientsActivity screen = Robolectric.buildActivity(CombinationEditIngredientsActivity.class,
                new Intent().putExtra("portfolioid", "101")).setup().get();
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.add_combination_ingredients_linear);
        // The total comes from the two loaded holdings; waiting on it makes sure the rows are
        // filled before they are counted.
        waitFor(() -> "共70.0%".equals(text(screen, R.id.all_weight_number)));
        assertEquals(2, rows.getChildCount());
        assertEquals("美的集团", ((CombinationAddView) rows.getChildAt(1)).getSknameTv().getText().toString());

        ((CombinationAddView) rows.getChildAt(1)).getWeightTv().setText("20");
        ((CombinationAddView) rows.getChildAt(0)).getRemarkTv().setText("白酒龙头,提价");
        screen.findViewById(R.id.creat_combination_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The untouched row's weight is sent as loaded (40.0) and the edited one as typed (20).
        // Each row keeps its own remark slot, including the second row's loaded remark.
        assertTrue(sent("adjustPortfolioSave.json?portfolioid=101", "stkcodes=600519,000333&weights=40.0,20&remarks="
                + URLEncoder.encode("白酒龙头，提价", "UTF-8") + "," + URLEncoder.encode("家电", "UTF-8") + "&")); // one slot a row
    }

    @Test
    public void thePickerSearchesWhatIsTypedAndHandsBackTheTappedStock() throws Exception {
        signIn();
        SelectStockCurrencyActivity screen = Robolectric.buildActivity(SelectStockCurrencyActivity.class,
                new Intent().putExtra("type", "stock").putExtra("selectType", "1")).setup().get();
        EditTextDelay query = (EditTextDelay) screen.findViewById(R.id.etSearch_stock);
        query.setText("银行");
        // The search is started by an Enter key event dispatched straight to the field.
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = (ListView) screen.findViewById(R.id.search_data_list);
        // Row 0 is not a stock row, so more than 2 rows means at least two results, and getView(1)
        // is the first result.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertTrue(sent("report/search/stocks.json"));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("600036", text(first, R.id.choice_stock_stkcode));

        list.performItemClick(first, 1, 0);
        waitFor(screen::isFinishing);
        // The tapped stock comes back in the same selectList JSON form that the build form reads.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("selectList").contains("\"key\":\"600036\""));
    }

    /**
     * Takes codes only from rows that contain a code view, which skips any header. A missing
     * adapter gives an empty list, so it can be polled before results load.
     */
    private static java.util.List<String> names(ListView list) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.choice_stock_stkcode) != null) names.add(text(row, R.id.choice_stock_stkcode));
        }
        return names;
    }

    @Test
    public void thePickerScrolledToTheEndOfAFullPageAddsTheNextPageOfStocks() throws Exception {
        signIn();
        SelectStockCurrencyActivity screen = Robolectric.buildActivity(SelectStockCurrencyActivity.class,
                new Intent().putExtra("type", "stock").putExtra("selectType", "1")).setup().get();
        EditTextDelay query = (EditTextDelay) screen.findViewById(R.id.etSearch_stock);
        query.setText("银行");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = (ListView) screen.findViewById(R.id.search_data_list);
        // A full first page holds 20 stocks.
        waitFor(() -> names(list).size() == 20);

        // Selecting the last row and idling lays the list out at its end. The idle scroll-state
        // callback is then called directly, because no real scroll happens, and that call asks for
        // the next page. The cast needs the list's own class to implement OnScrollListener.
        list.setSelection(list.getCount() - 1);
        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idle();
        ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> names(list).size() > 20);
        java.util.List<String> codes = names(list);
        assertEquals(23, codes.size()); // every bank once, the last three from page 2
        // A set the same size as the list shows that no code repeats across the page boundary.
        assertEquals(23, new java.util.HashSet<>(codes).size());
        assertEquals("601916", codes.get(22));
    }

    @Test
    public void anOrganizationSearchAsksForTheOtherSidesCustomersAndListsTheirNames() throws Exception {
        // Same customer as signIn but user type 10; the type decides which customerType the search
        // sends.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"3101\",\"realName\":\"张敏\",\"userType\":\"10\",\"customerId\":\"301\"}", UserInfo.class));
        SelectStockCurrencyActivity screen = Robolectric.buildActivity(SelectStockCurrencyActivity.class,
                new Intent().putExtra("type", "organization")).setup().get();
        EditTextDelay query = (EditTextDelay) screen.findViewById(R.id.etSearch_stock);
        query.setText("投资");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = (ListView) screen.findViewById(R.id.search_data_list);
        // Organization rows put their name in the choice_stock_stkcode view, which is why names
        // works for them too.
        waitFor(() -> names(list).contains("远望投资"));
        assertEquals("[远望投资]", names(list).toString()); // only the customers that the word names
        // A buyer (type 10) looks for sellers' customers: customerType 2.
        assertTrue(sent("body: ", "customerType=2", "query=%E6%8A%95%E8%B5%84"));
    }
}
