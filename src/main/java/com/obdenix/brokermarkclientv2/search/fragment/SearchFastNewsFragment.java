/*
 * Shows a paged list of results for a keyword passed in the fragment arguments, fetched from
 * HttpUtil.CJCAST_LIST_URL twenty rows at a time. initViews runs initDefine, which finds views,
 * reads the keyword, adds the list footer, shows the search banner and requests page 1, and then
 * initOperation, which wires the refresh listener. getServerData starts a BaseAsyncTask that is
 * given the handler, and the handler merges each successful page into listAll and passes it to
 * parserJson. countPage is the state they share: refresh resets it to 1, scrolling to the end
 * raises it, and a failed reply lowers it again.
 */
package com.obdenix.brokermarkclientv2.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.TimelyAdapter;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFastNewsFragment extends BaseMainMVPFragment{
    private MainHeadView mainTitle;
    private TextView searchCondition;
    private RefreshListView mainListView;
    private TimelyAdapter timelyAdapter;
    /**
     * Rows from the most recent successful reply; its size decides whether another page may exist.
     */
    private List<Map<String, Object>> resultJson;
    private LinearLayout list_footer,loading;
    private TextView tv_msg;
    private int statusBarHeight;
    /**
     * One-based number of the page last requested.
     */
    private int countPage =1;
    private boolean mySub = false;
    private String mSearch = "";
    private StringBuffer buffer;
    private String mySubString = "";
    private ImageView clearEdText;
    /**
     * Every row loaded so far across pages; the adapter is given this same list.
     */
    private List<Map<String, Object>> listAll;
    private String ifid;
    private String searchString;


    public SearchFastNewsFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_timely_broadcast_view;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(LayoutInflater layout) {
        initDefine();
        initOperation();

    }

    @Override
    protected void onFragmentSelected() {
    }

    @Override
    protected void onFragmentUnselected() {
    }
    public void initDefine() {
        listAll = new ArrayList<>();
        mainTitle = (MainHeadView) findViewById(R.id.main_title_timely);
        mainTitle.setVisibility(View.GONE);
        mainListView = (RefreshListView) findViewById(R.id.mainlistView);
        searchCondition = (TextView) findViewById(R.id.search_condition);
        // Shown before the first request and hidden in the handler when any reply arrives.
        showProgress("加载中...");
        mainListView.setDividerHeight(0);
        // The keyword argument is optional; without it mSearch stays empty and the request
        // searches with an empty string.
        Bundle bundle = getArguments();
       if(bundle!=null){
           if (bundle.getString("keyword") != null) {
               mSearch = bundle.getString("keyword");
           }
       }
        // Must run before any request, because the handler touches loading and tv_msg from the
        // footer.
        setFooterView();
        showSearchCondition();
        getServerData(countPage,mSearch);
    }
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        list_footer.setVisibility(View.GONE);
        mainListView.addFooterView(list_footer);
    }
    public void initOperation() {
        mainTitle.setTitleText(getResources().getString(
                R.string.timelyBroadcast));
        mainTitle.getTvStatistics().setText(getResources().getString(R.string._screenSubscribe));
        mainTitle.getTvStatistics().setVisibility(View.VISIBLE);
        mainListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                countPage = 1;
                searchString =mSearch;
                getServerData(countPage,searchString);
            }

            @Override
            public void OnScrollToEnd() {
                // A page with fewer than 20 rows was the last one. For example, a reply of 13 rows
                // only shows a toast, while 20 rows requests the next page. Before any successful
                // reply resultJson is null, so the else branch runs.
                if (resultJson != null && resultJson.size() < 20) {
                    Tool.instance().showTextToast(
                            mContext,
                            getResources().getString(R.string.alreadyLastPage));

                } else {
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    // Raised before the request; the handler lowers it again if the request fails.
                    countPage++;
                    searchString =mSearch;
                    getServerData(countPage,searchString);
                }

            }

            @Override
            public void onAutoRefresh() {
                countPage = 1;
                searchString =mSearch;
                getServerData(countPage,searchString);
            }

        });

    }
    /**
     * Every value is sent as a string: the page number as text, pageSize as 20 and mySub as true
     * or false.
     */
    private void getServerData(int page, String search) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("pageSize", "20");
        map.put("search", search);
        map.put("mysub", mySub+"");
        map.put("ifid", ifid);
        BaseAsyncTask task = new BaseAsyncTask((Activity) mContext,
                HttpUtil.CJCAST_LIST_URL, map, false, handler);
        task.execute();
    }
    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress, footer and pull-refresh state are reset on every reply, whether it
            // succeeded or not.
            hideProgress();
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            mainListView.onRefreshComplete();
            if (msg.what == ConVaule.SUCCESS) {
                resultJson = JsonConvertor.getList(msg.obj.toString(), "list");
                // Page 1 replaces what was loaded and later pages append. For example, after three
                // pages (60 rows) a refresh clears them before adding the new 20.
                if (countPage == 1) {
                    listAll.clear();
                }
                listAll.addAll(resultJson);
                parserJson(listAll);
            } else if (countPage > 1) {
                // Undoes the increment from OnScrollToEnd so the next scroll asks for the same
                // page again; a failed page 1 leaves countPage at 1.
                countPage--;
            }
        }

    };
    /**
     * The first call creates the adapter and attaches it; later calls hand it the list again and
     * notify it of the change.
     */
    private void parserJson(List<Map<String, Object>> result) {
        if (timelyAdapter == null) {
            timelyAdapter = new TimelyAdapter(result, mContext);
            mainListView.setAdapter(timelyAdapter);
        } else {
            timelyAdapter.setList(result);
            timelyAdapter.notifyDataSetChanged();
        }
    }
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Builds the banner text from mySubString and then the title query. The banner is hidden when
     * both are empty, and with keyword abc it shows the query label followed by abc.
     */
    private void showSearchCondition() {
        buffer = new StringBuffer();
        if (!mySubString.equals("")) {
            buffer.append(mySubString);
        }
        if (!mSearch.equals("")) {
            buffer.append("当前查询条件  "
                    + "标题:" + mSearch);
        }
        if (buffer.toString().equals("")) {
            searchCondition.setVisibility(View.GONE);
        } else {
            searchCondition.setText(buffer.toString());
            searchCondition.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }


}
