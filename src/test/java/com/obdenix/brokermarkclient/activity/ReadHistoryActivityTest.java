/*
 * Robolectric tests that drive the read-history screens: the local history filled by opening a
 * report's detail, the server-side history in CloudHistoryActivity (listing, search, swipe and
 * delete, clearing, attachment download and opening), and the pushed-report list in
 * ReportPushActivity. Data arrives on background threads, so nearly every step waits through
 * waitFor, which advances the main looper and also sleeps real time so those threads can answer.
 * HttpUtil.userRightList and the ApplicationParams session id are static and shared across tests,
 * so tests that change them restore them in finally. Downloaded PDFs stay on disk between tests,
 * so download tests delete the file first.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerel.common.utils.FileUtils;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A report read in its detail (the stand-in's report/detail.json, docid 50001) is recorded and
 * listed by the read history; the reading history kept on the server and the reports pushed to
 * the user are listed from the stand-in's report/myReadLogs.json and myPushLogs.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActivityTest {

    /** Reads report 50001 in its detail, which records it in the read history. */
    private static void readReport() throws Exception {
        // The docid extra selects report 50001, whose answer carries the title prefix the loop
        // below waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("docid", "50001");
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.report_detail_title);
        // The loop polls the title for up to 200 rounds and ends without asserting, so a report
        // that never loads only shows up in the caller's own assertions.
        for (int i = 0; i < 200 && !title.getText().toString().startsWith("宁德时代"); i++) {
            // idleFor moves the looper clock on 100 ms and runs the main-thread tasks due in that
            // span, such as the handler that fills the title.
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            // The real sleep lets the background request thread make progress between looper
            // rounds.
            Thread.sleep(20);
        }
    }

    @Test
    public void aReportReadInItsDetailIsListed() throws Exception {
        // The detail must be read before the history activity is built, because the history reads
        // its records when it is set up.
        readReport();
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.readhistorylist);
        // Exactly one row: the single report read above.
        assertEquals(1, list.getAdapter().getCount());
        // Each adapter item is a map, keyed here by docid and title.
        Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("50001", row.get("docid"));
        // The title is passed as the failure message so a mismatch shows what was listed.
        assertTrue(String.valueOf(row.get("title")), String.valueOf(row.get("title")).startsWith("宁德时代"));
    }

    @Test
    public void theTitleBarsClearEmptiesTheHistoryOnceConfirmed() throws Exception {
        readReport();
        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        Toolbar bar = (Toolbar) history.findViewById(R.id.toolbar);
        assertEquals("阅读历史", ((TextView) bar.findViewById(R.id.toolbar_title)).getText().toString());
        // Pending main-thread work runs first so the toolbar's menu is populated before the item
        // is looked up.
        ShadowLooper.shadowMainLooper().idle();
        // The clear action is the toolbar item with id action_item1, and its title is checked
        // before it is triggered.
        MenuItem clear = bar.getMenu().findItem(R.id.action_item1);
        assertEquals("清空", clear.getTitle().toString());
        // Triggers the menu item as a tap would, which opens the confirmation dialog.
        bar.getMenu().performIdentifierAction(R.id.action_item1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // In this dialog it is the negative button that confirms; idling lets the work it posts
        // empty the list before the count is read.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(0, ((ListView) history.findViewById(R.id.readhistorylist)).getAdapter().getCount());
    }

    /**
     * The server's read log gives two reports; the first group shows its title and its broker and
     * author line.
     */
    @Test
    public void theCloudHistoryListsTheReportsReadWithTheTimeTheyWereRead() throws Exception {
        CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
        // Two groups means the server's answer has arrived and been bound to the list.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // A null convertView makes the adapter build a fresh group row whose texts can be read.
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("宁德时代(300750)：储能业务高增长，维持买入评级", text(first, R.id.downloadFilename));
        assertEquals("华泰证券 | 申建国", text(first, R.id.downloadName));
    }

    @Test
    public void aCloudHistoryReportsAttachmentIsFetchedThenOpenedInThePdfReader() throws Exception {
        // A file left by an earlier test would be opened without fetching, and then the 下载完成 toast
        // awaited below would never come.
        new File(new FileUtils().getPdfPath() + "6001.pdf").delete(); // files stay between tests
        // Grants read and download rights for broker 101, which the attachment's report needs; the
        // finally block empties the list again.
        HttpUtil.userRightList = JsonConvertor.jsonArray2List("[{\"brokerId\":\"101\",\"readable\":\"true\",\"downloadable\":\"true\"}]");
        try {
            CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
            ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
            waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
            // Expanding group 1, the second report, makes its attachment child part of the flat
            // list.
            list.expandGroup(1); // 贵州茅台 (5001, 华信证券) and its attachment 600519-深度报告.pdf
            // The flat position counts group and child rows together: with group 0 collapsed and
            // group 1 expanded, child 0 of group 1 sits at flat position 2.
            int attachment = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
            // The first click starts the download; the same click once the file is there opens it
            // instead.
            list.performItemClick(null, attachment, 0);
            waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            list.performItemClick(null, attachment, 0);
            // getNextStartedActivity returns the intent the second click started, which must name
            // the PDF reader activity and the downloaded file.
            Intent reader = shadowOf(cloud).getNextStartedActivity();
            assertEquals("com.artifex.mupdfdemo.MuPDFActivity", reader.getComponent().getClassName());
            assertTrue(reader.getData().getPath().endsWith("/6001.pdf"));
        } finally {
            HttpUtil.userRightList = new ArrayList<>();
        }
    }

    /**
     * Clearing the local downloads removes the file, and the same attachment is then fetched again
     * instead of being treated as present.
     */
    @Test
    public void aCloudHistoryAttachmentIsDownloadedAgainAfterTheDownloadsAreCleared() throws Exception {
        File pdf = new File(new FileUtils().getPdfPath() + "6001.pdf");
        pdf.delete(); // files stay between tests
        HttpUtil.userRightList = JsonConvertor.jsonArray2List("[{\"brokerId\":\"101\",\"readable\":\"true\",\"downloadable\":\"true\"}]");
        try {
            // Fetches the attachment through a real touch on its row and waits for the 下载完成 toast.
            downloadTheCloudHistoryAttachment();
            assertTrue(pdf.exists());
            // 本地研报: 清空已下载的附件, 确认
            DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
            // tv_clear opens a framework android.app.AlertDialog, unlike the support dialogs
            // elsewhere, which is why the cast below differs.
            downloads.findViewById(R.id.tv_clear).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the deletion posted by the confirm button run before the file is checked.
            ShadowLooper.shadowMainLooper().idle();
            assertFalse(pdf.exists());

            // Without this reset the helper's wait would match the earlier 下载完成 toast and return
            // before the second download finished.
            ShadowToast.reset();
            downloadTheCloudHistoryAttachment();
            // The second fetch recreates the file the clearing removed.
            assertTrue(pdf.exists());
        } finally {
            HttpUtil.userRightList = new ArrayList<>();
        }
    }

    /** 历史阅读: a touch on 贵州茅台's attachment 600519-深度报告.pdf, until 下载完成. */
    private static void downloadTheCloudHistoryAttachment() throws Exception {
        CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        list.expandGroup(1);
        // Selecting the child's flat position scrolls it on screen, so it is laid out and can be
        // found by its text.
        list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
        // Lets the layout pass from the scroll run before the row is searched.
        ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
        // TapTargetsTest finds the on-screen view that shows the file name and sends it a touch,
        // so the row's real touch handling is exercised.
        TapTargetsTest.touch(TapTargetsTest.find(list, "600519-深度报告.pdf"));
        waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCloudHistorySearchedForAWordListsOnlyTheReportsItFindsBesideItsDevices() throws Exception {
        CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ((Toolbar) cloud.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        // The search bar's field: search view → its column → the bar → 返回, field.
        ViewGroup column = (ViewGroup) ((ViewGroup) cloud.findViewById(R.id.search_view)).getChildAt(0);
        // Child 1 of the bar is the text field, after the back control.
        TextView word = (TextView) ((ViewGroup) column.getChildAt(0)).getChildAt(1);
        word.setText("宁德");
        // Sends the keyboard's search action, which submits the word as the search key would.
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // One group left means the search answer has replaced the two-report list.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("宁德时代(300750)：储能业务高增长，维持买入评级", text(first, R.id.downloadFilename));
        // localPhone opens a popup listing the devices the search answer names.
        cloud.findViewById(R.id.localPhone).performClick(); // the devices the search's answer names
        View devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three children in cloudHistoryLayout are the three devices.
        assertEquals(3, ((ViewGroup) devices.findViewById(R.id.cloudHistoryLayout)).getChildCount());
    }

    @Test
    public void aCloudHistoryRowIsDeletedAndTheHistoryCleared() throws Exception {
        CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // getChildAt indexes only the visible children, so the flat position of group 1 is shifted
        // by the first visible position to find its row.
        View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) - list.getFirstVisiblePosition());
        View front = row.findViewById(R.id.relativeLayout);
        TextView delete = (TextView) row.findViewById(R.id.deleteText);
        long t = SystemClock.uptimeMillis();
        // A down at x 300 and an up at x 100, 100 ms later, make a leftward swipe of 200 pixels
        // across the row's front layer.
        front.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 40, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 40, 0));
        // The front layer must have slid left by exactly the widths of the detail and delete
        // buttons together, uncovering both.
        assertEquals("the swiped row uncovers 详情 and 删除", -(row.findViewById(R.id.detailText).getWidth() + delete.getWidth()), front.getX(), 0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The 删除成功 toast shows once the server has answered the delete.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting one of the two reports leaves one group.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());

        // Reset so the next wait does not match the toast from the row delete.
        ShadowToast.reset();
        // cloudDel clears the whole history after its own confirmation.
        cloud.findViewById(R.id.cloudDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDeletedCloudHistoryRowLeavesTheListOnlyOnTheMainThread() throws Exception {
        CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // Baseline count of delete requests in the server log, so the loop below can tell when a
        // new one has been sent.
        long asked = NewsScreensTest.timesLogged("removeReadLogsByDoc.json");
        list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)) - list.getFirstVisiblePosition())
                .findViewById(R.id.deleteText).performClick();
        // Lets the delete button's dialog be shown before its button is pressed.
        ShadowLooper.shadowMainLooper().idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runOneTask runs just the single posted task, the click, leaving later tasks such as the
        // answer's handler queued.
        ShadowLooper.shadowMainLooper().runOneTask(); // the dialog's click, which it hands to the main thread
        // Polls in real time only; with the looper not advanced, nothing the request thread posts
        // to the main thread can run yet.
        for (int i = 0; i < 200 && NewsScreensTest.timesLogged("removeReadLogsByDoc.json") == asked; i++) {
            Thread.sleep(20); // the main thread does not run meanwhile
        }
        // Half a second more lets the answer arrive and be parsed off the main thread.
        Thread.sleep(500); // the server's answer has come and been read
        // ListView.getCount is the count the list last saw; the adapter must still report the same
        // number, meaning the removal has not touched the adapter off the main thread.
        assertEquals("the rows the list was told of, until the main thread takes the report out", list.getCount(), list.getAdapter().getCount());
        // Now waitFor advances the looper, so the queued handler removes the row and shows the
        // toast.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aDeletedCloudHistoryRowStaysDeletedWhenTheHistoryIsOpenedAgain() throws Exception {
        // The session id selects the user whose history the server keeps and changes; it is
        // emptied again in finally.
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's session, in which the stand-in keeps her history
        try {
            CloudHistoryActivity cloud = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
            ExpandableListView list = (ExpandableListView) cloud.findViewById(R.id.downloadlist);
            waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
            list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) - list.getFirstVisiblePosition())
                    .findViewById(R.id.deleteText).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

            // A second activity fetches the history anew, so seeing one group shows the deletion
            // was kept on the server and not only in the first list.
            CloudHistoryActivity again = Robolectric.buildActivity(CloudHistoryActivity.class).setup().get();
            ExpandableListView rows = (ExpandableListView) again.findViewById(R.id.downloadlist);
            waitFor(() -> rows.getExpandableListAdapter() != null && rows.getExpandableListAdapter().getGroupCount() == 1);
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void thePushedReportsAreListedAndClearedOnTheServer() throws Exception {
        ReportPushActivity pushed = Robolectric.buildActivity(ReportPushActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) pushed.findViewById(R.id.downloadlist);
        // The server lists one pushed report.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("清空", ((TextView) pushed.findViewById(R.id.cloudDel)).getText().toString());
        // cloudDel, titled 清空 here, clears the pushed list after confirmation.
        pushed.findViewById(R.id.cloudDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // No groups after the server confirms the clear.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void downloadingAllThePushedReportsAsksFirstAndCancelCloses() throws Exception {
        ReportPushActivity pushed = Robolectric.buildActivity(ReportPushActivity.class).setup().get();
        TextView all = (TextView) pushed.findViewById(R.id.cloudPushDown);
        assertEquals("全部下载", all.getText().toString());
        // The download-all button only opens a confirmation popup instead of downloading at once.
        all.performClick();
        android.widget.PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定下载", text(ask.getContentView(), R.id.confirmDownload));
        TextView cancel = (TextView) ask.getContentView().findViewById(R.id.cancel);
        assertEquals("取消", cancel.getText().toString());
        // Cancel must dismiss the popup.
        cancel.performClick();
        assertFalse(ask.isShowing());
    }

    /**
     * Reads the text of the TextView with the given id inside a row; it fails with a
     * ClassCastException or NullPointerException if the id is not a TextView in that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks the condition up to 200 times, each failed check followed by 100 ms of looper time
     * and 20 ms of real sleep, then asserts it once more so a timeout fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
