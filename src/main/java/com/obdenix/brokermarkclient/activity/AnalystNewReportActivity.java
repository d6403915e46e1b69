/*
 * Shows a paged list of an analyst's latest research reports, requested twenty rows at a time from
 * a URL built from the analyst id in the launching intent. onCreate looks up the views, installs
 * the footer and adapter, builds the base URL and wires the listeners, then starts an auto
 * refresh. Every refresh or scroll-to-end goes through getNewReportData, which starts a
 * NewReportTask whose onPostExecute merges the returned page into the shared list. currentPage,
 * isLoading and list1 are shared between the listener callbacks and the task, and the size of
 * list1 decides whether another page may be requested.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.AnalystNewReportAdapter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分析师新研报
 */

@SuppressWarnings("deprecation")
public class AnalystNewReportActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements View.OnClickListener{

    private ImageView img_back;//返回按钮
    private RefreshListView analystNewReportListView;//研报listView
    private List<Map<String, Object>> list;//接收分析师研报的List
    private List<Map<String, Object>> list1;//每次请求成功时候所接受到的list,用来控制是否显示footerView
    protected LinearLayout list_footer,loading;
    protected TextView tv_msg;
    /**
     * Set true just before a next-page request and cleared in onPostExecute, so scroll-to-end
     * events that arrive while a page is in flight start no second request.
     */
    protected boolean isLoading = false;
    private TextView analystDetailsNewReportName;//lv显示的名字:“xxx”的最新研报
    private TextView noResult;
    private LinearLayout newReportLoading;

    /**
     * Reset to 1 on pull-to-refresh and incremented before each next-page request; onPostExecute
     * reads it to choose between replacing and appending rows.
     */
    private int currentPage = 1;//页数
    private String newUrl;//研报请求地址(不含页数)

    private AnalystNewReportAdapter adapter;//分析师研报适配器
    private Toast mToast;//自定义提示
    private String analystNewReportId;//分析师id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById must run first because showView and AddListener both use the views it
        // assigns, and the closing autoRefresh goes through the listener that AddListener
        // installs.
        findViewById();
        showView();
        AddListener();
        analystNewReportListView.autoRefresh();//自动刷新

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_analyst_new_report;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * 展示view以及数据
     */
    private void showView(){

        Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        // The launching intent is expected to carry the extras "ANALYSTNAME" and "alsId".
        String analystName = bundle.getString("ANALYSTNAME");

        //设置相应的名字
        analystDetailsNewReportName.setText(analystName + " 的最新研报");

        analystNewReportId = bundle.getString("alsId");

        // The URL ends in "page=" so the page number string can be appended directly, e.g. page 2
        // ends the request with "&rows=20&page=2"; the 20 here matches the size checks in
        // OnScrollToEnd and onPostExecute.
        newUrl = HttpUtil.ANALYST_NEW_REPORT_URL + analystNewReportId + "&rows=20&page=";
    }

    /**
     * 得到view
     */
    private void findViewById(){

        img_back = (ImageView) findViewById(R.id.imgview_new_report_back);
        analystNewReportListView = (RefreshListView) findViewById(R.id.analyst_details_new_report_listView);
        // No dividers while the list is empty; onPostExecute sets the height to 1 once reports
        // arrive.
        analystNewReportListView.setDividerHeight(0);
        analystDetailsNewReportName = (TextView) findViewById(R.id.analyst_details_new_report_title);
        noResult = (TextView) findViewById(R.id.no_result);

        // The footer is added before setAdapter below, which older ListView versions require.
        setFooterView();
        list_footer.setVisibility(View.GONE);//初始隐藏
        analystNewReportListView.autoRefresh();

        list = new ArrayList<Map<String, Object>>();
        adapter = new AnalystNewReportAdapter(this, list);
        analystNewReportListView.setAdapter(adapter);
    }

    /**
     * 设置footerView
     */
    private void setFooterView(){
        list_footer = (LinearLayout)
                LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The tag lets the item-click handler tell the footer apart from report rows.
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        analystNewReportListView.addFooterView(list_footer);

    }

    /**
     * 设置监听器
     */
    private void AddListener(){
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        analystNewReportListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so onPostExecute clears the old rows before
                // adding the fresh page.
                currentPage = 1;
                getNewReportData(currentPage + "");
            }

            @Override
            public void OnScrollToEnd() {
                // A next page is requested only when the previous page came back full (20 rows)
                // and nothing is pending; the pre-increment means that after page 1 the request
                // asks for page 2.
                if (!isLoading && list1 != null && list1.size() == 20){
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    isLoading = true;
                    getNewReportData(++currentPage + "");
                }
                // A short page, e.g. 7 rows, means there is no more data, so only a toast is
                // shown; before the first response list1 is null and neither branch runs.
                if (!isLoading && list1 != null && list1.size() < 20){
                    showToast("已为最后一页");
                }
            }

            @Override
            public void onAutoRefresh() {
                getNewReportData(currentPage + "");
            }
        });

        analystNewReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!view.getTag().toString().equals("footer")){
                    // The position is shifted by one to index into list, so the first data row
                    // sits at list position 1.
                    Map<String,Object> los = list.get(position-1);
                    Intent intent = new Intent(AnalystNewReportActivity.this, ReportDetailActivity.class);
                    String docid = Tool.instance().getString(los.get("DOCID"));
                    intent.putExtra("docid", docid);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                }
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // A single toast is reused so that repeated messages replace one another instead of
        // queuing.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 请求研报数据
     */
    private void getNewReportData(String currentStr){
        // Each call starts a new AsyncTask; newUrl must already be set by showView.
        new NewReportTask().execute(newUrl + currentStr);
    }

    private class NewReportTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays null if the request throws, which onPostExecute treats as failure.
            String newReportInfo = null;
            try {
                newReportInfo = HttpUtil.postRequest(
                        AnalystNewReportActivity.this, params[0], null,false);
            }catch (Exception e){
                e.printStackTrace();

            }
            return newReportInfo;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cleared before any other step so the next scroll-to-end can request again, whether
            // or not this response succeeded.
            isLoading = false;
            if (s != null){
                //得到新的分析师研报
                list1 = JsonConvertor.getList(s, "reports");
                analystNewReportListView.onRefreshComplete();
                // A non-empty first page replaces the old rows, but an empty first-page result
                // keeps what is already shown.
                if (currentPage == 1 && list.size() > 0 && list1.size() != 0){
                    list.clear();
                }
                if (list1.size() != 0){
                    list.addAll(list1);
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    analystNewReportListView.setDividerHeight(1);
                }
                // The empty state is shown only when the first page is empty and no rows are
                // displayed.
                if (list1.size() == 0 && currentPage == 1 && list.size() == 0){
                    showToast("未查询到该分析师的最新研报");
                    analystNewReportListView.setVisibility(View.GONE);
                    noResult.setVisibility(View.VISIBLE);
                }
                // A first page of 1 to 19 rows holds everything, so the footer is removed.
                if (currentPage == 1 && list1.size() < 20 && list1.size() != 0){
                    analystNewReportListView.removeFooterView(list_footer);//去除FooterView
                }
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
            }else {
                // A failed request hides the list and shows the no-result text.
                analystNewReportListView.onRefreshComplete();
                analystNewReportListView.setVisibility(View.GONE);
                noResult.setVisibility(View.VISIBLE);
            }
        }
    }
}
