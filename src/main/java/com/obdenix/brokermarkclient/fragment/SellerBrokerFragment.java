/*
 * Shows a single, unpaged table of seller-side statistics in a pull-to-refresh list. onCreateView
 * builds the list and footer before wiring listeners, because the listeners use those views. The
 * list's auto-refresh callback calls getServiceData, whose DataGain task posts the request with an
 * ipt_start date. On success, parseJson hands the body to jsonConvert, which takes the
 * "stats_details" array into listName and pushes it into the adapter. isFirst stays true until the
 * first data set reaches the adapter, so the end-of-list toast appears only after data has been
 * shown.
 */
package com.obdenix.brokermarkclient.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.FormBuyBrokerAdapter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selling party is used to display the main class
 */
public class SellerBrokerFragment extends BaseFragment {
    /**
     * Rows from the last successful response; null until jsonConvert assigns it, and replaced
     * wholesale on each load.
     */
    private List<Map<String , Object>> listName;
    private FormBuyBrokerAdapter adapter;
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 使用inflater.inflate将布局设置为fragment 要显示的布局
        fragmentView = inflater.inflate(R.layout.new_company_report_fragment,
                null);
        initDefine(fragmentView);
        initOperation();
        initListener();
        return fragmentView;
    }

    @Override
    protected void initDefine(View view) {
        mainList = (RefreshListView) view.findViewById(R.id.mainlist);
        noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
        tv_new_items_amount = (TextView) view
                .findViewById(R.id.new_items_amount);
    }

    @Override
    protected void initOperation() {
        setFooterView();
        // The footer is added but hidden; this list never pages, and nothing in this class makes
        // the footer visible again.
        list_footer.setVisibility(View.GONE);
        mUrl = HttpUtil.SELLER_BROKER_STATISTICS_URL;
        noResult.setVisibility(View.GONE);
        // listName is still null at this point; rows reach the adapter later through setListData
        // in jsonConvert.
        adapter = new FormBuyBrokerAdapter(getActivity(), listName, null, 0);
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
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A manual pull does not refetch: it only ends the refresh animation, hides the
                // footer views and clears isLoading.
                mainList.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void OnScrollToEnd() {
                if (!isFirst) {
                    MyToast.showTextToast(getActivity(),R.string.alreadylastPage);
                }
            }

            @Override
            public void onAutoRefresh() {
                // Fetching happens only from this callback, so the data is loaded once per
                // auto-refresh.
                getServiceData(mUrl);
            }
        });

        mainList.autoRefresh();

    }


    public void getServiceData(String url) {
        DataGain dg = new DataGain();
        dg.execute(url);
    }

    @Override
    protected void parseJson() {
        jsonConvert(jsonString);
        mainList.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void jsonConvert(String jsonString) {
        // A null body leaves the rows already shown in place.
        if (jsonString != null) {
            listName = JsonConvertor.getList(jsonString,"stats_details");

            // The UI update is skipped when the fragment has no activity or the activity is
            // closing, so the adapter is not touched during teardown.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        isFirst = false;
                        adapter.setListData(listName);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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

    public class DataGain extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String pdf = null;
            try {
                Map<String, String> pMap = new HashMap<String, String>();
                // The date from Tool.getLastSevenDate is sent as ipt_start, the only request
                // parameter.
                pMap.put("ipt_start", Tool.instance().getLastSevenDate());
                pdf = HttpUtil.getPostRequest(getActivity(), params[0], pMap, false);
            } catch (Exception e) {
                // Any failure leaves pdf null, which onPostExecute treats as no data.
                e.printStackTrace();
            }
            return pdf;
        }

        @Override
        protected void onPostExecute(String s) {
            // Results that arrive after the fragment is detached are dropped, so no views are
            // touched after removal.
            if (isAdded()) {
                if (null != s) {
                    jsonString = s;
                    parseJson();
                } else {
                    // A null body means the request failed or returned nothing, so the spinner
                    // stops and the empty-state panel is shown.
                    mainList.onRefreshComplete();
                    noResult.setVisibility(View.VISIBLE);
                    list_footer.setVisibility(View.GONE);
                }
            }
        }
    }
}
