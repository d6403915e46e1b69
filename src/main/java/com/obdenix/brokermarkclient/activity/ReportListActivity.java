/*
 * Shows a paged list of research reports fetched as JSON, with pull-to-refresh, load-more on
 * scroll and attachment buttons that download and open files. Refresh and load-more run off the UI
 * thread and return their JSON through the handler: a refresh replaces mData and its side maps,
 * and a load-more appends to them. The adapter reads mData, summaryMap, attImageMap and attachMap
 * on the UI thread to build each row, so those fields are shared state. currentPage,
 * _currentPageResultCount and _totalResultcount together decide whether scrolling to the end
 * requests another page of 20. READ_MODE comes from preferences and picks the row layout: 0 gives
 * a simple row, any other value adds summary and image, and 2 also shows a preview frame.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.RankConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclient.widget.ReportListFooterView;
import com.obdenix.brokermarkclient.widget.ReportListFooterView.Status;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListActivity extends BaseActivity {

    private RefreshListView mainList;
    private ReportListFooterView footerView;
    private LazyAdapter adapter;

    /**
     * Starts at -1 before any parse; mainListJsonConvert sets it from pagedresult.totalResults and
     * reports growth only when the previous value was not negative.
     */
    private int _totalResultcount = -1;// 全部的结果数
    /**
     * Holds mData.size() after a parse or an append, and loadmore resets it to 0. Scrolling asks
     * for more only when it is at least 20, so a first page shorter than 20 rows counts as the
     * last.
     */
    private int _currentPageResultCount = 0;// 当前查询结果数

    /**
     * Set in loadmore and cleared by the 200, stale-200 and -2 branches, so only one load-more
     * request is in flight at a time.
     */
    private boolean isLoading = false;

    /**
     * Report rows keyed by upper-case field names such as OBJID, TITLE and WRITETIME; adapter
     * position i reads index i.
     */
    private List<Map<String, Object>> mData;
    /**
     * Summary text keyed by report OBJID; it is shown only when READ_MODE is not 0.
     */
    private Map<String, Object> summaryMap;
    /**
     * Thumbnail entries keyed by report OBJID: each entry's OBJID is appended to
     * REPORTLIST_IMAGE_URL, and its PAGENUM feeds the page label in mode 2.
     */
    private HashMap<String, Map<String, Object>> attImageMap;
    /**
     * Base request URL; requests append "&page=N" to it, so it must already carry a query string.
     */
    private String loadUrl;
    /**
     * Scratch list that operation overwrites for every row that has attachments.
     */
    private List<Map<String, Object>> attasData;
    /**
     * Maps report OBJID to a JSON array string of attachment entries, each with OBJID and NAME;
     * both row building and the download branch parse it.
     */
    private Map<String, Object> attachMap;
    private TextView searchNoResult;
    /**
     * Created in define each time a row view is inflated and applied to the attachment icon text.
     */
    private Typeface font;// iCon图标
    /**
     * Taken from HttpUtil.userRightList whenever an adapter is built; hasRight searches it by
     * brokerId.
     */
    private List<Map<String, Object>> userRight;

    /**
     * 0 selects the simple layout; the 400 branch saves the current value to preferences.
     */
    private int READ_MODE = 0;

    /**
     * Set by the DOWNLOADFINISH branch from the NAME of the matching attachment.
     */
    private String attachmentFileName;
    /**
     * Text after the last dot of the name, so "a.b.pdf" gives "pdf"; a name with no dot gives the
     * whole name, because lastIndexOf returns -1 and substring(0) is used.
     */
    private String filetype;

    /**
     * One-based page index: loadmore increments it before the request and refresh resets it to 1.
     */
    private int currentPage;
    /**
     * Created on the UI thread, so this handler runs every message there. Background loaders post
     * through it. Codes: DOWNLOADFINISH opens a downloaded attachment, 1 finishes a refresh, 200 appends a
     * load-more page, 400 applies READ_MODE, -100 and -2 report errors, -500 marks an expired
     * session.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These checks run before every message, so the footer becomes NOMORE whenever the
            // total is zero or fewer than 20 rows are counted; the 200 branch then sets it back to
            // NORMAL.
            if (_totalResultcount == 0) {
                footerView.setFooterViewStatus(Status.NOMORE);
            }
            if (_currentPageResultCount < 20) {
                footerView.setFooterViewStatus(Status.NOMORE);
            }
            if (msg.what == ConVaule.DOWNLOADFINISH) {
                Tool.instance().showTextToast(getParent(),
                        "已经下载完成，现在为您打开");

                // msg.obj must be "bondId docId" split on one space; a value without a space makes
                // arr[1] throw ArrayIndexOutOfBoundsException.
                String[] arr = msg.obj.toString().split(" ");
                String bondId = arr[0];
                String docId = arr[1];
                // Searches every report's attachment list for the entry whose OBJID equals bondId
                // to get its name and extension. If several entries match, the last one wins; if
                // none match, the two fields keep their earlier values.
                for (Map<String, Object> reportMap : mData) {
                    String objId = Tool.instance().getString(
                            reportMap.get("OBJID"));

                    String attachStr = Tool.instance().getString(
                            attachMap.get(objId));

                    if (attachStr == null || attachStr.length() <= 0)
                        continue;
                    List<Map<String, Object>> listAtt = JsonConvertor
                            .jsonArray2List(attachStr);
                    for (Map<String, Object> filesMap : listAtt) {
                        if (Tool.instance()
                                .getString(filesMap.get("OBJID"))
                                .equals(bondId)) {

                            attachmentFileName = filesMap.get(
                                    "NAME").toString();
                            int nameLength = attachmentFileName.lastIndexOf(".");
                            filetype = attachmentFileName
                                    .substring((nameLength + 1));
                        }
                    }
                }

                // The local path is getPdfPath() followed by bondId and the extension, so bondId
                // "123" with name "a.doc" gives getPdfPath() + "123.doc".
                String currentFile = new FileUtils().getPdfPath() + bondId
                        + "." + filetype;
                DatabaseHelper databaseHelper = new DatabaseHelper(
                        ReportListActivity.this);
                // The file is opened only if it exists on disk and is also recorded in the
                // database.
                if (new FileUtils().isPdfExist(currentFile)
                        && Tool.instance().cheakPdfExistInDB(bondId,
                        databaseHelper)) {
                    if (!FileOpenIntentUtil.openFile(getParent(), currentFile,
                            attachmentFileName, bondId, docId)) {
                        Tool.instance().showTextToast(getParent(), "打开失败");
                    }
                } else {
                    Tool.instance().showTextToast(getParent(), "找不到文件");
                }

            } else if (msg.what == 1) {
                // An empty or missing list only shows the no-result text and keeps the current
                // adapter; otherwise a new adapter is built, which also reads the current
                // READ_MODE and user rights again.
                if (mData == null || mData.size() == 0) {
                    searchNoResult.setVisibility(View.VISIBLE);
                } else {
                    searchNoResult.setVisibility(View.GONE);
                    adapter = new LazyAdapter(ReportListActivity.this,
                            READ_MODE);
                    mainList.setAdapter(adapter);
                }

            } else if (msg.what == 200 && msg.arg1 != currentPage) {
                // A refresh reset the page while this load-more ran, so its page is dropped.
                footerView.setVisibility(View.GONE);
                isLoading = false;
            } else if (msg.what == 200) {
                String json = msg.obj.toString();
                List<Map<String, Object>> addData = JsonConvertor.getList(json,
                        "reports");
                HashMap<String, Map<String, Object>> addAttImageMap = JsonConvertor
                        .getMapInMapInMap(json, "attImageMap");
                Map<String, Object> addSummaryMap = JsonConvertor.getMapInMap(
                        json, "summaryMap");
                Map<String, Object> addAttachMap = JsonConvertor.getMapInMap(
                        json, "reportAttachMap");
                if (addData != null) {
                    if (addData.size() > 0) {
                        mData.addAll(addData);
                        _currentPageResultCount = mData.size();
                    }
                } else {
                    currentPage--;
                }
                if (addAttImageMap != null)
                    attImageMap.putAll(addAttImageMap);
                if (addSummaryMap != null)
                    summaryMap.putAll(addSummaryMap);
                if (addAttachMap != null)
                    attachMap.putAll(addAttachMap);
                footerView.setVisibility(View.GONE);
                // The adapter is created only if none exists; otherwise notifyDataSetChanged
                // redraws the existing one.
                if (adapter == null) {
                    adapter = new LazyAdapter(ReportListActivity.this,
                            READ_MODE);
                    mainList.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                // Scrolls the new page into view 50 pixels from the top; for currentPage 3 the
                // target position is (3-1)*20+1 = 41.
                mainList.setSelectionFromTop((currentPage - 1)
                        * 20 + 1, 50);
                footerView.setFooterViewStatus(Status.NORMAL);
                isLoading = false;
            } else if (msg.what == 400) {
                // 保存设置
                SharePreferenceUtil
                        .saveReadMode(ReportListActivity.this, READ_MODE);
                // 刷新数据
                adapter = new LazyAdapter(ReportListActivity.this, READ_MODE);
                // A new adapter is needed because the row layout is chosen from a readMode that is
                // fixed when the adapter is built, and recycled views would keep the old layout.
                mainList.setAdapter(adapter);
                Tool.instance().showTextToast(getParent(), msg.obj.toString());

            } else if (msg.what == -100) {
                // 普通刷新异常
                Tool.instance().showTextToast(getParent(), msg.obj.toString());

            } else if (msg.what == -2) {
                // 加载更多出错
                footerView.setFooterViewStatus(Status.ERROR);
                // Clearing isLoading lets the next scroll to the end start another load-more.
                Tool.instance().showTextToast(getParent(), msg.obj.toString());
                isLoading = false;

            } else if (msg.what == -500) {
                // 会话过期
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and listeners must exist before the extras are read, because a DEFAULTJSON parse
        // can post handler messages that touch footerView and mainList.
        findViewById();

        setListener();
        currentPage = 1;

        // This is the default URL; a non-empty "url" extra replaces it.
        loadUrl = HttpUtil.REPORTLIST_URL;

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            Object con = bundle.get("condition");
            String condition;
            if (con != null) {
                condition = con.toString();
            }
            String uu = bundle.getString("url");
            if (!"".equals(uu) && uu != null) {
                loadUrl = uu;
            }

            // A DEFAULTJSON extra fills the list straight away. It is parsed with defaultJson
            // true, so no new-report count is posted for it.
            Object o = bundle.get("DEFAULTJSON");
            if (o != null) {
                String defaultjson = o.toString();

                if (!"".equals(defaultjson)) {
                    mainListJsonConvert(defaultjson, true);
                }
            }
        }

        // 获得用户模式
        SharedPreferences share = getSharedPreferences(
                SharePreferenceUtil.SHARE_USER_HABIT, MODE_PRIVATE);
        // The read mode is loaded before the adapter is built, because the adapter fixes its
        // layout choice when it is constructed.
        READ_MODE = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE,
                0);

        // 自定义的适配器
        adapter = new LazyAdapter(this, READ_MODE);
        mainList.setAdapter(adapter);
        mainList.autoRefresh();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_reportlist;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * This method takes no arguments, so it overloads Activity.findViewById rather than overriding
     * it; the calls inside resolve to the framework version.
     */
    private void findViewById() {
        mainList = (RefreshListView) findViewById(R.id.reportlist);
        // The "footer" tag lets the item click listener tell the footer apart from report rows.
        footerView = new ReportListFooterView(this, Status.NORMAL);
        footerView.setTag("footer");
        // The footer is added before any adapter is set, which older ListView versions require.
        mainList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        searchNoResult = (TextView) findViewById(R.id.searchNoResult);
    }

    private void setListener() {
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row views carry their HomeListViewHolder as tag and the footer carries "footer";
                // only rows open the detail screen.
                if (!view.getTag().toString().equals("footer")) {
                    // The list position is one ahead of the data index, so position 1 opens
                    // mData.get(0).
                    String docid = mData.get(position - 1).get("OBJID")

                            .toString();
                    Intent intent = new Intent(ReportListActivity.this,
                            ReportDetailActivity.class);
                    intent.putExtra("docid", docid);
                    startActivity(intent);

                    // When this activity is hosted in a parent activity, the slide animation is
                    // applied to the parent.
                    if (getParent() != null) {
                        getParent().overridePendingTransition(
                                R.anim.slide_in_left, R.anim.slide_out_left);
                    } else {
                        overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_left);
                    }

                }
            }
        });

        // Manual and automatic refresh both run the same page-1 request.
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAsyncTask();
            }

            @Override
            public void onAutoRefresh() {
                refreshAsyncTask();

            }

            @Override
            public void OnScrollToEnd() {
                // Another page is requested only if the count is at least 20, the loaded rows do
                // not exceed the total, and no load is running. After an append the count holds
                // all loaded rows, for example 40 after page 2, not just the new page.
                if (_currentPageResultCount >= 20
                        && mData.size() <= _totalResultcount && !isLoading) {
                    loadmore();
                } else {
                    footerView.setFooterViewStatus(Status.NOMORE);
                    footerView.setVisibility(View.VISIBLE);
                }

            }

        });

    }

    /**
     * 刷新数据
     */
    private void refreshAsyncTask() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {

                    // A refresh always fetches page 1, whatever page the list had reached.
                    String loadUrlPage = loadUrl + "&page=1";
                    String json = HttpUtil.getRequest(loadUrlPage,
                            ReportListActivity.this);
                    if (json != null) {

                        // The response is cached as the last main-list JSON only when the hosting
                        // activity's class is MainActivity and the JSON has no
                        // check_session_status key.
                        if (getParent() != null
                                && getParent().getLocalClassName()
                                .equals("MainActivity")) {
                            if (JsonConvertor.getMap(json).get(
                                    "check_session_status") == null)
                                SharePreferenceUtil.saveLastMainListJson(
                                        ReportListActivity.this, json);
                        }

                        // The list reads mData on the UI thread, so the new page replaces it there;
                        // message 1 then builds a new adapter.
                        final String page = json;
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    // Resetting the page here on the UI thread makes any load-more
                                    // reply still in flight fail the msg.arg1 check, so it is
                                    // dropped.
                                    currentPage = 1;
                                    mainListJsonConvert(page, false);
                                    sendMessage(1, null);
                                } catch (Exception e) {
                                    sendMessage(-100, "刷新数据异常");
                                }
                            }
                        });

                    }
                } catch (SocketTimeoutException e) {
                    // The timeout is caught before the general Exception so it gets its own
                    // message.
                    sendMessage(-100, "连接超时");
                    e.getStackTrace();
                } catch (Exception e) {
                    sendMessage(-100, "刷新数据异常");
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // 重新刷新界面ListView
                adapter.notifyDataSetChanged();
                // This runs on the UI thread after the background work, so the refresh indicator
                // stops whether the request succeeded, returned null or threw.
                mainList.onRefreshComplete();
            }
        }.execute();
    }

    /**
     * 加载更多
     */
    private void loadmore() {
        // The flags and footer are updated on the UI thread before the worker thread starts, so a
        // second scroll to the end sees isLoading at once.
        isLoading = true;
        _currentPageResultCount = 0;
        footerView.setFooterViewStatus(Status.NORMAL);
        footerView.setVisibility(View.VISIBLE);
        // The incremented page is captured so the reply can carry it in arg1 and be compared with
        // currentPage.
        final int page = ++currentPage;

        new Thread() {

            @Override
            public void run() {
                try {

                    // The page number is bumped on the UI thread before the request; the 200
                    // branch steps it back if the page is null.
                    String loadUrlPage = loadUrl + "&page="
                            + String.valueOf(page);

                    String json = HttpUtil.getRequest(loadUrlPage,
                            ReportListActivity.this);
                    // A null response is reported as a load-more error.
                    if (json != null) {
                        Message msg = new Message();
                        msg.what = 200;
                        msg.arg1 = page;
                        msg.obj = json;
                        handler.sendMessage(msg);
                    } else {
                        sendMessage(-2, "更多加载异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(-2, "更多加载异常");
                }
            }
        }.start();

    }

    /**
     * Handler.sendMessage can be called from any thread; the message is handled on the UI thread,
     * where the handler was created.
     */
    private void sendMessage(int what, String obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    // 主页列表json解析
    private void mainListJsonConvert(String json, boolean defaultJson) {
        // 检查是否登陆超时
        if (JsonConvertor.getMap(json).get("check_session_status") == null) {
            // With no session-status key, the response replaces all four collections at once
            // rather than merging into them.
            mData = JsonConvertor.getList(json, "reports");
            summaryMap = JsonConvertor.getMapInMap(json, "summaryMap");
            attImageMap = JsonConvertor.getMapInMapInMap(json,
                    "attImageMap");
            attachMap = JsonConvertor.getMapInMap(json, "reportAttachMap");
            int old = _totalResultcount;
            // totalResults must be an Integer, because the value is cast and auto-unboxed.
            _totalResultcount = (Integer) JsonConvertor.getMapInMap(json,
                    "pagedresult").get("totalResults");

            // On a later refresh that finds more reports, the difference is posted as message 500;
            // for example, old 120 and new 125 posts 5. The first parse (old is -1) and
            // DEFAULTJSON parses post nothing.
            int dif = _totalResultcount - old;
            if (old >= 0 && dif > 0 && !defaultJson) {
                Message msg = new Message();
                msg.obj = dif;
                msg.what = 500;
                handler.sendMessage(msg);
            }
            // A null reports list leaves _currentPageResultCount at its previous value.
            if (mData != null) {
                _currentPageResultCount = mData.size();
            }
        } else {
            // When the session-status key is present, all collections are left untouched.
            handler.sendEmptyMessage(-500);
        }
    }

    // ////////////////////////////////////////////////////////////////////////以下为自定义适配器
    private class LazyAdapter extends BaseAdapter {

        private Activity mActivity;

        /**
         * Each adapter has its own ImageLoader, so rebuilding the adapter also creates a new
         * loader.
         */
        public ImageLoader imageLoader;

        private int readMode = 0;

        public LazyAdapter(Activity activity, int read) {
            // 初始化imageLoader对象
            imageLoader = new ImageLoader(activity.getApplicationContext());
            readMode = read;

            mActivity = activity;// 为class里的mActivity附值

            // 获取是否有下载PDF权限信息
            userRight = HttpUtil.userRightList;
        }

        @Override
        public int getCount() {
            // Returns 0 when mData is null, so the list shows no rows before the first parse.
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row map; row data is read from mData directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {

            final LayoutInflater inflater = getLayoutInflater();

            HomeListViewHolder holder;
            // A view is inflated only when none is recycled. Its layout depends on readMode, and
            // only non-simple layouts get summary, image, typePage and reportRelayout.
            if (v == null) {
                holder = new HomeListViewHolder();

                if (readMode != 0) {
                    v = inflater.inflate(R.layout.items, null);
                    holder.report_summary = (TextView) v
                            .findViewById(R.id.summary);
                    holder.report_image = (ImageView) v
                            .findViewById(R.id.reportimage);

                    holder.typePage = (TextView) v.findViewById(R.id.typePage);
                    holder.reportRelayout = (RelativeLayout) v
                            .findViewById(R.id.reportRelayout);

                } else {
                    v = inflater.inflate(R.layout.simple_items, null);
                }

                // 通用定义
                define(v, holder);
                // The holder is stored as the tag, which both recycling and the item click
                // listener depend on.
                v.setTag(holder);
            } else {
                holder = (HomeListViewHolder) v.getTag();
            }
            // 设置
            operation(i, holder);
            return v;
        }

        /**
         * Fills a recycled or new row from mData.get(i). Every field is set or hidden on each
         * call, because a recycled view still shows the previous row.
         */
        private void operation(final int i, HomeListViewHolder holder) {
            // 将每个map放到lazyAdapter中

            Map<String, Object> mMap = mData.get(i);

            // OBJID is the key into summaryMap, attImageMap and attachMap for this row.
            String objid = mMap.get("OBJID").toString();
            // 发布时间
            String time = (String) mMap.get("WRITETIME");
            holder.report_time.setText(time);
            // 券商 1)broker_name 2)original_writer 3)2个分类名称
            String brokerName = (String) mMap.get("BROKERNAME");
            String analyst = (String) mMap.get("ORIGINALAUTHOR");
            String doctypename = mMap.get("DOCTYPENAME").toString();
            String doccolumndesc = mMap.get("DOCCOLUMNDESC")
                    .toString();
            // A null author or the "无作者" value gives no author part; otherwise "|" is put in
            // front. For broker "X", author "Y", type "T" and column "C", the line reads "XY"
            // joined by "|", then two spaces and "T|C" in gray.
            if (analyst == null || "无作者".equals(analyst))
                analyst = "";
            else
                analyst = "|" + analyst;
            holder.report_brokername.setText(Html.fromHtml(brokerName
                    + analyst
                    + "&nbsp;&nbsp;<font color='#999999'>" + doctypename + "|"
                    + doccolumndesc + "</font>"));
            // 推荐等级
            Object investOrigin = mMap.get("INVESTRANKORIGIN");
            Object industryOrigin = mMap.get("INDUSTRYRANKORIGIN");
            int investRank = (Integer) mMap.get("INVESTRANK");
            int industryRank = (Integer) mMap.get("INDUSTRYRANK");
            StringBuffer tts = new StringBuffer();
            tts.append("<img src=\"2130837909\"/>");
            // 标题
            String title = (String) mMap.get("TITLE");
            tts.append(title);
            tts.append("&nbsp;");
            tts.append("<font size=10>");

            // When PAGENUM is present, it is added as small gray text with "页" after it, so 12
            // becomes "12页".
            String tt = Tool.instance().getString(
                    mMap.get("PAGENUM"));

            String recommendation = RankConvertor.getRecommendationByRank(
                    investRank, investOrigin, industryRank, industryOrigin);
            if (recommendation != null) {
                tts.append(recommendation);
            }
            if (tt != null) {
                tts.append("&nbsp;<small><font color='#999999'>");

                tt = tt + "页";

                tts.append(tt);

                tts.append("</font></small>");
            }

            // The image getter from Tool resolves the img tag at the start of the title.
            holder.report_title
                    .setText(Html.fromHtml(tts.toString(), Tool.instance()
                            .getImageGetter(ReportListActivity.this), null));

            Object tagLine = mMap.get("TAGLINE");
            Object stkname = mMap.get("STKNAME");
            Object stkcode = mMap.get("STKCODE");

            if (tagLine != null) {

                String currentTagline = tagLine.toString();

                holder.report_tag.setVisibility(View.VISIBLE);

                // 去掉tagline中的逗号
                currentTagline = currentTagline.replace(",", " ");

                holder.report_tag.setText(currentTagline);
            } else {
                holder.report_tag.setVisibility(View.GONE);
            }

            // The stock line shows only when both name and code are present, as "name(code)".
            if (stkname != null && stkcode != null) {
                String stkname_ = stkname.toString();
                String stkcode_ = stkcode.toString();
                holder.report_stk.setText(stkname_ + "(" + stkcode_ + ")");
                holder.report_stk.setVisibility(View.VISIBLE);
            } else {
                holder.report_stk.setVisibility(View.GONE);
            }

            // In mode 0 the holder's summary and image fields are null, so this block must stay
            // limited to non-simple modes.
            if (readMode != 0) {
                // 摘要
                Object summary = summaryMap.get(objid);
                if (summary != null) {

                    String summary_ = summary.toString();
                    holder.report_summary.setText(summary_);
                    holder.report_summary.setVisibility(View.VISIBLE);
                } else {
                    holder.report_summary.setVisibility(View.GONE);
                }
                // 图片
                int imageFlag = (Integer) mMap.get("IMAGEFLAG");
                // The placeholder is set before the asynchronous load, so a recycled row does not
                // briefly show another report's image.
                holder.report_image.setImageResource(R.drawable.image_bg);
                // 是否有图片
                if (imageFlag == 1) {
                    holder.report_image.setVisibility(View.VISIBLE);
                } else {
                    holder.report_image.setVisibility(View.GONE);
                }
                if (attImageMap != null) {
                    // 加载文章缩略图
                    Map<String, Object> oneAttImageMap = attImageMap
                            .get(objid);
                    if (oneAttImageMap != null) {
                        String url = HttpUtil.REPORTLIST_IMAGE_URL
                                + oneAttImageMap.get("OBJID");
                        imageLoader.DisplayImage(url, holder.report_image, true);
                    }
                }

            }

            String brokerId = Tool.instance().getString(
                    mMap.get("BROKERID"));

            // Old attachment buttons are removed before new ones are added, because the container
            // comes from a recycled row.
            if (holder.report_attach.getChildCount() > 0) {
                holder.report_attach.removeAllViews();
            }
            // report keeps the last attachment name after the loop; mode 2 uses it for its type
            // label.
            String report = "";
            if (attachMap != null) {
                String attachStr = Tool.instance().getString(
                        attachMap.get(objid));

                if (attachStr != null && attachStr.length() > 0) {
                    attasData = JsonConvertor.jsonArray2List(attachStr);

                    int attSize = 0;
                    if (attasData != null) {
                        attSize = attasData.size();
                    }

                    // 加载多PDF按钮
                    for (int attI = 0; attI < attSize; attI++) {
                        final Map<String, Object> map = attasData.get(attI);
                        LinearLayout linear = (LinearLayout) LayoutInflater
                                .from(ReportListActivity.this).inflate(
                                        R.layout.report_desc_layout, null);

                        TextView iv_pdf_report = (TextView) linear
                                .findViewById(R.id.iv_pdf_report);
                        TextView reportName = (TextView) linear
                                .findViewById(R.id.reportName);

                        report = Tool.instance().getString(map.get("NAME"));
                        if (!report.equals("")) {
                            iv_pdf_report.setTypeface(font);

                            // The type is found by substring, checked in the order pdf, doc, ppt;
                            // a name with none of these hides its button. A non-empty name is
                            // needed before the icon and label are set at all.
                            if (report.contains("pdf")) {
                                iv_pdf_report.setText(getResources().getString(
                                        R.string.btn_pdf));
                            } else if (report.contains("doc")) {
                                iv_pdf_report.setText(getResources().getString(
                                        R.string.btn_doc));
                            } else if (report.contains("ppt")) {
                                iv_pdf_report.setText(getResources().getString(
                                        R.string.btn_ppt));
                            } else {
                                linear.setVisibility(View.GONE);
                            }

                            iv_pdf_report.setTextColor(Color.RED);
                            reportName.setText(report);
                        }

                        // 获取是否有下载PDF权限信息
                        if (hasRight(brokerId)) {
                            // With download rights, a click starts the attachment request; without
                            // them, any earlier listener on this view is removed and the button is
                            // grayed.
                            linear.setOnClickListener(new AttachOnClick(map));
                        } else {
                            linear.setOnClickListener(null);
                            iv_pdf_report.setTextColor(getResources().getColor(
                                    R.color.gray));
                            reportName.setTextColor(getResources().getColor(
                                    R.color.gray));
                        }

                        holder.report_attach.addView(linear);
                        holder.report_attach.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.report_attach.setVisibility(View.GONE);
                }
            }

            // Mode 2 also shows a preview frame with a type and page label; for example, a ".pdf"
            // name with PAGENUM 8 gives "PDF  8P".
            if (readMode == 2) {
                // 是否摘要有图
                int imageFlag = (Integer) mMap.get("IMAGEFLAG");
                holder.report_image.setImageResource(R.drawable.image_bg);
                // 是否有图片
                if (imageFlag == 1) {
                    holder.reportRelayout.setVisibility(View.VISIBLE);
                } else {
                    holder.reportRelayout.setVisibility(View.GONE);
                }
                // 加载文章缩略图
                Map<String, Object> oneAttImageMap = new HashMap<String, Object>();
                if (attImageMap != null)
                    oneAttImageMap = attImageMap.get(objid);

                String imgPage = "";
                if (oneAttImageMap != null) {
                    Object pageSizeObj = oneAttImageMap
                            .get("PAGENUM");
                    if (pageSizeObj != null) {
                        int pagesize = (Integer) pageSizeObj;
                        // A page count of zero or less leaves the page label empty.
                        if (pagesize > 0)
                            imgPage = pagesize
                                    + "P";
                    }
                }

                if (oneAttImageMap != null) {
                    String url = HttpUtil.REPORTLIST_IMAGE_URL
                            + oneAttImageMap.get("OBJID");

                    imageLoader.DisplayImage(url, holder.report_image, true);

                    String type = "";
                    if (report.contains("pdf")) {
                        type = "PDF";
                    } else if (report.contains("doc")) {
                        type = "DOC";
                    } else if (report.contains("ppt")) {
                        type = "PPT";
                    }

                    holder.typePage.setText(type + "  " + imgPage);
                }
            } else {
                // 列表页面不显示PDF
                if (holder.reportRelayout != null) {
                    holder.reportRelayout.setVisibility(View.GONE);
                }
            }

        }

        /**
         * The first rights entry whose brokerId matches decides the result. Its downloadable value
         * goes through Boolean.parseBoolean, so only "true", in any letter case, grants access; a
         * missing list or no match gives false.
         */
        private boolean hasRight(String brokerId) {

            if (userRight != null) {

                for (int i = 0; i < userRight.size(); i++) {
                    Object brokerIdObj = userRight.get(i).get("brokerId");

                    if (brokerIdObj != null
                            && brokerId.equals(brokerIdObj.toString())) {
                        return Boolean.parseBoolean(userRight.get(i)
                                .get("downloadable").toString());
                    }
                }
            } else
                return false;

            return false;
        }

        /**
         * Looks up the views that both layouts share. It also loads the icon font from assets
         * every time a row is inflated.
         */
        private void define(View v, HomeListViewHolder holder) {
            holder.report_attach = (LinearLayout) v
                    .findViewById(R.id.layout_attach);
            holder.report_title = (TextView) v.findViewById(R.id.title);
            holder.report_time = (TextView) v.findViewById(R.id.time);
            holder.report_brokername = (TextView) v
                    .findViewById(R.id.menu_brokername);
            holder.report_stk = (TextView) v.findViewById(R.id.stknamecode);
            holder.report_tag = (TextView) v.findViewById(R.id.tag);

            // 初始化字体文件
            font = Typeface.createFromAsset(getAssets(),
                    "fontawesome-webfont.ttf");
        }

        /**
         * Holds one attachment's map, so each button requests its own file.
         */
        private class AttachOnClick implements View.OnClickListener {

            private Map<String, Object> mMap;

            private AttachOnClick(Map<String, Object> mMap) {
                this.mMap = mMap;
            }

            @Override
            public void onClick(View v) {

                // Uses the parent activity when hosted. The handler is passed along so the request
                // can report back; what DOWNLOADFINISH is the branch that opens a finished download.
                if (mActivity.getParent() != null) {
                    Tool.instance().getReportAttach1(mActivity.getParent(),
                            mMap, handler);
                } else {
                    Tool.instance().getReportAttach1(mActivity, mMap, handler);
                }
            }
        }

    }

    /**********************************************************
     * 我的ViewHolder类
     */
    public class HomeListViewHolder {
        /**
         * The summary, image, typePage and reportRelayout fields stay null for rows inflated from
         * the simple layout.
         */
        private TextView report_summary;
        private ImageView report_image;
        private TextView report_time;
        private TextView report_brokername;
        private TextView report_title;
        private RelativeLayout reportRelayout;
        private TextView report_stk;
        private TextView report_tag;
        private LinearLayout report_attach;
        private TextView typePage;
    }
}
