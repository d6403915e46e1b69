package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenlerel.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * A stock's notice that is no PDF (the stand-in's 804, an .htm) is downloaded and handed to a viewer for its type,
 * not to the PDF reader.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    @Test
    public void aNoticeThatIsNoPdfOpensInAViewerForItsType() throws Exception {
        String title = "工商银行关于利润分配方案的公告";
        // Files stay between runs; one already there would be opened without a download.
        new File(new FileUtils().getPdfPath() + "公司公告_" + title + ".htm").delete();
        // The opener keeps the context of its first caller; an earlier test's screen would start the viewer elsewhere.
        Field kept = NoticeDetailActivity.class.getDeclaredField("noticeDetail");
        kept.setAccessible(true);
        kept.set(null, null);
        NoticeDetailActivity.instance(Robolectric.setupActivity(Activity.class), "http://www.research.example/cjgg/file/601398_804.htm",
                title, "804", null, null, "公司公告").initOperation();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNull("opened in the PDF reader", opened.getComponent());
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(new FileUtils().getPdfPath() + "公司公告_" + title + ".htm", opened.getData().getPath());
        assertEquals("text/html", opened.getType());
    }
}
