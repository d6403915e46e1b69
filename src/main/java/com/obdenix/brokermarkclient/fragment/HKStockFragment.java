/*
 * Loads a paged JSON list from a URL (default HttpUtil.HK_STOCK_URL), 20 rows per page, and shows
 * the "hk_connect" rows in a pull-to-refresh expandable list. onCreateView runs initDefine,
 * initOperation and initListener in that order; initListener registers the refresh callbacks and
 * calls autoRefresh. Each callback calls getServerData, which runs GainCompanyReport off the main
 * thread; its onPostExecute stores the reply in jsonStr and calls parseJson, which calls
 * convertJson. The fields isFirst, currentPage, isLoading and _totalResultcount are shared by the
 * callbacks and the response path, and together decide whether a reply replaces the list or is
 * appended to it.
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
import com.obdenix.brokermarkclient.adapter.ExpandableListViewaAdapter;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HKStockFragment extends BaseFragment {
    private RefreshExpListView mainList;
    private ExpandableListViewaAdapter adapter;
    private List<Map<String, Object>> listData;
    /**
     * True means the next reply replaces listData. False means the reply goes through the paging
     * branch of convertJson. onRefresh sets it to true; onAutoRefresh and OnScrollToEnd set it to
     * false.
     */
    private boolean isFirst = true;
    /**
     * Raw reply text, handed from onPostExecute to parseJson.
     */
    private String jsonStr;

    /**
     * initOperation overwrites mUrl with the default, so a value set before the view is created
     * does not last; only a call made after onCreateView changes the request URL.
     */
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.new_research_report_fragment, null);
        initDefine(fragmentView);//初始化变量
        initOperation();
        initListener();
        return fragmentView;
    }

    @Override
    protected void initDefine(View view) {
        mainList = (RefreshExpListView) view.findViewById(R.id.mainlist);
        noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
        tv_new_items_amount = (TextView) view.findViewById(R.id.new_items_amount);
    }

    @Override
    protected void initOperation() {
        // setFooterView adds the footer to mainList, so initDefine must already have found
        // mainList.
        setFooterView();
        list_footer.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
        tv_new_items_amount.setVisibility(View.GONE);
        mainList.setGroupIndicator(null);
        currentPage = 1;
        //默认URL
        mUrl = HttpUtil.HK_STOCK_URL;
        //适配器
        adapter = new ExpandableListViewaAdapter(getActivity(), listData, mainList, 3);
        mainList.setAdapter(adapter);
    }

    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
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
                // The reply to a pull-down refresh takes the replace branch of convertJson rather
                // than appending.
                if (!isFirst) {
                    isFirst = true;
                }
                noResult.setVisibility(View.GONE);
                currentPage = 1;
                getServerData("" + currentPage);
            }

            @Override
            public void OnScrollToEnd() {
                if (isFirst) {
                    isFirst = false;
                }
                // Only a full page of 20 means another page may exist. A short page shows the
                // last-page toast, and a count of 0 does nothing. isLoading blocks a second
                // request until the response or its failure clears it.
                if (_totalResultcount == 20 && !isLoading) {
                    list_footer.setVisibility(View.VISIBLE);
                    isLoading = true;
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    ++currentPage;
                    getServerData("" + currentPage);
                } else if (_totalResultcount < 20 && _totalResultcount > 0 && !isLoading) {
                    MyToast.showTextToast(getActivity(), "已经到最后一页");
                    if (list_footer != null) {
                        list_footer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAutoRefresh() {
                // Only the first auto-refresh fetches page 1; any later call just stops the
                // refresh animation. isFirst becomes false, so this first reply goes through the
                // paging branch with currentPage 1, which clears the list before adding rows.
                if (isFirst) {
                    currentPage = 1;
                    isFirst = false;
                    getServerData("" + currentPage);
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
    public void getServerData(String currentPage) {
        // The page number travels as a string and becomes the page parameter of the URL.
        new GainCompanyReport().execute(currentPage);
    }

    @Override
    protected void parseJson() {
        // convertJson fills the adapter first; the lines after it reset the footer from spinner
        // back to message and clear isLoading, which lets OnScrollToEnd request again.
        convertJson(jsonStr);
        mainList.onRefreshComplete();
        list_footer.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    public class GainCompanyReport extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            String result = null;
            try {
                String pageStr = "page=";
                // The parameters are appended straight to mUrl, so mUrl must already end in a
                // query separator. For page "2" the result is mUrl + "page=2&pagesize=20".
                String url = mUrl + pageStr + params[0] + "&" + "pagesize=" + 20;

                result = HttpUtil.getPostRequest(getActivity(), url, null, false);

            } catch (Exception e) {
                // Any failure leaves result null, and onPostExecute then takes the failure branch.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Views are touched only while the fragment is still attached to its activity.
            if (HKStockFragment.this.isAdded()) {
                if (s != null) {
                    jsonStr = s;
                    parseJson();
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    if (list_footer != null) {
                        list_footer.setVisibility(View.GONE);
                    }
                    mainList.onRefreshComplete();
                    // When a scroll load fails, the page number is rolled back. For example, a
                    // failed request for page 3 resets currentPage to 2, so the next scroll to the
                    // end asks for page 3 again.
                    if (isLoading) {
                        currentPage--;
                        isLoading = false;
                    }
                }
            }
        }
    }

    //解析数据
    public void convertJson(String jsonStr) {
        if (isFirst) {
            listData = JsonConvertor.getList(jsonStr, "hk_connect"); //解析json

            // The size of the latest reply, not of the whole list, drives OnScrollToEnd. 20 allows
            // another page, and 1 to 19 means the last page.
            _totalResultcount = listData.size();
            if (listData != null && getActivity() != null && !getActivity().isFinishing()) {
                // The adapter update is posted to the activity's UI thread, and only while the
                // activity is not finishing.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainList.requestLayout();
                        adapter.setListMap(listData);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } else {
            List<Map<String, Object>> tempListData = JsonConvertor.getList(jsonStr, "hk_connect");
            _totalResultcount = tempListData.size();
            if (listData == null) {
                listData = new ArrayList<Map<String, Object>>();
            } else {
                // Page 1 in this branch comes from the first auto-refresh, so old rows are
                // dropped. Any other page is appended.
                if (currentPage == 1) {
                    listData.clear();
                }
            }
            listData.addAll(tempListData); //加载时，加在后面
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setListMap(listData);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // A short page, such as 13 rows, hides the footer because no further page is expected.
            if (_totalResultcount < 20) {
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

}
