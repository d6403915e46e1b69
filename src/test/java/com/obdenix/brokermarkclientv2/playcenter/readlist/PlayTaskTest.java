package com.obdenix.brokermarkclientv2.playcenter.readlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.SpeechError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** A report queued for reading aloud is spoken segment by segment and ends once, after the last. */
@RunWith(RobolectricTestRunner.class)
public class PlayTaskTest {

    private int completed;

    @Test
    public void aLongReportIsReadInThousandCharacterSegmentsAndEndsOnce() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 2100; i++) {
            content.append('研');
        }
        Map<String, String> report = new HashMap<String, String>();
        report.put("id", "50001");
        report.put("type", PlayTask.TXT);
        report.put("title", "宁德时代：储能业务高增长");
        report.put("author", "申建国");
        report.put("content", content.toString());
        ReadReportListUtil.instance().addReportToList(report, RuntimeEnvironment.getApplication());
        ReadReportListUtil.instance().addReportToList(report, RuntimeEnvironment.getApplication());
        assertEquals(1, ReadReportListUtil.instance().getListTask().size());

        PlayTask task = ReadReportListUtil.instance().getListTask().get(0);
        assertTrue(task.isSubsection());
        assertEquals(3, task.getSubList().size());
        assertEquals(100, task.getSubList().get(2).length());
        task.setProgressListener(new PlayTask.ProgressListener() {
            public void speakBegin() {
            }

            public void bufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            public void speakProgress(int percent, int beginPos, int endPos) {
            }

            public void speakComplete(SpeechError error) {
                completed++;
            }
        });
        task.setSpeechSpeed(100);
        task.play();
        assertTrue(task.isPlay());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        assertEquals(1, completed);
        assertFalse(task.isPlay());
        assertEquals(0, task.getSubNowPosition());
    }
}
