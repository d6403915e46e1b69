/*
 * Loads one list of rows from a fixed server URL into a pull-to-refresh list, with no paging and
 * no row clicks. After onCreateView wires the views, adapter and listener, onAutoRefresh starts
 * GainCompanyReport, whose result goes through parseJson to jsonConvert. jsonConvert reads the
 * rows under "fins", records their count and the "pr" totalResults, and shows the rows on the UI
 * thread. isFirst records whether any rows have been shown, and it decides whether reaching the
 * list end gives a last-page toast.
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
import com.obdenix.brokermarkclient.adapter.AlphaGroupAdapter;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 一致预期
 * 一致预期fragment
 */
public class AlphaGroupFragment extends BaseFragment{

    private AlphaGroupAdapter adapter;
    private List<Map<String, Object>> listData;
    private String jsonStr;
    /**
     * Set from each successful response: size is the row count of "fins" and becomes 0 when the
     * list is missing, while totalItem takes the server's totalResults and keeps its last value
     * when "pr" is absent.
     */
    private int size = 0, totalItem = 0;
    /**
     * Stays true until a non-empty response has been pushed to the adapter.
     */
    private boolean isFirst = true;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		fragmentView=inflater.inflate(R.layout.new_company_report_fragment, null);
        initDefine(fragmentView);
        initOperation();
        initListener();
        return  fragmentView;
	}

    @Override
    protected void initDefine(View view) {
        mainList= (RefreshListView) view.findViewById(R.id.mainlist);
        noResult= (LinearLayout) view.findViewById(R.id.main_noresult);
        tv_new_items_amount= (TextView) view.findViewById(R.id.new_items_amount);

    }

    @Override
    protected void initOperation() {
        setFooterView();
        list_footer.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
        mUrl= HttpUtil.ALPHA_GROUP_URL;
        adapter = new AlphaGroupAdapter(getActivity(), listData);
        mainList.setAdapter(adapter);
    }

    private void setFooterView() {
        list_footer= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg= (TextView) list_footer.findViewById(R.id.tv_msg);
        loading= (LinearLayout) list_footer.findViewById(R.id.loading);
        mainList.addFooterView(list_footer);
    }

    @Override
    protected void initListener() {
        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mainList.onRefreshComplete();
                tv_msg.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                isLoading = false;
            }
            @Override
            public void OnScrollToEnd() {
                // Before any rows are shown, reaching the end stays silent.
                if(!isFirst){
                    MyToast.showTextToast(getActivity(), R.string.alreadylastPage);
                }
            }

            @Override
            public void onAutoRefresh() {
                getServerData(mUrl);
            }
        });
        mainList.autoRefresh();

    }

    @Override
    public void getServerData(String url) {
        new GainCompanyReport().execute(url);
    }

    @Override
    protected void parseJson() {
        jsonConvert(jsonStr);
        mainList.onRefreshComplete();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        isLoading=false;
    }

    @Override
    protected void jsonConvert(String jsonStr) {
        listData= JsonConvertor.getList(jsonStr, "fins");
        size = listData != null ? listData.size() : 0;
        Map<String, Object> pr_map = JsonConvertor.getMapInMap(jsonStr, "pr");
        if(pr_map != null){
            // Integer.parseInt throws NumberFormatException for a non-numeric totalResults such as
            // "12a", so this value has to be a plain integer string.
            totalItem = Integer.parseInt(Tool.instance().getString(pr_map.get("totalResults")));
        }
        // An empty or missing list changes nothing on screen: the old rows stay and, unlike a
        // failed request, the no-result view is not shown.
        if(listData!=null&&listData.size()>0){
            if (getActivity()==null||getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set inside the posted runnable, so the flag changes only together with the
                    // adapter update.
                    isFirst = false;
                    mainList.requestLayout();
                    adapter.setListData(listData);
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }

    public class GainCompanyReport extends AsyncTask<String,String,String>
    {

        @Override
        protected String doInBackground(String... params) {
            String jsondata = null;
            try {
                jsondata = HttpUtil.getPostRequest(getActivity(),params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsondata;
        }

        @Override
        protected void onPostExecute(String s) {
            // Skips results for a fragment that is no longer attached to its activity.
            if (!isAdded())return;
            if (s != null) {
                jsonStr = s;
                parseJson();
            } else {
                mainList.onRefreshComplete();
                // A null result means the request threw in doInBackground.
                noResult.setVisibility(View.VISIBLE);
                if (list_footer!=null) {
                    list_footer.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
