/*
 * Shows a paged list of history reports fetched from the server, plus a top popup for filtering by
 * author, title, start date and a month span. onCreate registers the activity with
 * ExitApplication, binds the views, requests page 1 with the default filters and wires the
 * refresh, load and click listeners. Every request goes through getServerData, and each reply
 * arrives at mListHandler, which parses it, copies the server's echoed filter back into the filter
 * fields and rebuilds the whole list. Pull-to-refresh asks for page 1 again; load-more asks for
 * the next page until PageInfo reports the last one.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PageInfo;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshScrollView;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 历史报告预览  搜索 条件 弹框  Activity
 */
public class HistoryReportActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements RefreshScrollView.OnRefreshListener,RefreshScrollView.OnLoadListener,
        OnDateSetListener {

    /**
     * Default start date, sent with every request until the user picks another date or presses the
     * popup's clear action, which restores this same value.
     */
    private  String mStartdt = "2007-10-16";
    private String mAuthor = "";
    private String mTitle = "";
    /**
     * Default span of 3 months, the same value getDateMonth gives for spinner position 0.
     */
    private int mMonth = 3;

    private RefreshScrollView mScrollview;
    private List<Reports> mReportsList;
    private LinearLayout mLayout;
    /**
     * Counts automatic popup openings; once it is above 0, the handler no longer opens the filter
     * popup by itself.
     */
    private int firstNumber = 0;
    /**
     * Stays true until the filter button is pressed once, and nothing sets it back to true.
     */
    private boolean first = true;

    private PopupWindow mWindow;
    private MainHeadView mHeadView;
    private Dialog mDialog;
    private EditText mDialogAuthor , mDialogTitle ,mDateText;
    private Spinner mTimeSpinner;
    private Dialog mDateDialog;
    private TimePickerDialog mDialogAll;

    private PageInfo mPageInfo;
    /**
     * Filter the server echoes back in the "searcher" object; the handler reads AUTHOR, TITLE,
     * start and end from it.
     */
    private Map<String, Object> mSearcher;

    private String mStartTime;
    private String mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity with the ExitApplication singleton; onDestroy hands it back
        // through exit.
        ExitApplication.getInstance().addActivity(this);
        initDefine();
        initOperation();
        initEvent();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initParam() {
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.history_report_view;
    }

    public void initDefine() {
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);
        mScrollview = (RefreshScrollView) findViewById(R.id.id_refreahScrollView);
        mLayout = (LinearLayout) findViewById(R.id.id_layout);
    }

    public void initOperation() {
        Intent intent = getIntent();
        intent.getBooleanExtra(SearchActivity.class.getName(), false);
        mHeadView.setTitleText(getString(R.string.historyReport));
        mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        mHeadView.getTvStatistics().setText(R.string._screen);

        mReportsList = new ArrayList<>();
        // The first load uses the field defaults: page 1, start date 2007-10-16, 3 months, empty
        // author and title.
        getServerData(1 , mStartdt , mMonth , mAuthor , mTitle );
    }

    /**
     * 获取服务器数据
     */
    private  void  getServerData( int page ,String startdt , int months , String author , String title  ){
        // Builds the query parameters with a fixed page size of 20, so onLoad's page arithmetic
        // assumes 20 rows per page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("pagesize", "20");
        map.put("startdt", startdt);
        map.put("months", months + "");
        map.put("author", author);
        map.put("title", title);
        // Once first is false, every later request carries submited=true, including refresh and
        // load-more.
        if(!first) {
            map.put("submited", "true");
        }

        // The request runs asynchronously, and its result comes back as a Message on mListHandler.
        new BaseAsyncTask(this, HttpUtil.FINDHISTORY_REPORTS, map, false, mListHandler).execute();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity; the view updates below rely on that being the UI thread.
     */
    private Handler mListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            // Both spinners are stopped before the result is checked, so they end even when the
            // request failed.
            mScrollview.onLoadComplete();
            mScrollview.onRefreshComplete();
            if (msg.what == ConVaule.SUCCESS) {
                try {
                    String jsonString = msg.obj.toString();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String pr = "";
                    if(jsonObject.has("pr")){
                        pr = jsonObject.getJSONObject("pr").toString();
                    }
                    String searcher = "";
                    if(jsonObject.has("searcher")){
                        searcher = jsonObject.getJSONObject("searcher").toString();
                    }
                    // The server's echo overwrites mAuthor and mTitle, so later refresh and load
                    // calls use the filter the server reports, not only what was typed.
                    mSearcher = JsonConvertor.getMap(searcher);
                    mAuthor = Tool.instance().getString(mSearcher.get("AUTHOR"));
                    mTitle = Tool.instance().getString(mSearcher.get("TITLE"));
                    // Start and end are kept only for the header subtitle that setReportPreView
                    // shows.
                    mStartTime = Tool.instance().toDate(Tool.instance().getString(mSearcher.get("start")));
                    mEndTime = Tool.instance().toDate(Tool.instance().getString(mSearcher.get("end")));
                    mPageInfo = JsonConvertor.getObject(pr, PageInfo.class);
                    // A first-page reply replaces the list instead of appending to it; replies for
                    // later pages are added after the rows already held.
                    if(mPageInfo.isFirstPage()){
                        mReportsList.clear();
                    }
                    if(jsonObject.has("reports")){
                        String reports = jsonObject.getJSONArray("reports").toString();
                        List<Reports> tempList =  JsonConvertor.jsonToList(reports , Reports.class);
                        mReportsList.addAll(tempList);
                    }
                    // Rebuilds every row from mReportsList, not just the rows that were added.
                    setReportPreView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Runs whether or not the request succeeded, so the filter popup opens after the
                // first reply of any kind and never again automatically.
                if (firstNumber == 0) {  //初始化第一次变弹开弹出框  点击筛选
                    displayPopupWindow();
                    firstNumber ++;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void initEvent() {
        // Clicks on the header's statistics view go to this activity's onClick.
        mHeadView.getTvStatistics().setOnClickListener(this);
        mScrollview.setOnRefreshListener(this);
        mScrollview.setOnLoadListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The super call runs before the switch, so the base class sees each click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.complateT:
                // Opens the filter popup again on demand.
                displayPopupWindow();
                break;
            case R.id.id_leftView:   // 取消
            case R.id.button: // 头部取消按钮
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
            // The filter fields are bound in initDialog, which runs when the popup is first shown;
            // this button lives in that popup, so they exist by the time it is pressed.
            case R.id.id_select: // 筛选

                mAuthor = Tool.instance().getString(mDialogAuthor.getText());
                mTitle = Tool.instance().getString(mDialogTitle.getText());
                // Turns the spinner position into a month count, e.g. position 2 gives 12 months.
                mMonth = getDateMonth(mTimeSpinner.getSelectedItemPosition());
                first = false;
                // Always starts again from page 1, and because PageInfo will say first page, the
                // handler clears the old rows.
                getServerData(1 , mStartdt , mMonth , mAuthor , mTitle );
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
            case R.id.id_dateText:
                // Must run before the next line, because it creates the mDialogAll instance that
                // is then shown; a new picker is built on each tap.
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            default:
                break;
        }
    }

    private void showTimeDialog() {
        // 10 × 365 days in milliseconds is 315,360,000,000, built as a long; leap days are
        // ignored. The picker allows dates from that far back to that far ahead of now, and it
        // opens at now.
        long tenYear = 10L * 365 * 1000 * 60 * 60 * 24L;
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - tenYear)
                .setMaxMillseconds(System.currentTimeMillis() + tenYear)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked instant is formatted by MyDateUtils and becomes the start date sent with the
        // next filter, refresh or load request.
        String time = MyDateUtils.instance().toDate(millseconds+"");
        mStartdt = time;
        mDateText.setText(time);
    }

    /**
     * 设置预览 View
     */
    private  void setReportPreView() throws  Exception{
        // The subtitle is only shown when both the start and the end string are non-empty.
        if(!Tool.instance().getString(mStartTime).equalsIgnoreCase("")
                && !Tool.instance().getString(mEndTime).equalsIgnoreCase("")){
            // Produces, for example, "\n" + start + "至" + end, shown on a second line under the
            // title, with sizes 30 and 20 passed for the two parts.
            String time = "\n" + mStartTime  + "至" + mEndTime ;
            Spannable spannable =  Tool.instance().getSpannableSizeColor(getString(R.string.historyReport) , time, 30, 20 ,getResources().getColor(R.color.darkgray) , getResources().getColor(R.color.darkgray) );
            mHeadView.getTitle().setText(spannable);
        }

        if(mLayout != null){
            // Every row is removed and inflated again, so the cost of each reply grows with the
            // number of rows already loaded.
            mLayout.removeAllViews();
        }
        int size = mReportsList.size();
        for ( int i = 0; i < size; i++){
            final Reports reports = mReportsList.get(i);
            View preView = getLayoutInflater().inflate(R.layout.report_preview_item, null);
            // This local mTitle hides the field of the same name, so inside the loop it refers
            // only to the row's TextView.
            TextView mTitle = (TextView) preView.findViewById(R.id.id_title);
            TextView mTime = (TextView) preView.findViewById(R.id.id_time);
            TextView mBrokerName = (TextView) preView.findViewById(R.id.id_brokerName);

            // Each row gets its own listener holding that row's report.
            preView.setOnClickListener(new PreviewOnclick(reports));

            mTitle.setText(Tool.instance().getString(reports.getTITLE()));
            mTime.setText(Tool.instance().gainDateM(reports.getWRITETIME()));
            mBrokerName.setText(Tool.instance().getString(reports.getBROKERNAME()));
            mLayout.addView(preView);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 with the current filter; the handler then replaces the list.
        getServerData(1 , mStartdt , mMonth , mAuthor , mTitle);
    }

    @Override
    public void onAutoRefresh() {
    }

    @Override
    public void onLoad() {
        // With no PageInfo yet it requests page 1; otherwise it requests the next page, e.g. page
        // 3 leads to a request for page 4.
        if(mPageInfo == null || !mPageInfo.isLastPage()){
            getServerData(mPageInfo == null ? 1 : mPageInfo.getPage() + 1 , mStartdt , mMonth , mAuthor , mTitle);
        }else {
            // At the last page no request is made, so the spinner is stopped here and the bottom
            // text says the end was reached.
            mScrollview.onLoadComplete();
            mScrollview.getLoadMoreView().setText(R.string.alreadyloadingbottom);
        }
    }

    private void   displayPopupWindow(  ){
        View  parentView = getWindow().getDecorView();
        getWindow().findViewById(android.R.id.content).getTop();
        // The popup is inflated and initDialog runs only once; later calls show the same window,
        // so text already typed and the spinner choice stay.
        if (mWindow == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.history_report_dialog, null, false);
            mWindow = Tool.instance().getPopupWindow(view, this);
            mWindow.setAnimationStyle(R.style.dialogAnimationLR);
            mWindow.setOutsideTouchable(true);

            initDialog(view);

            // Anchored to the decor view at the top with no offset.
            mWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);

        } else {
            mWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
        }
    }

    private void initDialog(View view) {
        TextView leftView = (TextView) view.findViewById(R.id.id_leftView);
        MainHeadView dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
        mDialogAuthor = (EditText) view.findViewById(R.id.id_dialogAuthor);
        mDialogTitle = (EditText) view.findViewById(R.id.id_dialogTitle);
        mDateText = (EditText) view.findViewById(R.id.id_dateText);
        mTimeSpinner = (Spinner) view.findViewById(R.id.id_timeSpinner);
        Button selectBtn = (Button) view.findViewById(R.id.id_select);

        // The left view and the select button send their clicks to onClick, where the left view
        // dismisses the popup and the button applies the filter.
        leftView.setOnClickListener(HistoryReportActivity.this);
        selectBtn.setOnClickListener(HistoryReportActivity.this);

        dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        dialogHeadView.getTvStatistics().setText(R.string.clear);
        dialogHeadView.getButton().setText(R.string.cancel);
        dialogHeadView.getButton().setTextSize(14f);
        // The popup header's cancel button also sends its clicks to this activity's onClick.
        dialogHeadView.getButton().setOnClickListener(HistoryReportActivity.this);
        dialogHeadView.setTitleText(getString(R.string._screen));
        dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 清空 resets the widgets and the stored start date: author and title become empty, the date becomes
                // 2007-10-16, and the spinner goes to position 0, which getDateMonth maps to 3
                // months.
                mDialogAuthor.setText("");
                mDialogTitle.setText("");
                mStartdt = "2007-10-16";
                mDateText.setText("2007-10-16");
                mTimeSpinner.setSelection(0);
            }
        });

        // The date field takes no keyboard input; tapping it opens the time picker through
        // onClick.
        mDateText.setOnClickListener(HistoryReportActivity.this);
        mDateText.setFocusable(false);
        mDateText.setInputType(InputType.TYPE_NULL);
        // Shows whatever start date is current when the popup is first built.
        mDateText.setText(mStartdt);

        // Wraps each array entry in a map under "name" for the SimpleAdapter; the array order must
        // match getDateMonth's positions 0 to 3.
        String[] dateArr = getResources().getStringArray(R.array.historyDate);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String str : dateArr) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", str);
            list.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.simple_list_item, new String[]{"name"}, new int[]{R.id.id_text});
        mTimeSpinner.setAdapter(adapter);
    }

    /**
     * 日历控件
     */
    private void selectDateView() {
        // The calendar dialog is built once; its date is set from mStartdt only at that time, so
        // later openings do not pick up a newer start date.
        if (mDateDialog == null) {
            mDateDialog = new Dialog(this, R.style.faceimage_dialog);
            mDateDialog.setContentView(R.layout.history_report_date_view);
            mDateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mDateDialog.getWindow().setWindowAnimations(R.style.dialogAnimationLR);
            CalendarView calendarView = (CalendarView) mDateDialog.findViewById(R.id.id_calendarView);
            calendarView.setDate(Tool.instance().getTimeLong(mStartdt));
            calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    // CalendarView months start at 0, hence the +1; parts are not zero-padded,
                    // e.g. year 2017, month 0, day 5 gives "2017-1-5".
                    String tempDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    // The dialog only closes and the start date only changes when the picked day
                    // differs from the stored one.
                    if(!mStartdt.equalsIgnoreCase(tempDate)){
                        mStartdt = tempDate;
                        mDateText.setText(mStartdt);
                        mDateDialog.dismiss();
                    }
                    Log.i("onSelectedDayChange-->" , tempDate);
                }
            });
            mDateDialog.show();
        } else {
            mDateDialog.show();
        }
    }

    /**
     * Positions 0 to 3 map to 3, 6, 12 and 24 months; any other position returns 0.
     */
    private int getDateMonth(int position) {
        int months = 0;
        switch (position) {
            case 0:
                months = 3;
                break;
            case 1:
                months = 6;
                break;
            case 2:
                months = 12;
                break;
            case 3:
                months = 24;
                break;
            default:
                break;
        }
        return months;
    }

    /**
     * Opens the detail screen for one report, passing its OBJID as a string under "ID" and this
     * class's name under "TYPE".
     */
    private class PreviewOnclick implements View.OnClickListener {

        private Reports reports;

        private PreviewOnclick(Reports reports) {
            this.reports = reports;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(HistoryReportActivity.this, ReportPreviewDetailActivity.class);
            intent.putExtra("ID", reports.getOBJID() + "");
            intent.putExtra("TYPE" , HistoryReportActivity.class.getName());
            startActivity(intent);
            // Applies the slide-in and slide-out animations to the move to the detail screen.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the super call, passing this activity to ExitApplication's exit.
        ExitApplication.getInstance().exit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
