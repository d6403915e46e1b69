/*
 * Writes a crash report through the crash handler and checks both of its results: a non-empty log
 * file under the returned name, and a not-yet-uploaded crash_info row that names that file.
 */
package com.obdenix.brokermarkclient.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsLoggedAndWaitsForUpload() {
        String name = CrashHandler.getInstance().saveCrashInfo2File(
                new IllegalStateException("boom"), RuntimeEnvironment.getApplication());
        // The returned name is relative to the log folder.
        assertTrue(new File(new FileUtils().getLogPath(), name).length() > 0);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // the query the main screen runs at start to offer the upload
        try (Cursor c = db.rawQuery("select * from crash_info where isupload=? order by id desc limit 1 offset 0",
                new String[]{"0"})) {
            assertTrue(c.moveToFirst());
            // Column 1 of the newest row with isupload 0 holds the file name the handler returned.
            assertEquals(name, c.getString(1));
        }
    }
}
