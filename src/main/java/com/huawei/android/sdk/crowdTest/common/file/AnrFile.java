/*
 * Persists one ANR report as a UTF-8 text file named <timestamp>_anr.txt under betasdk/anr/ in the
 * given context's external cache directory. The constructor turns the timestamp into a string
 * once, so getFilePath returns the same path on every call and creates the directory first if
 * needed.
 */
package com.huawei.android.sdk.crowdTest.common.file;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AnrFile {
    private Context context;
    private String timestamp;
    private String content;

    public AnrFile(Context context, long timestamp, String content) {
        this.context = context;
        this.timestamp = Long.toString(timestamp);
        this.content = content;
    }

    private String buildFileName(String timestamp) {
        return timestamp + "_anr.txt";
    }

    public String getFilePath() {
        String filePathString =
            this.context.getExternalCacheDir() + "/betasdk/anr/";
        File dir = new File(filePathString);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return filePathString + buildFileName(this.timestamp);
    }

    public void writeToFile() {
        // Null content writes nothing, not even an empty file.
        if (content == null) {
            return;
        }
        FileOutputStream outStream = null;
        try {
            // The stream opens without append, so an existing file for the same timestamp is
            // overwritten. Any exception is logged and swallowed.
            outStream = new FileOutputStream(getFilePath());
            outStream.write(content.getBytes("UTF-8"));
            outStream.close();
        } catch (Exception e) {
            BaseLogger.logError("save file erro");
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    BaseLogger.logError("close file stream erro");
                }
            }
        }
    }
}
