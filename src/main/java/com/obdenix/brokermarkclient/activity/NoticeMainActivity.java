/*
 * Shows a paged, pull-to-refresh list of notices fetched from the server, filtered by title text,
 * stock code, day range, an ifid extra and a "my subscriptions only" flag, and offers a popup
 * panel for editing those filters and managing subscriptions. onCreate runs initDefine (views,
 * intent extras, list footer), then initOperation (progress dialog, list, first request), then
 * initEvent (listeners). Every list request goes through getServerData, which reads the shared
 * filter fields, and its JSON reply lands in mHandler, which either replaces or extends mList. The
 * filter panel is built once on first open; its subscription rows come from mListSubsHandler, and
 * the save and delete handlers update them afterwards.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.NewNoticeAdapter;
import com.obdenix.brokermarkclient.dao.PageInfo;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.Util;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Header, footer and popup views are given this activity as their click listener, so their clicks
 * all arrive at the onClick switch below.
 */
public class NoticeMainActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
    private MainHeadView mHeadView;
    private TextView searchCondition;
    /**
     * Rebuilt from scratch on every showSearchCondition call.
     */
    private StringBuffer buffer;

    private RefreshListView mainListNotic; //公告列表
    /**
     * Inflated in setFooterView and added to the list as a footer, hidden until the list is
     * scrolled to the end and a further page exists.
     */
    private LinearLayout list_footer;
    /**
     * Footer label, set to "更多" while a page loads and to "已加载到底" at the last page; taps on it
     * reach onClick.
     */
    private TextView tv_msg;
    private LinearLayout loading; //列表底部布局
    private PageInfo mPageInfo; //分页
    private List<Map<String, Object>> mList; //数据
    /**
     * Created on the first successful response and reused after that with the same mList.
     */
    private NewNoticeAdapter adapter;

    private Dialog mDialog; //加载主数据对话框
    /**
     * Guard for the mail checkbox listener: while false, the next checked change sends no save
     * request, and the listener then sets it back to true.
     */
    private boolean mMailBool = true;
    /**
     * Set to false in setDialogStockData when the status map reports sms as true.
     */
    private boolean mSmsBool = true;

	/*主表过滤条件*/

    private String mSearch = "";
    /**
     * Empty means no stock filter; a non-empty value is sent as "stkcode" and shown in the
     * condition text.
     */
    private String mStkCode = "";
    private boolean mySub = false; //只显示我的订阅快讯
    /**
     * Label shown at the start of the condition text; toShowTitle sets it together with mySub.
     */
    private String mySubString = "";
    /**
     * Sent as "day". "14" is the default and the value the panel's clear action restores, so
     * showSearchCondition leaves it out of the condition text.
     */
    private String afterDays = "14";
    /**
     * Taken from the "ifid" intent extra, so it stays null when the extra is absent, and is sent
     * unchanged on every request.
     */
    private String ifid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initOperation and the first response need the views and footer found
        // by initDefine, and initEvent wires listeners to them.
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
        initEvent();
    }

    //处理主表数据返回
    private Handler mHandler = new Handler() {

        // Every reply first dismisses the progress dialog, hides the footer spinner and ends the
        // refresh state, so the UI never stays in a loading state on failure. On success the "pr"
        // object gives paging and "list" gives rows. Page 1 replaces the data and later pages
        // append, so page 1 then page 2 at pageSize 20 leaves 40 rows.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Logged for every reply, successful or not.
            SubmitClicklogUtil.instance().statisticsLog(NoticeMainActivity.this, 31);
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            mainListNotic.onRefreshComplete();
            if (msg.what == ConVaule.SUCCESS) {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    // The page and total page count read here drive OnScrollToEnd's decision to
                    // load more.
                    mPageInfo = JsonConvertor.getObject(object.getJSONObject("pr").toString(), PageInfo.class);

                    // When "pr" did not parse and mPageInfo is null, nothing is cleared and the
                    // new rows are appended to whatever is already shown.
                    if (mPageInfo != null && mPageInfo.getPage() == 1) {
                        mList.clear();
                    }

                    // The rows come from the same raw reply string, under the key "list".
                    List<Map<String, Object>> mTempList = JsonConvertor.getList(msg.obj.toString(), "list");
                    mList.addAll(mTempList);
                    if (adapter == null) {
                        adapter = new NewNoticeAdapter(mList, NoticeMainActivity.this);
                        mainListNotic.setAdapter(adapter);
                    } else {
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();
                    }

                    if (mPageInfo != null && mPageInfo.getPage() != 1) {
                        mainListNotic.onRefreshComplete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    //返回订阅股票列表
    private Handler mListSubsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One reply carries both the subscription rows ("subs") and the notification flags
            // ("status"). mMspStatus must be assigned before setDialogStockData runs, because that
            // method reads it.
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS) {
                List<Map<String, Object>> mapList = JsonConvertor.getList(msg.obj.toString(), "subs");
                mMspStatus = JsonConvertor.getMapInMap(msg.obj.toString(), "status");
                setDialogStockData(mapList);
            }
        }
    };

    //保存当前状态
    private Handler mSaveStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS) {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    if (!object.has("ret")) {
                        return;
                    }

                    if (object.getInt("ret") > 0) {
                        Tool.instance().showTextToast(NoticeMainActivity.this, getString(R.string.setSuccess));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //保存订阅
    private Handler mStockSaveHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // On a positive "ret" a success toast is shown, then the subscription list is
            // requested again so the panel's rows are rebuilt through mListSubsHandler. Otherwise
            // a failure toast is shown.
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS) {
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    if (!object.has("ret")) {
                        return;
                    }

                    if (object.getInt("ret") > 0) {
                        Tool.instance().showTextToast(NoticeMainActivity.this, "订阅成功");
                        // getJSONObject throws when "object" is absent, so in that case the catch
                        // is reached after the toast and the list request below is not sent.
                        JSONObject jsonObject = object.getJSONObject("object");
                        JsonConvertor.getMap(jsonObject.toString());
                        new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_LIST_SUBS, null, false, mListSubsHandler).execute();
                    } else {
                        Tool.instance().showTextToast(NoticeMainActivity.this, "订阅失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Left empty: setup happens in the three init methods called from onCreate.
     */
    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.notice_main_view;
    }

    /**
     * Looks up the header, condition label and list, reads the intent extras and adds the footer.
     */
    public void initDefine(){
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);
        searchCondition = (TextView) findViewById(R.id.search_condition);
        mainListNotic = (RefreshListView) findViewById(R.id.mainListNotic);
        mainListNotic.setDividerHeight(0);

        // The condition text is shown here only when a non-empty stkcode extra was given;
        // fromInfoDataCenter alone changes nothing.
        int isCenter = getIntent().getIntExtra("fromInfoDataCenter", 0);
        ifid = getIntent().getStringExtra("ifid");
        if (getIntent().getStringExtra("stkcode") != null) {
            mStkCode = getIntent().getStringExtra("stkcode");
        }
        if (isCenter == 1 || !mStkCode.equals("")) {
            if (!mStkCode.equals("")) {
                showSearchCondition();
            }
        }
        Intent intent = getIntent();
        // The upper-case "STKCODE" extra is read after the lower-case one, so when both are
        // present "STKCODE" decides the code used for the first request.
        if (intent.getStringExtra("STKCODE") != null) {
            mStkCode = intent.getStringExtra("STKCODE");
        }
        //加载更多布局
        setFooterView();
    }

    public void initOperation(){

        mHeadView.setTitleText(getString(R.string.newestNotice));
        mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        mHeadView.getTvStatistics().setText(R.string._screenSubscribe);
        // When Tool's string form of mStkCode is empty (ignoring case), mStkCode becomes the
        // literal empty string, so the equals("") checks elsewhere treat it as "no filter".
        if (Tool.instance().getString(mStkCode).equalsIgnoreCase("")) {
            mStkCode = "";
        }
        // Shown before the first request and dismissed by mHandler when any reply comes back.
        mDialog = Tool.instance().showRoundProcessDialog(this);
        // Must exist before the first reply, which clears and fills it.
        mList = new ArrayList<Map<String, Object>>();

        showSearchCondition();

        // The first load always asks for page 1 with the filters gathered so far.
        getServerData(1, mSearch, mStkCode);
    }

    public void initEvent(){
        mHeadView.getTvStatistics().setOnClickListener(this);
        mainListNotic.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh asks again for page 1, which mHandler treats as a replacement of
                // the list.
                getServerData(1, mSearch, mStkCode);
            }

            @Override
            public void onAutoRefresh() {

            }

            @Override
            public void OnScrollToEnd() {
                // Example: page 2 of 5 shows the spinner and requests page 3. At page 5 of 5, or
                // before any successful reply (mPageInfo null), the refresh state ends and a
                // bottom-reached toast is shown.
                if (mPageInfo != null && mPageInfo.getPage() < mPageInfo.getTotalPage()) {
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    tv_msg.setText("更多");
                    loading.setVisibility(View.VISIBLE);
                    getServerData(mPageInfo.getPage() + 1, mSearch, mStkCode);
                } else {
                    mainListNotic.onRefreshComplete();
                    //木有数据 关闭加载框
                    Tool.instance().showTextToast(NoticeMainActivity.this, R.string.alreadyloadingbottom);
                    tv_msg.setText("已加载到底");
                }

            }

        });
    }

    //获取后台主表数据
    private void getServerData(int page, String search, String stkcode) {
        // All parameters are sent as strings: the page number, a fixed page size of 20, the title
        // search, the stock code, the day range, mySub as "true" or "false", and ifid.
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("page", "" + page);
        mMap.put("pageSize", "20");
        mMap.put("search", search);
        mMap.put("stkcode", stkcode);
        mMap.put("day", afterDays);
        mMap.put("mysub", "" + mySub);
        mMap.put("ifid", ifid);
        // The reply is handled by mHandler on the main thread.
        new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_JSON_URL, mMap, false, mHandler).execute();
    }

    private void setFooterView() {
        // The footer is tagged "footer" and stays hidden until OnScrollToEnd finds another page to
        // load.
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        tv_msg.setOnClickListener(this);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        list_footer.setVisibility(View.GONE);
        mainListNotic.addFooterView(list_footer);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the header, footer and both popups by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_select: //确定,返回查询结果与条件
                // Copies the panel's title and code fields into the filters, reloads from page 1,
                // hides the keyboard, closes the panel and refreshes the condition text.
                mSearch = mDialogTitle.getText().toString();
                mStkCode = mDialogStock.getText().toString();
                getServerData(1, mSearch, mStkCode);
                Util.instance().hideSoftInputFromWindow(this, mDialogTitle);
                Util.instance().hideSoftInputFromWindow(this, mDialogStock);
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }

                showSearchCondition();
                break;

            case R.id.id_show_my_subscibe:
                // Takes the panel's current field values as well. toShowTitle flips mySub before
                // the request, so the request already uses the new value.
                mSearch = mDialogTitle.getText().toString();
                mStkCode = mDialogStock.getText().toString();

                toShowTitle();
                getServerData(1, mSearch, mStkCode);
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;

            case R.id.id_subscribeUnit: //我的自选股票单位
                Map<String, String> map = new HashMap<String, String>();
                map.put("stkcode", "MYSTOCK");
                // The reply goes to mStockSaveHandler, which reloads the panel's subscription rows
                // on success.
                new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_SAVE_SUB, map, false, mStockSaveHandler).execute();
                break;
            case R.id.id_subscribeAllStock: //订阅标题关键字
                // Saves the title text as a keyword subscription. The button is only enabled when
                // that text is not blank (see the TextWatcher in initDialog).
                Map<String, String> map8 = new HashMap<String, String>();
                map8.put("stkcode", mDialogTitle.getText().toString());
                map8.put("keytype", "KEYWORD");
                new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_SAVE_SUB, map8, false, mStockSaveHandler).execute();
                Util.instance().hideSoftInputFromWindow(this, mDialogTitle);
                break;
            case R.id.id_dialogDays:
                // Opens the day-range picker. The chosen value is only used on the next search.
                getTiltePopupWindow();
                break;

            case R.id.tv_msg:
                // Tapping the footer label only changes its text and sends no request.
                tv_msg.setText("已加载到底");
                break;
            case R.id.id_subcribeStock:
                // Only a non-empty code is subscribed. The text is copied into the request before
                // the field is cleared.
                if (mDialogStock != null && !Tool.instance().getString(mDialogStock.getText().toString()).equalsIgnoreCase("")) {
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("stkcode", mDialogStock.getText().toString());
                    mDialogStock.setText("");
                    new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_SAVE_SUB, map2, false, mStockSaveHandler).execute();
                }

                break;
            case R.id.button: //弹出框的取消按钮
                // Cancel closes the panel without changing any filter and hides the keyboard for
                // both fields.
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                Util.instance().hideSoftInputFromWindow(this, mDialogTitle);
                Util.instance().hideSoftInputFromWindow(this, mDialogStock);
                break;
            case R.id.complateT: //显示弹出框
                displayPopupWindow();
                break;

            default:
                break;
        }
    }

    /**
     * Day-range picker, built on first use and kept for later.
     */
    private PopupWindow mTitleWindow;

    /**
     * The first call inflates the picker and adds its rows. Later calls only show the same window
     * again, so the rows are added once.
     */
    private void getTiltePopupWindow() {
        View parentView = getWindow().getDecorView();
        if (mTitleWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.text_popupwindow_view, null, false);
            mTitleWindow = Tool.instance().getPopupWindow(view, this);
            mTitleWindow.setAnimationStyle(R.style.dialogAnimationLR);
            mTitleWindow.setOutsideTouchable(true);
            initTitleDialog(view);
            mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        } else {
            mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Adds one row for each entry of the daysArr string array, each with its own ItemOnclick
     * holding that entry.
     */
    private void initTitleDialog(View view) {
        View mOutsideView = view.findViewById(R.id.id_outsideView);
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
        mOutsideView.setOnClickListener(this);
        String[] strings = getBrokerArray();
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                NewsGatherItemView itemView = new NewsGatherItemView(this);
                itemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0, getResources().getDimensionPixelOffset(R.dimen.font10));
                itemView.getmNewsItem1().setText(strings[i]);
                itemView.getmNewsItem3().setVisibility(View.GONE);
                itemView.setOnClickListener(new ItemOnclick(strings[i], i));
                mLayout.addView(itemView);
            }
        }

    }

    /**
     * Click handler for one day-range row; it keeps the row's text.
     */
    private class ItemOnclick implements View.OnClickListener {
        private String mString;
        private int mPosition;

        private ItemOnclick(String str, int position) {
            mString = str;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Updates the panel's label and afterDays to the chosen entry verbatim, then closes
            // the picker. No request is made until the search button is pressed.
            mDialogDays.setText(mString);
            afterDays = mString;
            if (mTitleWindow != null && mTitleWindow.isShowing()) {
                mTitleWindow.dismiss();
            }
        }
    }

    private String[] getBrokerArray() {
        String[] array = getResources().getStringArray(R.array.daysArr);
        return array;
    }

    /**
     * Toggles the "my subscriptions only" filter. setSelectMySub runs before the flip, so it sees
     * the old value: when the filter was off, the button switches to its cancel style while mySub
     * becomes true.
     */
    private void toShowTitle() {
        if (!mySub) {
            setSelectMySub();
            mySub = true;
            mySubString = "我订阅的所有快讯";
        } else {
            setSelectMySub();
            mySub = false;
            mySubString = "";
        }
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }

        showSearchCondition();

    }

    /**
     * 当前查询条件
     */
    private void showSearchCondition() {
        // Joins the active parts in a fixed order: subscription label, then title, code and day
        // range, each prefixed by two spaces. Example: mySub off, title "abc", code empty, days
        // "7" gives "当前查询条件    标题:abc  时间:7天内". With nothing active the label is hidden.
        buffer = new StringBuffer();
        if (!mySubString.equals("")) {
            buffer.append(mySubString);
        }
        if (!mSearch.equals("")) {
            buffer.append("  标题:" + mSearch);
        }
        if (!mStkCode.equals("")) {
            buffer.append("  代码:" + mStkCode);
        }
        if (!afterDays.equals("")&&!afterDays.equals("14")) {
            buffer.append("  时间:" + afterDays + "天内");
        }
        if (buffer.toString().equals("")) {
            searchCondition.setVisibility(View.GONE);
        } else {
            searchCondition.setText("当前查询条件  " + buffer.toString());
            searchCondition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Found in initDialog, so it is only set once the filter panel has been built.
     */
    private Button showMySubscibe;

    /**
     * Chooses the background, text and colour from the current mySub before toShowTitle changes
     * it.
     */
    private void setSelectMySub() {
        if (!mySub) {
            showMySubscibe.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
            showMySubscibe.setText(getResources().getString(R.string.cancelonlyShowMySubscribeNotice));
            showMySubscibe.setTextColor(getResources().getColor(R.color.text_normal));
        } else {
            showMySubscibe.setBackgroundResource(R.drawable.btn_show_my_subscibe);
            showMySubscibe.setText(getResources().getString(R.string.onlyShowMySubscribeNotice));
            showMySubscibe.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Measured once when the panel is first built and reused as the y offset on every later show.
     */
    private int statusBarHeight;
    private PopupWindow mWindow;

    /**
     * The first call builds the panel below the status bar, with a height equal to the decor view
     * height minus the status bar top (for example 1920 - 72 = 1848 at y = 72), and requests the
     * subscription list. Later calls only show it again.
     */
    private void displayPopupWindow() {
        View parentView = getWindow().getDecorView();
        if (mWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.notice_dialog, null, false);
            mWindow = Tool.instance().getPopupWindow(view, this);
            mWindow.setAnimationStyle(R.style.dialogAnimationLR);
            mWindow.setOutsideTouchable(true);
            Rect rectangle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
            mWindow.setHeight(parentView.getMeasuredHeight() - statusBarHeight);
            initDialog(view);
            // Sent after initDialog so that mDialogLayout, mUnitBtn and mMailBox exist when the
            // reply is handled.
            new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_LIST_SUBS, null, false, mListSubsHandler).execute();
            mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
        } else {
            mWindow.showAtLocation(parentView, Gravity.TOP, 0, statusBarHeight);
        }

    }

    /**
     * These panel views are null until displayPopupWindow first calls initDialog.
     */
    private EditText mDialogTitle;
    private EditText mDialogStock;
    private TextView mDialogDays;
    private Button mStockBtn;
    private Button mUnitBtn;
    private Button mAllStock;
    private LinearLayout mDialogLayout;
    private CheckBox mMailBox;

    /**
     * Looks up the panel's views, routes its buttons to onClick, and adds the clear action, the
     * mail checkbox listener and the title watcher.
     */
    private void initDialog(View view) {
        MainHeadView dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
        mDialogTitle = (EditText) view.findViewById(R.id.id_dialogTitle);
        mDialogStock = (EditText) view.findViewById(R.id.id_dialogStock);
        mDialogDays = (TextView) view.findViewById(R.id.id_dialogDays);
        Button select = (Button) view.findViewById(R.id.id_select);
        showMySubscibe = (Button) view.findViewById(R.id.id_show_my_subscibe);
        mStockBtn = (Button) view.findViewById(R.id.id_subcribeStock);
        mUnitBtn = (Button) view.findViewById(R.id.id_subscribeUnit);
        mAllStock = (Button) view.findViewById(R.id.id_subscribeAllStock);
        mDialogLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
        mMailBox = (CheckBox) view.findViewById(R.id.id_mailBox);

        select.setOnClickListener(this);
        showMySubscibe.setOnClickListener(this);
        mStockBtn.setOnClickListener(this);
        mDialogDays.setOnClickListener(this);
        mUnitBtn.setOnClickListener(this);
        mAllStock.setOnClickListener(this);

        //输入代码自动完成文字监听
        Util.instance().setStockTextWatcher(mDialogStock, mStockBtn, this);

        dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear action resets the title, code and day-range controls and afterDays
                // only. It leaves mySub, mSearch and mStkCode as they are and sends no request.
                mDialogTitle.setText("");
                mDialogStock.setText("");
                afterDays = "14";
                mDialogDays.setText(getResources().getString(R.string.daysNum));
            }
        });

        //选框状态监听
        mMailBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  //是否推送邮件
                // Each user change sends the new checked state as "email". A change made by
                // setDialogStockData after it sets mMailBool to false sends nothing.
                if (mMailBool) {
                    Map<String, String> mMap = new HashMap<String, String>();
                    mMap.put("email", "" + mMailBox.isChecked());
                    new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_SAVE_SUB_STATUS, mMap, false, mSaveStatusHandler).execute();
                }
                mMailBool = true;
            }
        });

        dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        dialogHeadView.getTvStatistics().setText(R.string.clear);
        dialogHeadView.getButton().setText(R.string.cancel);
        dialogHeadView.getButton().setTextSize(14);
        dialogHeadView.getButton().setOnClickListener(this);
        dialogHeadView.setTitleText(getString(R.string._screenSubscribe));
        //根据搜索框内容改变订阅全部A股按钮的enable
        mDialogTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mDialogTitle.getText().toString() == null || mDialogTitle.getText().toString().trim().equals("")) {
                    mAllStock.setEnabled(false);
                    mAllStock.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    mAllStock.setEnabled(true);
                    mAllStock.setTextColor(getResources().getColor(R.color.button));
                }
            }
        });

    }

    /**
     * Rows are rebuilt only for a non-empty list; a null or empty list leaves the old rows in
     * place. The unit button is first enabled, then getItemView disables it if a MYSTOCK row is
     * present.
     */
    private void setDialogStockData(List<Map<String, Object>> pMapList) {
        if (mDialogLayout != null && pMapList != null && pMapList.size() > 0) {
            mDialogLayout.removeAllViews();
            int size = pMapList.size();
            mUnitBtn.setEnabled(true); //默认为可以订阅自选股票单位
            mUnitBtn.setTextColor(getResources().getColor(R.color.button));
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = pMapList.get(i);
                mDialogLayout.addView(getItemView(map));
            }
        }
        // The status map comes from the same subscription response. A true "email" value ticks the
        // mail box without sending a new save, because mMailBool is cleared first when the box changes.
        if (mMspStatus != null) {
            if (Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("email")))) {
                mMailBool = mMailBox.isChecked();
                mMailBox.setChecked(true);
            }
            if (Tool.instance().getBoolean(Tool.instance().getString(mMspStatus.get("sms")))) {
                mSmsBool = false;
            }

        }
    }

    /**
     * Filled from the "status" part of the subscription reply before setDialogStockData reads it.
     */
    private Map<String, Object> mMspStatus;

    /**
     * Builds one subscription row. The label is a fixed string for MYSTOCK or ALL (compared
     * case-insensitively), and the raw code otherwise. The right-hand delete text carries a
     * StockDeleteClick for this row.
     */
    private NewsGatherItemView getItemView(Map<String, Object> map) {
        NewsGatherItemView itemView = new NewsGatherItemView(this);
        itemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(R.dimen.font10), 0, getResources().getDimensionPixelOffset(R.dimen.font10));
        if (Tool.instance().getString(map.get("stkcode")).equalsIgnoreCase("MYSTOCK")) { //我的自选股票单位
            itemView.getmNewsItem1().setText(R.string.optionalUnitStock);
            mUnitBtn.setEnabled(false); //如果已经订阅自选股票单位，订阅自选股票单位不可用
            mUnitBtn.setTextColor(getResources().getColor(R.color.gray));
        } else if (Tool.instance().getString(map.get("stkcode")).equalsIgnoreCase("ALL")) { //全部A股
            itemView.getmNewsItem1().setText(R.string._allStock);
            mUnitBtn.setEnabled(true); //全部A股可以订阅
            mUnitBtn.setTextColor(getResources().getColor(R.color.button));
        } else {
            itemView.getmNewsItem1().setText(Tool.instance().getString(map.get("stkcode")));
        }
        itemView.getmNewsItem3().setText(R.string.deleteLine);
        itemView.getmNewsItem1().setTextColor(Color.BLACK);
        itemView.getmNewsItem3().setTextColor(Color.GRAY);
        itemView.getmNewsItem3().setGravity(Gravity.RIGHT);
        itemView.getmNewsItem3().setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.font10), 0);
        itemView.getmNewsItem3().setOnClickListener(new StockDeleteClick(map, itemView));
        return itemView;
    }

    /**
     * Deletes one subscription, sending the row's stkcode and keytype. Each instance has its own
     * handler, so a successful reply removes exactly the row it was made for.
     */
    private class StockDeleteClick implements View.OnClickListener {
        private Map<String, Object> mMap;
        private NewsGatherItemView mItemView;

        private StockDeleteClick(Map<String, Object> pMap, NewsGatherItemView pItemView) {
            mMap = pMap;
            mItemView = pItemView;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("stkcode", Tool.instance().getString(mMap.get("stkcode")));
            map.put("keytype", Tool.instance().getString(mMap.get("keytype")));
            new BaseAsyncTask(NoticeMainActivity.this, HttpUtil.CJGG_CLICK_DELETE_SUB, map, false, mDeleteSubHandler).execute();

        }

        private Handler mDeleteSubHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ConVaule.SUCCESS) {
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        if (!object.has("ret")) {
                            return;
                        }

                        if (object.getInt("ret") > 0) {
                            Tool.instance().showTextToast(NoticeMainActivity.this, Tool.instance().getString(object.getString("message")));
                            // Only this row's view is removed; the subscription list is not
                            // requested again.
                            mDialogLayout.removeView(mItemView);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
