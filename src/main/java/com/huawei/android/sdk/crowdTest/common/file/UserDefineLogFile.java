/*
 * Appends the log lines gathered by DevEcoBetaInnerClass.getLogRecorder() to a UTF-8 file named
 * <timestamp>_userdefinelog.txt under betasdk/userdefinelog/ in the context's external cache
 * directory. writeUserDefineLog resolves the path through getFilePath, which creates the
 * directory, and passes the current list to writeLines.
 */
package com.huawei.android.sdk.crowdTest.common.file;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class UserDefineLogFile {
    private Context context;
    private String timestamp;

    public UserDefineLogFile(Context context, long timestamp) {
        this.context = context;
        this.timestamp = Long.toString(timestamp);
    }

    private String buildFileName(String timestamp) {
        return timestamp + "_userdefinelog.txt";
    }

    /**
     * Returns true unless an IOException occurs while creating or writing the file; in that case
     * it logs the error and returns false.
     */
    private boolean writeLines(String filename, List<String> logLines) {
        OutputStreamWriter output = null;
        BufferedWriter writer = null;
        boolean retVal = true;
        try {
            File file = new File(filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            output =
                new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer = new BufferedWriter(output);
            for (int i = 0; i < logLines.size(); i++) {
                // Each line ends with CRLF, so lines "a" and "b" add the text a\r\nb\r\n. An empty
                // list leaves the file created but unchanged.
                writer.write(logLines.get(i)+"\r\n");
            }
            writer.close();
            output.close();
        } catch (IOException e) {
            BaseLogger.logError("write to file erro");
            retVal = false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e1) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e2) {
                        BaseLogger.logError("close bufferWritter erro");
                    }
                }
            }
        }
        return retVal;
    }

    public String getFilePath() {
        String filePathString =
            this.context.getExternalCacheDir() + "/betasdk/userdefinelog/";
        File dir = new File(filePathString);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return filePathString + buildFileName(this.timestamp);
    }

    public void writeUserDefineLog() {
        // The list is read at call time, so only the lines recorded so far are written.
        List<String> userDefineLogs = DevEcoBetaInnerClass.getLogRecorder();
        writeLines(getFilePath(), userDefineLogs);
    }
}
