/*
 * Shows the attachments already downloaded (read from the local download_pdf_info table) and
 * manages downloads still in progress (read from downloading_info). Completed rows are read newest
 * first and turned into string maps. They are then split, by the filename prefix before the first
 * underscore, into a report list and an "other" list, and the adapter shows whichever list the
 * report/other tab selects. The downloading tab inflates one row per Attachment, each with its own
 * DownLoadTouchListener whose Handler receives progress, finish and stop messages from tasks in
 * Download's shared task list. A single daemon Timer runs a 20-second watchdog that cancels the
 * most recently watched task when progress stops arriving.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.DownloadListAdapter;
import com.obdenix.brokermarkclient.dao.Attachment;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.download.Download;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.DownloadAsyncTask;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.fenlerel.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadListActivity extends SwipeBaseActivity implements View.OnClickListener {
    private ListView expListView;// 定義列表控件
    /**
     * Completed attachments left after filter removes the other types. getPdListData replaces this
     * list object on every query, so the adapter must be handed it again through setmListMap.
     */
    private List<Map<String, String>> pdfList;// 定义分类列表值
    /**
     * The same instance for the whole life of the activity; filter clears and refills it but never
     * replaces it.
     */
    private List<Map<String, String>> OtherPdfList = new ArrayList<Map<String, String>>();//定义其他分类的列表值
    private DatabaseHelper databaseHelper;
    private ImageView tempImg;
    private ImageView imageLine;
    private DownloadListAdapter downloadAdapter;
    private Toast toast;
    private Button completeSizeBtn;//定义完成下载Btn
    private Button downLoadBtn;//定义正在下载Btn
    private LinearLayout selectTypeButtons;//定义分类布局
    private LinearLayout classesButtons;//分类按钮布局
    private Button btnClassesReport;
    private Button btnClassesOther;
    private TextView tv_clearDownloadList;//定义一键清除的按钮
    private LinearLayout tempLayout;//临时布局
    private LinearLayout layout1;
    private LinearLayout downloadingLayout;
    private TextView complateT;
    private DownloadAsyncTask downloadAsyncTask;

    /**
     * Index 0 is the completed-downloads button and index 1 the downloading button, matching the
     * indices passed to setSelectedState and setNormalState.
     */
    private List<View> buttonList;
    private List<View> buttonNewList;
    /**
     * -1 means no button has been selected yet, and setNormalState ignores -1.
     */
    private int lastButtonNum = -1;
    private int lastNewButtonNum = -1;

    private TextView button;

    private TextView downReport;
    private TextView downOther;

    /**
     * True only between onResume and onPause; it gates the download-finished toast.
     */
    private boolean toastBool;


    /**
     * Filled from downloading_info by downloadingBtn and null until the downloading tab is first
     * opened, a case createDownload tolerates.
     */
    private List<Attachment> downloadingList;

    /**
     * Static, so the value is shared by every instance of this activity; 0 means the completed tab
     * was last clicked and 1 the downloading tab.
     */
    private static int tag;

    /**
     * Points at the delete button of the last row built by createDownload; onTouch uses its width
     * as the distance a swiped row slides left.
     */
    private TextView deleteText;//定义删除按钮

    /**
     * Daemon timer on which the progress watchdog TimeTasks run.
     */
    private Timer mTimer;

    /**
     * One watchdog slot shared by every row, so a progress message from any row replaces the
     * previously pending cancellation.
     */
    private TimeTask mTimeTask;

    /**
     * Remembers whether the other tab is showing, so onResume rebinds the adapter to the matching
     * list.
     */
    private boolean otherTabSelected;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && msg.obj != null && msg.what == 100) {
                String objid = (String) msg.obj;
                updateDownloading(objid);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: views must be found before initOperation touches them, and
        // setFooterView must run before load because getPdListData writes the footer's clear-list
        // text.
        findViewById();
        initOperation();
        setFooterView();//添加ListView的底部布局
        load();
        setListener();
    }

    private LinearLayout downloadList_footer;

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_downloadlist;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //先把上一个选中的Button设为默认状态
        setNormalState(lastButtonNum);
        //后设置选中的Button
       setSelectedState(0);
        // The adapter is null only before load has run. On return, the completed list is queried
        // again and the adapter gets whichever list the current tab shows, because each query
        // produces new list objects.
        if (downloadAdapter != null) {
            getPdListData();
            downloadAdapter.setmListMap(otherTabSelected ? OtherPdfList : pdfList);
            downloadAdapter.notifyDataSetChanged();
        }
        toastBool = true;
    }

    /**
     * <p>Title: findViewById</p>
     * <p>Description:定义控件</p>
     */
    private void findViewById() {
        //让listView 设置到变量下
        expListView = (ListView) findViewById(R.id.downloadlist);
        complateT = (TextView) findViewById(R.id.complateTs);
        button = (TextView) findViewById(R.id.button_down);
        downReport = (TextView) findViewById(R.id.down_report);
        downOther = (TextView) findViewById(R.id.down_other);
        completeSizeBtn = (Button) findViewById(R.id.btn_classes_column);
        downLoadBtn = (Button) findViewById(R.id.btn_classes_broker);

        btnClassesReport = (Button)findViewById(R.id.btn_classes_report);
        btnClassesOther = (Button)findViewById(R.id.btn_classes_other);

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        classesButtons = (LinearLayout) findViewById(R.id.classes_buttons);
        selectTypeButtons = (LinearLayout) findViewById(R.id.select_type_buttons);
        imageLine = (ImageView) findViewById(R.id.imageLine);
        tempLayout = (LinearLayout) findViewById(R.id.layoutFour);
        tempImg = (ImageView) findViewById(R.id.btn_classesLine);
        TypefaceHelper.getInstance().setTypeface(button, "iconfont.ttf");

        downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
    }

    /**
     * <p>Title: initOperation</p>
     * <p>Description:初始化操作</p>
     */
    private void initOperation() {
        // Passing true makes the timer thread a daemon, so it does not keep the process alive on
        // its own.
        mTimer = new Timer(true);
        complateT.setVisibility(View.VISIBLE);
        complateT.setText(R.string.coverFlow);
        completeSizeBtn.setText(R.string.completeDownload);
        downLoadBtn.setText(R.string.lakornDownload);

        tempLayout.setVisibility(View.GONE);
        tempImg.setVisibility(View.GONE);

        layout1.setVisibility(View.GONE);

        imageLine.setVisibility(View.GONE);

        // The position of each button in these lists is the index used by setSelectedState and the
        // tag set in setListener.
        buttonList = new ArrayList<View>();
        buttonNewList = new ArrayList<View>();
        buttonList.add(completeSizeBtn);
        buttonList.add(downLoadBtn);
        buttonNewList.add(btnClassesReport);
        buttonNewList.add(btnClassesOther);

    }

    /**
     * 添加数据
     */
    private void load() {
        // Creates a fresh DatabaseHelper and adapter on each call. Since the new adapter is built
        // on pdfList, calling load rebinds the ListView to the report list even if the other tab
        // was showing.
        databaseHelper = new DatabaseHelper(DownloadListActivity.this);
        //查找数据库中报告数据
        getPdListData();
        downloadAdapter = new DownloadListAdapter(pdfList,
                DownloadListActivity.this, expListView);
        //为ListView 控件添加自定义的Adapter
        expListView.setAdapter(downloadAdapter);

        //设置一开始选中的是已下载的报告，而非正在下载中的报告
        setSelectedState(0);

        SubmitClicklogUtil.instance().statisticsLog(DownloadListActivity.this, 24);

    }

    private void getPdListData() {

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try {
            //查询出数据
            //按id降序排列，最新下载的排在最上面
            Cursor cursor = db.rawQuery(
                    "select * from download_pdf_info order by id desc",
                    new String[]{});
            //将数据转成ListMap 格式
            pdfList = new ArrayList<Map<String, String>>();
            // Columns are mapped by position, and the rows arrive with the highest id first.
            pdfList = converCursorToList(cursor);
            //删除掉新类型的报告，放置在其他页面中
            filter();

            cursor.close();

            // The footer text reflects only pdfList, so when only other-type entries exist it
            // reads as if nothing was downloaded.
            if (pdfList.size() > 0) {
                tv_clearDownloadList.setText("清空已下载的附件");

            } else {
                tv_clearDownloadList.setText("无已下载的附件");
            }
        } catch (Exception e) {
            // Any failure is only logged, and the finally block still closes the database.
            e.printStackTrace();
        } finally {
            // 最后关闭数据库
            db.close();
        }

    }

    /**
     * 过滤新类型数据的方法
     */
    private void filter() {

        // Cleared in place rather than replaced, so anything holding this list sees the new
        // contents.
        OtherPdfList.clear();
        List<Map<String, String>> pdfNewList = new ArrayList<Map<String,String>>();
        for (int i = 0; i < pdfList.size(); i++) {
            String filename = pdfList.get(i).get("filename");
            // Rows with a null or empty filename go into neither list and disappear from both
            // tabs.
            if (filename == null || filename.equals("")) {

            } else {
                String typeName = "";
                // For a filename with no underscore, indexOf returns -1 and substring throws.
                // typeName then stays empty, so the row stays in the report list.
                try {
                    //截取文件名中"_"之前的类型名
                    typeName = filename.substring(0, filename.indexOf("_"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: "公司公告_abc.pdf" yields "公司公告", so the row is tagged openType NEW and
                // moved to OtherPdfList. "Research_x.pdf" yields "Research" and stays in the
                // report list.
                if (typeName.equals("债券募集") || typeName.equals("债券公告") || typeName.equals("公司公告") || typeName.equals("调研结果")) {

                    // The NEW marker is written into the row's map itself, so the adapter sees it
                    // on that row.
                    pdfList.get(i).put("openType", "NEW");
                    OtherPdfList.add(pdfList.get(i));

                }else {
                    pdfNewList.add(pdfList.get(i));
                }
            }
        }
        // Replacing pdfList here is why every caller must pass it to the adapter again.
        pdfList=pdfNewList;

    }

    /**
     * <p>Title: setFooterView</p>
     * <p>Description:添加ListView的底部布局</p>
     */
    private void setFooterView() {
        downloadList_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_history_footer, null);
        tv_clearDownloadList = (TextView) downloadList_footer.findViewById(R.id.tv_clear);
        tv_clearDownloadList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the report list is checked, so the dialog does not open when only
                // other-type entries exist.
                if (pdfList.size() > 0) {
                    //显示删除所有报告弹出框的方法
                    setDeleteAllPdfDialog();
                }
            }
        });
        // The footer is added before load sets the adapter; older Android releases require footers
        // to be added before setAdapter.
        expListView.addFooterView(downloadList_footer);
    }

    /**
     * <p>Title: setListener</p>
     * <p>Description: 设置监听</p>
     */
    private void setListener() {
        //给按钮设置监听
        completeSizeBtn.setOnClickListener(this);//完成按钮监听
        downLoadBtn.setOnClickListener(this);//正在下载监听
        button.setOnClickListener(this);//返回键监听，左侧箭头点击后，可以返回上一界面

        downReport.setOnClickListener(this);
        downOther.setOnClickListener(this);

        completeSizeBtn.setTag(0);
        downLoadBtn.setTag(1);

        btnClassesReport.setOnClickListener(this);
        btnClassesOther.setOnClickListener(this);

        btnClassesReport.setTag(0);
        btnClassesOther.setTag(1);

        //跳转CoverFlow的监听
        complateT.setOnClickListener(this);

    }

    /**
     * <p>Title: converCursorToList</p>
     * <p>Description: 将cursor转换成List集合类型</p>
     *
     * @param cursor
     * @return
     */
    private ArrayList<Map<String, String>> converCursorToList(Cursor cursor) {
        // Columns 0 to 8 are read by position, so this depends on the column order of
        // download_pdf_info, and every value is kept as a string. An empty cursor yields an empty
        // list.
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
            map.put("docid", cursor.getString(8));
            result.add(map);
        }
        return result;
    }

    /**
     * <p>Title: setDeleteAllPdfDialog</p>
     * <p>Description： 删除所有报告弹出框的方法</p>
     */
    protected void setDeleteAllPdfDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除所有报告吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Files on disk are removed before the rows because each file path is
                        // rebuilt from the row: objid "A1" with type "pdf" becomes getPdfPath() +
                        // "A1.pdf".
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        Cursor cursor = db.rawQuery(
                                "select objid,type from download_pdf_info", new String[]{});
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                String objid = cursor.getString(0);
                                String filetype = cursor.getString(1);
                                //获取文件路径
                                String currentFile = new FileUtils()
                                        .getPdfPath() + objid + "." + filetype;
                                //根据文件路径，删除文件
                                com.fenlerel.common.utils.FileUtils.deleteFile(currentFile);
                            }
                        }
                        cursor.close();
                        // A null where clause deletes every row, including those that filter
                        // placed in OtherPdfList.
                        db.delete("download_pdf_info", null, null);
                        db.close();
                        // load re-queries the now empty table and rebuilds the adapter, which also
                        // updates the footer text.
                        load();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 设置Button的默认状态 不可选中状态
     *
     * @param index
     */
    private void setNormalState(int index) {
        // -1 means there is nothing to clear.
        if (index != -1) {
            if (index > buttonList.size())
                throw new RuntimeException(
                        "the value of default bar item can not bigger than string array's length");

            buttonList.get(index).setSelected(false);
        }
    }

    /**
     * Marks the button selected and records its index, so the next setNormalState call clears it.
     */
    public void setSelectedState(int index) {
        if (index != -1) {
            if (index > buttonList.size())
                throw new RuntimeException(
                        "the value of default bar item can not bigger than string array's length");
            buttonList.get(index).setSelected(true);
            lastButtonNum = index;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_classes_column: {
                //设置上一个选中的Button改变为默认状态
                setNormalState(lastButtonNum);
                //tag=0是已下载报告，tag=1是正在下载中的报告
                tag = 0;
                //"一键覆盖开关"隐藏TextView 显示
                complateT.setVisibility(View.VISIBLE);
                //设置当前选中的状态
                setSelectedState(0);
                // pdfList is null only if getPdListData never got as far as assigning it; the full
                // load path then rebuilds the helper and adapter.
                if (pdfList == null) {
                    load();
                } else {
                    getPdListData();
                    downloadAdapter.setmListMap(pdfList);
                    downloadAdapter.notifyDataSetChanged();
                }
                // Coming back from the downloading tab: show the list and hide the downloading
                // rows.
                expListView.setVisibility(View.VISIBLE);
                downloadingLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_classes_broker:
                //设置当前的状态为默认状态
                setNormalState(lastButtonNum);
                tag = 1;
                // INVISIBLE, unlike GONE, keeps the view's space in the layout.
                complateT.setVisibility(View.INVISIBLE);
                downloadingBtn();
                break;

            case R.id.button_down://返回键监听
                onBackPressed();
                finish();
                break;

            case R.id.down_report: {
                setTextLeftStatus();
                // Only the adapter's list changes and no database query runs, so the data comes
                // from the last getPdListData.
                otherTabSelected = false;
                classesButtons.setVisibility(View.VISIBLE);
                if (downloadAdapter != null) {
                    downloadAdapter.setmListMap(pdfList);
                    downloadAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.down_other: {
                setTexRightStatus();
                otherTabSelected = true;
                // The completed/downloading buttons are hidden for the other tab, so that tab
                // shows only completed other-type attachments.
                classesButtons.setVisibility(View.GONE);
                if (downloadAdapter != null) {
                    downloadAdapter.setmListMap(OtherPdfList);
                    downloadAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.complateTs: {//跳转到CoverFlowActivity
                Intent intent = new Intent(this, CoverFlowActivity.class);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    private void setTextLeftStatus() {

        // Highlights the report tab with downList_color and white text and resets the other tab to
        // white with black text; setTexRightStatus does the reverse.
        downReport.setBackgroundColor(getResources().getColor(R.color.downList_color));
        downReport.setTextColor(getResources().getColor(R.color.White100));

        downOther.setBackgroundColor(getResources().getColor(R.color.White100));
        downOther.setTextColor(getResources().getColor(R.color.black));
    }

    private void setTexRightStatus() {

        downOther.setBackgroundColor(getResources().getColor(R.color.downList_color));
        downOther.setTextColor(getResources().getColor(R.color.White100));

        downReport.setBackgroundColor(getResources().getColor(R.color.White100));
        downReport.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * 正在下载按钮被点击后的方法
     */
    private void downloadingBtn() {
        // Marks button 1 selected; the caller has already cleared the previous selection.
        setSelectedState(1);
        // 从数据库读取正在下载列表的数据
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Newest queued download first, matching the completed list's order.
        Cursor cursor = db.rawQuery("select * from downloading_info order by id desc", new String[]{});
        // This list of Attachment objects is what the row positions and objid tags in
        // createDownload refer to.
        downloadingList = Tool.instance().downloadingCursorToList(cursor);
        cursor.close();
        db.close();
        //隐藏已下载列表，显示正在下载的布局
        expListView.setVisibility(View.GONE);
        downloadingLayout.setVisibility(View.VISIBLE);
        //创建正在下载的View
        createDownload();
    }

    /**
     * <p>Title: updateDownloading </p>
     * <p>Description: 更新正在下载页面的报告列表方面的方法</p>
     *
     * @param _objid
     */
    private void updateDownloading(final String _objid) {
        // The break matters: continuing a loop bounded by the original count after a removal would
        // run past the shortened list.
        int count = downloadingList.size();
        for (int i = 0; i < count; i++) {
            Attachment att = downloadingList.get(i);
            if (att.getOBJID().equals(_objid)) {
                downloadingList.remove(att);
                break;
            }
        }
    }

    /**
     * <p>Title: createDownload</p>
     * <p>Description: 创建下载中列表界面的加载方法</p>
     */
    private void createDownload() {

        // Clearing first lets this be called repeatedly without duplicating rows.
        downloadingLayout.removeAllViews();
        int size = 0;
        if (downloadingList != null) {
            size = downloadingList.size();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View linearLayout;
        TextView downloadFilename;
        TextView downloadName;
        TextView displayText;
        ProgressBar progressBar;
        LinearLayout textLayout;
        TextView delBtn;
        Attachment att;
        for (int i = 0; i < size; i++) {
            att = downloadingList.get(i);
            linearLayout = inflater.inflate(R.layout.downloading_items, null);
            downloadFilename = (TextView) linearLayout.findViewById(R.id.downloadFilename);
            downloadName = (TextView) linearLayout.findViewById(R.id.downloadName);
            displayText = (TextView) linearLayout.findViewById(R.id.displayText);
            progressBar = (ProgressBar) linearLayout.findViewById(R.id.progressBar);
            textLayout = (LinearLayout) linearLayout.findViewById(R.id.textLayout);
            delBtn = (TextView) linearLayout.findViewById(R.id.delLine);
            // Each iteration overwrites deleteText, so after the loop it holds the last row's
            // button.
            deleteText = delBtn;
            String otherLoadName = "";
            try {
                // Example: NAME "report.pdf" gives format "pdf". A name without a dot gives
                // lastIndexOf -1, so the whole name is used. A null name or a failing size
                // conversion is logged and leaves this line empty.
                otherLoadName = "格式：" + att.getNAME().substring((att.getNAME().lastIndexOf('.') + 1)) + "   大小：" + Tool.instance().getFileSizeString(att.getCONTENTSIZE());
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadFilename.setText(att.getNAME());
            downloadName.setText(otherLoadName);
            displayText.setText("暂停");

            // Each row gets its own listener, Download instance and Handler; the listener
            // constructor also rebinds any task already running for this attachment.
            DownLoadTouchListener listener = new DownLoadTouchListener(progressBar, displayText, i);
            // The tag is the row's index into downloadingList, read back in onTouch to pick the
            // attachment.
            textLayout.setTag(i);
            textLayout.setOnTouchListener(listener);

            // The objid tag lets the cancel listener find the attachment by identity rather than
            // by row position.
            delBtn.setTag(att.getOBJID());
            delBtn.setOnClickListener(new DownloadStartStopListener(delBtn));
            downloadingLayout.addView(linearLayout);
        }

    }

    /**
     * <p>Title: delDownloadingData</p>
     * <p>Description: 删除正在下载报告时的方法</p>
     *
     * @param objId
     * @param position
     */
    private void delDownloadingData(String objId, int position) {
        // Uses a local helper instance, separate from the field.
        DatabaseHelper databaseHelper = new DatabaseHelper(
                DownloadListActivity.this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("downloading_info", "objid=?", new String[]{objId});
        db.close();
        if (Download.inStance().getAsyncTasksList() != null) {
            for (int i = 0; i < Download.inStance().getAsyncTasksList().size(); i++) {
                // Element 1 of getData() is compared with the objid, the same element
                // setDLAsyncTask matches on.
                if (Download.inStance().getAsyncTasksList().get(i).getData()[1].equals(objId)) {
                    // The matching task is cancelled and then removed, and the break stops the
                    // loop before any shifted index is read.
                    Download.inStance().getAsyncTasksList().get(i).cancel(true);
                    if (Download.inStance().getAsyncTasksList().get(i) != null){
                        Download.inStance().getAsyncTasksList().remove(i);
                    }
                    break;
                }
            }
        }
        // The child-count check avoids an out-of-range removal when the layout has fewer rows than
        // the position, for example after a finished download removed its own row.
        if (downloadingLayout.getChildCount() > position) {
            downloadingLayout.removeViewAt(position);
        }
    }

    /**
     * <p>Title: setDLAsyncTask</p>
     * <p>Description: 设置下载异步任务</p>
     *
     * @param att
     * @param downHandler
     * @param download
     * @param textView
     * @param progressBar
     */
    private void setDLAsyncTask(Attachment att, Handler downHandler,
                                Download download, TextView textView, ProgressBar progressBar) {
        // Nothing changes when Download has no task list at all.
        if (Download.inStance().getAsyncTasksList() != null) {
            int size = Download.inStance().getAsyncTasksList().size();
            boolean isBool = true;
            for (int i = 0; i < size; i++) {
                if (att.getOBJID().equals(Download.inStance().getAsyncTasksList().get(i).getData()[1])) {
                    // Redirecting the existing task's handler makes its progress and finish
                    // messages reach this freshly built row.
                    Download.inStance().getAsyncTasksList().get(i).setHandler(downHandler);
                    download.setAsynTask(Download.inStance().getAsyncTasksList().get(i));
                    // Index 0 of the task list is labelled with a percentage, while any later
                    // index gets the waiting label.
                    if (i == 0) {
                        // A paused task at index 0 shows "100%" with a full bar; otherwise the row
                        // shows "0%".
                        if (download.getAsynTask().isPause()) {
                            textView.setText("100%");
                            progressBar.setProgress(100);
                        } else {
                            textView.setText("0%");
                        }
                    } else {
                        textView.setText("等待");
                    }
                    isBool = false;
                    break;
                }
            }
            // No task matches this attachment, so any stale task is cleared and a tap will start a
            // new one.
            if (isBool) {
                download.setAsynTask(null);
            }
        }
    }

    /**
     * <p>Title: DownloadStartStopListener</p>
     * <p>Description: 取消下载的点击事件</p>
     */
    public class DownloadStartStopListener implements View.OnClickListener {
        /**
         * The delete button itself, whose tag holds the objid.
         */
        private View subView;

        public DownloadStartStopListener(View subView) {
            this.subView = subView;
        }

        private Attachment att;
        private int listPosition;

        @Override
        //点击事件
        public void onClick(View v) {
            String objId = (String) subView.getTag();

            switch (v.getId()) {
                case R.id.delLine:
                    int size = downloadingList.size();
                    for (int i = 0; i < size; i++) {

                        // Linear search by objid. If nothing matches, att and listPosition keep
                        // their values from an earlier click.
                        if (objId.equals(downloadingList.get(i).getOBJID())) {
                            listPosition = i;
                            att = downloadingList.get(i);
                            break;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadListActivity.this);
                    builder.setMessage("是否取消下载该报告？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The database row and its task are removed first; the list is then
                            // reloaded from downloading_info and rebuilt, so row positions match
                            // the table again.
                            delDownloadingData(att.getOBJID(), listPosition);
                            downloadingList.clear();
                            //重新加载正在下载列表
                            downloadingBtn();
                            dialog.dismiss();
                            createDownload();//创建下载中列表的加载方法

                        }
                    });
                    // A null listener just lets the dialog dismiss.
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * <p>Title: DownLoadTouchListener</p>
     * <p>Description: 滑动时对单个条目附件启动下载或暂停下载监听事件</p>
     */
    private final class DownLoadTouchListener implements View.OnTouchListener {
        /**
         * x is the raw screen X at touch-down and ux the latest X; x minus ux is the leftward
         * swipe distance.
         */
        private float x;
        private float ux;

        private Download download;
        private TextView textView;
        /**
         * False after the user pauses, so progress messages then show the pause label instead of a
         * percentage.
         */
        private boolean isdownloading;
        private ProgressBar progressBar;
        /**
         * 下载用的Handler
         */
        private Handler downHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ConVaule.DOWNLOADFINISH:
                        //下载完成后的任务
                        downloadingLayout.removeView((View) progressBar.getParent().getParent().getParent());
                        if (toastBool) {
                            Toast.makeText(DownloadListActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 50:
                        //文件为null, 下载文件无权限或者文件不存在
                        textView.setText("无权限");
                        break;
                    case 1:
                        //下载进度更新

                        if (mTimer != null){
                            // Every progress message restarts a 20000 ms watchdog. If no further
                            // progress arrives in time, TimeTask cancels the task on the timer
                            // thread.
                            if (mTimeTask != null){
                                mTimeTask.cancel();
                            }
                            mTimeTask = new TimeTask(download.getAsynTask());
                            mTimer.schedule(mTimeTask, 20000);
                        }

                        if (isdownloading) {
                            // msg.obj carries the percentage as text: "42" sets the label to "42%"
                            // and the bar to 42.
                            int mnumber = Integer.parseInt(msg.obj.toString());
                            textView.setText(mnumber + "%");
                            progressBar.setProgress(mnumber);
                        } else {
                            textView.setText("暂停");
                            progressBar.setProgress(0);
                        }
                        break;
                    case -1:
                        try {
                            isdownloading = true;
                            Attachment att = (Attachment) msg.obj;
                            String loading = "开始下载";
                            // The waiting label is chosen whenever the shared task list already
                            // holds tasks; an empty or missing list gives the start label.
                            if (Download.inStance().getAsyncTasksList() != null) {
                                if (Download.inStance().getAsyncTasksList().size() != 0) {
                                    loading = "等待下载";
                                } else {
                                    loading = "开始下载";
                                }
                            } else {
                                loading = "开始下载";
                            }
                            // This row's handler is passed so the new task reports back to this
                            // row.
                            download.getDownloadData(loading, att.getOBJID(), att.getDOCID(),
                                    att.getNAME(), att.getPAGENUM(), downHandler, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "下载过程中出现异常", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case 4:
                        //停止下载
                        download.setAsynTask(null);
                        textView.setText("暂停");
                        progressBar.setProgress(0);
                        break;
                    default:
                        break;
                }
            }
        };

        public DownLoadTouchListener(ProgressBar progressBar, TextView textView, int position) {
            this.progressBar = progressBar;
            this.textView = textView;
            // Starts true so progress from a task that is already running shows as percentages.
            isdownloading = true;
            download = new Download(DownloadListActivity.this);

            Attachment att = downloadingList.get(position);
            setDLAsyncTask(att, downHandler, download, textView, progressBar);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The row slides left by the delete button's width to reveal it.
            final int offsetX = deleteText.getWidth();
            // Position in downloadingList, set as the tag in createDownload.
            final int tag = (Integer) v.getTag();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 手指按下屏幕
                    //当手指按下的时候
                    x = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //getRawX是获取你相对于屏幕左上角的坐标
                    //当手指移动
                    ux = event.getRawX();
                    // Example: touch-down at x 500 and a move to 380 gives 120, which is over 100,
                    // so the row slides left.
                    if (x - ux > 100) {
                        //如果向左滑动距离大于100，显示删除按钮
                        v.setX(-offsetX);
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    ux = event.getRawX();
                    if (x - ux > 100) {
                        v.setX(-offsetX);
                    } else {
                        // A short tap on an unshifted row toggles the download unless its label
                        // already reads "100%"; a tap on a shifted row slides it back instead.
                        if (v.getX() == 0) {
                            if (!textView.getText().toString().equals("100%")) {
                                downloading(tag);
                            }
                        } else {
                            v.setX(0);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so this view keeps receiving the MOVE and UP
            // events.
            return true;
        }

        private void downloading(int tag) {
            final Attachment att = downloadingList.get(tag);
            if (!att.isDownloading()) {
                //如果不是下载状态
                setDLAsyncTask(att, downHandler, download, textView, progressBar);
                if (Download.inStance().getAsyncTasksList() != null) {
                    if (Download.inStance().getAsyncTasksList().size() > 0) {
                        textView.setText("等待");
                    } else {
                        textView.setText("下载中");
                    }
                } else {
                    textView.setText("下载中");
                }
                // Sending message -1 starts the download through the handler on the main thread.
                if (download.getAsynTask() == null) {
                    att.setDownloading(true);
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = att;
                    downHandler.sendMessage(msg);
                } else {
                    att.setDownloading(true);
                }
            } else {
                // Already marked downloading: with no task bound, the download is restarted
                // exactly as above; otherwise it is paused by cancelling the task and suppressing
                // progress labels.
                att.setDownloading(false);
                if (download.getAsynTask() == null) {
                    if (Download.inStance().getAsyncTasksList() != null) {
                        if (Download.inStance().getAsyncTasksList().size() > 0) {
                            textView.setText("等待");
                        } else {
                            textView.setText("下载中");
                        }
                    } else {
                        textView.setText("下载中");
                    }
                    att.setDownloading(true);
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = att;
                    downHandler.sendMessage(msg);
                } else {
                    isdownloading = false;
                    textView.setText("暂停");
                    progressBar.setProgress(0);
                    download.getAsynTask().cancel(true);
                }
                // In this branch the objid is passed to Tool.setDELTaskList for both the restart
                // and the pause cases.
                Tool.instance().setDELTaskList(att.getOBJID());
            }

        }
    }

    /**
     * <p>Title: onPause</p>
     *
     * @see Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (toast != null){
            toast.cancel();
        }
        // Suppresses the finish toast while the screen is not in the foreground.
        toastBool = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Nulling the timer makes later progress messages skip scheduling, since scheduling on
            // a cancelled Timer throws IllegalStateException.
            mTimer.cancel();
            mTimer = null;
        }
        ExitApplication.getInstance().exit(DownloadListActivity.this);
    }

    /**
     * Runs on the Timer's thread after 20 seconds without progress and cancels the task captured
     * when it was scheduled; a null task is ignored.
     */
    private class TimeTask extends TimerTask {

        private DownloadAsyncTask downloadAsyncTask;

        @SuppressWarnings("unused")
        public TimeTask(DownloadAsyncTask downloadAsyncTask){
            this.downloadAsyncTask = downloadAsyncTask;
        }

        @Override
        public void run(){
            if (downloadAsyncTask != null){
                downloadAsyncTask.cancel(true);
            }
        }

    }

}
