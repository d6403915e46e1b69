/*
 * Shows a refreshable list of seller statistics fetched from the server, starting from Tool's
 * last-seven-date value. onCreateView binds the views, builds the footer and a
 * FormLastSellerAdapter, then calls autoRefresh, whose onAutoRefresh callback runs a DataGain task
 * that posts to LAST_SELLER_STATISTICS_URL off the main thread. onPostExecute stores the reply in
 * jsonString and calls parseJson, which runs jsonConvert and ends the refresh. jsonConvert gives
 * the "stats_details" rows and the shared ConVaule.listList to the adapter in server order. A
 * missing reply shows the no-result view.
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
import com.obdenix.brokermarkclient.adapter.FormLastSellerAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastSellerStatisticFragment extends BaseFragment {

    private FormLastSellerAdapter adapter;
    private List<Map<String, Map<String, Object>>> listList;
    private List<Map<String, Object>> listName;

    /**
     * Stays true until the first parsed reply reaches the adapter, so the scroll-to-end toast is
     * held back during the initial load.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.new_company_report_fragment, null);

        initDefine(fragmentView);
        initOperation();
        // initDefine must bind the views before initOperation uses them, and initListener comes
        // last because autoRefresh starts the fetch, which needs the adapter and footer.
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
        setFooterView();
        // The footer is attached before setAdapter below and starts hidden, as does the no-result
        // view, until a load decides what to show.
        list_footer.setVisibility(View.GONE);
        mUrl = HttpUtil.LAST_SELLER_STATISTICS_URL;
        noResult.setVisibility(View.GONE);
        //list
        adapter = new FormLastSellerAdapter(getActivity(), listName, listList);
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
                // A manual pull only ends the refresh animation and clears the footer; new data is
                // fetched only through onAutoRefresh.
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
        // jsonConvert runs first so the adapter is updated before the indicators are cleared and
        // isLoading is reset.
        jsonConvert(jsonString);
        mainList.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void jsonConvert(String json) {
        if (json != null) {
            // The per-row tables come from the shared ConVaule.listList, not from this reply.
            listList = ConVaule.listList;
            listName = JsonConvertor.getList(json, "stats_details");
            // There is no empty-result branch here: an empty "stats_details" list still reaches
            // the adapter and the no-result view stays hidden. If the activity is gone or
            // finishing, the update is skipped and isFirst stays true.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = false;//标志已经加载了
                        // Both lists are set before notifyDataSetChanged so the redraw sees them
                        // together.
                        adapter.setListData(listName);
                        adapter.setMapList(listList);
                        adapter.notifyDataSetChanged();
                    }
                });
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

    private List<Map<String, Map<String, Object>>> getListList(List<Map<String, Object>> list) {
        List<Map<String, Map<String, Object>>> listList = null;

        if (list != null && list.size() > 0) {
            this.listList = new ArrayList<Map<String, Map<String, Object>>>();
            for (Map<String, Object> map : list) {
                if (!Tool.instance().getString(map.get("stocks")).equalsIgnoreCase("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(map.get("stocks").toString());
                        Map<String, Map<String, Object>> mapChild = new HashMap<String, Map<String, Object>>();//表头，表格
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Map<String, Object> dataMap = JsonConvertor.getMap(object.toString());
                            mapChild.put(Tool.instance().getString(dataMap.get("key")), dataMap);
                        }
                        this.listList.add(mapChild);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    this.listList.add(new HashMap<String, Map<String, Object>>());
                }
            }
            listList = this.listList;
        }
        return listList;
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
