/*
 * Opens a fresh database through DatabaseHelper, writes to two tables, reads one of them back, and
 * checks the schema version.
 */
package com.obdenix.brokermarkclient.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void freshInstallHasTheTablesTheScreensWrite() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("input", "券商");
        db.insert("search_history", null, row);
        // An empty row only needs the table to exist, and the returned row id is not checked.
        db.insert("column_name_clicklog", null, new ContentValues());
        try (Cursor c = db.rawQuery("select input from search_history", null)) {
            c.moveToFirst();
            assertEquals("券商", c.getString(0));
        }
        assertEquals(25, db.getVersion());
    }
}
