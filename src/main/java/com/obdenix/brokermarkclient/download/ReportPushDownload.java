/*
 * Fetches the list of pushed research reports from the server and starts downloads for their new
 * attachments. getPushData posts the server reply from a background thread to handler, whose
 * handleMessage parses it into reportsList and calls cloudPushDownAll. That method checks each
 * attachment against download_pdf_info and downloading_info, downloads the unseen ones, and
 * reports the already known objids back to the server in one DownloadExist request. The context
 * given to getPushData must be an Activity, because the handler casts it.
 */
package com.obdenix.brokermarkclient.download;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云推送研究报告 - 自动从服务器获取下载推送报告
 */
public class ReportPushDownload {
    private DatabaseHelper databaseHelper;
    /**
     * Created lazily by instance(); the handler field is created along with it and is bound to the
     * looper of the thread that first calls instance().
     */
    private static ReportPushDownload download;
    private Context mContext;

    public static ReportPushDownload instance() {
        if (null == download) {
            download = new ReportPushDownload();
        }
        return download;
    }

    /**
     * Replaced on each successful server reply and read by cloudPushDownAll.
     */
    private List<Reports> reportsList;

    /**
     * 获取服务器数据
     *
     * @param context 当前上下文
     */
    public void getPushData(Context context) {
        mContext = context;
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                //云推送自动下载
                String url = HttpUtil.MYPUSHDOWNLOADS_URL;
                try {
                    // A null reply and any exception both send what 0 with a null obj, which
                    // handleMessage treats as a failure.
                    String result = HttpUtil.getPostRequest(context, url, null, false);
                    if (null != result) {
                        msg.obj = result;
                        msg.what = 100;
                    } else {
                        msg.what = 0;
                        msg.obj = null;
                    }

                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 0;
                    msg.obj = null;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }


    /**
     * Decides by msg.obj alone, not by msg.what: any non-null obj is parsed as the report list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg && null != msg.obj) {
                //成功从服务器获取数据，自动下载所有
                reportsList = Reports.getReportsListNoKey(msg.obj.toString());
                // Runs on the handler's thread, so the database queries and inserts in
                // cloudPushDownAll happen on that thread too.
                cloudPushDownAll((Activity) mContext);
            } else {
                //无法获取数据
                if (null != mContext && !((Activity) (mContext)).isFinishing()) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error1), Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * 云推送自动下载
     * 未下载过且不在下载中的附件开始下载，其余的批量通知服务器设置为已下载
     */
    private void cloudPushDownAll(Activity activity) {
        if (null != reportsList) {
            if (null == databaseHelper) {
                databaseHelper = new DatabaseHelper(mContext);
            }

            //是否曾下载过或正在下载中
            boolean isDownloading;
            StringBuffer stringBuffer = new StringBuffer();

            //循环解析
            for (Reports reports : reportsList) {
                for (Attachment att : reports.getAttachments()) {
                    // Each attachment opens its own database, and the finally block closes it even
                    // when a query or the insert throws.
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();

                    try {
                        Cursor cursor1 = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{att.getOBJID()});
                        Cursor cursor = db.rawQuery("select * from downloading_info where objid = ?", new String[]{att.getOBJID()});
                        //判断是否曾下载过或正在下载中
                        isDownloading = (cursor.getCount() > 0 || cursor1.getCount() > 0);
                        cursor.close();
                        cursor1.close();
                        // An objid found in either table is not downloaded again but collected;
                        // two such attachments give "a,b,".
                        if (isDownloading) {
                            //记录objId，批量通知服务器设置为已下载
                            stringBuffer.append(att.getOBJID());
                            stringBuffer.append(",");
                            continue;
                        }
                        //在downloading_info中没有
                        if (att.getSync() == 0) {
                            // Reached only for sync 0; an attachment with any other sync value and
                            // no row in either table is neither downloaded nor reported to the
                            // server.
                            att.setSync(1);
                            att.setDownloading(true);
                            assert db != null;
                            // The row stores sync "1", downloading "true" and "false" in the last
                            // column, so the next run finds this objid in downloading_info and
                            // skips it.
                            db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)", new String[]{null, att.getOBJID(), att.getDOCID(),
                                    att.getNAME(), att.getCONTENTSIZE(),
                                    att.getCREATETIMESTAMP(),
                                    att.getUPDATETIMESTAMP(),
                                    att.getPAGENUM(),
                                    Integer.toString(att.getSync()),
                                    Boolean.toString(att.isDownloading()),
                                    Boolean.toString(false)});
                            // Building Download with the activity also sets the static context
                            // that Download uses for later downloads; the download gets this
                            // class's handler and is saved to the pdf folder.
                            Download download = new Download(activity);
                            //开始下载
                            download.getDownloadData(null, att.getOBJID(), att.getDOCID(), att.getNAME(), att.getPAGENUM(), handler,true);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.close();
                    }
                }
            }

            //批量通知服务器设置为已下载
            if (stringBuffer.length() > 0) {
                // Drops the trailing comma, so "a,b," becomes "a,b".
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                setDownloadExist(stringBuffer.toString());
            }
        }
    }

    /**
     * 批量通知服务器设置为已下载
     *
     * @param objId 多个objId，中间用逗号隔开
     */
    private void setDownloadExist(String objId) {
        DownloadExist stockTask = new DownloadExist();
        stockTask.execute(objId);
    }

    private class DownloadExist extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("client_docs", params[0]);
                // Sends the objids as the client_docs form field; the server's reply is ignored,
                // and failures are only printed.
                HttpUtil.getPostRequest(mContext, HttpUtil.SETDOWNLOADED_URL, map, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
