package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.DownloadCloudAdapter;
import com.obdenix.brokermarkclient.adapter.DownloadingAdapter;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import com.fenlerel.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A report attachment downloaded from a list row (the stand-in serves 60001) is listed among the
 * finished downloads, and a touch on its row opens it in the PDF reader. The rows of the read log
 * and of the downloads under way are drawn for the report or attachment that each shows.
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

    /**
     * The read log's report whose only attachment is a web page keeps no attachment (only
     * documents are kept), and its row is drawn with its title.
     */
    @Test
    public void aReadReportWithoutADocumentAttachmentIsListed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RefreshExpListView list = new RefreshExpListView(activity);
        String log = "{\"reports\":[{\"OBJID\":50009,\"DOCID\":\"50009\",\"TITLE\":\"电话会议纪要：储能需求跟踪\","
                + "\"BROKERNAME\":\"华泰证券\",\"WRITETIME\":\"1797295000000\",\"CREATETIME\":\"1797300000000\",\"ATTACHCOUNT\":\"1\","
                + "\"attachments\":[{\"OBJID\":\"60009\",\"DOCID\":\"50009\",\"NAME\":\"纪要.html\"}]}]}";
        DownloadCloudAdapter adapter = new DownloadCloudAdapter(activity, Reports.getReportsList(log), new Handler(), list);

        View row = adapter.getGroupView(0, false, null, list);
        assertEquals("电话会议纪要：储能需求跟踪", ((TextView) row.findViewById(R.id.downloadFilename)).getText().toString());
    }

    /** A downloading row drawn again for another attachment drops the label and progress of the one before. */
    @Test
    public void aDownloadingRowReusedForAnotherAttachmentShowsNoneOfTheFormersState() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(activity);
        DownloadingAdapter adapter = new DownloadingAdapter(activity, Arrays.asList(attachment("60001", "研报.pdf", true),
                attachment("60002", "纪要.pdf", true)));
        View row = adapter.getView(0, null, list);
        // What the first attachment's download wrote to its row at 40%
        ((TextView) row.findViewById(R.id.displayText)).setText("40%");
        ((ProgressBar) row.findViewById(R.id.progressBar)).setProgress(40);
        assertEquals("40%", ((TextView) adapter.getView(0, row, list).findViewById(R.id.displayText)).getText().toString());

        row = adapter.getView(1, row, list);
        assertEquals("纪要.pdf", ((TextView) row.findViewById(R.id.downloadFilename)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.displayText)).getText().toString());
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());
    }

    private static Attachment attachment(String objid, String name, boolean downloading) {
        Attachment att = new Attachment();
        att.setOBJID(objid);
        att.setNAME(name);
        att.setCONTENTSIZE("1024");
        att.setDownloading(downloading);
        return att;
    }
}
