/*
 * Checks what the attachment helper does with no network. The device is made to look offline and
 * any copy already in the pdf folder is deleted, so the attachment cannot simply be opened. The
 * test then runs the main looper until the failure toast shows and checks that no other screen was
 * started.
 */
package com.obdenix.brokermarkclientv2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.fenlerel.common.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** A meeting's attachment, opened from the pdf folder or first downloaded there. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadAttachUtilTest {

    /** Offline, the download fails: the user is told so, and nothing is opened. */
    @Test
    public void aDownloadThatFailsSaysSoAndOpensNothing() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A null active network is how Robolectric's ConnectivityManager reports that the device
        // is offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Removes a copy left by an earlier run; delete just returns false when there is none.
        new File(new FileUtils().getPdfPath() + "业绩交流会纪要.docx").delete();

        DownLoadAttachUtil.instance(activity, HttpValues.DOWNLOAD_MEETING_ATTACH_URL + "8012&dd=20261201", "业绩交流会纪要.docx",
                "8012", null, null, "", "docx").initOperation();
        // Each round idles the main looper for 50 ms and also sleeps 20 ms of real time, so work
        // on other threads gets time to post its result. At most 100 rounds are run before the
        // assert.
        for (int i = 0; i < 100 && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.shadowMainLooper().idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A null next started activity means that no viewer intent was fired.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
