/*
 * Shows a pull-to-refresh list of rows fetched from one server URL and opens AllStockFrom with a
 * tapped row's key and name. onCreateView runs initDefine, initOperation and initListener in that
 * order, since each uses views or the adapter set up by the step before. onAutoRefresh starts a
 * GainData task that fetches the URL; onPostExecute stores the JSON in jsonStr and calls
 * parseJson, which converts it to listData and gives it to the adapter. listData is shared by that
 * parse step, the scroll-end check and the click handler.
 */
package com.obdenix.brokermarkclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.AllStockFrom;
import com.obdenix.brokermarkclient.activity.BaseFragment;
import com.obdenix.brokermarkclient.adapter.AllStockAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MyToast;
import com.obdenix.brokermarkclient.widget.RefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 机构荐股
 * 机构荐股fragment
 */
public class AllStockFragment extends BaseFragment{

	private AllStockAdapter adapter;
    private List<Map<String, Object>> listData;
    private String jsonStr;
    private Map<String, Object> map;
    private String key;
    private String name;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated with a null parent, so no container layout parameters are applied to the root;
		// the view is kept in the inherited fragmentView field.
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
        // The footer has to exist before the next line hides it, and it is added before setAdapter
        // because older ListView versions reject footers added after an adapter is set.
        setFooterView();
        list_footer.setVisibility(View.GONE);
        noResult.setVisibility(View.GONE);
        mUrl= HttpUtil.ALL_STOCK_URL;
        // listData is still null here; rows reach the adapter only later, through setListData in
        // jsonConvert.
        adapter=new AllStockAdapter(getActivity(),listData);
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
                isLoading=false;
            }
            @Override
            public void OnScrollToEnd() {
                // Counts rows on screen, including any header or footer; e.g. first visible 0 and
                // last visible 9 give 10, so a listData of 8 rows shows the last-page toast.
                int num = mainList.getLastVisiblePosition() - mainList.getFirstVisiblePosition() + 1;
                if ( listData != null && listData.size() <= num) {
                    MyToast.showTextToast(getActivity(), R.string.alreadyLastPage);
                }
            }

            @Override
            public void onAutoRefresh() {
                getServerData(mUrl);
            }
        });
        // Called after the listener is registered, so the refresh it starts reaches onAutoRefresh
        // and loads the first data.
        mainList.autoRefresh();
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions run one ahead of listData, so position 1 maps to row 0.
                map = listData.get(position - 1);
                key = Tool.instance().getString(map.get("key"));
                name = Tool.instance().getString(map.get("name"));
                Intent intent = new Intent(getActivity(), AllStockFrom.class);
                intent.putExtra("key", key);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void getServerData(String url) {
        // A fresh task is created for each request, and it fetches the given URL once.
        new GainData().execute(url);
    }

    @Override
    protected void parseJson() {
        // Data is converted first; the refresh indicator and footer loading views are then reset
        // and isLoading is cleared.
        jsonConvert(jsonStr);
        mainList.onRefreshComplete();
        tv_msg.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        isLoading=false;
    }

    @Override
    protected void jsonConvert(String jsonStr) {
        listData= JsonConvertor.jsonArray2List(jsonStr);
        if(listData!=null&&listData.size()>0){
            // Leaves the list untouched when the fragment has no live activity, since
            // runOnUiThread needs one.
            if (getActivity()==null||getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainList.requestLayout();
                    adapter.setListData(listData);
                    adapter.notifyDataSetChanged();

                }
            });
        }else {
            // An empty or unparseable response ends the refresh and shows the no-result view in
            // place of the list footer.
            mainList.onRefreshComplete();
            noResult.setVisibility(View.VISIBLE);
            if (list_footer!=null) {
                list_footer.setVisibility(View.GONE);
            }
        }
    }

    private class GainData extends AsyncTask<String,String,String>
    {

        @Override
        protected String doInBackground(String... params) {
            String jsondata = null;
            try {
                // Any exception leaves jsondata null, which onPostExecute handles as a failed
                // request.
                jsondata = HttpUtil.getPostRequest(getActivity(),params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsondata;
        }

        @Override
        protected void onPostExecute(String s) {
            // Results that arrive after the fragment is detached are dropped, so no views are
            // touched without an activity.
            if (!isAdded())return;
            if (s != null) {
                jsonStr = s;
                parseJson();
            } else {
                mainList.onRefreshComplete();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().exit(getActivity());
    }
}
