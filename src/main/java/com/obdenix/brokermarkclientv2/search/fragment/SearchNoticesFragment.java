/*
 * Loads a paged list of notices into a pull-to-refresh list, filtered by a title keyword, a stock
 * code, a day range and subscription flags, and shows a summary of those filters. Setup reads the
 * optional "keyword" argument, creates the backing list and requests page 1. BaseAsyncTask sends
 * each reply to mHandler. The handler reads the "pr" page info and the "list" rows from the JSON,
 * replacing the rows on page 1 and appending them otherwise. Pull-to-refresh asks for page 1
 * again, and scrolling to the end asks for the next page while the current page is below the total
 * page count.
 */
package com.obdenix.brokermarkclientv2.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.NewNoticeAdapter;
import com.obdenix.brokermarkclient.dao.PageInfo;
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

import org.json.JSONObject;

public class SearchNoticesFragment extends BaseMainMVPFragment implements View.OnClickListener {
    private RefreshListView mainListNotic;
    private NewNoticeAdapter adapter;
    /**
     * Row maps shared with the adapter. The list is created in initOperation before the first
     * request, because the handler clears it and appends to it.
     */
    private List<Map<String, Object>> mList;
    /**
     * Page info from the last successful reply. OnScrollToEnd uses it to decide whether there is a
     * next page and which one it is.
     */
    private PageInfo mPageInfo;
    private LinearLayout list_footer;
    private TextView tv_msg;
    private LinearLayout loading;
    private MainHeadView mHeadView;//头部信息

    private boolean mMailBool = true;
    private boolean mSmsBool = true;

    private String mSearch = "";    //关键字
    private String mStkCode = "";   //代码
    private boolean mySub = false;
    private String mySubString = "";
    /**
     * Sent as the "day" parameter. The default "14" is treated as "no time filter" when the
     * condition label is built.
     */
    private String afterDays = "14";
    private String ifid="";
    private TextView searchCondition;
    private Map<String, Object> mMspStatus;
    private CheckBox mMailBox;
    private LinearLayout mDialogLayout;
    private EditText mDialogStock;
    private EditText mDialogTitle;
    private Button mStockBtn,mAllStock;
    private Button mUnitBtn;
    private TextView mDialogDays;
    private StringBuffer buffer;
    private int statusBarHeight;
    private Button showMySubscibe;
    private PopupWindow mWindow,mTitleWindow;
    @Override
    protected int getLayoutId() {
        return R.layout.notice_main_view;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        initDefine();
        initOperation();
        initEvent();
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }
    private void doParams() {

    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    public void initDefine() {
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);//头部信息
        mHeadView.setVisibility(View.GONE);
        searchCondition = (TextView) findViewById(R.id.search_condition);
        mainListNotic = (RefreshListView) findViewById(R.id.mainListNotic);
        mainListNotic.setDividerHeight(0);
        Bundle bundle = getArguments();
        if (bundle != null){
            // Fills the title search from the optional "keyword" argument. It stays "" when the
            // argument is missing.
            if (bundle.getString("keyword") != null) {
                mSearch = bundle.getString("keyword");
            }
        }
        setFooterView();
    }
    public void initOperation() {
        mHeadView.setTitleText(getString(R.string.newestNotice));
        mHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        mHeadView.getTvStatistics().setText(R.string._screenSubscribe);
        // Resets the stock code to "" when Tool's getString of it equals "" ignoring case, before
        // the code is sent and shown.
        if(Tool.instance().getString(mStkCode).equalsIgnoreCase("")){
            mStkCode = "";
        }
        showProgress("正在加载...");
        // Must exist before getServerData runs, because the handler writes into it.
        mList = new ArrayList<>();
        showSearchCondition();
        getServerData(1, mSearch, mStkCode);
    }

