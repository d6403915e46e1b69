/*
 * Shows a one-shot stock ranking, passing the bounds min and max to the adapter, and opens a
 * report list when a stock is tapped. The view, list, footer and dialog it uses are not created in
 * this class. It relies on the superclass calls in onCreateView, initDefine and initOperation
 * having set them up, then sets the endpoint and adapter and wires the listeners. Auto-refresh
 * fetches mUrl through DataGain, and parseJson hands the body to jsonConvert. jsonConvert reads
 * min, max and the "most_read" array and refreshes the adapter. There is no paging.
 */
package com.obdenix.brokermarkclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.activity.HomeActivity;
import com.obdenix.brokermarkclient.adapter.RankingStatisticsAdapter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行统计 - 股票
 */
public class StockFragment extends BaseFragment {
    private RankingStatisticsAdapter adapter;

    /**
     * Rank bounds read from the response; both start at 0 and keep their last value when a
     * response omits them.
     */
    private float min, max;
    private SharedPreferences sp;
    private String itemId = "", itemName = "", key = "", condition = "",
            parameter = "";
    private static final String TAG = "StockFragment";

    public void setTv_rank(TextView tv_rank) {
        this.tv_rank = tv_rank;
    }

    private TextView tv_rank;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass call comes first because fragmentView, passed on below, is not assigned
        // in this class.
        super.onCreateView(inflater, container, savedInstanceState);
        initDefine(fragmentView);
        Log.i("StockFragment", "进入了StockFragment");
        initOperation();
        initListener();
        return fragmentView;
    }

    @Override
    protected void initDefine(View view) {
        super.initDefine(view);
    }

    @Override
    protected void initOperation() {
        super.initOperation();

        if (getActivity() != null && !getActivity().isFinishing()) {
            sp = getActivity().getSharedPreferences("config",
                    Context.MODE_PRIVATE);
            sp.getInt("RankStaPosition", 0);

        }
        dialog.dismiss();
        mUrl = HttpUtil.RANKING_STOCK_TODAY_URL;

        // min and max are still 0 here; jsonConvert passes the real bounds later through
        // setRankMax and setRankMin.
        adapter = new RankingStatisticsAdapter(getActivity(), mData, min, max, 2);
        mainList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh does not refetch; it only ends the animation, hides the footer
                // views and clears isLoading.
                mainList.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void OnScrollToEnd() {
                // The ranking is a single page, so reaching the end always shows the last-page
                // message and hides the footer.
                MyToast.showTextToast(getActivity(),R.string.alreadyLastPage);
                if (list_footer != null) {
                    list_footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAutoRefresh() {

                getServerData(mUrl);
            }
        });
        mainList.autoRefresh();

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // List positions run one ahead of mData, so position 0 is ignored and position p
                // maps to index p - 1; for example, tapping position 3 opens the entry at mData
                // index 2.
                if (position > 0 && position <= mData.size()) {
                    if (mData.get(position - 1) != null) {
                        Map<String, Object> map = mData
                                .get(position - 1);
                        rankingDetail(map);
                    }
                }
            }
        });

    }

    /**
     * 排行详情.
     */
    public void rankingDetail(Map<String, Object> map) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The STKCODE value is passed through getName, and that one result serves as both the
            // stock id in the query and the display name.
            key = Tool.instance().getString(map.get("STKCODE"));
            itemId = getName(key);
            itemName = getName(key);
            parameter = "&stock=";
            condition = " 相关";

            // An entry named "更多" opens nothing.
            if (!itemName.equals("更多")) {

                // Example: for a name N the activity receives the url REPORTLIST_URL + "&stock=" +
                // N and the condition N followed by " 相关".
                String url = HttpUtil.REPORTLIST_URL + parameter + itemId;
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("condition", itemName + condition);
                getActivity().startActivity(intent);

            }
        }

    }

    @Override
    public void getServerData(String url) {
        DataGain dg = new DataGain();
        dg.execute(url);
    }

    @Override
    public void parseJson() {
        jsonConvert(jsonString);
        mainList.onRefreshComplete();
        list_footer.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * 解析json
     */
    @Override
    public void jsonConvert(String jsonStr) {
        try {
            // min and max are optional; a body that does not parse as a JSON object only logs the
            // exception here, and the list is still read below.
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("min")) {
                // The value is read as an int and stored as a float for the adapter.
                min = (float) json.getInt("min");
            }
            if (json.has("max")) {
                max = (float) json.getInt("max");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each response replaces mData entirely; nothing is appended.
        mData =
                JsonConvertor.getList(jsonStr, "most_read");

        adapter.setListData(mData);
        adapter.setRankMax(max);
        adapter.setRankMin(min);
        adapter.notifyDataSetChanged();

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
                pdf = HttpUtil.getPostRequest(getActivity(), params[0],
                        null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pdf;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null body means the request failed, so the spinner stops and the empty-state panel
            // is shown in place of the list.
            if (null != s) {
                jsonString = s;
                parseJson();
            } else {
                mainList.onRefreshComplete();
                noResult.setVisibility(View.VISIBLE);
                list_footer.setVisibility(View.GONE);
            }
            //行为统计
            SubmitClicklogUtil.instance().statisticsLog(getActivity(), 29);
        }
    }

}
