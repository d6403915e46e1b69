/*
 * doInBackground streams the response body from HttpUtil.getContent straight into the target file,
 * publishing progress as whole percents. When the task ends, onPostExecute or onCancelled drops it
 * from Download's shared task list and hands its objid to Tool. send then reports to whichever
 * handler was last set through setHandler, so a new screen can take over the messages.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * Downloads one attachment: execute(url, localPath). data holds the download_pdf_info row in its
 * column order (id, objid, title, type, createtime, fileSize, pageSize, isread, docid); the row is
 * stored when the file is complete and it went to the download folder.
 * The handler gets 1 with the percent as text while it runs, then DOWNLOADFINISH with the objid when the
 * file is complete, 50 when nothing came, 4 when cancelled.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private Context mContext;
    private String[] data;
    private Handler handler;
    private boolean isDownLoad;
    /**
     * Set on the main thread when the task ends and never reset.
     */
    private boolean finished;

    public DownloadAsyncTask(Context context, String[] data, Handler handler, boolean isDownLoad) {
        this.mContext = context;
        this.data = data;
        this.handler = handler;
        this.isDownLoad = isDownLoad;
    }

    public String[] getData() {
        return data;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** True once the transfer has ended, so the task no longer moves on. */
    public boolean isPause() {
        return finished;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is the URL and params[1] the local path; both must be present.
        final String path = params[1];
        try {
            Object written = HttpUtil.getContent(mContext, params[0], new HttpCallback() {
                public Object contentReceived(Header[] headers, long len, InputStream is) throws Exception {
                    // A missing body or a zero length returns null, which deletes the path and
                    // reports 50.
                    if (is == null || len == 0L) {
                        return null;
                    }
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    long done = 0L;
                    int last = -1;
                    try {
                        int n;
                        while ((n = is.read(buffer)) > 0) {
                            // Cancelling returns null mid-file; AsyncTask then calls onCancelled
                            // instead of onPostExecute.
                            if (isCancelled()) {
                                return null;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (len > 0) {
                                // For example, 2048 of 8192 bytes gives 25. A percent is published
                                // only when it changes, so even a large file sends at most 101
                                // updates.
                                int percent = (int) (100L * done / len);
                                if (percent != last) {
                                    last = percent;
                                    publishProgress(percent);
                                }
                            }
                        }
                    } finally {
                        // Closes the file on every exit, including cancel.
                        out.close();
                    }
                    // A negative length means the size is unknown, so no percent was sent in the
                    // loop; a single 100 marks the end.
                    if (len < 0) {
                        publishProgress(100);
                    }
                    // Replaces the size column with the formatted count of bytes actually written,
                    // before the row is stored.
                    data[5] = FileSizeUtils.FormetFileSize(done);
                    return Boolean.TRUE;
                }
            }, true, true);
            if (written == null) {
                // Removes any partial or empty file left at the path.
                new File(path).delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        send(1, 0, String.valueOf(values[0]));
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        finished = true;
        Download.getAsyncTasksList().remove(this);
        Tool.instance().setDELTaskList(data[1]);
        DatabaseHelper helper = new DatabaseHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The in-progress row is removed whether or not the download succeeded.
        db.delete("downloading_info", "objid=?", new String[]{data[1]});
        if (ok && isDownLoad) {
            // Deleting first keeps one row per objid when a file is downloaded again; the new row
            // has a null id and isread "false".
            db.delete("download_pdf_info", "objid=?", new String[]{data[1]});
            db.execSQL("insert into download_pdf_info values(?,?,?,?,?,?,?,?,?)",
                    new String[]{null, data[1], data[2], data[3], data[4], data[5], data[6],
                            Boolean.toString(false), data[8]});
        }
        db.close();
        if (ok) {
            send(ConVaule.DOWNLOADFINISH, 0, data[1]);
        } else {
            send(50, 0, data[1]);
        }
    }

    @Override
    protected void onCancelled() {
        finished = true;
        Download.getAsyncTasksList().remove(this);
        Tool.instance().setDELTaskList(data[1]);
        // Reported as 4 with the objid; no database rows are touched on cancel.
        send(4, 0, data[1]);
    }

    /**
     * With no handler set, the message is dropped; every call in this class passes 0 for arg1.
     */
    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }
}
