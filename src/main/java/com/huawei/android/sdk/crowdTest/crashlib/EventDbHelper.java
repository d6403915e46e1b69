/*
 * Persists report events in SQLite and keeps up to 100 of them cached in memory. The package_info
 * table holds a serialized map plus a hash of its string form. The event table holds a serialized
 * SessionEvent plus the id of the package_info row that was current when it was saved. The
 * constructor finds or inserts the row for the given package info, deletes other package rows no
 * event refers to, and loads the cache; saveEvent, removeEvents and clearEvents then change
 * database and cache together. Events read back carry their row id as persistence id and their
 * package row id as remote id, which getPackageInfo uses.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final String TAG = EventDbHelper.class.getName();
    /**
     * Row id of the package_info row for this run. It stays -1 if its insert failed, and saveEvent
     * stamps it on every new event row.
     */
    private long packageInfoId;
    private SQLiteDatabase database;
    /**
     * Cache of SessionEvent objects that never grows past 100: the load query is limited to 100
     * rows, and saveEvent adds only while the size is below 100. Any rows beyond that exist only
     * in the database.
     */
    private List events;

    public EventDbHelper(Context context, String name, Map packageInfo) {
        // Version 1 is passed here; getWritableDatabase runs onCreate the first time the database
        // file is created.
        super(context, name, null, 1);
        database = getWritableDatabase();
        String hash = computeHash(packageInfo);
        StringBuilder unusedBundleId = new StringBuilder();
        // Maps whose string forms match give the same hash and reuse one row; the limit keeps only
        // the first match.
        Cursor cursor = database.query("package_info", null, new StringBuilder().append("hash = '").append(hash).append("'").toString(), null, null, null, null, "1");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            packageInfoId = (long) cursor.getInt(cursor.getColumnIndex("id"));
        } else {
            ContentValues values = new ContentValues(2);
            values.put("hash", hash);
            values.put("data", marshal(packageInfo));
            BaseLogger.debug(TAG, "Prepare to insert new package info record");
            // insert returns the new row id, or -1 on failure.
            packageInfoId = database.insert("package_info", null, values);
            if (packageInfoId != -1L) {
                BaseLogger.debug(TAG, new StringBuilder().append("Insert transaction finished. ID = ").append(packageInfoId).toString());
            } else {
                BaseLogger.error(TAG, new StringBuilder().append("Fail to insert package info record. info: ").append(packageInfo.toString()).toString());
            }
        }
        cursor.close();
        // Runs after the current row is settled, so that row can be excluded by its hash. For
        // example, with row 1 current, row 2 referenced by events and row 3 unreferenced, it
        // returns 1 and fills the builder with "3".
        int unusedId = collectUnusedPackageIds(hash, unusedBundleId);
        if (unusedId > 0) {
            BaseLogger.debug(TAG, new StringBuilder().append("Prepare to delete ").append(unusedId).append(" unused bundle info. ID:(").append(unusedBundleId.toString()).append(")").toString());
            int deleted = database.delete("package_info", new StringBuilder().append("id IN (").append(unusedBundleId.toString()).append(")").toString(), null);
            if (deleted > 0) {
                BaseLogger.debug(TAG, new StringBuilder().append(String.valueOf(deleted)).append(" unused package info deleted").toString());
            }
        }
        // Loaded last, after the cleanup, from the event table; the result is null if the query
        // throws.
        events = queryEvents(database, "event");
    }

    /**
     * Counts package_info rows whose hash differs from currHash and that no event row points to,
     * appending their ids to unusedById separated by ", ". Returns 0 and leaves the builder empty
     * when there are none.
     */
    private int collectUnusedPackageIds(String currHash, StringBuilder unusedById) {
        int unusedId = 0;
        Cursor cursor = database.query("package_info", null, new StringBuilder().append("hash != '").append(currHash).append("'").toString(), null, null, null, null, null);
        int rowCount = cursor.getCount();
        if (rowCount <= 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();

            for (int i = 0; i < rowCount; i++) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                Cursor c2 = database.query("event", null, new StringBuilder().append("package_info_id = ").append(id).toString(), null, null, null, null);
                if (c2.getCount() > 0) {
                    c2.close();
                    // The cursor must still advance when a row is skipped, or the next pass would
                    // read the same id again.
                    cursor.moveToNext();
                    continue;
                }
                unusedId++;
                if (unusedById.length() > 0) {
                    unusedById.append(", ");
                }
                unusedById.append(id);
                cursor.moveToNext();
                c2.close();
            }
            cursor.close();
        }

        return unusedId;
    }

    /**
     * Reads at most 100 rows. Rows whose blob cannot be deserialized are skipped and left in the
     * table. Returns an empty list for an empty table, and null if the query or a read throws.
     */
    private List queryEvents(SQLiteDatabase db, String table) {
        ArrayList events = null;

        try {
            Cursor cursor = db.query(table, null, null, null, null, null, null, String.valueOf(100));
            if (cursor != null) {
                events = new ArrayList(100);
                int rowCount = cursor.getCount();
                // rowCount counts down once per row, whether the row is kept or skipped, so the
                // loop ends after every fetched row.
                for (cursor.moveToFirst(); rowCount > 0; --rowCount) {
                    int idColumn = cursor.getColumnIndex("id");
                    int packageIdColumn = cursor.getColumnIndex("package_info_id");
                    int dataColumn = cursor.getColumnIndex("data");
                    byte[] blob = cursor.getBlob(dataColumn);
                    SessionEvent event = unmarshalEvent(blob);
                    if (null == event) {
                        cursor.moveToNext();
                        continue;
                    }
                    // The remote id holds the package_info row id, matching what saveEvent sets,
                    // so getPackageInfo can find the map.
                    event.setRemoteId(cursor.getLong(packageIdColumn));
                    event.setPersistenceId(cursor.getLong(idColumn));
                    events.add(event);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            BaseLogger.wtfWithThrowable(TAG, "Could not load Events from DB", e);
        }

        return events;
    }

    private List loadEvents(String table) {
        return queryEvents(database, table);
    }

    /**
     * Deserializes with Java object streams; any read or class-loading failure is logged and
     * yields null.
     */
    private Map unmarshalMap(byte[] data) {
        Map map = null;

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            ObjectInputStream reader = new ObjectInputStream(input);
            map = (Map) reader.readObject();
            reader.close();
        } catch (StreamCorruptedException e) {
            BaseLogger.error(TAG, "Set up ObjectInputStream failed");
            map = null;
        } catch (IOException e) {
            BaseLogger.error(TAG, "Open ObjectInputStream failed");
            map = null;
        } catch (ClassNotFoundException e) {
            BaseLogger.wtfWithThrowable(TAG, "Unknown class during unmarshal Map", e);
            map = null;
        }

        return map;
    }

    /**
     * Returns null if serialization throws, for example when the object graph holds a
     * non-serializable value. saveEvent then reports 0. In the constructor, the null fails the NOT
     * NULL data column, so insert returns -1.
     */
    private static byte[] marshal(Object obj) {
        byte[] s = null;

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ObjectOutputStream writer = new ObjectOutputStream(output);
            writer.writeObject(obj);
            writer.close();
            s = output.toByteArray();
        } catch (IOException e) {
            ;
        }

        return s;
    }

    /**
     * ids is a comma-separated list built by joinEventIds; returns 0 if the delete throws.
     */
    private int deleteEvents(String ids) {
        int deleted = 0;

        try {
            deleted = database.delete("event", new StringBuilder().append("id IN (").append(ids).append(")").toString(), null);
        } catch (Exception e) {
            BaseLogger.wtfWithThrowable(TAG, "Could not delete events from DB", e);
        }

        return deleted;
    }

    private SessionEvent unmarshalEvent(byte[] data) {
        SessionEvent event = null;

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            ObjectInputStream reader = new ObjectInputStream(input);
            event = (SessionEvent) reader.readObject();
            reader.close();
        } catch (StreamCorruptedException e) {
            BaseLogger.error(TAG, "Set up ObjectInputStream failed");
            event = null;
        } catch (IOException e) {
            BaseLogger.error(TAG, "Open ObjectInputStream failed");
            event = null;
        } catch (ClassNotFoundException e) {
            BaseLogger.wtfWithThrowable(TAG, "Unknown class during unmarshal SessionEvent", e);
            event = null;
        }

        return event;
    }

    /**
     * Joins persistence ids with commas and skips -1, which marks an event never stored. Ids 4, -1
     * and 7 give "4,7", and an array of only unsaved events gives an empty string.
     */
    private static String joinEventIds(SessionEvent[] events) {
        StringBuilder ids = new StringBuilder();
        SessionEvent[] array = events;
        int length = events.length;

        for (int i = 0; i < length; ++i) {
            SessionEvent event = array[i];
            long persistenceId = event.getPersistenceId();
            if (persistenceId != -1L) {
                if (ids.length() != 0) {
                    ids.append(",");
                }

                ids.append(String.valueOf(persistenceId));
            }
        }

        return ids.toString();
    }

    /**
     * Only crash events are deduplicated: a crash is a duplicate when a cached event of the same
     * type has an equal, non-null session id. Only the in-memory cache is checked, not rows beyond
     * it.
     */
    private boolean isDuplicate(SessionEvent event) {
        boolean isDuplicated = false;
        if (this.events != null) {
            for (int i = 0; i < this.events.size(); ++i) {
                SessionEvent tmpEvent = (SessionEvent) this.events.get(i);
                if (tmpEvent.getSessionId() != null && tmpEvent.getSessionId().equals(event.getSessionId())
                        && tmpEvent.getType().equals(event.getType()) && event.getType().equals("crash")) {
                    isDuplicated = true;
                    return isDuplicated;
                }
            }
        }

        return isDuplicated;
    }

    public int removeEvents(SessionEvent[] events) {
        int deleted = 0;
        if (events != null) {
            String ids = joinEventIds(events);
            if (ids.length() != 0) {
                BaseLogger.debug(TAG, new StringBuilder().append("Prepare to delete ").append(ids.length()).append(" events from DB. IDs={ ").append(ids).append(" }").toString());
                deleted = deleteEvents(ids);
                // Cached copies are removed by SessionEvent equality, including copies whose rows
                // were not deleted.
                this.events.removeAll(Arrays.asList(events));
                // Compares the rows deleted with the array length, not with the number of ids.
                // Passing events with ids 4, -1 and 7 deletes 2 of 3, so the cache is reloaded
                // from the database.
                if (deleted != events.length) {
                    BaseLogger.debug(TAG, new StringBuilder().append("Failed to delete ").append(events.length - deleted).append(" events from DB").toString());
                    BaseLogger.wtf(TAG, "Fail to keep events in sync with DB");
                    this.events = this.loadEvents("event");
                } else {
                    BaseLogger.debug(TAG, new StringBuilder().append(String.valueOf(deleted)).append(" events deleted from DB").toString());
                }
            }
        }

        return deleted;
    }

    public SessionEvent getEvent(int index) {
        // Indexes the cache, not the table; an index outside 0 to getEventCount() - 1 throws.
        return (SessionEvent) this.events.get(index);
    }

    /**
     * Can be overridden. The default hashes the map's toString, so the hash follows the map's
     * iteration order as well as its entries.
     */
    protected String computeHash(Map info) {
        String hash = HashUtil.hash(info.toString());
        return hash;
    }

    /**
     * Looks up the package_info row named by the event's remote id and deserializes its map.
     * Returns null when there is no such row, when the blob cannot be read, or when the query
     * throws.
     */
    public Map getPackageInfo(SessionEvent event) {
        Map result = null;

        try {
            String selection = new StringBuilder().append("id = ").append(event.getRemoteId()).toString();
            Cursor cursor = database.query("package_info", null, selection, null, null, null, null, "1");
            if (cursor == null) {
                result = null;
            } else if (cursor.getCount() == 0) {
                cursor.close();
                result = null;
            } else {
                int dataColumn = cursor.getColumnIndex("data");
                cursor.moveToFirst();
                byte[] data = cursor.getBlob(dataColumn);
                result = unmarshalMap(data);
                cursor.close();
            }
        } catch (Exception e) {
            BaseLogger.wtfWithThrowable(TAG, "Could not query DB", e);
        }

        return result;
    }

    public void clearEvents() {
        try {
            BaseLogger.debug(TAG, new StringBuilder().append("Prepare to delete ").append(events.size()).append(" events from memory").toString());
            events.clear();
            BaseLogger.debug(TAG, "All the events in the memory deleted");
            BaseLogger.debug(TAG, "Prepare to delete all events from DB");
            // The where clause -1 is a nonzero constant, which SQLite treats as true, so every row
            // matches and the number of deleted rows is returned.
            int deleted = database.delete("event", "-1", null);
            BaseLogger.debug(TAG, new StringBuilder().append(String.valueOf(deleted)).append(" events deleted from DB").toString());
        } catch (Exception e) {
            BaseLogger.logWtfThrowable("Could not delete events from DB", e);
        }

    }

    /**
     * Size of the cache, at most 100, which can be lower than the number of rows in the table.
     */
    public int getEventCount() {
        return events.size();
    }

    /**
     * Returns 1 when the event row was inserted, and 0 for a duplicate crash, a serialization
     * failure or a failed insert.
     */
    public int saveEvent(SessionEvent event) {
        boolean inserted = true;
        if (!isDuplicate(event)) {
            byte[] blob = marshal(event);
            if (blob == null) {
                return 0;
            } else {
                try {
                    ContentValues values = new ContentValues(1);
                    values.put("data", blob);
                    values.put("package_info_id", packageInfoId);
                    BaseLogger.debug(TAG, "Prepare to store event into DB");
                    long id = database.insert("event", null, values);
                    if (id != -1L) {
                        BaseLogger.debug(TAG, "event has been inserted into table");
                        // Setting both ids lets removeEvents delete this row and getPackageInfo
                        // find its package map later.
                        event.setPersistenceId(id);
                        event.setRemoteId(packageInfoId);
                        // the event is already stored, so a failure to cache it in memory still counts as saved
                        try {
                            if (events.size() < 100) {
                                events.add(event);
                            }
                        } catch (Exception e) {
                            BaseLogger.wtfWithThrowable(TAG, "Fail to insert event into DB ", e);
                        }
                    } else {
                        BaseLogger.error(TAG, "Fail to insert event into table");
                        inserted = false;
                    }
                } catch (Exception e) {
                    BaseLogger.wtfWithThrowable(TAG, "Fail to insert event into DB ", e);
                    inserted = false;
                }

                return inserted ? 1 : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * event.package_info_id refers to package_info.id, but no foreign key is declared; the
     * constructor's cleanup query checks those references itself.
     */
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ")
                    .append("event").append("(id INTEGER PRIMARY KEY AUTOINCREMENT, package_info_id INTEGER NOT NULL, data BLOB NOT NULL);").toString());
            db.execSQL(new StringBuilder().append("CREATE TABLE IF NOT EXISTS ").append("package_info")
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT, hash VARCHAR NOT NULL, data BLOB NOT NULL);").toString());
        } catch (Exception e) {
            BaseLogger.errorWithThrowable(TAG, "Fail to create DB tables", e);
        }

    }

    /**
     * Runs when the version passed to the constructor is raised above the stored one. It drops
     * both tables, discarding every saved event and package row, and rebuilds them empty.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append("event").toString());
            db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append("package_info").toString());
            this.onCreate(db);
        } catch (Exception e) {
            BaseLogger.errorWithThrowable(TAG, "Fail to upgrade DB tables", e);
        }

    }
}
