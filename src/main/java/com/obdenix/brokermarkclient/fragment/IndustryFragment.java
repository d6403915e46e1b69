/*
 * Shows a single ranking list loaded from HttpValues.INVRELA_HOT_URL with a 7-day COMPANY_COUNT
 * query, with rows drawn by RankingStatisticsAdapter using min and max values from the same reply.
 * This class never assigns fragmentView, mainList, dialog or the footer views; they come from the
 * BaseFragment methods it calls first through super. Data flows from autoRefresh to onAutoRefresh,
 * getServerData, GainData and parseJson, then to jsonConvert, which updates the adapter. The list
 * is not paged: scrolling to the end only shows a last-page toast, and pull-down just ends the
 * refresh. Tapping a row opens HomeActivity with a report-list URL for that row's stock code.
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
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行业排名榜
 */

public class IndustryFragment extends BaseFragment {
    private static final String TAG = "IndustryFragment";
    /**
     * initOperation writes to this view when the saved position is non-zero, so the host must set
     * it before the view is created.
     */
    private TextView tv_rank;
    private String itemId = "";
    private String itemName = "";
    private String key = "";
    private String condition = "";
    private String parameter = "";
    private RankingStatisticsAdapter adapter;
    /**
     * Both start at 0, which is what the adapter gets at construction. jsonConvert overwrites each
     * one only when the reply contains that key; otherwise the previous value stays.
     */
    private float min, max;

    private SharedPreferences sp;

    public void setTv_rank(TextView tv_rank) {
        this.tv_rank = tv_rank;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initDefine(fragmentView);//初始化变量
        Log.i(TAG, "进入了IndustryFragment");
        initOperation();
        initListener();
        return fragmentView;
    }

    //初始化变量
    @Override
    protected void initDefine(View view) {
        super.initDefine(view);
    }

    //设置相关内容及显示
    @Override
    protected void initOperation() {
        super.initOperation();
        dialog.dismiss();
        if (getActivity() != null && !getActivity().isFinishing()) {
            sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
            // RankStaPosition记录是被搜索数，还是调研家数
            int position = sp.getInt("RankStaPosition", 0);
            // A stored position other than 0 switches the header label text. Position 0 keeps the
            // layout's own text.
            if (position != 0) {
                tv_rank.setText("调研家数");
            }
        }
        //默认URL
        mUrl = HttpValues.INVRELA_HOT_URL + "?type=COMPANY_COUNT&day=7";
        // mData may still be empty here; jsonConvert passes the real rows later through
        // setListData.
        adapter = new RankingStatisticsAdapter(getActivity(), mData, min, max, 4);
        mainList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新的具体代码（正常情况下不可刷新）
                mainList.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void OnScrollToEnd() {
                MyToast.showTextToast(getActivity(), R.string.alreadyLastPage);
                if (list_footer != null) {
                    list_footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAutoRefresh() {
                // The URL itself is passed as the task argument, not a page number.
                getServerData(mUrl);
            }
        });
        mainList.autoRefresh();
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions sit one ahead of the data, so position 1 maps to mData index 0.
                rankingDetail(mData.get(position - 1));
            }
        });
    }

    //跳转相应界面
    public void rankingDetail(Map<String, Object> map) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // itemId and itemName both hold the getName result for the row's STKCODE value.
            key = Tool.instance().getString(map.get("STKCODE"));
            itemId = getName(key);
            itemName = getName(key);

            parameter = "&stock=";
            condition = " 相关";
            // Rows whose name equals 更多 open nothing.
            if (!itemName.equals("更多")) {
                // For example, an itemId of X gives HttpUtil.REPORTLIST_URL + "&stock=X". The
                // condition extra is the name followed by " 相关".
                String url = HttpUtil.REPORTLIST_URL + parameter + itemId;
                //启动Activity
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("condition", itemName + condition);
                getActivity().startActivity(intent);

            }
        }
    }

    //获取相应的数据
    @Override
    public void getServerData(String url) {
        new GainData().execute(url);
    }

    //获取数据
    public class GainData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                result = HttpUtil.getPostRequest(getActivity(), params[0], null, false);

            } catch (Exception e) {
                // Any failure returns null, which sends onPostExecute down its no-result branch.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                jsonString = s;
                parseJson();//解析数据
            } else {
                mainList.onRefreshComplete();
                noResult.setVisibility(View.VISIBLE);
                list_footer.setVisibility(View.GONE);
            }
            // The statistics log is sent after both success and failure.
            SubmitClicklogUtil.instance().statisticsLog(getActivity(), 29);
        }
    }

    //解析数据
    @Override
    protected void parseJson() {
        // typePosition is always 0 from this caller.
        jsonConvert(jsonString, 0);
        mainList.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading = false;
    }

    //设置相关收的数据
    public void jsonConvert(String json, int typePosition) {
        try {
            //总体在转json格式
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("min")) {
                min = jsonObject.getInt("min");
            }
            if (jsonObject.has("max")) {
                max = jsonObject.getInt("max");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //解析数据
        mData = JsonConvertor.getList(json, "stock_ranks");
        // noResult is shown for a null list and for an empty list alike.
        if (mData == null || mData.size() == 0) {
            noResult.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.GONE);
        }
        // max and min are set on the adapter before the rows, so notifyDataSetChanged draws the
        // rows against the values from this reply.
        adapter.setRankMax(max);
        adapter.setRankMin(min);
        adapter.setInvrelaType(typePosition);
        adapter.setListData(mData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    ;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
