/*
 * Drives CollectionActivity's folder list under Robolectric against server replies: a rename
 * through a long press, a delete through a row's count view and a confirm dialog, opening a folder
 * into HomeActivity, and a rename that must still show when the list is built again. The local
 * waitFor polls the looper and then asserts, so every wait is also a check. Renames and deletes
 * are judged by the toast text the screen shows.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * My collection's folders: one renamed by a long press, one deleted by its delete button, one opened to its reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Test
    public void aFolderIsRenamedAndAnotherDeleted() throws Exception {
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.collection_mylist_listview);
        // At least three folders are needed, since the third row, index 2, is the one acted on.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);

        // The long-click listener is called directly with no row view; the rename field and its OK
        // button are then found in the activity's own view tree.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ((EditText) screen.findViewById(R.id.new_editText)).setText("新能源汽车");
        screen.findViewById(R.id.new_btnOk).performClick();
        waitFor(() -> "收藏夹重命名成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh row view from the adapter is clicked on its count view, which opens the confirm
        // dialog for deleting that folder.
        list.getAdapter().getView(2, null, list).findViewById(R.id.collection_mylist_item_count).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "收藏夹删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFolderListsItsOwnReports() throws Exception {
        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ListView folders = (ListView) screen.findViewById(R.id.collection_mylist_listview);
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() >= 3);
        // Opening a folder needs no row view either; position and id 2 pick the third folder.
        folders.performItemClick(null, 2, 2);
        HomeActivity reports = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.mainlist);
        // The report list must show this folder's report and not a report kept in another folder.
        waitFor(() -> texts(list).contains("光伏行业周报"));
        assertFalse(texts(list).contains("宁德时代"));
    }

    /**
     * Gathers the text of every TextView depth-first, one per line, whether shown or not, so a
     * contains check sees every row built so far.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void aRenamedFolderKeepsItsNameWhenTheListIsOpenedAgain() throws Exception {
        // The session id is reset in finally, whatever the outcome, so later tests do not run in
        // this session.
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's session, in which the stand-in keeps her folders
        try {
            CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.collection_mylist_listview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
            list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
            ((EditText) screen.findViewById(R.id.new_editText)).setText("储能专题");
            screen.findViewById(R.id.new_btnOk).performClick();
            waitFor(() -> "收藏夹重命名成功".equals(ShadowToast.getTextOfLatestToast()));

            // A second instance loads the folders again from the server, so the new name can only
            // come from there.
            CollectionActivity again = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            ListView rows = (ListView) again.findViewById(R.id.collection_mylist_listview);
            // The wait passes only once the third row of the new list carries the renamed folder's
            // name.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3 && "储能专题".equals(((TextView)
                    rows.getAdapter().getView(2, null, rows).findViewById(R.id.collection_mylist_item_listname)).getText().toString()));
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    /**
     * At most 200 passes of 100 ms looper time and 20 ms of real sleep; unlike the analyst tests'
     * waitFor, it fails with "timed out" if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
