/*
 * Reads the current frequency of CPU 0 from its sysfs file and returns it trimmed, with
 * readFileContents doing a size-capped read of the file.
 */
package com.huawei.android.sdk.crowdTest.common;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CpuInfo {

    public static String getCpuFrequency() {
        // A missing or unreadable file makes readFileContents return the text read so far,
        // possibly empty, which then trims to an empty string.
        String str = readFileContents("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        if (str != null) {
            return str.trim();
        } else {
            return "N/A";
        }

    }

    private static String readFileContents(String path) {
        FileInputStream stream;
        String contents;
        // The file is read in 512-byte chunks, and each chunk is decoded as UTF-8 on its own.
        byte[] bytes = new byte[512];
        StringBuffer val = new StringBuffer();
        long maxFileSize = 100 * 1024 * 1024;

        stream = null;
        try {
            stream = new FileInputStream(path);
            long fileSize = 0;
            // The loop stops at end of file or once 100 MiB has been read; a last read that
            // crosses the limit makes the check below throw IllegalStateException, which is not
            // caught here.
            while (fileSize < maxFileSize) {
                int len = stream.read(bytes);
                if (len == -1) {
                    break;
                }
                val.append(new String(bytes, 0, len, "UTF-8"));
                fileSize += len;
            }
            if (fileSize > maxFileSize) {
                throw new IllegalStateException("File is too big.");
            }
            contents = val.toString();
        } catch (FileNotFoundException e) {
            return val.toString();
        } catch (IOException e) {
            return val.toString();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        return contents;
    }
}
