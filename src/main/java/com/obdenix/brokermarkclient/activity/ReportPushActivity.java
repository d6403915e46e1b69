/*
 * Shows a paged list of reports pushed from the server, each with attachments, and marks which
 * attachments already exist locally so they can be downloaded or opened. Page requests and the
 * clear-all request run on background threads and report back as messages to the single handler.
 * That handler merges pages, compares them with the download_pdf_info table, and applies
 * download-finished and delete results coming from Download or the adapter. The list
 * _listPushReports is shared by the handler, the child click listener and the bulk-download and
 * delete helpers, and is only replaced or cleared inside the handler. onCreate must find the views
 * before building the footer and adapter, and onResume starts the first load through autoRefresh.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.DownloadCloudAdapter;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报告推送
 */
public class ReportPushActivity extends BaseActivity{
    /**
     * One-based page number sent to the server. It is reset to 1 on any refresh and incremented by
     * OnScrollToEnd, and the handler replaces rather than appends when it is 1.
     */
    private int currentPage;
    private RefreshExpListView downloadCloudlist;
    private Button cloudPushDown, cloudDel;
    private DownloadCloudAdapter cloudAdapter;
    private MainHeadView headView;
    /**
     * _listPushReports holds every page received so far, in order. It is indexed by group position
     * in the child click listener and set to null after a successful clear-all.
     */
    private List<Reports> _listReports,_listPushReports;
    private Toast toast;
    /**
     * True only after onResume ran with the network check passing, and false again after onPause;
     * it gates the download-finished toast.
     */
    private boolean toastBool;
    private PopupWindow popupWindow;
    private DatabaseHelper databaseHelper;
    private LinearLayout list_footer;
    private TextView tv_msg;
    private LinearLayout loading;
    /**
     * True while a page request is in flight; it blocks OnScrollToEnd from starting another
     * request.
     */
    private boolean isLoading;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private final int pageSize = 10;	//每次显示数据的大小
    /**
     * Size of the most recently received page. For example, if page 2 returned 7 reports, 7 < 10,
     * so scrolling to the end hides the footer and requests nothing more.
     */
    private int _currentResultCount;
    /**
     * Read from the REPORTPUSH extra, default false. When true, every successful page load also
     * runs cloudPushDownAll.
     */
    private boolean isReportPush;

    @Override
    protected void initParam() {

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.reportpush_main;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups must run before initOperation, which adds the footer to
        // downloadCloudlist and builds the adapter on it; initListener then wires the buttons
        // found here.
        super.onCreate(savedInstanceState);
        Tool.instance().setCrashHandler(this);
        initFindViewById();
        initOperation();
        initListener();
    }

    @Override
    protected void onResume() {
        // autoRefresh ends in onAutoRefresh, which reloads page 1, so returning to the screen
        // always rebuilds the list from the first page.
        super.onResume();
        cloudDel.setClickable(true);
        if(!Tool.instance().isNetworkUnavailable(this)) {
            downloadCloudlist.autoRefresh();
            toastBool = true;
        }
    }

    private void initFindViewById() {
        headView = (MainHeadView) findViewById(R.id.headView);
        downloadCloudlist = (RefreshExpListView) findViewById(R.id.downloadlist);
        cloudPushDown = (Button) findViewById(R.id.cloudPushDown);
        cloudDel = (Button) findViewById(R.id.cloudDel);
    }

    /**
     * The adapter is given this activity's handler, so the 102 delete-count messages it sends
     * arrive in handleMessage below.
     */
    public void initOperation() {
        isReportPush = getIntent().getBooleanExtra("REPORTPUSH",false);
        currentPage = 1;
        headView.setTitleText(getResources().getString(R.string.menu_item14));
        headView.setHiddenIcon(View.GONE);
        setCloudFooterView();
        list_footer.setVisibility(View.GONE);
        databaseHelper = new DatabaseHelper(this);
        // The adapter starts with _listReports; the real data is given to it later through
        // setmListReport when each page arrives.
        cloudAdapter = new DownloadCloudAdapter(this, _listReports, handler, downloadCloudlist);
        downloadCloudlist.setAdapter(cloudAdapter);
    }

    private void setCloudFooterView() {
        // The footer holds a loading view and a message text. getCloudData shows both, a 101
        // message hides the text, and the footer is hidden when a page comes back short.
        list_footer = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        downloadCloudlist.addFooterView(list_footer);
    }

    private void initListener() {
        // onClick dispatches on view id, so both buttons reach the same switch.
        cloudPushDown.setOnClickListener(this);
        cloudPushDown.setTag(3);
        cloudDel.setOnClickListener(this);
        cloudDel.setTag(4);
        downloadCloudlist.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //pull to refresh
                currentPage = 1;
                getCloudData(currentPage);
                Log.e("onRefresh--->","");
            }