    public void initEvent() {
        // Clicks on the header's statistics view are routed to this fragment's onClick, which
        // dispatches by view id.
        mHeadView.getTvStatistics().setOnClickListener(this);
        mainListNotic.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                getServerData(1, mSearch, mStkCode);
            }
            /**
             * 加载更多
             */
            @Override
            public void OnScrollToEnd() {
                // For example, with page 3 of 3 received, or before any reply, nothing is
                // requested and a "reached the bottom" toast is shown. With page 1 of 3 received,
                // page 2 is requested and the footer spinner is shown.
                if(mPageInfo != null && mPageInfo.getPage()<mPageInfo.getTotalPage()){
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    getServerData(mPageInfo.getPage() + 1,mSearch, mStkCode);
                }else{
                    mainListNotic.onRefreshComplete();
                    Tool.instance().showTextToast(mContext, R.string.alreadyloadingbottom);
                }
            }

            @Override
            public void onAutoRefresh() {
            }
        });
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The loading state is reset before parsing, so a failed or unparsable reply still
            // ends the spinner and the refresh animation.
            hideProgress();
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            mainListNotic.onRefreshComplete();
            // A missing "pr" or "list" key, or malformed JSON, throws here and is only printed.
            // The list keeps its previous rows.
            try {
                if (msg.what == ConVaule.SUCCESS) {
                    // The same reply text is parsed twice: once here for the "pr" page object, and
                    // once by JsonConvertor.getList for the "list" array.
                    JSONObject object = new JSONObject(msg.obj.toString());
                    JSONObject js = object.getJSONObject("pr");
                    mPageInfo = JsonConvertor.getObject(js.toString(), PageInfo.class);
                    // A page-1 reply replaces the rows, and any later page appends to them. For
                    // example, a page-2 reply grows a 20-row list to as many as 40 rows.
                    if(mPageInfo != null && mPageInfo.getPage() == 1){
                        mList.clear();
                    }
                    List<Map<String, Object>> list = JsonConvertor.getList(
                            msg.obj.toString(), "list");
                    mList.addAll(list);
                    // The adapter is created on the first successful reply and reused afterwards,
                    // with setList plus a change notification.
                    if (adapter == null) {
                        adapter = new NewNoticeAdapter(mList,mContext);
                        mainListNotic.setAdapter(adapter);
                    } else {
                        adapter.setList(mList);
                        adapter.notifyDataSetChanged();

                    }
                    if(mPageInfo != null && mPageInfo.getPage() != 1){
                        mainListNotic.onRefreshComplete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * 请求公告列表数据
     */
    private void getServerData(int page, String search, String stkcode) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("page", "" + page);
        mMap.put("pageSize", "" + 20);
        mMap.put("search",search);
        mMap.put("stkcode", stkcode);
        mMap.put("day",afterDays);
        mMap.put("mysub",""+mySub);
        mMap.put("ifid", ifid);//机构关键字
        // The cast requires the hosting context to be an Activity.
        BaseAsyncTask task = new BaseAsyncTask((Activity) mContext,
                HttpUtil.CJGG_JSON_URL,mMap, false, mHandler);
        task.execute();
    }

    /**
     * loading界面设置
     */
    private void setFooterView() {
        // The footer is inflated without a parent, stays hidden until a next-page load starts, and
        // is attached below the notice list.
        list_footer = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        list_footer.setVisibility(View.GONE);
        mainListNotic.addFooterView(list_footer);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
    /**
     * Rebuilds the filter summary into the buffer field, skipping each empty filter. The day range
     * is shown only when it is not "" and not "14". For example, with afterDays "7", the summary
     * gets "  时间:7天内".
     */
    private void showSearchCondition() {
        buffer = new StringBuffer();
        //我的订阅
        if(!mySubString.equals("")){
            buffer.append(mySubString);
        }
        //标题搜索
        if(!Tool.instance().getString(mSearch).equals("")){
            buffer.append("  标题:"+mSearch);
        }
        //代码搜索
        if(!mStkCode.equals("")){
            buffer.append("  代码:"+mStkCode);
        }
        //时间搜索
        if(!afterDays.equals("") && !afterDays.equals("14")){
            buffer.append("  时间:"+afterDays+"天内");
        }
        // With no filter set, the label is hidden instead of showing only the prefix.
        if(buffer.toString().equals("")){
            searchCondition.setVisibility(View.GONE);
        }else{
            searchCondition.setText("当前查询条件  "+buffer.toString());
            searchCondition.setVisibility(View.VISIBLE);
        }
    }
}
