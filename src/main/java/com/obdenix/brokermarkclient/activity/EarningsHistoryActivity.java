/*
 * Shows a paged table of earnings-history rows for the combination whose id arrives in the
 * COMBINATION_ID intent extra, fetching 20 rows per request. onCreate binds the views, fills the
 * column headers and attaches an empty adapter, then installs the list's refresh listener and
 * calls autoRefresh. Each request goes out through BaseAsyncTask, whose reply reaches mHandler,
 * then parseJson and jsonConvert, which replace or extend the adapter's rows. The listener and the
 * parser share isFirst, currentPage, isLoading and totalPageCount to decide between replacing and
 * appending, and whether another page may exist.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.EarningsHistoryAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.bean.EarningHistoryInfo;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewCompanyReportLinearlayout;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EarningsHistoryActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
    /**
     * When true, the next reply replaces the list and an empty reply shows the no-result view;
     * when false, the reply is appended as a further page.
     */
    private boolean isFirst = true;
    private MainHeadView headView;
    protected RefreshListView mainList;
    protected LinearLayout noResult;
    protected LinearLayout list_footer;
    protected TextView tv_msg;
    protected LinearLayout loading;
    protected boolean isLoading = false;
    protected String mUrl;
    /**
     * Rows of the latest non-first reply, held before they are appended to infos.
     */
    private List<EarningHistoryInfo> tempListMap;
    private int currentPage;
    /**
     * Holds the row count of the latest reply rather than a page count; a value of 20, equal to
     * pagesize, is read as a sign that another page may follow.
     */
    private int totalPageCount;

    private String projectId;
    private NewCompanyReportLinearlayout earning_history_title;

    private List<EarningHistoryInfo> infos;

    private EarningsHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initOperation sets texts on them and before initListener
        // attaches to mainList.
        initDefine();
        initOperation();
        initListener();
    }


    @Override
    protected int initLayoutInflater() {
        return R.layout.earnings_history_fragment;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initParam() {
    }

    public void initDefine() {
        headView = (MainHeadView) findViewById(R.id.headView);
        mainList = (RefreshListView) findViewById(R.id.earning_history_listView);
        noResult = (LinearLayout) findViewById(R.id.main_noresult);
        noResult.setVisibility(View.GONE);
        //表格title
        earning_history_title = (NewCompanyReportLinearlayout) findViewById(R.id.earning_history_title);
        earning_history_title.setVisibility(View.VISIBLE);

    }

    public void initOperation() {
        projectId = getIntent().getStringExtra("COMBINATION_ID");
        headView.setTitleText(getString(R.string.earningsHistoryDetailstable));
        setFooterView();
        // The combination id is appended directly to the base URL; page and pagesize travel
        // separately as parameters in getServerData.
        mUrl = HttpUtil.COMBINATION_EARNING_HISTORY_URL + projectId;
        currentPage = 1;
        //表格title
        String[] arr = getResources().getStringArray(R.array.earnings_history);
        earning_history_title.getTv1().setText(arr[0]);
        earning_history_title.getTv2().setText(arr[1]);
        earning_history_title.getTv3().setText(arr[2]);
        earning_history_title.getTv4().setText(arr[3]);
        earning_history_title.getTv5().setText(arr[4]);

        infos = new ArrayList<>();
        adapter = new EarningsHistoryAdapter(infos, this);
        mainList.setAdapter(adapter);
    }

    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        mainList.addFooterView(list_footer);
    }

    protected void initListener() {
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (!isFirst) {
                    isFirst = true;
                }
                // Pull-to-refresh restarts from page 1 with isFirst true, so jsonConvert replaces
                // the rows instead of appending.
                currentPage = 1;
                getServerData(currentPage);
            }

            @Override
            public void OnScrollToEnd() {
                // A full previous page of 20 rows means more may exist: show the spinner, block
                // further loads with isLoading, and request the next page with isFirst cleared so
                // the reply is appended.
                if (totalPageCount == 20 && !isLoading) {
                    if (isFirst) {
                        isFirst = false;
                    }
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    isLoading = true;
                    currentPage++;
                    getServerData(currentPage);
                } else if (totalPageCount >= 0 && totalPageCount < 20 && !isLoading) {
                    if (!isFirst) {
                        Tool.instance().showTextToast(getApplicationContext(), R.string.alreadyLastPage);
                        if (list_footer != null) {
                            list_footer.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // Reached in any other case, including a scroll to the end while a load is
                    // still running.
                    Tool.instance().showTextToast(getApplicationContext(), R.string.alreadyLastPage);
                    if (list_footer != null) {
                        list_footer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAutoRefresh() {
                if (!isFirst) {
                    isFirst = true;
                }
                currentPage = 1;
                getServerData(currentPage);
            }
        });
        // Triggered last, once the listener that loads page 1 is installed.
        mainList.autoRefresh();
    }

    private void getServerData(int page) {
        Map<String, String> map = new HashMap<>();
        // Example: the third scroll-triggered load after the first page sends page=4 with
        // pagesize=20.
        map.put("page", "" + page);
        map.put("pagesize", "20");
        new BaseAsyncTask(this, mUrl, map, false, mHandler).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages carrying a payload are parsed; anything else leaves the list and
            // isLoading unchanged.
            if (msg != null && msg.obj != null) {
                parseJson(msg.obj.toString());
            }
        }

    };

    protected void parseJson(String jsonString) {
        // Runs before the resets so that the refresh header, footer text and spinner are restored
        // whichever branch jsonConvert took; clearing isLoading lets the next scroll to the end
        // start another load.
        jsonConvert(jsonString);
        mainList.onRefreshComplete();
        tv_msg.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        isLoading = false;
    }

    protected void jsonConvert(String json) {
        // First-load branch: the parsed list becomes infos wholesale, while a null or empty result
        // resets infos to a new empty list, sets totalPageCount to 0 and shows the no-result view.
        if (isFirst) {
            isFirst = false;
            infos = JsonConvertor.getListEarningHistoryInfo(json);
            if (infos != null && infos.size() > 0) {
                noResult.setVisibility(View.GONE);
                // Example: a first reply of 20 rows sets totalPageCount to 20, so scrolling to the
                // end will request page 2.
                totalPageCount = infos.size();
                adapter.setInfos(infos);
                adapter.notifyDataSetChanged();
            } else {
                totalPageCount = 0;
                infos = new ArrayList<>();
                adapter.setInfos(infos);
                adapter.notifyDataSetChanged();
                mainList.onRefreshComplete();
                noResult.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                isLoading = false;
            }
        } else {
            // Append branch: a null parse is treated as an empty page, so addAll and the size
            // check below still work.
            tempListMap = JsonConvertor.getListEarningHistoryInfo(json);
            if (tempListMap == null) {
                tempListMap = new ArrayList<>();
            }
            totalPageCount = tempListMap.size();
            if (infos == null) {
                infos = new ArrayList<>();
            } else {
                // On page 1 the old rows are cleared first so a reload does not duplicate them;
                // later pages are appended.
                if (currentPage == 1) {
                    infos.clear();
                }
            }
            infos.addAll(tempListMap);
            adapter.setInfos(infos);
            adapter.notifyDataSetChanged();
            // Example: pages of 20 and then 7 rows leave infos at 27 with the footer hidden, and
            // the next scroll to the end shows the last-page toast.
            if (totalPageCount < 20) {
                list_footer.setVisibility(View.GONE);
            } else {
                list_footer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().exit(this);
    }


}