            @Override
            public void OnScrollToEnd() {
                // Loads the next page only when the last page was full and no request is running.
                // For example, with 10 items received and isLoading false, currentPage goes from 1
                // to 2 and page 2 is requested.
                if (_currentResultCount >= pageSize && !isLoading) {
                    list_footer.setVisibility(View.VISIBLE);
                    getCloudData(++currentPage);
                } else {
                    list_footer.setVisibility(View.GONE);
                }
                Log.e("OnScrollToEnd--->","");
            }

            @Override
            public void onAutoRefresh() {
                currentPage = 1;
                getCloudData(currentPage);
                Log.e("onAutoRefresh--->","");
            }

        });
        downloadCloudlist.requestFocusFromTouch();
        //点击文件列表绑定事件
        downloadCloudlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes _listPushReports and childPosition that report's
                // attachments, so this list must be the one the adapter is showing.
                final Attachment att = _listPushReports.get(groupPosition).getAttachments().get(childPosition);
                String brokerid = _listPushReports.get(groupPosition).getBROKERID();
                // Without the right for the report's broker id, the click does nothing.
                if(Tool.instance().hasRight(brokerid)){
                    // Sync 0 means no local copy and nothing queued. It becomes 1 when queued here
                    // or in cloudPushDownAll, and 2 when download_pdf_info has the objid or a DOWNLOADFINISH
                    // message names it.
                    if (att.getSync() == 0) {
                        att.setSync(1);
                        att.setDownloading(true);
                        DatabaseHelper databaseHelper = new DatabaseHelper(ReportPushActivity.this);
                        try {
                            SQLiteDatabase db = databaseHelper.getWritableDatabase();
                            assert db != null;
                            // Eleven values: a null first column, the attachment's fields, the new
                            // sync state 1, the downloading flag true and false. Later checks in
                            // cloudPushDownAll and delDownloadingData find the attachment by its
                            // objid.
                            db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)", new String[]{null,
                                    att.getOBJID(), att.getDOCID(), att.getNAME(), att.getCONTENTSIZE(), att.getCREATETIMESTAMP(), att.getUPDATETIMESTAMP(),
                                    att.getPAGENUM(), Integer.toString(att.getSync()), Boolean.toString(att.isDownloading()), Boolean.toString(false)});
                            db.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Redraws first so the row shows its queued state before the download
                        // starts.
                        cloudAdapter.notifyDataSetChanged();
                        Download download = new Download(ReportPushActivity.this);
                        // Passing the handler lets Download report completion as a DOWNLOADFINISH
                        // message carrying the objid.
                        download.getDownloadData("开始下载", att.getOBJID(), att.getDOCID(), att.getNAME(), att.getPAGENUM(), handler , true);
                    } else {
                        Reports reports = _listPushReports.get(groupPosition);
                        // An attachment is opened only once its whole report is marked downloadbl,
                        // so a single finished attachment in a partly downloaded report stays
                        // closed.
                        if (reports.isDownloadbl()) {
                            if (reports.getATTACHCOUNT() != null && reports.getAttachments().size() > 0) {
                                Attachment attChild = reports.getAttachments().get(childPosition);
                                // The local path is the pdf folder plus objid plus the text after
                                // the name's last dot. For example, name "q1.final.pdf" with objid
                                // "A7" gives "A7.pdf"; a name with no dot gives lastIndexOf -1, so
                                // the whole name becomes the extension.
                                String currentFile = new FileUtils().getPdfPath() + attChild.getOBJID() + "." + attChild.getNAME().substring(attChild.getNAME().lastIndexOf(".") + 1);
                                String filename = attChild.getNAME();
                                FileOpenIntentUtil.inStance();
                                FileOpenIntentUtil.openFile(ReportPushActivity.this, currentFile, filename, attChild.getOBJID(), attChild.getDOCID());
                            }
                        }
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        Tool.instance().expandableSelectedGrouplist(downloadCloudlist);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化云端相关数据（分页显示）
     */
    private void getCloudData(final int page) {
        // isLoading is set before the thread starts so OnScrollToEnd cannot start a second page
        // request meanwhile. Only a 101 or 0 message clears it again.
        loading.setVisibility(View.VISIBLE);
        tv_msg.setVisibility(View.VISIBLE);
        isLoading = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The page size goes to the server as a fixed "10", matching pageSize.
                Map<String, String> rawParams = new HashMap<String, String>();
                rawParams.put("page", Integer.toString(page));
                rawParams.put("pagesize", "10");
                Message msg = new Message();
                String url = HttpUtil.GETCLOUDPUSH_URL;
                try {
                    // This is a blocking request, so it runs on this worker thread. Its result is
                    // passed back through handler, which was created on the activity's thread.
                    String result = HttpUtil.getPostRequest(ReportPushActivity.this, url, rawParams, false);
                    if (result != null) {
                        msg.obj = result;
                        msg.what = 101;
                    } else {
                        // A null response is sent as what 0, which clears isLoading and completes
                        // the refresh without changing the list.
                        msg.what = 0;
                        msg.obj = null;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadCloudlist.onRefreshComplete();
                }
            }
        }.start();
    }

    /**
     * Messages DOWNLOADFINISH (obj is the objid) and 102 (delete count) come from Download
     * or the adapter, which receive this handler. Message 101 carries a page response and 103 the
     * clear-all response.
     */
    private Handler handler = new Handler() {
        // Message 101 parses the page and marks local copies before merging. This way the
        // attachments enter the shared list with their sync and downloadbl values already set.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 101 && msg.obj != null) {
                    tv_msg.setVisibility(View.GONE);
                    isLoading = false;
                    List<Reports> tempReportList = Reports.getReportsList(msg.obj.toString());
                    getCompareList(tempReportList);
                    // The size is taken before merging, so it reflects only this page and drives
                    // the OnScrollToEnd decision.
                    _currentResultCount = tempReportList.size();
                    if(_listPushReports == null){
                        _listPushReports = new ArrayList<Reports>();
                    }
                    if (currentPage == 1) {
                        // Removing the list from itself empties it, so a page-1 response replaces
                        // everything rather than adding to it.
                        _listPushReports.removeAll(_listPushReports);
                    }
                    _listPushReports.addAll(tempReportList);
                    cloudAdapter.setmListReport(_listPushReports);
                    if (_currentResultCount < pageSize){
                        list_footer.setVisibility(View.GONE);
                    }
                    cloudAdapter.notifyDataSetChanged();
                    downloadCloudlist.onRefreshComplete();
                    // In push mode the bulk download runs after every page, including later pages,
                    // covering whatever has been loaded so far.
                    if (isReportPush) {
                        cloudPushDownAll(ReportPushActivity.this);
                    }
                }
                else if (msg.what == 0) {
                    isLoading = false;
                    downloadCloudlist.onRefreshComplete();
                }
                else if (ConVaule.DOWNLOADFINISH == msg.what) {
                    // The message object is the finished attachment's objid.
                    updateCloudList(_listPushReports, msg.obj.toString());
                    if (toastBool) {
                        Toast.makeText(ReportPushActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                    }
                    cloudAdapter.notifyDataSetChanged();
                } else if (msg.what == 102) {
                    String retStr = msg.obj.toString();
                    // The object is a count; any value above zero is taken as success.
                    if (retStr != null && Integer.parseInt(retStr.toString()) > 0) {
                        Toast.makeText(ReportPushActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        cloudAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ReportPushActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                } else if (msg.what == 103) {
                    String jsonString = msg.obj.toString();
                    Map<String,Object> content = JsonConvertor.getMap(jsonString);
                    // A "ret" above zero means the server cleared the pushes. Local files and
                    // download records for every listed attachment are then removed before the
                    // list is dropped.
                    if (content.get("ret") != null && Integer.parseInt(content.get("ret").toString()) > 0) {
                        Toast.makeText(ReportPushActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        int size = _listPushReports == null ? 0 : _listPushReports.size();
                        for(int i=0 ; i <size ; i++){
                            Reports reports = _listPushReports.get(i);
                            deleteCloudData(reports);
                        }
                        if (_listPushReports != null) {
                            _listPushReports.removeAll(_listPushReports);
                        }
                        // A later 101 message finds null and creates a fresh list.
                        _listPushReports = null;
                        cloudAdapter.setmListReport(_listPushReports);
                        cloudAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ReportPushActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (toast != null) toast.cancel();
        // Stops download-finished toasts while the screen is not in front; onResume turns them
        // back on only when it refreshes.
        toastBool = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 云端附件与本地已下载记录作比较
     */
    private void getCompareList(List<Reports> _list) {
        // Each attachment is compared with every stored row; every matching row sets sync 2 and
        // adds to the report's count. For example, with 3 attachments and 2 stored, two become
        // sync 2 and downloadbl is not set. A report with no attachments gives 0 == 0 and is
        // marked downloadbl.
        int listCount = _list.size();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select * from download_pdf_info order by id desc", new String[]{});
            List<Map<String, String>> pdfList = converCursorToList(cursor);
            // The rows are copied into maps first, so the cursor can be closed before the
            // comparison loops.
            cursor.close();
            for (int i = 0; i < listCount; i++) {
                Reports reports = _list.get(i);
                int reportAttCount = reports.getAttachments().size();
                int reportANum = 0;
                for (int j = 0; j < reportAttCount; j++) {
                    for (int k = 0; k < pdfList.size(); k++) {
                        if (pdfList.get(k).get("objid").equals(reports.getAttachments().get(j).getOBJID())) {
                            reports.getAttachments().get(j).setSync(2);
                            reportANum++;
                        }
                    }
                }
                if (reportAttCount == reportANum) {
                    reports.setDownloadbl(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed in finally, so it is closed even when a lookup throws.
            db.close();
        }
    }

    /**
     * 修改云端列表,已完成下载
     */
    private void updateCloudList(List<Reports> _list, String objid) {
        // Handles one finished download. It marks the first attachment with that objid, recounts
        // sync-2 attachments in that report, and stops at the first report that contains the
        // objid. For example, with 2 attachments where one is already 2, finishing the other gives
        // attDown 2, so downloadbl becomes true.
        if (_list != null) {
            int count = _list.size();
            for (int i = 0; i < count; i++) {
                boolean reportANum = false;
                int attDown = 0;
                Reports reports = _list.get(i);
                int reportAttCount = reports.getAttachments().size();
                for (int j = 0; j < reportAttCount; j++) {
                    if (objid.equals(reports.getAttachments().get(j).getOBJID())) {
                        reports.getAttachments().get(j).setSync(2);
                        reportANum = true;
                        break;
                    }
                }
                if (reportANum) {
                    for (int k = 0; k < reportAttCount; k++) {
                        if (reports.getAttachments().get(k).getSync() == 2) {
                            attDown++;
                        }
                    }
                    if (reportAttCount == attDown) {
                        reports.setDownloadbl(true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 将访问数据库返回来的数据转化为集合
     */
    private ArrayList<Map<String, String>> converCursorToList(Cursor cursor) {
        // Reads columns by position 0 to 7, so it depends on the column order of
        // download_pdf_info. It consumes the cursor but leaves closing it to the caller.
        ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", cursor.getString(0));
            map.put("objid", cursor.getString(1));
            map.put("filename", cursor.getString(2));
            map.put("filetype", cursor.getString(3));
            map.put("createtime", cursor.getString(4));
            map.put("fileSize", cursor.getString(5));
            map.put("pageSize", cursor.getString(6));
            map.put("isread", cursor.getString(7));
            result.add(map);
        }
        return result;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.cloudDel:
                cloudDelData();
                break;
            case R.id.confirmDownload:
                // The bulk download starts only if the popup was showing when confirm was pressed;
                // the popup is dismissed first.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    cloudPushDownAll(this);
                }

                break;
            case R.id.cloudPushDown:
                setReportPushPop();
                break;

            default:
                break;
        }
    }

    private void cloudDelData() {
        String message = "是否清空所有报告推送?";
        // Clearing everything asks for confirmation first. Only the positive button calls
        // delCloudAll, and the negative button has no listener, so it just closes the dialog.
        AlertDialog.Builder builder = Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delCloudAll();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null).create().show();
    }

    //clear all cloud pushed report
    private void delCloudAll() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    String url = HttpUtil.CLOUDPUSH_CLEAR_URL;
                    // The clear request sends no parameters. Only a non-null result becomes a 103
                    // message; a null result or an exception sends nothing, so the list stays as
                    // it is.
                    String result = HttpUtil.getPostRequest(ReportPushActivity.this, url, null, false);
                    if (null != result) {
                        Message msg = new Message();
                        msg.what = 103;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }



    /**
     * 下载云端所有报告推送的附件
     */
    private void cloudPushDownAll(Activity activity) {
        // First pass: counts attachments found in neither download_pdf_info nor downloading_info,
        // only to word the toast. The second pass does the queuing.
        if (_listPushReports != null) {
            int reportCount = 0;
            SQLiteDatabase db;
            if (_listPushReports != null) {
                db = databaseHelper.getWritableDatabase();
                try {
                    for (Reports reports : _listPushReports) {
                        if(reports.getAttachments() != null){
                            for (Attachment attachment : reports.getAttachments()) {
                                Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{attachment.getOBJID()});
                                Cursor cursoring = db.rawQuery("select * from downloading_info where objid = ?", new String[]{attachment.getOBJID()});
                                if (cursor.getCount() <= 0 && cursoring.getCount() <= 0) {
                                    reportCount++;
                                }
                                cursor.close();
                                cursoring.close();
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    db.close();
                }
            }
            if (reportCount == 0) {
                Toast.makeText(ReportPushActivity.this, "暂无需下载的附件", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ReportPushActivity.this, "下载" + reportCount + "条附件数据", Toast.LENGTH_SHORT).show();
            }
            // Second pass: each attachment is checked again against both tables and queued only if
            // still absent and at sync 0. Because each insert happens before the next check, two
            // attachments with the same objid are queued once, so the toast count can exceed the
            // number actually started.
            Download download = new Download(activity);
            for (Reports reports : _listPushReports) {
                for (Attachment att : reports.getAttachments()) {
                    db = databaseHelper.getWritableDatabase();
                    try {
                        Cursor cursor1 = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{att.getOBJID()});
                        Cursor cursor = db.rawQuery("select * from downloading_info where objid = ?", new String[]{att.getOBJID()});
                        if (cursor.getCount() <= 0 && cursor1.getCount() <= 0) {
                            if (att.getSync() == 0) {
                                att.setSync(1);
                                att.setDownloading(true);
                                assert db != null;
                                db.execSQL("insert into downloading_info values(?,?,?,?,?,?,?,?,?,?,?)", new String[]{null, att.getOBJID(), att.getDOCID(),
                                        att.getNAME(), att.getCONTENTSIZE(), att.getCREATETIMESTAMP(), att.getUPDATETIMESTAMP(),
                                        att.getPAGENUM(), Integer.toString(att.getSync()), Boolean.toString(att.isDownloading()), Boolean.toString(false)});

                                // A null message is passed here, unlike the single-click path; the
                                // handler still receives DOWNLOADFINISH.
                                download.getDownloadData(null, att.getOBJID(), att.getDOCID(), att.getNAME(), att.getPAGENUM(),
                                        handler, true);
                            }
                        }
                        cursor.close();
                        cursor1.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        db.close();
                    }
                }
            }
            // Redraws once after all inserts so queued rows show their new state.
            cloudAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除云端推送的报告
     */
    private void deleteCloudData(Reports reports) {

        // For each attachment, the file at the same path scheme as the click handler is deleted,
        // together with its download_pdf_info row, only when such a row exists. The
        // downloading_info cleanup then runs whether or not that row existed.
        int size = reports.getAttachments().size();
        for (int i = 0; i < size; i++) {
            String objid = reports.getAttachments().get(i).getOBJID();
            String attName = reports.getAttachments().get(i).getNAME();
            String filetype = attName.substring(attName.lastIndexOf(".") + 1);
            String currentFilename = new FileUtils().getPdfPath() + objid + "." + filetype;
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?", new String[]{objid});
            if (cursor.getCount() > 0) {
                FileUtils.deleteFile(currentFilename);
                db.execSQL("delete from download_pdf_info where objid = ?", new String[]{objid});
            }
            cursor.close();
            db.close();

            delDownloadingData(objid);
        }

    }

    //删除下载列表数据
    private void delDownloadingData(String objId) {
        // When downloading_info has the objid, the row is deleted and the first running task whose
        // data index 1 equals the objid is cancelled and removed from Download's task list. At
        // most one task is cancelled per call.
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from downloading_info where objid = ?", new String[]{objId});
            if (cursor.getCount() > 0) {
                db.execSQL("delete from downloading_info where objid = ?", new String[]{objId});
                Download.inStance();
                if (Download.getAsyncTasksList() != null) {
                    for (int i = 0; i < Download.inStance().getAsyncTasksList().size(); i++) {
                        if (Download.inStance().getAsyncTasksList().get(i).getData()[1].equals(objId)) {
                            Download.inStance().getAsyncTasksList().get(i).cancel(true);
                            if (Download.inStance().getAsyncTasksList().get(i) != null) {
                                Download.inStance().getAsyncTasksList().remove(i);
                            }
                            break;
                        }
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * The popup is built once, on the first call, and its cancel and confirm buttons are routed to
     * onClick. Later calls only show it again if it is hidden.
     */
    private void setReportPushPop() {
        View parent = getWindow().getDecorView();
        if (popupWindow == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.report_push_popupwindow, null,
                    false);
            popupWindow = Tool.instance().getPopupWindow(view, this);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            Button cancel, confirmDownload;
            cancel = (Button) view.findViewById(R.id.cancel);
            confirmDownload = (Button) view.findViewById(R.id.confirmDownload);
            cancel.setOnClickListener(this);
            confirmDownload.setOnClickListener(this);
        } else if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().exit(this);
    }
}
