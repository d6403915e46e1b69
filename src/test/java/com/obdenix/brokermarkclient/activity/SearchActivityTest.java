/*
 * Robolectric tests that drive the search screen, the earlier-reports screen and the report detail
 * screen through their views, as a user would. Each test builds an activity, types, clicks or
 * sends keys, and then polls until the expected views appear. Polling advances the main looper's
 * clock and also sleeps in real time, so answers produced off the main thread get a chance to
 * arrive. The helper rows counts only data rows, leaving out list headers and footers. The helpers
 * shown and texts find a row by the text it displays.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import static org.robolectric.Shadows.shadowOf;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;

/**
 * A search started with a word (as the home tab's search bar and a stock's reports start it): the
 * report results of the stand-in's report/search.json fill the report tab's list, or, for a word
 * that finds nothing, the tab shows its no-result view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aSearchWordListsTheReportsFound() throws Exception {
        // The searchStr extra makes the activity start a search as soon as it opens, without any
        // typing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchStr", "宁德时代");
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and are laid out.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = null;
        // The list is looked up again on each pass, so it is still found if it only appears once
        // results arrive. The loop stops as soon as the list has at least one data row.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            list = (ListView) search.findViewById(R.id.reportlist);
            if (list != null && rows(list) > 0) {
                break;
            }
            Thread.sleep(20);
        }
        // Checking for null here also keeps the getAdapter call below from failing if the list
        // never appeared.
        assertTrue("no report rows", list != null && rows(list) > 0);
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count header views, so the first data row is at getHeaderViewsCount();
        // with one header that is item 1.
        Object first = adapter.getItem(list.getHeaderViewsCount());
        // The row is a Map read by its TITLE key. The failure message is the whole row, so a
        // mismatch shows what came back.
        assertTrue(String.valueOf(first), String.valueOf(((Map<?, ?>) first).get("TITLE")).startsWith("宁德时代"));
    }

    @Test
    public void aWordThatFindsNothingShowsTheNoResultView() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchStr", "zzzzqq");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View noResult = null;
        // The loop ends only once the view exists and is VISIBLE; a view that is found but still
        // hidden keeps the wait going.
        for (int i = 0; i < 200 && (noResult == null || noResult.getVisibility() != View.VISIBLE); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            noResult = search.findViewById(R.id.searchNoResult);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals("暂无数据", ((TextView) noResult).getText().toString());
        // rows also gives 0 when the list has no adapter, so this holds whether the list was never
        // filled or was filled empty.
        assertEquals(0, rows((ListView) search.findViewById(R.id.reportlist)));
    }

    @Test
    public void aTypedWordThatFindsNothingSaysSoInTheQuickResults() throws Exception {
        // Without an intent extra no search starts, so only the typed text drives the quick search
        // below.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.EditText_search)).setText("zzzzqq");
        // search_noresult is the quick search's panel, a separate view from the searchNoResult
        // view used for full searches. Its first child holds the text.
        View noResult = search.findViewById(R.id.search_noresult);
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) ((ViewGroup) noResult).getChildAt(0)).getText().toString());
    }

    @Test
    public void aTypedWordSearchedWithEnterShowsItsReportsWithoutTheQuickSearchsNoResultPanel() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = (EditText) search.findViewById(R.id.EditText_search);
        field.setText("300750");
        // Only the key press, not its release, is sent to the field to run the full search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> search.findViewById(R.id.reportlist) != null && rows((ListView) search.findViewById(R.id.reportlist)) > 0);
        for (int i = 0; i < 40; i++) { // past the quick search's 2 s wait and its answer
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The panel must be GONE, not merely INVISIBLE, once the quick search's late answer has
        // also been handled.
        assertEquals(View.GONE, search.findViewById(R.id.search_noresult).getVisibility());
    }

    @Test
    public void aTypedCodeBringsQuickResultsAndEarlierReportsOpenTheirDetail() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.EditText_search)).setText("600519");
        ListView quick = (ListView) search.findViewById(R.id.listView_search);
        // The typed code must yield exactly one quick result.
        waitFor(() -> quick.getAdapter() != null && quick.getAdapter().getCount() == 1);
        waitFor(() -> quick.getChildCount() == 1); // the row is laid out: the list has the screen under the search bar
        // getView with a null convertView builds a fresh row for position 0, so the text is read
        // from what the adapter renders.
        TextView stock = (TextView) quick.getAdapter().getView(0, null, quick).findViewById(R.id.recTagText);
        assertEquals("600519.SH 贵州茅台", stock.getText().toString());

        search.findViewById(R.id.btn_layout_search).performClick();
        // The button opens a dialog. The most recently shown dialog is taken, and its
        // earlier-reports entry is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_Earlier).performClick();
        // Robolectric records started activities but does not launch them, so the intent is taken
        // here and used to build the next screen by hand.
        Intent earlier = shadowOf(search).getNextStartedActivity();
        HistoryReportActivity history = Robolectric.buildActivity(HistoryReportActivity.class, earlier).setup().get();
        ViewGroup rows = (ViewGroup) history.findViewById(R.id.id_layout);
        // The earlier-reports list is filled asynchronously with two rows.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        // The detail screen is opened by the ID extra of the clicked row.
        assertEquals("4801", open.getStringExtra("ID"));
        ReportPreviewDetailActivity detail = Robolectric.buildActivity(ReportPreviewDetailActivity.class, open).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.report_detail_title);
        // The title is filled in after the detail finishes loading, so the test waits for it to be
        // non-empty.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("贵州茅台(600519)：提价落地，2008年业绩确定性高", title.getText().toString());
    }

    @Test
    public void aQuickResultsStockRowListsThatStocksReports() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.EditText_search)).setText("茅台");
        ListView quick = (ListView) search.findViewById(R.id.listView_search);
        waitFor(() -> quick.getChildCount() == 1);
        // Clicking the only laid-out row must list that stock's reports: exactly three rows.
        quick.getChildAt(0).performClick();
        waitFor(() -> search.findViewById(R.id.reportlist) != null && rows((ListView) search.findViewById(R.id.reportlist)) == 3);
        ListView list = (ListView) search.findViewById(R.id.reportlist);
        Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("贵州茅台：高端白酒龙头，业绩稳健增长", ((Map<?, ?>) first).get("TITLE"));
    }

    @Test
    public void aQuickResultsBrokerRowListsThatBrokersReportsAlone() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.EditText_search)).setText("华信");
        ListView quick = (ListView) search.findViewById(R.id.listView_search);
        // shown is evaluated again on each pass, because the matching row may be laid out later
        // than the first rows.
        waitFor(() -> quick.getChildCount() > 0 && shown(quick, "华信证券") != null);
        shown(quick, "华信证券").performClick();
        waitFor(() -> search.findViewById(R.id.reportlist) != null && rows((ListView) search.findViewById(R.id.reportlist)) == 6);
        ListView list = (ListView) search.findViewById(R.id.reportlist);
        // All six rows, offset past the headers, must carry the chosen broker's name.
        for (int i = 0; i < 6; i++) {
            assertEquals("华信证券", ((Map<?, ?>) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).get("BROKERNAME"));
        }
    }

    @Test
    public void earlierReportsFilteredByAnAuthorAreHisAlone() throws Exception {
        // The screen is built directly instead of through the search screen's dialog, with a
        // boolean extra keyed by SearchActivity's class name.
        HistoryReportActivity history = Robolectric.buildActivity(HistoryReportActivity.class,
                new Intent().putExtra(SearchActivity.class.getName(), true)).setup().get();
        ViewGroup rows = (ViewGroup) history.findViewById(R.id.id_layout);
        waitFor(() -> rows.getChildCount() == 2);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(); // opened by the first answer
        ((EditText) filter.findViewById(R.id.id_dialogAuthor)).setText("王析");
        // Filtering by author must leave one row, and it opens the same ID 4801 seen in the
        // unfiltered list.
        filter.findViewById(R.id.id_select).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        assertEquals("4801", shadowOf(history).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void aPullOnTheEarlierReportsRefreshesThemAndLetsTheHeaderGo() throws Exception {
        HistoryReportActivity history = Robolectric.buildActivity(HistoryReportActivity.class,
                new Intent().putExtra(SearchActivity.class.getName(), true)).setup().get();
        ViewGroup rows = (ViewGroup) history.findViewById(R.id.id_layout);
        waitFor(() -> rows.getChildCount() == 2);
        // A reference to the first row is kept so the wait can tell that the refresh has replaced
        // it.
        View before = rows.getChildAt(0);
        View scroll = history.findViewById(R.id.id_refreahScrollView);
        NewsScreensTest.pullDown(scroll);
        // The refreshing text is checked right after the pull, before the looper has run the
        // refresh.
        assertTrue(texts(scroll).contains("正在刷新..."));
        waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(0) != before); // the first page again
        // Once the new rows are in, the header's refreshing text must be gone from the scroll
        // view.
        assertFalse(texts(scroll).contains("正在刷新..."));
    }

    @Test
    public void aSearchLogRowChosenWithTheKeysRunsItsSearch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView log = (ListView) search.findViewById(R.id.listView_searchHistory);
        waitFor(() -> log.getChildCount() > 0 && shown(log, "宁德时代") != null);
        // The list must have focus and a selected row for key events to act on that row.
        log.requestFocus();
        log.setSelection(0);
        // A full press, down then up, is sent as a real key would give it.
        log.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        log.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> search.findViewById(R.id.reportlist) != null && rows((ListView) search.findViewById(R.id.reportlist)) > 0);
        // Choosing the log row puts its word into the search field and runs the search.
        assertEquals("宁德时代", ((EditText) search.findViewById(R.id.EditText_search)).getText().toString());
    }

    /** The row of the list whose view shows the text. */
    private static View shown(ViewGroup list, String text) {
        // Each child's whole subtree is searched. The first child that contains the text is
        // returned, and null when none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth first: a TextView's own text comes before its descendants' text.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition gives plain views zero passes.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void voiceAsksForSpeechAndTheHeardWordsRunTheSearch() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.button_speak).performClick();
        // peek leaves the request recorded; it is only used to read its action and to answer it.
        Intent asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The recognizer's single result ends in a full-width stop, and the field is expected to
        // hold just the digits.
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("600519。"))));
        assertEquals("600519", ((EditText) search.findViewById(R.id.EditText_search)).getText().toString());
        ListView quick = (ListView) search.findViewById(R.id.listView_search);
        // The heard code then runs the quick search, which finds exactly one match.
        waitFor(() -> quick.getAdapter() != null && quick.getAdapter().getCount() == 1);
    }

    private static int rows(ListView list) {
        // For example, 8 adapter items with one header and one footer give 6 data rows. A missing
        // adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass advances the looper 100 ms and sleeps 20 ms of real time. The 200 passes allow
        // up to 20 s of looper time and about 4 s of real sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a wait that ran out fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
