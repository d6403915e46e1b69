/*
 * Shows a refreshable list of receive statistics fetched from the server, starting from Tool's
 * last-seven-date value. onCreateView binds the views, builds the footer and a FormSimpleAdapter,
 * then calls autoRefresh, whose onAutoRefresh callback runs a DataGain task that posts to
 * LAST_RECEIVE_STATISTICS_URL off the main thread. onPostExecute stores the reply in jsonString
 * and calls parseJson, which runs jsonConvert and ends the refresh. jsonConvert reads the
 * "stats_details" rows and, when the stored width exceeds the stored height, orders them newest
 * first by LAST_DATE. It then gives the rows and the shared ConVaule.listList to the adapter.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastReceiveResearchFragment extends BaseFragment {

    private FormSimpleAdapter adapter;
    private List<Map<String, Map<String, Object>>> listList;
    private List<Map<String, Object>> listName;

    private boolean isFirst = true;

    /**
     * Both stay 0 unless the setters run before data arrives; with both at 0 width is not greater
     * than height, so no sort happens.
     */
    private int heightPixels, widthPixels;

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.new_company_report_fragment, null);
        initDefine(fragmentView);
        // initDefine must bind the views before initOperation uses them, and initListener comes
        // last because autoRefresh starts the fetch.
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
        setFooterView();
        list_footer.setVisibility(View.GONE);
        mUrl = HttpUtil.LAST_RECEIVE_STATISTICS_URL;
        noResult.setVisibility(View.GONE);
        //list
        adapter = new FormSimpleAdapter(getActivity(), listName, listList);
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
    public void jsonConvert(String jsonString) {
        if (jsonString != null) {
            // The per-row tables come from the shared ConVaule.listList, not from this reply.
            listList = ConVaule.listList;
            listName = JsonConvertor.getList(jsonString, "stats_details");
            // Sorting happens only when width exceeds height, for example 1920 by 1080; otherwise
            // the rows keep the server's order.
            if (widthPixels > heightPixels) {
                listName = sort(listName);
            }
            // There is no empty-result branch here: an empty "stats_details" list still reaches
            // the adapter and the no-result view stays hidden.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isFirst = false;//标志已经加载了
                        // Both lists are set before notifyDataSetChanged so the redraw sees them
                        // together.
                        adapter.setMapList(listList);
                        adapter.setListData(listName);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * 按 LAST_DATE 从新到旧排序
     *
     * @param listMap listName
     * @return
     */
    public List<Map<String, Object>> sort(List<Map<String, Object>> listMap) {

        // In-place bubble sort, descending by LAST_DATE read as a long; a null list is returned as
        // null. Pass i walks j from the end down to i+1, moving the larger date upward, so after
        // pass i slot i holds the i-th newest. Example with dates 3, 9, 5: pass 0 leaves 5 and 9,
        // then swaps 9 above 3 giving 9, 3, 5; pass 1 swaps 5 above 3 giving 9, 5, 3. Equal dates
        // are never swapped, so they keep their order.
        if (listMap != null) {
            for (int i = 0; i < listMap.size(); i++) {
                for (int j = listMap.size() - 1; j > i; j--) {
                    Map<String, Object> map_From_Bottom = listMap.get(j);
                    Map<String, Object> map_From_Top = listMap.get(j - 1);
                    // Long.parseLong throws NumberFormatException for a value that is not a plain
                    // integer string, and it leaves both this method and jsonConvert.
                    long long_From_Bottom = Long.parseLong(Tool.instance().getString(map_From_Bottom.get("LAST_DATE")));
                    long long_From_Top = Long.parseLong(Tool.instance().getString(map_From_Top.get("LAST_DATE")));
                    if (long_From_Bottom > long_From_Top) {
                        // Removing and re-adding at the same two indices makes the neighbours
                        // trade places while the list size stays the same.
                        Map<String, Object> bottom = map_From_Top;
                        listMap.remove(j - 1);
                        listMap.add((j - 1), map_From_Bottom);
                        listMap.remove(j);
                        listMap.add(j, bottom);
                    }
                }
            }
        }
        return listMap;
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

    public class DataGain extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("ipt_start", Tool.instance().getLastSevenDate());
                // The request carries one form field, ipt_start, with Tool's last-seven-date
                // value.
                result = HttpUtil.getPostRequest(getActivity(), params[0], map, false);
            } catch (Exception e) {
                // Any exception leaves result null, which onPostExecute treats as a failed load.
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
