/*
 * Shows a statistics table that is loaded from RECEIVE_STATISTICS_URL when the list
 * auto-refreshes. onCreateView binds the views, attaches a footer, sets an adapter and registers
 * the refresh callbacks. onAutoRefresh starts DataGain, which sends the request off the main
 * thread and hands a non-null reply to parseJson. jsonConvert takes row data from the shared
 * ConVaule.listList and column data from the reply's stats_details array, then swaps both into the
 * adapter on the UI thread.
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
import com.obdenix.brokermarkclient.adapter.FormSimpleAdapter;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiverResearchFragment extends BaseFragment {

    private FormSimpleAdapter adapter;    // 表格数据适配器
    /**
     * Row data for the table. jsonConvert does not parse it from the reply; it assigns the static
     * ConVaule.listList reference, so this field shares whatever that holder contains.
     */
    private List<Map<String, Map<String, Object>>> listList;    // 表格数据源
    private List<Map<String, Object>> listName;;
    /**
     * Stays true until the first reply has been applied to the adapter, so the last-page toast is
     * not shown before any data has loaded.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.new_company_report_fragment , null);
        // initDefine must run first because initOperation and initListener use the mainList and
        // noResult views it assigns.
        initDefine(fragmentView);
        initOperation();
        initListener();
        return fragmentView;
    }

    @Override
    protected void initDefine (View view) {
        mainList = (RefreshListView) view.findViewById(R.id.mainlist);
        noResult = (LinearLayout) view.findViewById(R.id.main_noresult);
        tv_new_items_amount = (TextView) view.findViewById(R.id.new_items_amount);

    }

    @Override
    protected void initOperation () {

        // The footer is built and attached to mainList before the adapter is set. It starts
        // hidden, along with the no-result view, until a reply arrives.
        setFooterView();
        list_footer.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);

        mUrl = HttpUtil.RECEIVE_STATISTICS_URL;

        // On first creation listName and listList have not been assigned yet, so the adapter
        // starts without data. jsonConvert later supplies both through setListData and setMapList.
        adapter = new FormSimpleAdapter(getActivity() , listName , listList);

        mainList.setAdapter(adapter);
    }

    private void setFooterView () {
        list_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer , null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);

        mainList.addFooterView(list_footer);
    }
    @Override
    protected void initListener () {
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            // Pulling down only ends the refresh, hides the footer spinner and message, and clears
            // isLoading. No request is sent from here.
            @Override
            public void onRefresh () {
                mainList.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void OnScrollToEnd () {
                if (!isFirst) {
                    MyToast.showTextToast(getActivity() , R.string.alreadylastPage);
                }
            }

            @Override
            public void onAutoRefresh () {
                // This is the only callback that fetches data; it posts to mUrl through DataGain.
                getServiceData(mUrl);
            }
        });

        // Started only after setOnRefreshListener, so the listener is already in place when the
        // list begins refreshing.
        mainList.autoRefresh();
    }

    public void getServiceData (String url) {
        new DataGain().execute(url);
    }

    /* 数据加载 */
    public class DataGain extends AsyncTask<String , String , String> {

        @Override
        protected String doInBackground (String... params) {
            String result = null;
            try {
                Map<String , String> map = new HashMap<String , String>();
                // The request carries a single form field, ipt_start, whose value comes from
                // Tool.getLastSevenDate. Any exception leaves result null, which onPostExecute
                // handles as a failed load.
                map.put("ipt_start", Tool.instance().getLastSevenDate());
                result = HttpUtil.getPostRequest(getActivity() , params[0] , map , false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute (String s) {
            // The reply is dropped if the fragment is no longer attached, because both branches
            // below touch its views.
            if (ReceiverResearchFragment.this.isAdded()) {
                if (s != null) {
                    jsonString = s;
                    parseJson();
                } else {
                    mainList.onRefreshComplete();
                    // A null result means the request failed or threw. The list leaves its
                    // refreshing state and the empty view replaces the footer.
                    noResult.setVisibility(View.VISIBLE);
                    list_footer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void parseJson () {
        jsonConvert(jsonString);
        mainList.onRefreshComplete();
        loading.setVisibility(View.GONE);
        // After a reply the footer spinner is hidden and tv_msg is shown. isLoading is cleared
        // whether or not the JSON held any rows.
        tv_msg.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    @Override
    public void jsonConvert (String json) {
        if (json != null) {
            listList = ConVaule.listList;

            listName = JsonConvertor.getList(json , "stats_details");

            if(getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    // The adapter update is posted to the UI thread and skipped when the activity
                    // is gone or finishing. isFirst is flipped inside the same runnable, so it
                    // changes only when data is actually applied.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            isFirst = false;
                            adapter.setListData(listName);
                            adapter.setMapList(listList);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume () {
        super.onResume();
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
    }

    @Override
    public void onPause () {
        super.onPause();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }
}
