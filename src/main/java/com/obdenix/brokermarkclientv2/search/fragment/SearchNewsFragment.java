/*
 * Loads a paged, searchable news list into a pull-to-refresh list and shows a summary of the
 * active search filters above it. Setup runs in a fixed order: find views and read the optional
 * "keyword" argument, create the backing list, then request page 1. Each request goes through
 * BaseAsyncTask, which sends its reply to mHandler. The handler parses a NewsDetailInfo, replaces
 * the list on a page-1 reply and appends on later pages. Pull-to-refresh asks for page 1 again,
 * and scrolling to the end asks for the page after the last one received, until the reported total
 * page count is reached.
 */
package com.obdenix.brokermarkclientv2.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.TimelyNewsAdapter;
import com.obdenix.brokermarkclient.dao.NewsDetailInfo;
import com.obdenix.brokermarkclient.dao.NewsInfo;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewsFragment extends BaseMainMVPFragment {

    /**
     * Backing list shared with the adapter. It is created in initOperation before the first
     * request, because the handler clears it and appends to it.
     */
    private   List<NewsInfo> newsInfos;
    private RefreshListView mScrollView;
    private MainHeadView mHeadView;
    private LinearLayout mLayout;
    private NewsGatherItemView mItemView;
    private TimelyNewsAdapter adapter;
    /**
     * Last parsed reply. Its page info decides whether a refresh clears the list and which page
     * OnScrollToEnd asks for next. It stays null until the first successful reply arrives.
     */
    private NewsDetailInfo mDetailInfo;
    private LinearLayout list_footer;
    private TextView tv_msg;
    private LinearLayout loading;
    /**
     * Sent to the server as the text "true" or "false" in the "mysub" parameter.
     */
    private boolean mySub = false;
    private String mSearchStock="";
    /**
     * The only filter filled from the fragment arguments here. It is sent as the "search"
     * parameter and shown as the title condition.
     */
    private String mSearchTitle="";
    private String infoStr = "";
    private String keywordStr = "";
    private String mySubString = "";
    private String ifid;
    private int types;
    private TextView searchCondition;
    private String mOrgPosition = "";
    @Override
    protected int getLayoutId() {
        return R.layout.news_gather_list_view;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        // Order matters: initDefine binds the views and the footer that initOperation and the
        // handler use, and initEvent attaches the listeners after the first request has been sent.
        initDefine();
        initOperation();
        initEvent();
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Every reply, whether it succeeded or not, ends the progress dialog, hides the footer
            // spinner and stops the refresh animation, so the list never stays stuck in a loading
            // state.
            hideProgress();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
                mScrollView.onRefreshComplete();
            if (msg != null) {

                // Replies with any other code are not parsed, so the list keeps its current rows.
                if (msg.what == ConVaule.SUCCESS) {
                    mDetailInfo = JsonConvertor.getObject(msg.obj.toString(),NewsDetailInfo.class);
                    // A page-1 reply (initial load or pull-to-refresh) empties the list first. For
                    // example, after pages 1 to 3 are shown, a refresh leaves only the new page 1.
                    // A reply for page 4 skips this and appends.
                    if(mDetailInfo != null && mDetailInfo.getPr() != null && mDetailInfo.getPr().getPage() == 1){
                        newsInfos.clear();
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // A reply with no news rows adds nothing. On page 1 that leaves the list
                    // empty, because it was already cleared above.
                    if (mDetailInfo != null && mDetailInfo.getNews() != null && mDetailInfo.getNews().size() >0 ) {
                        newsInfos.addAll(mDetailInfo.getNews());
                        // The adapter is created lazily on the first non-empty reply. Later
                        // replies reuse it and only notify it of the change.
                        if(adapter == null){
                            adapter = new TimelyNewsAdapter(newsInfos,mContext);
                            mScrollView.setAdapter(adapter);
                        }
                        else {
                            adapter.setList(newsInfos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };


    /**
     * Builds the query for one page of 20 items and sends it asynchronously. The result arrives
     * later in mHandler, not as a return value.
     */
    private void getServerData(int page) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("page", "" + page);
        mMap.put("pageSize", "" + 20);
        mMap.put("mysub", "" + mySub);
        mMap.put("stkcode", mSearchStock);
        mMap.put("search",mSearchTitle);
        mMap.put("keyid", mOrgPosition);
        mMap.put("source", infoStr);//机构来源
        mMap.put("ifid", ifid);//机构关键字
        mMap.put("cjtype", "0");
        // The cast requires the hosting context to be an Activity.
        BaseAsyncTask task = new BaseAsyncTask((Activity) mContext,
                HttpUtil.CJNEWS_JSON_URL, mMap, false, mHandler);
        task.execute();

    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {
    }

    public void initDefine(){
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);
        mHeadView.setVisibility(View.GONE);
        mScrollView= (RefreshListView) findViewById(R.id.id_refreahScrollView);
        mScrollView.setDividerHeight(0);
        mLayout = (LinearLayout) findViewById(R.id.id_layout);
        mItemView = (NewsGatherItemView) findViewById(R.id.id_itemView);
        searchCondition = (TextView) findViewById(R.id.search_condition);
        // The arguments and the "keyword" entry are both optional. When either is missing,
        // mSearchTitle stays "".
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.getString("keyword") != null) {
                mSearchTitle = bundle.getString("keyword");
            }
        }
        // Must run after mScrollView is bound, because it adds the footer to that list.
        setFooterView();


    }
    public void initOperation(){
        mHeadView.setTitleText(getResources().getString(R.string.newsGather));
        mItemView.getmNewsItem1().setGravity(Gravity.CENTER);

        mHeadView.getTvStatistics().setText(getResources().getString(R.string._screenSubscribe));
        mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        newsInfos = new ArrayList<>();
        // The dialog shown here is closed by hideProgress in the handler when the reply arrives.
        showProgress("加载中...");
        showSearchCondition();
        getServerData(1);

        showSearchCondition();
    }
    public void initEvent(){
        mScrollView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                getServerData(1);
            }
            /**
             * 加载更多
             */
            @Override
            public void OnScrollToEnd() {
                // Pages the list forward. For example, if page 2 of 5 was received, the footer
                // spinner shows and page 3 is requested. If page 5 of 5 was received, or no reply
                // has arrived yet, the refresh state ends and a "reached the bottom" toast is
                // shown.
                if(mDetailInfo != null && mDetailInfo.getPr() != null
                        && mDetailInfo.getPr().getPage()<mDetailInfo.getPr().getTotalPage()){
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    getServerData(mDetailInfo.getPr().getPage() + 1);
                }else{
                    mScrollView.onRefreshComplete();
                    Tool.instance().showTextToast(mContext, R.string.alreadyloadingbottom);
                }
            }

            @Override
            public void onAutoRefresh() {
            }
        });
    }
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    /**
     * loading界面设置
     */
    private void setFooterView() {
        // Inflated without a parent and hidden until a next-page load starts. The handler hides
        // its spinner again and shows tv_msg when the load finishes.
        list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        list_footer.setVisibility(View.GONE);
        mScrollView.addFooterView(list_footer);
    }
    /**
     * Concatenates only the non-empty filters, each prefixed with two spaces. For example, with
     * just mSearchTitle set to "abc", the text becomes the prefix plus "    标题:abc". With every
     * filter empty, the label is hidden.
     */
    private void showSearchCondition() {
        StringBuffer buffer = new StringBuffer();
        //我的订阅
        if(!mySubString.equals("")){
            buffer.append(mySubString);
        }
        //关键字筛选
        if(!keywordStr.equals("")){
            buffer.append("  关键词:"+keywordStr);
        }
        //信息源筛选
        if(!infoStr.equals("")){
            buffer.append("  信息源:"+infoStr);
        }
        if(!mSearchStock.equals("")){
            buffer.append("  代码:"+mSearchStock);
        }
        if(!mSearchTitle.equals("")){
            buffer.append("  标题:"+mSearchTitle);
        }
        if(buffer.toString().equals("")){
            searchCondition.setVisibility(View.GONE);
        }else{
            searchCondition.setText("当前查询条件  "+buffer.toString());
            searchCondition.setVisibility(View.VISIBLE);
        }
    }
}
