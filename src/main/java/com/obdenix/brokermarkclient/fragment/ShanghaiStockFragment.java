/*
 * Shows a paged list of rows from the "china_connect" array in an expandable pull-to-refresh list,
 * requesting 20 rows per page. Pull-to-refresh and the first auto-refresh load page 1. Each scroll
 * to the end requests currentPage + 1, but only while the last page came back full. getServerData
 * starts GainCompanyReport with the page number, and its response goes through parseJson into
 * convertJson. convertJson either replaces listData (page 1) or appends to it, and records the
 * page size in _totalResultcount, which decides whether another page may be fetched. isLoading
 * blocks overlapping page requests, and a failed page request steps currentPage back.
 */
package com.obdenix.brokermarkclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.ShanghaiStockAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShanghaiStockFragment extends BaseFragment {
    /**
     * All rows shown so far, accumulated page by page; tempListData holds only the latest page
     * until it is appended.
     */
    private List<Map<String, Object>> listData;
    private List<Map<String, Object>> tempListData;
    private RefreshExpListView mainList;
    /**
     * Raw body of the latest successful response, read by parseJson.
     */
    private String jsonStr;
    private ShanghaiStockAdapter adapter;
    /**
     * True until the first auto-refresh or scroll-to-end; onAutoRefresh fetches only while it is
     * true, so later auto-refreshes just end the animation.
     */
    private boolean isFirst = true;

    /**
     * initOperation assigns mUrl itself, so a value set here before the view is created is
     * overwritten; only a call made after that changes the endpoint.
     */
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 使用inflater.inflate将布局设置为fragment 要显示的布局
        fragmentView = inflater.inflate(R.layout.new_research_report_fragment,
                null);
        initDefine(fragmentView);
        initOperation();
        initListener();

        return fragmentView;
    }

    @Override
    protected void initDefine(View view) {
        mainList = (RefreshExpListView) view.findViewById(R.id.mainlist);
        noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
        tv_new_items_amount = (TextView) view
                .findViewById(R.id.new_items_amount);
    }

    @Override
    protected void initOperation() {
        setFooterView();
        list_footer.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
        // Passing null removes the default expand/collapse arrow from group rows.
        mainList.setGroupIndicator(null);
        currentPage = 1;
        mUrl = HttpUtil.SHANGHAI_STOCK_URL;
        adapter = new ShanghaiStockAdapter(getActivity(), listData, mainList, 1);
        mainList.setAdapter(adapter);

    }

    /**
     * 给ListView添加footer.
     */
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater
                .from(getActivity())
                .inflate(R.layout.list_footer,
                        null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        mainList.addFooterView(list_footer);
    }

    @Override
    protected void initListener() {
        mainList.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                noResult.setVisibility(View.GONE);
                // A refresh restarts at page 1; convertJson clears listData when currentPage is 1,
                // so the old pages are replaced rather than duplicated.
                currentPage = 1;
                getServerData(currentPage + "");
            }

            @Override
            public void OnScrollToEnd() {
                if (isFirst) {
                    isFirst = false;
                }
                // Exactly 20 rows means the last page was full, so another may exist, and
                // isLoading stops a second request while one is in flight. Example: page 1
                // returned 20 rows, so this requests page 2.
                if (_totalResultcount == 20 && !isLoading) {
                    list_footer.setVisibility(View.VISIBLE);
                    isLoading = true;

                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    currentPage++;
                    getServerData(currentPage + "");
                } else if (_totalResultcount < 20 && _totalResultcount > 0
                        && !isLoading) {
                    // A short page (1 to 19 rows) was the last one, so the user is told instead of
                    // a request being made; a count of 0 triggers neither branch.
                    MyToast.showTextToast(getActivity(), "已经到最后一页");
                    if (list_footer != null) {
                        list_footer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAutoRefresh() {
                if (isFirst) {
                    currentPage = 1;
                    isFirst = false;
                    getServerData(currentPage + "");
                } else {
                    mainList.onRefreshComplete();
                }

            }
        });

        mainList.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void getServerData(String url) {
        GainCompanyReport dg = new GainCompanyReport();
        dg.execute(url);
    }

    @Override
    protected void parseJson() {
        convertJson(jsonStr);
        mainList.onRefreshComplete();
        // Runs after convertJson: it returns the footer to its idle look (message shown, spinner
        // hidden) and clears isLoading so the next scroll-to-end may fetch.
        list_footer.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    /**
     * 解析json
     */
    public void convertJson(String jsonStr) {
        // This branch runs only if a response arrives while isFirst is still true; both listeners
        // clear isFirst before requesting, so loads normally take the else branch.
        if (isFirst) {
            listData = JsonConvertor.getList(jsonStr, "china_connect");
            _totalResultcount = listData.size();

            if (listData != null && listData.size() > 0) {

                if (getActivity() != null && !getActivity().isFinishing()) {

                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mainList.requestLayout();
                            adapter.setListMap(listData);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } else {
            // Example: after a full page 1, page 2 returning 7 rows leaves 27 rows in listData and
            // _totalResultcount at 7, which hides the footer here and makes the next scroll-to-end
            // show the last-page toast.
            tempListData = JsonConvertor.getList(jsonStr, "china_connect");
            _totalResultcount = tempListData.size();
            if (listData == null) {
                listData = new ArrayList<Map<String, Object>>();

            } else {
                // Page 1 means a refresh, so the pages loaded earlier are dropped before the new
                // rows are appended.
                if (currentPage == 1) {
                    listData.clear();
                }

            }
            listData.addAll(tempListData);

            if (getActivity() != null && !getActivity().isFinishing()) {

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.setListMap(listData);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
            if (_totalResultcount < 20) {// 如果这一次获取的数据只有有一页，以后就不再更新了
                list_footer.setVisibility(View.GONE);
            } else {

                list_footer.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class GainCompanyReport extends
            AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String pdf = null;
            try {
                String paramsUrl = "page=";
                // Example: for page "3" the request goes to mUrl followed directly by
                // page=3&pagesize=20, so mUrl is used as a plain prefix for this query text.
                String url = mUrl + paramsUrl + params[0]
                        + "&pagesize=20";
                pdf = HttpUtil.getPostRequest(getActivity(), url,
                        null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pdf;
        }

        @Override
        protected void onPostExecute(String s) {
            if (isAdded()) {
                if (null != s) {
                    jsonStr = s;

                    parseJson();
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    if (list_footer != null) {
                        list_footer.setVisibility(View.GONE);
                    }
                    mainList.onRefreshComplete();
                    // A failed scroll-to-end request rolls back its page increment, so the next
                    // scroll asks for the same page again; a failed refresh leaves currentPage at
                    // 1.
                    if (isLoading) {
                        currentPage--;
                        isLoading = false;
                    }
                }
            }
        }

    }
}
