/*
 * Shows the history of one analyst's rating changes for a single stock code; both the stock code
 * and the analyst id come from the launching intent. onCreate looks up the views, then showView
 * sets the title, builds the request URL and starts a StockRatingHistoryTask. The listeners
 * installed afterwards make pull-to-refresh and auto refresh start the same task again. Each task
 * posts to the URL in the background, then on the UI thread replaces list with the "covers" array,
 * builds a fresh adapter and swaps it in. The whole history arrives in one request, so scrolling
 * to the end only shows a toast.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.AnalystStockRatingHistoryAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分析师对个股评级的历史变更记录
 */
public class AnalystStockRatingHistoryActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements View.OnClickListener{

    private ImageView img_back;//返回按钮
    private TextView analystStockRatingHistoryTitle;//控件的title
    private RefreshListView analystStockRatingHistoryListView;//评级变更列表
    protected boolean isLoading = false;
    protected LinearLayout list_footer,loading;
    private TextView noResult;
    private LinearLayout stockRatingHistoryLoading;


    protected TextView tv_msg;
    private AnalystStockRatingHistoryAdapter adapter;

    private String stkCodeUrl;

    private Toast mToast;//自定义提示

    private List<Map<String, Object>> list;//评级变更记录list

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById must come first because showView uses the title and list views it assigns,
        // and showView sets the stkCodeUrl that the listeners reuse.
        findViewById();
        showView();
        AddListener();

    }

    protected int initLayoutInflater() {
        return R.layout.layout_analyst_stock_rating_history;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * 设置标题并请求评级历史
     */
    private void showView(){
        //获得意图
        Intent intent = getIntent();
        // The intent is expected to carry the extras "StkCode" and "analystId".
        String stkCode = intent.getStringExtra("StkCode");

        analystStockRatingHistoryTitle.setText("对"+ stkCode + " 的评级历史");

        //得到分析师的id
        String analystStockId = intent.getStringExtra("analystId");

        //拼成完整的URL地址
        stkCodeUrl = HttpUtil.ANALYST_RATING_HISTORY_URL + analystStockId + "&stkcode=" + stkCode;

        // The first load starts here directly, not through a refresh listener.
        StockRatingHistoryTask task = new StockRatingHistoryTask();
        task.execute(stkCodeUrl);

    }

    /**
     * 得到view
     */
    private void findViewById(){
        img_back = (ImageView) findViewById(R.id.imgview_stock_rating_history_back);
        analystStockRatingHistoryTitle = (TextView) findViewById(R.id.analyst_stock_rating_history_title);
        analystStockRatingHistoryListView = (RefreshListView) findViewById(R.id.analyst_stock_rating_history_listView);
        // The list stays hidden until a successful response makes it visible.
        analystStockRatingHistoryListView.setVisibility(View.GONE);

        noResult = (TextView) findViewById(R.id.no_result);
        stockRatingHistoryLoading = (LinearLayout) findViewById(R.id.stock_rating_history_loading);

        analystStockRatingHistoryListView.autoRefresh();
    }

    /**
     * 设置footerView
     */
    private void setFooterView(){
        list_footer = (LinearLayout)
                LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The tag marks the footer row so it can be told apart from data rows.
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        analystStockRatingHistoryListView.addFooterView(list_footer);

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

        analystStockRatingHistoryListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh requests the whole history again; there is no paging.
                StockRatingHistoryTask task = new StockRatingHistoryTask();
                task.execute(stkCodeUrl);
            }

            @Override
            public void OnScrollToEnd() {
                // Compares the number of visible rows, last minus first, with the record count;
                // e.g. rows 0 to 9 visible with 15 records gives 9 < 15, so the toast is shown.
                if ((analystStockRatingHistoryListView.getLastVisiblePosition() - analystStockRatingHistoryListView.getFirstVisiblePosition())< list.size()){
                    showToast("已为最后一页");
                }
            }

            @Override
            public void onAutoRefresh() {
                // The full-screen loading panel appears here and is hidden again in either branch
                // of onPostExecute.
                stockRatingHistoryLoading.setVisibility(View.VISIBLE);
                StockRatingHistoryTask task = new StockRatingHistoryTask();
                task.execute(stkCodeUrl);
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
        // The toast is cancelled before leaving so it does not stay on screen after the activity
        // closes.
        cancelToast();
        super.onBackPressed();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 得到评级变更历史的Task
     */
    private class StockRatingHistoryTask extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... params) {
            // Stays null if the request throws, which sends onPostExecute to its failure branch.
            String StockRatingHistoryInfo = null;
            try {
                StockRatingHistoryInfo = HttpUtil.postRequest(
                        AnalystStockRatingHistoryActivity.this,params[0],null,false);
            }catch (Exception e){
                e.printStackTrace();
            }
            return StockRatingHistoryInfo;
        }

        @Override
        protected void onPostExecute(String s) {
            List<Map<String, Object>> list1 = new ArrayList<>();
            if (s != null){
                // Each response holds the full history, so list is replaced rather than appended
                // to.
                list = JsonConvertor.getList(s, "covers");
                analystStockRatingHistoryListView.onRefreshComplete();
                // A new adapter is built for each response instead of updating the old one.
                adapter = new AnalystStockRatingHistoryAdapter(AnalystStockRatingHistoryActivity.this,list,ConVaule.listList);
                analystStockRatingHistoryListView.setAdapter(adapter);
                analystStockRatingHistoryListView.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                stockRatingHistoryLoading.setVisibility(View.GONE);
            }else {
                // On failure only the empty text and loading panel change, and the list's
                // visibility is left as it was.
                analystStockRatingHistoryListView.onRefreshComplete();
                noResult.setVisibility(View.VISIBLE);
                stockRatingHistoryLoading.setVisibility(View.GONE);
            }
        }
    }
}
