/*
 * Keeps log-file records in a private SharedPreferences file, one entry per record. save builds
 * the key by joining the record's fields with underscores. The value is the record's file path, or
 * its content when the path is empty. getRecords rebuilds up to 20 records from the stored
 * entries. purgeExpired drops entries older than two days once more than 40 are stored, and
 * deletes an existing file named by a purged record's content.
 */
package com.huawei.android.sdk.crowdTest.common.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.android.sdk.crowdTest.crashlib.events.LogFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogStore {
    private SharedPreferences prefs;

    public LogStore(Context context) {
        prefs = context.getSharedPreferences("log_share_file", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // commit writes synchronously, so the entry is stored by the time save returns. remove
        // below uses the asynchronous apply instead.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * The key format is sessionId_seqno_fileType_eventType_timestamp. Readers split it on "_" and
     * need exactly five parts. A field containing "_", or an empty timestamp (split drops trailing
     * empty parts), makes getRecords skip the entry and makes purgeExpired delete it.
     */
    private String buildKey(LogFileEntry record) {
        StringBuilder builder = new StringBuilder();
        builder.append(record.getSessionId());
        builder.append("_");
        builder.append(record.getSeqno());
        builder.append("_");
        builder.append(record.getFileType());
        builder.append("_");
        builder.append(record.getEventType());
        builder.append("_");
        builder.append(record.getTimestamp());
        return builder.toString();
    }

    public Map getAll() {
        return prefs.getAll();
    }

    public void save(LogFileEntry record) {
        if (!TextUtils.isEmpty(record.getFilePath())) {
            put(buildKey(record), record.getFilePath());
        } else {
            put(buildKey(record), record.getContent());
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public boolean clear() {
        return prefs.edit().clear().commit();
    }

    public List getRecords() {
        // Returns null, not an empty list, when nothing is stored.
        List result = null;
        Map map = getAll();
        if (map.size() <= 0) {
            return result;
        } else {
            result = new ArrayList();
        }

        for (Object keyObject : map.keySet()) {
            String key = keyObject.toString();
            String[] parts = key.split("_");
            if (parts.length != 5) {
                continue;
            }

            String value = map.get(keyObject).toString();
            LogFileEntry record;

            // A value containing "./" goes into the last constructor argument and any other value
            // into the one before it. Whichever argument is not used gets an empty string.
            if (value.contains("./")) {
                record = new LogFileEntry(parts[0], parts[1], parts[2], parts[3], parts[4], "", value);
            } else {
                record = new LogFileEntry(parts[0], parts[1], parts[2], parts[3], parts[4], value, "");
            }

            result.add(record);
            // Stops at 20 records. Which 20 are returned depends on the map's iteration order, not
            // on age.
            if (result.size() >= 20) {

                return result;
            }
        }
        return result;
    }

    public void purgeExpired() {
        long currentTime = System.currentTimeMillis();
        long TWO_DAYS_IN_MILLIS = 172800000L;
        Map map = getAll();
        // Nothing is purged while 40 or fewer entries are stored.
        if (map == null || map.size() <= 40) {
            return;
        }

        for (Object keyObject : map.keySet()) {
            String keyName = keyObject.toString();
            String[] parts = keyName.split("_");
            // Keys that are not in the five-part format are deleted outright.
            if (parts.length != 5) {
                remove(keyObject.toString());
            } else {
                String value = map.get(keyObject).toString();
                LogFileEntry record;
                if (value.contains("./")) {
                    record = new LogFileEntry(parts[0], parts[1], parts[2], parts[3], parts[4], "", value);
                } else {
                    record = new LogFileEntry(parts[0], parts[1], parts[2], parts[3], parts[4], value, "");
                }

                // The fifth key part is parsed as epoch milliseconds, and a non-numeric value
                // throws NumberFormatException out of this method. For a timestamp three days old,
                // the difference exceeds 172800000 ms (2 × 24 × 3600 × 1000), so the entry is
                // removed.
                if (!TextUtils.isEmpty(record.getTimestamp())
                        && currentTime - Long.parseLong(record.getTimestamp()) > TWO_DAYS_IN_MILLIS) {
                    remove(buildKey(record));
                    String filePath = record.getContent();
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    remove(keyObject.toString());
                }
            }
        }
    }
}
