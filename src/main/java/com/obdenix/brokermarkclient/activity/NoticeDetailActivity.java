/*
 * Opens a notice's attached file, downloading it first when it is not yet stored in the PDF
 * directory. instance() reuses one static object and overwrites its URL, title, id, handler,
 * dialog and type on each call, so initOperation works on the values from the latest instance()
 * call. initOperation builds the local file name, then either opens an existing file directly or
 * records a downloading_info row and starts PdfRequestContent. That task streams the file into a
 * ".part" file and forwards percent progress to the caller's Handler. On completion it renames the
 * file, records it in download_pdf_info, removes the pending task and opens the file.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.FileSizeUtils;
import com.obdenix.brokermarkclient.util.HttpCallback;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.fenlerel.common.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;

public class NoticeDetailActivity {
    private Context mContext;
    private AlertDialog dialog;
    private String mFileName;
    private String mUrl;
    private String mTitle;
    private String objid;
    /**
     * Static, and rebuilt with the given context on every instance() call.
     */
    private static DatabaseHelper databaseHelper;
    private Handler mHandler;
    private static NoticeDetailActivity noticeDetail;
    private String typeName;

    public static NoticeDetailActivity instance(Context context, String url, String title, String objid,
                                                Handler handler, AlertDialog dialogs, String typeNames){
        if (noticeDetail == null){
            noticeDetail = new NoticeDetailActivity();
            // The context is assigned only when the shared object is first created, so later calls
            // keep the first context while every other field is replaced.
            noticeDetail.mContext = context;
        }
        databaseHelper = new DatabaseHelper(context);
        noticeDetail.mUrl = url;
        noticeDetail.objid = objid;
        noticeDetail.dialog = dialogs;
        noticeDetail.mHandler = handler;
        noticeDetail.mTitle = title;
        noticeDetail.typeName = typeNames;
        return noticeDetail;
    }

    public void initOperation() {
        //文件路径是否存在，不存在则创建
        File file = new File(new FileUtils().getPdfPath());
        if (!file.exists()) file.mkdir();

        // Fallback name, kept when the URL has no dot past its first character; for example
        // typeName "Report" gives "Report_<millis>.pdf".
        mFileName = typeName + "_" + System.currentTimeMillis() + ".pdf";
        try {
            if (mUrl.lastIndexOf('.') > 0) {
                // The name is built from the title with spaces removed and full-width colons
                // turned into ASCII ones, plus the URL's lowercased extension. For example,
                // typeName "Report", title "Q1 Notice" and a URL ending ".PDF" give
                // "Report_Q1Notice.pdf", or "Q1Notice.pdf" when typeName is empty. If building the
                // name throws, the fallback name stays.
                if (typeName.equals("")) {
                    mFileName = mTitle.replaceAll(" ", "").replaceAll("：", ":") +
                            mUrl.substring(mUrl.lastIndexOf('.')).toLowerCase();
                } else {
                    mFileName = typeName + "_" + mTitle.replaceAll(" ", "").replaceAll("：", ":") +
                            mUrl.substring(mUrl.lastIndexOf('.')).toLowerCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Slashes and backslashes become underscores, so the name stays a single entry inside the
        // PDF directory.
        mFileName = toFileName(mFileName);
        //如果文件存在  就直接打开
        if (new FileUtils().isPdfExist(new FileUtils().getPdfPath()+mFileName)) {
            try {
                // The dialog is dismissed only when openFile reports that it opened the file.
                if (FileOpenIntentUtil.openFile(mContext, new FileUtils().getPdfPath()+mFileName, mFileName,objid,"")) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When a task for the same title is already pending, no second download is started.
            if (Tool.instance().isTaskExist(mTitle,mContext)) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                    }
                }
            } else{
                //下载内容不存在就开始执行下载 并把任务存储到downloading_info表中
                try {
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    assert db != null;
                    // Records the title as a pending task before the download starts;
                    // downloadFinish later deletes by that title.
                    db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)",
                            new String[]{null, mTitle, null, null, null, null, null, null, "1"
                            ,Boolean.toString(false),Boolean.toString(false)});
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //异步下载
                new PdfRequestContent().execute();
                Tool.instance().showTextToast(mContext, mContext.getString(R.string.startDownload));
            }
        }
    }

    /*************
     * 下载文件
     *************/
    private class PdfRequestContent extends AsyncTask<String, Integer, String> {
        /**
         * Copied when the task is created, so a later instance() call that overwrites the shared
         * fields doesn't change which URL this download reads or which file it writes.
         */
        private final String taskUrl = mUrl;
        private final String taskFileName = mFileName;
        private final String taskTitle = mTitle;
        private final String taskObjid = objid;
        private final Handler taskHandler = mHandler;
        /**
         * Set only after the part file has been renamed; onPostExecute opens the file only when it
         * is true.
         */
        private boolean finished;

        @Override
        protected String doInBackground(String... params) {

            //发起请求下载内容 并返回
            try {
                HttpUtil.getContent(mContext, taskUrl, new HttpCallback() {
                    @Override
                    public Object contentReceived(Header[] headers, long totalBytes, InputStream inputStream) throws Exception {
                        long totalRead = 0;
                        int bytesRead = 0;
                        int progress = 0;
                        byte[] buf;

                        // With no stream, or a length of zero or less, nothing is written and
                        // finished stays false; a positive totalBytes also keeps the percentage
                        // division from dividing by zero.
                        if (inputStream != null && totalBytes > 0) {
                            File partFile = new File(new FileUtils().getPdfPath()+taskFileName+".part");
                            FileOutputStream fos = new FileOutputStream(partFile);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            buf = new byte[1024];

                            try {
                                while ((bytesRead = inputStream.read(buf)) > 0) {

                                    totalRead += bytesRead;
                                    // Percent of the reported size; for example, 1024 of 2048
                                    // bytes gives 50.
                                    progress = (int) (totalRead * 100 / totalBytes);
                                    publishProgress(progress);

                                    fos.write(buf, 0, bytesRead);

                                    // Cancellation is checked after the chunk is written, so
                                    // bytesRead is still positive when the loop breaks, which
                                    // tells a cancelled download apart from a complete one below.
                                    if (PdfRequestContent.this.isCancelled()) {
                                        break;
                                    }
                                }
                            } finally {
                                fos.close();
                                inputStream.close();
                                baos.close();
                            }

                            // the stream was read to its end, so record the finished download
                            if (bytesRead <= 0 && partFile.renameTo(new File(new FileUtils().getPdfPath()+taskFileName))) {
                                finished = true;
                                DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
                                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                                // The type is the URL's lowercased extension, the same suffix
                                // initOperation put on the file name.
                                String type = taskUrl.substring(taskUrl.lastIndexOf('.')).toLowerCase();
                                String createTime = Tool.instance().toDateM("" + System.currentTimeMillis());

                                db.execSQL("insert into download_pdf_info values(?,?,?,?,?,?,?,?,?)",
                                        new String[]{null, taskObjid, taskFileName
                                                , type, createTime, FileSizeUtils.FormetFileSize(totalBytes), "", Boolean.toString(false), ""});
                                db.close();
                            }
                        }

                        return null;
                    }
                }, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, failure or a caught exception, so the pending row and the
            // task-list entry are cleared in each case.
            downloadFinish(taskTitle);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Clears the pending task again on the UI thread before opening the file.
                downloadFinish(taskTitle);
                if (finished) {
                    FileOpenIntentUtil.openFile(mContext, new FileUtils().getPdfPath()+taskFileName,taskFileName,"","");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.i("progressDown",""+values[0]);
            if (taskHandler != null) {
                Message msg = new Message();
                // The caller's handler receives the percent in msg.obj, with what set to 1001.
                msg.what = 1001;
                msg.obj = values[0];
                taskHandler.sendMessage(msg);
            }

        }
    }

    /**
     * For example, "a/b\c.pdf" becomes "a_b_c.pdf".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /*************
     * 下载文件完成 重置下载状态 删除任务
     *************/
    private void downloadFinish(String title) {
        // Deletes the downloading_info rows whose objid equals the given title, then removes that
        // title from Tool's task list.
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("downloading_info","objid=?",new String[]{title});
        db.close();
        Tool.instance().setDELTaskList(title);
        if (mHandler != null) {
        }
    }
}
