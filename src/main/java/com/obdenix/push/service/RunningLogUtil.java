/*
 * Collects timestamped push-service log lines in memory and flushes them to a file in the log
 * directory.
 */
package com.obdenix.push.service;

import com.fenlerel.common.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 推送服务运行日志：先记在内存，saveServiceInfo2File 写到日志目录的 pushService.log 后清空
 */
public class RunningLogUtil {

    /**
     * Created lazily in the synchronized instance, so every caller shares one buffer.
     */
    private static RunningLogUtil runningLogUtil;
    private final StringBuilder info = new StringBuilder();
    /**
     * SimpleDateFormat is not thread-safe. It is only used inside synchronized methods.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static synchronized RunningLogUtil instance() {
        if (runningLogUtil == null) {
            runningLogUtil = new RunningLogUtil();
        }
        return runningLogUtil;
    }

    public synchronized void addInfo(String message) {
        info.append(format.format(new Date())).append('\t').append(message).append('\n');
    }

    public synchronized void saveServiceInfo2File() {
        FileUtils.writeFile(info.toString(), new FileUtils().getLogPath(),
                "pushService" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log");
        // Clears the buffer after writing, so the next save holds only lines added since this one.
        info.setLength(0);
    }
}
