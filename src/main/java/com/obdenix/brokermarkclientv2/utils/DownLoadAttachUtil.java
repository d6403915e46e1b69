/*
 * Opens an attachment from the local pdf directory and downloads it there first if it is missing.
 * instance() loads the caller's context, URL, title, dialog and handler into one shared static
 * object, and initOperation then acts on them. initOperation refuses a title that resolves outside
 * the directory, opens an existing file, or records a downloading_info row and starts a
 * PdfRequestContent. The task streams the response to disk, posts progress to the handler, records
 * a download_pdf_info row at end of stream, and then either opens the file or shows a failure
 * toast. downloadFinish clears the downloading record in both outcomes.
 */
package com.obdenix.brokermarkclientv2.utils;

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
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class DownLoadAttachUtil {

    private Context mContext;
    /**
     * One instance is shared by all callers. The task reads dialog, mHandler and mContext from it
     * when it uses them, so a later instance() call sends a running download's progress and
     * dismissal to the newer caller's handler and dialog.
     */
    private static DownLoadAttachUtil noticeDetail;
    private String mUrl;
    private Handler mHandler;
    private String mTitle;
    private String mFileName;

    private AlertDialog dialog;
    private static DatabaseHelper databaseHelper;
    private String objid;
    private String typeName;
    private String attachType;

    /**
     * Every call replaces every field, including the context, dialog, handler and database helper.
     */
    public static DownLoadAttachUtil instance(Context context, String url, String title, String objid, Handler handler, AlertDialog dialogs, String typeNames, String AttachType){
        if(noticeDetail==null){
            noticeDetail = new DownLoadAttachUtil();
        }
        noticeDetail.mContext = context;
        databaseHelper = new DatabaseHelper(context);
        noticeDetail.mUrl = url;
        noticeDetail.objid = objid;
        noticeDetail.dialog = dialogs;
        noticeDetail.mHandler = handler;
        noticeDetail.mTitle = title;
        noticeDetail.typeName = typeNames;
        noticeDetail.attachType = AttachType;
        return noticeDetail;
    }

    public void initOperation(){
        // mkdir creates only the last level of the path.
        File file = new File(new FileUtils().getPdfPath());
        if (!file.exists()) {
            file.mkdir();
        }
        mFileName = mTitle;
        // The title becomes the file name, so a title whose canonical path leaves the pdf
        // directory, such as one starting with "../", is neither opened nor downloaded.
        if (!isInsidePdfPath(mFileName)) {
            return;
        }
        if (!new FileUtils().isPdfExist(new FileUtils().getPdfPath()+mFileName)) {
            // When Tool reports a task already registered under this title, no second download
            // starts.
            if(Tool.instance().isTaskExist(mTitle, mContext)){
                if(dialog!=null&&dialog.isShowing()){
                }
                return ;
            }
            //添加一条下载中的记录
            try {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                assert db != null;
                // Takes eleven positional values, with the title in the second slot. An insert
                // that fails is only logged, and the download still starts.
                db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{null, mTitle, null, null, null, null, null, null, "1", Boolean.toString(false), Boolean.toString(false)});
                db.close();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // The task copies mUrl, mFileName, objid and attachType from the shared instance when
            // it is created.
            PdfRequestContent pdfRequestContent = new PdfRequestContent();
            pdfRequestContent.execute();
            Tool.instance().showTextToast(mContext,mContext.getString(R.string.startDownload));
        }else{
            try {
                // attachType is matched case-sensitively, so "PDF" goes to the generic opener. A
                // null attachType throws and is only logged.
                if(attachType.equals("pdf")){
                    // The dialog is dismissed only when openPdf reports success.
                    if(FileOpenIntentUtil.openPdf(mContext, new FileUtils().getPdfPath()+mFileName,  mFileName, "", objid)){
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }
                }else{
                    File files = new File(new FileUtils().getPdfPath()+mFileName);
                    if (files.exists()) {
                        OpenFile.openFile(mContext, new FileUtils().getPdfPath()+mFileName, attachType);
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载附件的任务
     */
    private class PdfRequestContent extends AsyncTask<String, Integer, String> {
        private final String mUrl = DownLoadAttachUtil.this.mUrl;
        private final String mFileName = DownLoadAttachUtil.this.mFileName;
        private final String objid = DownLoadAttachUtil.this.objid;
        private final String attachType = DownLoadAttachUtil.this.attachType;
        /**
         * Downloads mUrl into the pdf directory and returns the file name, or null when the download
         * failed, after removing what it wrote. When the task is cancelled, AsyncTask calls
         * onCancelled instead of onPostExecute, so nothing is opened.
         */
        @Override
        protected String doInBackground(String... params) {
            //下载完成后将文件信息保存到数据库
            // Set when the whole file is written, also by the request that a redirect leads to.
            final String[] done = new String[1];
            try {
                HttpUtil.getContent(mContext, mUrl, new HttpCallback() {
                    public Object contentReceived(Header[] headers, long contentLength, InputStream inputStream) throws Exception {
                        // Nothing is written when the stream is null or contentLength is not
                        // positive. That leaves done unset, so the download counts as failed.
                        if (inputStream != null && contentLength > 0L && isInsidePdfPath(mFileName)) {
                            FileOutputStream fileOutputStream = new FileOutputStream(new FileUtils().getPdfPath()+mFileName);
                            try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            long received = 0L;
                            while (true) {
                                // read returns -1 at end of stream. The download_pdf_info row is
                                // added only then, and done set, so a cancelled or
                                // failed download has no record, and its partial file is removed.
                                int count = inputStream.read(buffer);
                                if (count <= 0) {
                                    inputStream.close();
                                    byteArrayOutputStream.close();
                                    fileOutputStream.close();
                                    DatabaseHelper helper = new DatabaseHelper(mContext);
                                    SQLiteDatabase db = helper.getWritableDatabase();
                                    try {
                                    // type is the URL's last dot and everything after it,
                                    // lower-cased, so ".PDF" becomes ".pdf". A URL with no dot
                                    // makes substring throw; the exception reaches the catch in
                                    // doInBackground, and the written file is then deleted as
                                    // failed.
                                    String type = mUrl.substring(mUrl.lastIndexOf('.')).toLowerCase();
                                    String createTime = Tool.instance().toDateM("" + System.currentTimeMillis());
                                    db.execSQL("insert into download_pdf_info values(?,?,?,?,?,?,?,?,?)",
                                            new String[]{null, objid, mFileName, type, createTime,
                                                    FileSizeUtils.FormetFileSize(contentLength), "", Boolean.toString(false), ""});
                                    } finally {
                                        db.close();
                                    }
                                    done[0] = mFileName;
                                    return null;
                                }
                                received += count;
                                // The long product keeps large files from overflowing int. For
                                // example, 512 of 2048 bytes received gives 25.
                                int percent = (int) (100L * received / contentLength);
                                publishProgress(percent);
                                fileOutputStream.write(buffer, 0, count);
                                // Cancellation is checked only after a chunk is written, so one
                                // more buffer can reach the file after a cancel.
                                if (isCancelled()) {
                                    break;
                                }
                            }
                            inputStream.close();
                            byteArrayOutputStream.close();
                            fileOutputStream.close();
                            } finally {
                                // These closes run again after the explicit ones and also on any
                                // exception. Closing an already closed stream has no effect.
                                fileOutputStream.close();
                                inputStream.close();
                            }
                        }
                        return null;
                    }
                }, false,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (done[0] == null) {
                new File(new FileUtils().getPdfPath()+mFileName).delete();
            }
            // Runs whether or not the download succeeded, so the downloading record does not
            // outlive the task. onPostExecute, when it runs, calls it again on the main thread.
            downloadFinish(mFileName);
            return done[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A failed download closes the dialog and says so, and opens nothing.
                downloadFinish(mFileName);
                if (s == null) {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    Tool.instance().showTextToast(mContext, "下载失败");
                    return;
                }
                //打开文件
                if(attachType.equals("pdf")){
                    FileOpenIntentUtil.openPdf(mContext, new FileUtils().getPdfPath()+mFileName,  mFileName, "", "");
                }else{
                    OpenFile.openFile(mContext, new FileUtils().getPdfPath()+mFileName, attachType);
                }
            }catch (Exception s1){
                s1.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * 进度更新
         * @param values
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.i("progressDown", values[0]+"");
            // Progress goes out as what 1001, with the Integer percent in obj. Without a handler
            // it is only logged.
            if(mHandler!=null) {
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = values[0];
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Both paths are resolved canonically, so "..", "." and symbolic links are followed before the
     * comparison. Requiring a separator after the base rejects a sibling directory whose name only
     * begins with the base name. Any IOException counts as outside.
     */
    private boolean isInsidePdfPath(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            String pdfPath = new FileUtils().getPdfPath();
            File base = new File(pdfPath).getCanonicalFile();
            File target = new File(pdfPath + fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 完成后操作
     */
    private void downloadFinish(String title){
        // Deletes the downloading_info rows whose objid equals the given name, which initOperation
        // set to the title, and then passes the name to Tool.setDELTaskList. Each call opens a new
        // helper with whatever context the shared instance holds at that moment.
        DatabaseHelper helpers = new DatabaseHelper(mContext);
        SQLiteDatabase db = helpers.getWritableDatabase();
        db.delete("downloading_info", "objid=?", new String[]{title});
        db.close();
        Tool.instance().setDELTaskList(title);
        if(mHandler!=null){
        }
    }

}
