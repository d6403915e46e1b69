package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

import com.fenlerel.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A report attachment downloaded from a list row (the stand-in serves 60001) is listed among the
 * finished downloads, and a touch on its row opens it in the PDF reader.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Test
    public void aDownloadedReportIsListedAndItsRowOpensIt() throws Exception {
        final boolean[] done = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] |= msg.what == 100;
            }
        };
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("OBJID", "60001");
        report.put("DOCID", "50001");
        report.put("NAME", "研报.pdf");
        // Files stay between tests; a file already there and recorded would not be fetched again.
        new File(new FileUtils().getPdfPath() + "60001.pdf").delete();
        Tool.instance().getReportAttach1(Robolectric.setupActivity(Activity.class), report, handler);
        for (int i = 0; i < 200 && !done[0]; i++) {
            ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("not downloaded", done[0]);
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        ListView list = (ListView) downloads.findViewById(R.id.downloadlist);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.download_pdf_item_filename);
        assertEquals("研报.pdf", name.getText().toString());

        ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
        TapTargetsTest.touch(TapTargetsTest.find(list, "研报.pdf"));
        assertEquals("com.artifex.mupdfdemo.MuPDFActivity", shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
    }
}
