/*
 * A single process-wide handler. init stores the application context and puts this handler in
 * front of the previous default handler. uncaughtException saves a report and then calls that
 * previous handler. saveCrashInfo2File builds text with the time, device model, SDK level and
 * stack trace, and writes it to the log directory. It then records the file in crash_info when a
 * context is known.
 */
package com.obdenix.brokermarkclient.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常的处理：把异常写入日志目录下的文件，并在 crash_info 表中记一条未上传（isupload 为 "0"）的记录，
 * 下次启动时询问是否上传；之后交给系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would store this handler as its own predecessor, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo2File(ex, mContext);
        // The exception goes on to the handler that was in place before. With none stored, only
        // the report is saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写日志文件并登记到 crash_info，返回文件名；写不成时返回 null
     */
    public String saveCrashInfo2File(Throwable ex, Context context) {
        if (ex == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("time=" + time);
        printWriter.println("model=" + Build.MODEL);
        printWriter.println("sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        // The file name and the row key use the same millisecond value, so now = 12345 gives
        // "crash-12345.log" and key 12345.
        String fileName = "crash-" + now + ".log";
        try {
            File dir = new File(new FileUtils().getLogPath());
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                out.write(writer.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (context != null) {
                SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
                // The four values go in table column order: key, file name, readable time and
                // upload flag "0". This depends on crash_info having exactly these four columns.
                db.execSQL("insert into crash_info values(?,?,?,?)", new Object[]{now, fileName, time, "0"});
                db.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
            return null;
        }
    }
}
