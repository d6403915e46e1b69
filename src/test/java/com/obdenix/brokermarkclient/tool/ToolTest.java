/*
 * Exercises the Tool helper under a fixed Beijing time zone, covering date parsing and formatting,
 * relative ages, file size text, download records in download_pdf_info, the running-download list,
 * and attachment downloads. The download tests share the app's files and database, so they clear
 * known ids first. Attachment results reach collect's Handler, and await pumps the main looper
 * until a message with what 100 arrives.
 */
package com.obdenix.brokermarkclient.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.util.FileSizeUtils;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.fenlerel.common.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {
    /**
     * The default zone in force before each test, restored after it so other tests are unaffected.
     */
    private TimeZone saved;
    private final Tool tool = Tool.instance();

    @Before
    public void beijingTime() {
        saved = TimeZone.getDefault();
        // Parsing and formatting use the default zone, so fixing it at UTC+8 makes the millisecond
        // values below the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void reportTimesAreShownInTheFormatsOfTheLists() {
        String millis = tool.getTime("2017-05-02 09:05:00");
        // 2017-05-02 09:05:00 at UTC+8 is 01:05:00 UTC, which is 1493687100 seconds after the
        // epoch, returned in milliseconds as text.
        assertEquals("1493687100000", millis);
        assertEquals("2017-05-02 09:05", tool.toDateM(millis));
        assertEquals("2017-05-02 09:05", tool.gainDateM(millis));
        assertEquals("09:05", tool.toTimeStr(millis));
        assertEquals("2017/05/02", tool.AnalystDateSlash(millis));
        assertEquals("05-02", tool.toDateRanking(millis));
        assertEquals("2017-05-02", tool.toDateStr(millis));
        // Midnight of 2 May at UTC+8 is 1493654400000, which is 32,700,000 ms (9 h 5 min) before
        // the value above.
        assertEquals(1493654400000L, tool.getTimeStamp1("2017-05-02 00:00:00"));
        assertEquals(1493654400000L, tool.getTimeStamp("2017", "5", "2"));
    }

    @Test
    public void unreadableTimesGiveNoTextAndNoValue() {
        // Unparsable or null input gives null rather than an exception.
        assertNull(tool.getTime("下午三点"));
        assertNull(tool.getTime(null));
        assertEquals("", tool.toDateM("下午三点"));
        assertEquals("", tool.getCurcompareDate("下午三点"));
        // An impossible month and day give 0 instead of a rolled-over date.
        assertEquals(0, tool.getTimeStamp1("2017-13-45"));
    }

    @Test
    public void recentTimesReadAsHowLongAgo() {
        // One extra second keeps the age just past five whole minutes instead of on the boundary.
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000 - 1000;
        assertEquals("5分钟前", tool.getCurcompareDate("" + fiveMinutesAgo));
        // StringUtils takes formatted text rather than milliseconds, and three hours and one
        // second back reads as 3小时前.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() - 3 * 3600 * 1000 - 1000);
        assertEquals("3小时前", StringUtils.getTimeDif(text));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), tool.getLastSevenDate());
        assertEquals("星期日", tool.getWeek(Calendar.SUNDAY));
    }

    @Test
    public void fileSizesUseTheLargestFittingUnit() {
        // Below 1024 bytes the count is shown whole with B, while 1536 is 1.5 × 1024 and is shown
        // with two decimals as 1.50KB.
        assertEquals("512B", tool.getFileSizeString("512"));
        assertEquals("1.50KB", tool.getFileSizeString("1536"));
        // 1048576 is 1024 × 1024. getFileSize writes the unit as M, while FileSizeUtils writes MB
        // for 2621440, which is 2.5 × 1048576.
        assertEquals("1.00M", tool.getFileSize("1048576"));
        assertEquals("", tool.getFileSize("未知"));
        assertEquals("2.50MB", FileSizeUtils.FormetFileSize(2621440));
    }

    @Test
    public void aFinishedDownloadIsFoundByItsObjid() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Nine values go in column order. The "9001" is what getReportInfo looks up, and ".pdf"
        // comes back as type without its dot.
        db.execSQL("insert into download_pdf_info values(?,?,?,?,?,?,?,?,?)",
                new String[]{null, "9001", "晨会纪要.pdf", ".pdf", "2017-05-02 09:05", "1.00MB", "", "false", ""});
        // The helper's connection is closed before the tool reads the row.
        db.close();
        Map<String, String> info = tool.getReportInfo("9001");
        assertEquals("pdf", info.get("type"));
        assertEquals("晨会纪要.pdf", info.get("title"));
        assertNull(tool.getReportInfo("9002").get("type"));
    }

    @Test
    public void aDownloadRunsOnceUntilItIsTakenOffTheTaskList() {
        // The first call registers the name and answers false, and a second call then finds it.
        assertFalse(tool.isTaskExist("report-1.pdf", null));
        assertTrue(tool.isTaskExist("report-1.pdf", null));
        tool.setDELTaskList("report-1.pdf");
        assertFalse(tool.isTaskExist("report-1.pdf", null));
        // Removing the name again leaves the task list without it for later tests.
        tool.setDELTaskList("report-1.pdf");
    }

    @Test
    public void attachmentsAreFetchedUnderTheirIdAndReportedAsTheirScreensReadThem() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Message> done = new ArrayList<Message>();
        Handler handler = collect(done);
        Map<String, Object> report = new HashMap<String, Object>();
        report.put("OBJID", "60001");
        report.put("DOCID", "50001");
        report.put("NAME", "研报.pdf");
        // Files stay between tests; a file already there and recorded would not be fetched again.
        new File(new FileUtils().getPdfPath() + "60001.pdf").delete();
        new File(new FileUtils().getImageCachePath() + "60001.pdf").delete();
        // A list row: saved in the download folder, recorded, and "objid docid" sent with 100.
        tool.getReportAttach1(activity, report, handler);
        assertEquals("60001 50001", await(done).obj);
        assertTrue(new File(new FileUtils().getPdfPath() + "60001.pdf").length() > 0);
        assertEquals("研报.pdf", tool.getReportInfo("60001").get("title"));
        // A reading copy goes to the cache; 100 then carries arg1 1 and the name and type too.
        tool.getReportAttach(activity, Collections.singletonList(report), 0, handler, null, false);
        Message cached = await(done);
        assertEquals(1, cached.arg1);
        assertEquals("60001 50001 研报.pdf pdf", cached.obj);
        assertTrue(new File(new FileUtils().getImageCachePath() + "60001.pdf").exists());
        // A bond prospectus is kept under its ATTACHID, where the bond list opens it.
        Map<String, Object> bond = new HashMap<String, Object>();
        bond.put("ATTACHID", "1101");
        bond.put("FILENAME", "募集说明书.pdf");
        new File(new FileUtils().getPdfPath() + "1101.pdf").delete();
        tool.getBondAttach(activity, null, bond, 0, handler, "");
        assertEquals("1101 ", await(done).obj);
        assertTrue(new File(new FileUtils().getPdfPath() + "1101.pdf").exists());
    }

    /**
     * Messages are copied because the looper recycles each one once handleMessage returns, and
     * only what 100 is kept.
     */
    private static Handler collect(final List<Message> done) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    done.add(Message.obtain(msg));
                }
            }
        };
    }

    /**
     * Runs up to 200 rounds of 50 ms looper time and 20 ms real sleep, about 4 s in all, so the
     * download threads can finish and post.
     */
    private static Message await(List<Message> done) throws InterruptedException {
        for (int i = 0; i < 200 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse("no 100 from the download", done.isEmpty());
        // Each call consumes the oldest message, so successive awaits match successive downloads.
        return done.remove(0);
    }
}
