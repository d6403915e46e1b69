/*
 * Shows a refreshable list of buy statistics fetched from the server, starting from Tool's
 * last-seven-date value. onCreateView binds the views, builds the footer and adapter, then
 * registers the refresh listener and calls autoRefresh, whose onAutoRefresh callback starts a
 * DataGain task. The task posts to LAST_BUY_STATISTICS_URL off the main thread. Its onPostExecute
 * stores the reply in the inherited jsonString and calls parseJson, which hands it to jsonConvert
 * and then ends the refresh. A missing reply or an empty "stats_details" list shows the no-result
 * view instead of rows.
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
import com.obdenix.brokermarkclient.adapter.FormLastBuyAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastBuyStatisticFragment extends BaseFragment {

    private FormLastBuyAdapter adapter;
    private List<Map<String, Map<String, Object>>> listList;
    private List<Map<String, Object>> listName;

    /**
     * Stays true until the first non-empty result reaches the adapter, so the scroll-to-end toast
     * is held back during the initial load.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.new_company_report_fragment, null);

        // Order matters: initDefine must bind mainList and noResult before initOperation uses
        // them, and initListener comes last because its autoRefresh starts the fetch, which needs
        // the adapter and footer in place.
        initDefine(fragmentView);
        initOperation();
        initListener();

        return fragmentView;
    }

    @Override
    protected void initDefine(View view) {
        mainList = (RefreshListView) view.findViewById(R.id.mainlist);
        noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
        tv_new_items_amount = (TextView) view.findViewById(R.id.new_items_amount);
    }

    @Override
    protected void initOperation() {
        // The footer is attached before setAdapter below and starts hidden, as does the no-result
        // view, until a load decides what to show.
        setFooterView();
        list_footer.setVisibility(View.GONE);
        mUrl = HttpUtil.LAST_BUY_STATISTICS_URL;
        noResult.setVisibility(View.GONE);

        //list
        adapter = new FormLastBuyAdapter(getActivity(), listName, ConVaule.listList);
        mainList.setAdapter(adapter);
    }

    /**
     * set the footer view
     */
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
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
                // A manual pull only ends the refresh animation and clears the footer state; it
                // requests nothing, so data is fetched only through onAutoRefresh.
                mainList.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void OnScrollToEnd() {
                if (!isFirst) {//第一次加载的时候就不用提示了
                    MyToast.showTextToast(getActivity(), R.string.alreadylastPage);
                }
            }

            @Override
            public void onAutoRefresh() {
                getServiceData(mUrl);
            }
        });
        mainList.autoRefresh();
    }

    /**
     * get the service data
     *
     * @param url
     */
    public void getServiceData(String url) {
        // The url reaches doInBackground as params[0] of a new DataGain task.
        new DataGain().execute(url);
    }

    /**
     * parse the Json
     */
    @Override
    protected void parseJson() {
        // jsonConvert runs first so the list or the no-result view is set before the refresh
        // header and footer indicators are cleared and isLoading is reset.
        jsonConvert(jsonString);
        mainList.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void jsonConvert(String json) {
        // A null json leaves the list as it was; an empty or null "stats_details" list shows the
        // no-result view and hides the footer.
        if (json != null) {
            listName = JsonConvertor.getList(json, "stats_details");
            if (listName != null && listName.size() > 0) {
                // The update is skipped once the activity is gone or finishing, and isFirst then
                // stays true.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isFirst = false;//标志已经加载了
                            adapter.setListData(listName);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                mainList.onRefreshComplete();
                noResult.setVisibility(View.VISIBLE);
                list_footer.setVisibility(View.GONE);
            }
        }
    }

    public class DataGain extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                Map<String, String> map = new HashMap<>();
                // The request carries one form field, ipt_start, with Tool's last-seven-date
                // value.
                map.put("ipt_start", Tool.instance().getLastSevenDate());
                result = HttpUtil.getPostRequest(getActivity(), params[0], map, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Once the fragment is detached its views must not be touched, so a late reply is
            // dropped.
            if (!isAdded()) {
                return;
            }
            if (s != null) {
                jsonString = s;
                parseJson();
            } else {
                mainList.onRefreshComplete();
                noResult.setVisibility(View.VISIBLE);
                list_footer.setVisibility(View.GONE);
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
}
