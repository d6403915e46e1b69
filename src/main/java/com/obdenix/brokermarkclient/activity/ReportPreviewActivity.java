/*
 * Lists report previews in pages of 20 inside a pull-to-refresh scroll view and opens a detail
 * screen when a row is tapped. initOperation shows a progress dialog and asks for page 1, and
 * every request goes through BaseAsyncTask, which reports to mHandler. The handler parses the
 * reports and the pr paging data, keeps a running mReportsList and rebuilds the rows from it.
 * Pull-to-refresh asks for page 1 again, and load-more asks for the page after the last one
 * received.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PageInfo;
import com.obdenix.brokermarkclient.dao.Reports;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首席报告预览
 */

public class ReportPreviewActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements
        RefreshScrollView.OnRefreshListener, RefreshScrollView.OnLoadListener {


    private MainHeadView mHeadView;
    private RefreshScrollView mScrollView;
    private LinearLayout mLayout;
    private List<Reports> mReportsList;
    private Dialog mDialog;
    /**
     * Paging state from the latest successful reply. It stays null until the first page has been
     * parsed, and onLoad relies on that.
     */
    private PageInfo mPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
        initEvent();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.report_preview_main;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }


    public void initDefine() {
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);
        mScrollView = (RefreshScrollView) findViewById(R.id.id_scrollView);
        mLayout = (LinearLayout) findViewById(R.id.id_layout);

    }

    public void initOperation() {
        mHeadView.setTitleText(getString(R.string.firstReportPreview));
        mReportsList = new ArrayList<>();
        mDialog = Tool.instance().showRoundProcessDialog(this);
        getRequestData(1);

    }

    /**
     * page is sent as a string and pageSize is fixed at 20; the reply arrives on mHandler rather
     * than being returned here.
     */
    private void getRequestData(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pageSize", "20");
        BaseAsyncTask task = new BaseAsyncTask(this, HttpUtil.FAST_REPORTS_SNIP,
                map, false, mHandler);
        task.execute();
    }

    public void initEvent() {
        mScrollView.setOnRefreshListener(ReportPreviewActivity.this);
        mScrollView.setOnLoadListener(ReportPreviewActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        getRequestData(1);
    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    public void onLoad() {
        // With no page info yet, the first page is requested again. Otherwise, if page 2 was
        // received and is not the last, page 3 is requested. On the last page no request is made
        // and the footer shows the bottom-reached text.
        if (mPageInfo == null) {
            getRequestData(1);
        } else if (!mPageInfo.isLastPage()) {
            getRequestData(mPageInfo.getPage() + 1);
        } else {
            mScrollView.onLoadComplete();
            mScrollView.getLoadMoreView().setText(R.string.alreadyloadingbottom);
        }
    }


    /**
     * 刷新
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog closes on every message, failure codes included. Only
            // initOperation shows it, so refresh and load-more run without it; they end here too.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mScrollView.onRefreshComplete();
            mScrollView.onLoadComplete();
            if (msg != null) {
                // Only ConVaule.SUCCESS is parsed; other codes just stop the indicators above and
                // leave the list as it was.
                if (msg.what == ConVaule.SUCCESS) {
                    try {
                        String jsonString = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // A missing reports array or pr object throws here and is printed below,
                        // and nothing on screen changes.
                        String reports = jsonObject.getJSONArray("reports").toString();
                        List<Reports> tempList = JsonConvertor.jsonToList(reports, Reports.class);
                        String pr = jsonObject.getJSONObject("pr").toString();
                        mPageInfo = JsonConvertor.getObject(pr, PageInfo.class);
                        // A first page replaces the list, which is how pull-to-refresh drops old
                        // rows; later pages are added to the end.
                        if (mPageInfo.isFirstPage()) {
                            mReportsList.clear();
                        }
                        mReportsList.addAll(tempList);
                        setReportPreView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * 首席报告预览
     */
    private void setReportPreView() throws Exception {

        // Every update clears and re-inflates all rows, not just the new page. For example, after
        // three pages of 20 each load rebuilds 60 views.
        if (mLayout != null) {
            mLayout.removeAllViews();
        }

        int size = mReportsList.size();

        for (int i = 0; i < size; i++) {
            Reports reports = mReportsList.get(i);
            View preView = getLayoutInflater().inflate(R.layout.report_preview_item, null);
            TextView mTitle = (TextView) preView.findViewById(R.id.id_title);
            TextView mTime = (TextView) preView.findViewById(R.id.id_time);
            TextView mBrokerName = (TextView) preView.findViewById(R.id.id_brokerName);
            // Each row gets its own listener holding its report, so a tap opens the item for that
            // row.
            preView.setOnClickListener(new PreviewOnclick(reports));
            mTitle.setText(Tool.instance().getString(reports.getTITLE()));
            mTime.setText(Tool.instance().gainDateM(reports.getWRITETIME()));
            mBrokerName.setText(Tool.instance().getString(reports.getBROKERNAME()));
            mLayout.addView(preView);
        }


    }


    private class PreviewOnclick implements View.OnClickListener {
        private Reports reports;

        private PreviewOnclick(Reports reports) {
            this.reports = reports;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ReportPreviewActivity.this, ReportPreviewDetailActivity.class);
            // OBJID is sent as a string under the key ID for the detail screen.
            intent.putExtra("ID", "" + reports.getOBJID());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_left);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
