/*
 * Builds real screens and taps them with touch events, then checks what each tap opened or
 * changed: a started activity, a dialog, a popup window or new text. Targets are located by their
 * shown text with find, and waitFor polls until asynchronously loaded text appears. The main
 * looper only advances through settle. touch runs settle before and after each gesture, so layout
 * is current when the position is read and the tap's effects have run before the assertions.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.settings.SettingsActivity;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.fragment.MySelfFragment;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the user taps on the screens, by real touches (a covered view, or one of no size, gets none):
 * the me tab's gear, a bond issue's row, the search's time choices, toolbar actions (collections,
 * play centre, report detail) and the report detail's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TapTargetsTest {

    @Test
    public void theMeTabsGearOpensTheSettings() throws Exception {
        // The user is stored before the fragment is added, so it is already in place when the
        // fragment builds its view.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"1001\",\"realName\":\"张研\"}", UserInfo.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new MySelfFragment()).commitNow();
        settle();

        touch(host.findViewById(R.id.my_setting));
        // Robolectric records started activities instead of launching them, so the next recorded
        // one is what gets checked.
        assertEquals(SettingsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTouchOnABondIssueWithTwoFilesOffersThem() throws Exception {
        BondCollect screen = Robolectric.buildActivity(BondCollect.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.refreshListView);
        // Rows load asynchronously, and find only sees the rows the ListView currently holds as
        // children.
        waitFor(() -> find(list, "简称:26东方02") != null);

        touch(find(list, "简称:26东方02"));
        // The files appear in the most recent dialog, with each entry's name and size joined in
        // one text view.
        Dialog files = ShadowDialog.getLatestDialog();
        assertNotNull(find(files.getWindow().getDecorView(), "信用评级报告.doc50.00KB"));
    }

    @Test
    public void theSearchsTimeChoicesSetItsRange() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView range = (TextView) search.findViewById(R.id.btn_layout_search);
        assertEquals("一月", range.getText().toString());

        touch(range);
        // The choices live in the dialog's own window, not in the activity's views.
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(choices, "历史报告"));
        touch(find(choices, "一周"));
        assertEquals("一周", range.getText().toString());
    }

    @Test
    public void theCollectionsDeleteActionTurnsTheirCountsIntoDeleteButtons() throws Exception {
        final CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitFor(() -> find(screen.findViewById(R.id.toolbar), "删除") != null);
        final ListView list = (ListView) screen.findViewById(R.id.collection_mylist_listview);
        waitFor(() -> find(list, "新能源") != null);

        touch(find(screen.findViewById(R.id.toolbar), "删除"));
        settle();
        assertNotNull(find(screen.findViewById(R.id.toolbar), "完成"));
        assertNotNull(find(list, "2"));
        // find returns only shown views, so this holds whether the "1" view is removed or only
        // hidden.
        assertTrue(find(list, "1") == null);
    }

    @Test
    public void thePlayCentresListActionShowsThePlayList() throws Exception {
        Activity centre = Robolectric.buildActivity(ReadReportCenterActivity.class).setup().get();
        settle();
        assertEquals("播放中心", ((TextView) centre.findViewById(R.id.toolbar_title)).getText().toString());
        assertFalse(((ProgressBar) centre.findViewById(R.id.to_play_progress)).isIndeterminate());

        touch(find(centre.findViewById(R.id.toolbar), "播放列表"));
        // A popup window is not a dialog, so it is taken from the application's shadow.
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing());
        assertNotNull(list.getContentView().findViewById(R.id.play_listview));
    }

    @Test
    public void theReportDetailsBarsCollectAndReadAloud() throws Exception {
        // This is set before the screen is built, so the rights naming broker 101 as readable and
        // downloadable are already in place when it starts.
        HttpUtil.userRightList = JsonConvertor.jsonArray2List("[{\"brokerId\":\"101\",\"readable\":\"true\",\"downloadable\":\"true\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("docid", "50001");
        final ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.report_detail_title)).getText().toString().startsWith("宁德时代"));
        View bar = detail.findViewById(R.id.bottom_linear);
        // The bar's bottom edge equals its parent's height, so the bar sits flush at the bottom.
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());

        touch(detail.findViewById(R.id.tv_bottom_like));
        View panel = detail.findViewById(R.id.radioView);
        assertTrue(panel.isShown());
        // The panel opened by the like button ends exactly where the bar begins, so it sits
        // directly above the bar.
        assertEquals(bar.getTop(), panel.getBottom());

        touch(find(detail.findViewById(R.id.toolbar), "收藏"));
        final Dialog groups = ShadowDialog.getLatestDialog();
        waitFor(() -> find(groups.getWindow().getDecorView(), "新能源") != null);
    }

    /** A real touch at the view's centre, sent to its window as a finger would. */
    static void touch(View view) {
        settle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a 200 by 48 view at (40, 300) is touched at (140, 324).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching through the root makes the framework hit-test the hierarchy, so a view
        // covered by another receives nothing.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of the long-press timeout, so it
        // reads as a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click to run after the up event, and settling here runs that click and
        // whatever it shows.
        settle();
    }

    /** The view under root that shows the text, if any. */
    static View find(View root, String text) {
        // A match needs the exact whole text and a shown view, meaning it is visible, every
        // ancestor is visible, and it is attached.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so among duplicate texts the earliest in
            // the tree wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Moves the main looper's clock on by 100 ms and runs every task due by then, delayed posts
     * included.
     */
    private static void settle() {
        ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 200 rounds, each giving 100 ms of looper time and 20 ms of real sleep so
        // other threads can post their results, for about 4 s of real waiting.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            settle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a result that arrives in the last
        // round still passes.
        assertTrue("timed out", condition.call());
    }
}
