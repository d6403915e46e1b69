/*
 * Starts attachment downloads as DownloadAsyncTask instances and keeps them in a shared static
 * list. The Context constructor stores its context in a static field, and the download methods,
 * the lazily created DatabaseHelper and the toasts all use that field, so some Download must be
 * built with a context before any download starts. Both download methods build the local path from
 * the objid and the file extension and confine it to the target folder with isInsideFolder. They
 * skip the download when the file already exists and download_pdf_info already has a row for the
 * objid.
 */
package com.obdenix.brokermarkclient.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.Toast;

import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.DownloadAsyncTask;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Download {
    private DownloadAsyncTask asynTask;
    /**
     * Created on first use with whatever context mContext holds at that moment, then kept for all
     * later calls.
     */
    private static DatabaseHelper readHistoryDatabaseHelper;

    private static Context mContext;

    private static List<DownloadAsyncTask> asyncTasksList;
    private static Download _download;

    /**
     * Lazily creates one shared instance with the no-argument constructor, so this path never sets
     * mContext.
     */
    public static Download inStance() {
        if (_download == null) {
            _download = new Download();
        }
        return _download;
    }


    private static Context getmContext() {

        return mContext;
    }


    public static DatabaseHelper getReadHistoryDatabaseHelper() {
        if (null == readHistoryDatabaseHelper) {
            readHistoryDatabaseHelper = new DatabaseHelper(getmContext());
        }
        return readHistoryDatabaseHelper;
    }

    public static List<DownloadAsyncTask> getAsyncTasksList() {
        if (null == asyncTasksList) {
            asyncTasksList = new ArrayList<DownloadAsyncTask>();
        }
        return asyncTasksList;
    }

    public Download() {

    }

    /**
     * Overwrites the static context used by every instance, the shared one included.
     */
    public Download(Context mContext) {
        Download.mContext = mContext;

    }

    public void setAsynTask(DownloadAsyncTask asynTask) {
        this.asynTask = asynTask;
    }

    public DownloadAsyncTask getAsynTask() {
        return asynTask;
    }


    /**
     * 下载附件
     *
     * @param tagStr      tagStr
     * @param _objid      _objid
     * @param docid       docid
     * @param _fileName   _fileName
     * @param _pageNum    _pageNum
     * @param handler     handler
     * @param isDownLoad 是否存入下载pdf目录下
     * @return DownloadAsyncTask
     */
    @SuppressWarnings("unused")
    public DownloadAsyncTask getDownloadData(String tagStr, String _objid,
                                             String docid, String _fileName, String _pageNum, Handler handler,boolean isDownLoad) {

        getReadHistoryDatabaseHelper();

        //获取文件类型
        int nameLength = _fileName.lastIndexOf(".");
        // Takes the text after the last dot, so "report.pdf" gives "pdf"; with no dot lastIndexOf
        // returns -1, and "report" gives the whole name "report".
        String fileType = _fileName.substring(nameLength + 1);

        String url = HttpUtil.ATTACHMENT_DOWNLOAD_URL
                + _objid;

        String currentFile = _objid + "." + fileType;
        FileUtils fileUtils = new FileUtils();
        //存储到我的下载文件夹
        currentFile = fileUtils.getPdfPath() + currentFile;

        // With isDownLoad false the file goes to the image cache folder instead, under the same
        // objid-based name.
        if(!isDownLoad){
            //存储到缓存目录
            currentFile = fileUtils.getImageCachePath() + _objid + "." + fileType;
        }
        String folder = isDownLoad ? fileUtils.getPdfPath() : fileUtils.getImageCachePath();
        // When the path resolves outside the folder, for example an objid that contains "../", the
        // method returns the task kept from an earlier call, or null.
        if (!isInsideFolder(folder, currentFile)) {
            return asynTask;
        }
        // In cache mode a download starts only when the file is missing; in download mode it also
        // starts when the file exists but download_pdf_info has no row for the objid.
        if (!new FileUtils().isPdfExist(currentFile) || isDownLoad) {

            //文件已存在并且已记录在download_pdf_info表中的时候不需要再进行下载
            if (new FileUtils().isPdfExist(currentFile) && cheakPdfExistInDB(_objid)) {

            } else {
                //记录点击统计
                SubmitClicklogUtil.instance().statisticsLog(mContext, 45);
                String[] downLoadPath = {url, currentFile};

                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String date = formatter.format(curDate);

                // The nine-slot array carries the objid, file name, type, the minute-precision
                // timestamp, page number and docid in fixed positions; the null slots stay empty.
                asynTask = new DownloadAsyncTask(
                        mContext,
                        new String[]{null, _objid, _fileName, fileType,
                                date, null, _pageNum, null, docid}, handler,isDownLoad);
                asynTask.setHandler(handler);
                asynTask.execute(downLoadPath);
                // Added to the shared static list; nothing in this class removes entries from it.
                getAsyncTasksList().add(asynTask);

                if (null != tagStr && !"".equals(tagStr)) {
                    Toast.makeText(mContext, tagStr,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        return asynTask;
    }

    /**
     * 下载pdf存入下载文件夹
     *
     * @param url 下载地址
     * @return DownloadAsyncTask
     */
    @SuppressWarnings("unused")
    public DownloadAsyncTask getBondDownloadData(String tagStr, String _objid,
                                                 String docid, String _fileName, String _pageNum, Handler handler, String url) {

        //获取文件类型
        int nameLength = _fileName.lastIndexOf(".");
        String fileType = _fileName.substring(nameLength + 1);

        // As in getDownloadData, the local name comes from the objid: "123" with "a.pdf" is saved as
        // "123.pdf", where the screens that open it look.
        String currentFile = _objid + "." + fileType;
        FileUtils fileUtils = new FileUtils();
        //存储到我的下载文件夹
        currentFile = fileUtils.getPdfPath() + currentFile;
        // _objid comes from the caller, so path separators in it must not lead outside the pdf
        // folder.
        if (!isInsideFolder(fileUtils.getPdfPath(), currentFile)) {
            return asynTask;
        }
        // Unlike getDownloadData, this method downloads whenever either the file or its
        // download_pdf_info row is missing, and it always saves into the pdf folder with page
        // number "0".
        if (!new FileUtils().isPdfExist(currentFile) || !cheakPdfExistInDB(_objid)) {

            String[] downLoadPath = {url, currentFile};

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String date = formatter.format(curDate);

            asynTask = new DownloadAsyncTask(
                    mContext,
                    new String[]{null, _objid, _fileName, fileType,
                            date, null, "0", null, docid}, handler,true);
            asynTask.setHandler(handler);
            asynTask.execute(downLoadPath);
            getAsyncTasksList().add(asynTask);

            if (null != tagStr && !"".equals(tagStr)) {
                (Tool.instance()).showTextToast(mContext, tagStr);
            }

        }


        return asynTask;
    }

    //判断文件路径是否位于指定目录之内
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links first, and the appended separator
            // stops a sibling such as /data/pdfs2/x from matching the base /data/pdfs.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    //查看该pdf是否存在于该表中
    private boolean cheakPdfExistInDB(String objid) {

        SQLiteDatabase db = Download.getReadHistoryDatabaseHelper().getReadableDatabase();
        // The objid is bound as a query parameter; only the row count matters, and both the cursor
        // and the database are closed before returning.
        Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{objid});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;

    }
}
