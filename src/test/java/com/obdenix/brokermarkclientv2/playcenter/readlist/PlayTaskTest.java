/*
 * Exercises the read-aloud queue and a queued report's playback on the main looper, whose clock is
 * advanced by hand so that progress and completion callbacks run in simulated time. Reports go in
 * through the shared queue singleton, which emptyList clears, also resetting its play id, before
 * each test. The third test removes one of two queued reports through the play-centre popup list
 * and then starts playback from the screen.
 */
package com.obdenix.brokermarkclientv2.playcenter.readlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.iflytek.cloud.SpeechError;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A report queued for reading aloud is spoken segment by segment and ends once, after the last; paused, it
 * goes on from where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTaskTest {

    /**
     * Counts speakComplete calls; each test gets a fresh instance starting at 0, so it sees only
     * its own completions.
     */
    private int completed;

    @Before
    public void emptyList() {
        // The queue singleton outlives a test, so without clearing it, reports from an earlier
        // test would shift sizes and indices.
        ReadReportListUtil.instance().getListTask().clear();
        ReadReportListUtil.instance().setPlayId("");
    }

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
        // Adding the same id a second time leaves a single task.
        ReadReportListUtil.instance().addReportToList(report, RuntimeEnvironment.getApplication());
        assertEquals(1, ReadReportListUtil.instance().getListTask().size());

        PlayTask task = ReadReportListUtil.instance().getListTask().get(0);
        // 2100 characters split at 1000 give segments of 1000, 1000 and 100, hence three sub-texts
        // with the last 100 long.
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

        // Advancing the clock runs every queued speech step, and completion must fire once after
        // the last segment, not once per segment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        assertEquals(1, completed);
        assertFalse(task.isPlay());
        // On completion the segment index returns to 0, so a later play starts from the first
        // segment.
        assertEquals(0, task.getSubNowPosition());
    }

    @Test
    public void aPausedReportGoesOnFromWhereItStoppedToTheEnd() {
        Map<String, String> report = new HashMap<String, String>();
        report.put("id", "50002");
        report.put("type", PlayTask.TXT);
        report.put("title", "贵州茅台：渠道库存回落");
        report.put("author", "张研");
        report.put("content", "一季度渠道库存回落至两个月以内，批价企稳，维持买入评级。");
        ReadReportListUtil.instance().addReportToList(report, RuntimeEnvironment.getApplication());
        PlayTask task = ReadReportListUtil.instance().getListTask().get(0);
        // Collects each speakProgress percent; the expected values step by 10 up to 100 for this
        // short text.
        final List<Integer> heard = new ArrayList<Integer>();
        task.setProgressListener(new PlayTask.ProgressListener() {
            public void speakBegin() {
            }

            public void bufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            public void speakProgress(int percent, int beginPos, int endPos) {
                heard.add(percent);
            }

            public void speakComplete(SpeechError error) {
                completed++;
            }
        });
        task.play();
        // The clock moves in 100 ms steps, up to 600 of them or one minute, and stops as soon as
        // three progress points have arrived, so the pause lands after 30.
        for (int i = 0; i < 600 && heard.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        task.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(Arrays.asList(10, 20, 30), heard);
        // isPlay stays true while paused, so it marks a task in progress rather than one that is
        // sounding.
        assertTrue(task.isPlay());

        // A second pause call resumes from the stopped point: progress continues at 40 instead of
        // restarting at 10, and it ends in exactly one completion.
        task.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(Arrays.asList(10, 20, 30, 40, 50, 60, 70, 80, 90, 100), heard);
        assertEquals(1, completed);
        assertFalse(task.isPlay());
    }

    @Test
    public void anotherReportTakenOffThePlayListLeavesTheCurrentOneToPlay() {
        for (String id : new String[]{"50003", "50004"}) {
            Map<String, String> report = new HashMap<String, String>();
            report.put("id", id);
            report.put("type", PlayTask.TXT);
            report.put("title", "报告" + id);
            report.put("content", "维持买入评级。");
            ReadReportListUtil.instance().addReportToList(report, RuntimeEnvironment.getApplication());
        }
        ReadReportCenterActivity centre = Robolectric.buildActivity(ReadReportCenterActivity.class).setup().get();
        View item = new View(centre);
        item.setId(R.id.action_item1);
        // action_item1 opens the play-list popup, whose rows are then read from the latest popup
        // window.
        centre.onClick(item);
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.play_listview);
        // The delete button on the second row removes report 50004, leaving 50003 as the only
        // task.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete_list).performClick();
        assertEquals(1, ReadReportListUtil.instance().getListTask().size());

        // Playing from the screen starts the remaining task and records its id as the current play
        // id.
        centre.findViewById(R.id.to_play_read).performClick();
        assertTrue(ReadReportListUtil.instance().getListTask().get(0).isPlay());
        assertEquals("50003", ReadReportListUtil.instance().getPlayId());
    }
}
