/*
 * Drives the report list screen under Robolectric and checks what it shows and what it requests.
 * Each test starts the activity with intent extras and repeatedly calls settle() until the
 * expected text appears in the list. The assertions then read the rendered views and the server
 * log. texts walks the view tree to collect every visible string. serverLog decodes the request
 * log so a typed Chinese search term can be matched literally.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.activity.ClassificationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** A report category's list: the platform's reports, searched by the typed title, each opening its detail; a column's own reports. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationListActivityTest {

    @Test
    public void theListShowsTheReportsSearchesTheTypedTitleAndOpensAReport() throws Exception {
        ClassificationListActivity screen = Robolectric.buildActivity(ClassificationListActivity.class,
                new Intent().putExtra("condition", "全部研报")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainlist);
        // Polls at most 200 rounds. Each round runs 100 ms of looper time and sleeps 50 ms of real
        // time, so about 10 s of real waiting before the assertion below fails. That assertion
        // prints the collected list text as its message.
        for (int i = 0; i < 200 && !texts(list).contains("储能业务高增长"); i++) {
            settle();
        }
        assertEquals("全部研报", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(texts(list), texts(list).contains("储能业务高增长"));

        ((EditText) screen.findViewById(R.id.etSearch_title)).setText("储能");
        // Setting the text is what triggers the search request, so the test waits on the log
        // rather than on the list.
        for (int i = 0; i < 200 && !serverLog().contains("search=储能"); i++) {
            settle();
        }
        // The exact query expected for a first page of 20 rows with no column ids and no industry.
        assertTrue(serverLog().contains("report/search.json?pagesize=20&doccolumnIds=&page=1&industry=&search=储能"));

        // Clicks adapter position 1 using its current child view; the started intent should carry
        // that row's docid.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", detail.getStringExtra("docid"));
    }

    @Test
    public void aColumnListsItsOwnReports() throws Exception {
        ClassificationListActivity screen = Robolectric.buildActivity(ClassificationListActivity.class, new Intent()
                .putExtra("condition", "搜索栏目 晨会纪要").putExtra("url", "1").putExtra("industry", "1")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainlist);
        for (int i = 0; i < 200 && !texts(list).contains("晨会纪要"); i++) {
            settle();
        }
        assertTrue(texts(list), texts(list).contains("中信证券晨会纪要"));
        assertFalse(texts(list).contains("储能业务高增长"));
    }

    private static void settle() throws InterruptedException {
        // Advancing the main looper's clock by 100 ms runs posted and delayed callbacks. The real
        // sleep gives background network threads time to deliver their responses.
        ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }

    private static String serverLog() throws Exception {
        File log = new File("target/stand-in-server.log");
        // Stray percent signs not followed by two hex digits are escaped to %25 first, so
        // URLDecoder does not throw IllegalArgumentException on them. For example, "50%" becomes
        // "50%25" and decodes back to "50%". A plus becomes %2B so it stays a plus instead of
        // turning into a space. A missing log yields "", which keeps the caller's loop waiting.
        return log.exists() ? URLDecoder.decode(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)
                .replaceAll("%(?![0-9A-Fa-f]{2})", "%25").replace("+", "%2B"), "UTF-8") : "";
    }

    /**
     * Depth-first walk that appends one line per TextView, EditText included. A single contains
     * check can therefore match text in any row.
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
}
