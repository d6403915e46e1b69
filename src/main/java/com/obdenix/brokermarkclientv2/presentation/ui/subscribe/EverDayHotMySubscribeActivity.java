/*
 * Shows the user's hot-alert subscriptions as a paged list, twenty items a page. The presenter is
 * built in initParam and answers each request through showHotIfQueueList. That callback replaces
 * the accumulated list when page is 1 and appends to it otherwise, and it reads lastPage from the
 * first item of the page. Pull-to-refresh resets to page 1, and scrolling to the end fetches the
 * next page unless lastPage is set. Tapping a row opens either a stock detail screen or a web info
 * screen. An empty result reveals a button that opens the subscription settings screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.HotForInfoDataActivity;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeHotListRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.HotIfQueueListPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.MySubscribeHotListAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyHotAlertVo;
import com.obdenix.brokermarkclientv2.selectStock.activity.StockDetailActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.List;

public class EverDayHotMySubscribeActivity extends BaseActivity implements HotIfQueueListPresenterImpl.View, View.OnClickListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Sent as the first argument of every list request.
     */
    private static final String type = "Alert";
    @BindView(R.id.hot_data_list)
    RefreshListView hotDataList;
    @BindView(R.id.setting_hot_subscribe)
    Button settingHotSubscribe;
    /**
     * One-based page number of the request in flight. showHotIfQueueList reads it to choose
     * between replacing and appending, so it must be updated before the request is sent.
     */
    private int page = 1;
    private LinearLayout list_footer;
    private LinearLayout loading;

    private TextView tv_msg;
    /**
     * Refreshed only from a non-empty page, so an empty or null page leaves the previous value in
     * place.
     */
    private boolean lastPage = false;
    private MySubscribeHotListAdapter mySubscribeHotListAdapter;
    private HotIfQueueListPresenterImpl mPresenter;
    /**
     * All pages received so far. It is null until the first callback, and item clicks index into
     * it.
     */
    private List<MyHotAlertVo> mySubscribeVoAllList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_subscribe_hot_list;
    }

    @Override
    protected void initParam() {
        showProgress();
        mPresenter = new HotIfQueueListPresenterImpl(mExecutor, mMainThread, this, new MySubscribeHotListRepositoryImpl());
        mPresenter.getHotIfQueueList(type, page, 20);
    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.hotReminder));
        initListener();
        setFooterView();
    }

    private void setFooterView() {
        // Inflated without a parent and hidden until the list is scrolled to the end.
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");// 设置标示
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        list_footer.setVisibility(View.GONE);
        hotDataList.addFooterView(list_footer);
    }

    private void initListener() {
        hotDataList.setOnRefreshListener(this);
        hotDataList.setOnItemClickListener(this);
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the answering callback replace the list rather than append to it.
        page = 1;
        mPresenter.getHotIfQueueList(type, page, 20);
        tv_msg.setText(getResources().getString(R.string.theMore));
    }

    @Override
    public void OnScrollToEnd() {
        // On the last page the footer shows a message and no request is sent. Otherwise the footer
        // shows the spinner and the next page is requested.
        if (lastPage) {
            list_footer.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(getResources().getString(R.string.alreadyLastPage));
        } else {
            list_footer.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            tv_msg.setVisibility(View.GONE);
            page = page + 1;
            mPresenter.getHotIfQueueList(type, page, 20);
        }
    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of list indexes, so position 1 maps to index 0. Position 0
        // and positions beyond the list size are ignored.
        if (mySubscribeVoAllList == null || position < 1 || position > mySubscribeVoAllList.size()) {
            return;
        }
        MyHotAlertVo data = mySubscribeVoAllList.get(position - 1);
        // An upordown of 1 or 2 opens the stock detail screen. Any other value opens a web page
        // whose URL gets a userId query parameter, so page_url "p" with userid 5 becomes
        // "p?userId=5".
        if (data.upordown == 1 || data.upordown == 2) {
            Intent intent = new Intent(this, StockDetailActivity.class);
            intent.putExtra("stkcode", data.stkcode);
            intent.putExtra("stkname", "" + data.stkName);
            // The "" + concatenation passes a String extra even when the field is not a String.
            intent.putExtra("stkKey", "" + data.stktyoeCode);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HotForInfoDataActivity.class);
            intent.putExtra("URL", data.page_url + "?userId=" + data.userid);
            intent.putExtra("TITLE", data.title);
            startActivity(intent);
        }
    }

    @Override
    public void showHotIfQueueList(List<MyHotAlertVo> mySubscribeVoList) {
        hotDataList.onRefreshComplete();
        hideProgress();
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.VISIBLE);
        // Page 1 takes the received list itself, which may be null. A later page is appended only
        // when it is non-null.
        if (page == 1) {
            mySubscribeVoAllList = mySubscribeVoList;
        } else if (mySubscribeVoList != null) {
            mySubscribeVoAllList.addAll(mySubscribeVoList);
        }
        // An empty or null accumulated list swaps the list view for the settings button.
        if (mySubscribeVoAllList == null || mySubscribeVoAllList.size() == 0) {
            settingHotSubscribe.setVisibility(View.VISIBLE);
            hotDataList.setVisibility(View.GONE);
        } else {
            hotDataList.setVisibility(View.VISIBLE);
        }
        if (mySubscribeVoList != null) {
            if (mySubscribeVoList.size() > 0) {
                // A null first item counts as not the last page.
                lastPage = mySubscribeVoList.get(0) != null ? mySubscribeVoList.get(0).isLast : false;
            }
            // The first adapter gets this page's list. On page 1 that is the same object as the
            // accumulated list. Later calls hand the adapter the accumulated list.
            if (mySubscribeHotListAdapter == null) {
                mySubscribeHotListAdapter = new MySubscribeHotListAdapter(this, mySubscribeVoList);
                hotDataList.setAdapter(mySubscribeHotListAdapter);
            } else {
                mySubscribeHotListAdapter.setList(mySubscribeVoAllList);
                mySubscribeHotListAdapter.notifyDataSetChanged();
            }
        } else {
            // A null response hides the list even if earlier pages were shown.
            settingHotSubscribe.setVisibility(View.VISIBLE);
            hotDataList.setVisibility(View.GONE);
        }
        // Runs on every callback, including null and empty responses.
        SubmitClicklogUtil.instance().statisticsLog(mContext, 10);
    }

    @Override
    @OnClick(R.id.setting_hot_subscribe)
    public void onClick(View view) {
        switch (view.getId()) {
            // This case has no break, so the toolbar item and the button both open the settings
            // screen.
            case R.id.action_item1:
                //设置页面点击事件
            case R.id.setting_hot_subscribe:
                Intent intentHotEdit = new Intent(mContext, MySubscribeSettingActivity.class);
                startActivity(intentHotEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.setting_toolbar_menu, menu);
        return true;
    }
}
