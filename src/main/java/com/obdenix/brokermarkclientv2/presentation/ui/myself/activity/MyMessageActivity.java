/*
 * Message center screen that lists message categories. initParam creates the presenter with the
 * executor, main thread and a repository, requests data and shows progress. The presenter answers
 * through displayMessagedata. Pull to refresh, and a return from a category's
 * MyMessageListActivity, request the same data again. ButterKnife.bind runs before initParam and
 * initView, so messageList is set before the request can call back or listeners are attached.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.respository.impl.MyMessageRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.MyMessagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.adapter.MyMessageAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;

public class MyMessageActivity extends SwipeBaseActivity implements MyMessagePresenterImpl.View {

    private MyMessagePresenterImpl mPresenter;

    @BindView(R.id.message_list)
    RefreshListView messageList;

    /**
     * Last list from the presenter, null until the first response. Clicks use it to find the
     * tapped item.
     */
    private ArrayList<MyMessageItemPOJO> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initParam() {
        mPresenter = new MyMessagePresenterImpl(mExecutor, mMainThread, this,
                new MyMessageRepositoryImpl());
        mPresenter.getMyMeesageData();
        showProgress();
    }

    @Override
    protected void initView() {
        setMiddleTitle("消息中心");
        messageList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMyMeesageData();
            }

            @Override
            public void OnScrollToEnd() {

            }

            @Override
            public void onAutoRefresh() {

            }
        });

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one higher than resultList indexes, so row 1 maps to index
                // 0.
                if (resultList != null && resultList.get(position - 1) != null) {
                    Intent intent = new Intent(MyMessageActivity.this, MyMessageListActivity.class);
                    intent.putExtra("source", resultList.get(position - 1).source);
                    // Request code 1000 is matched in onActivityResult to reload after the
                    // category screen closes.
                    MyMessageActivity.this.startActivityForResult(intent, 1000);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so any return from that screen triggers a reload.
        if (requestCode == 1000) {
            mPresenter.getMyMeesageData();
        }
    }

    @Override
    public void displayMessageCast(String content, String time) {

    }

    @Override
    public void displayMessagedata(ArrayList<MyMessageItemPOJO> resultList) {
        hideProgress();
        this.resultList = resultList;
        // Ends the refresh state even when the list is null, so the pull-to-refresh header resets
        // on every response.
        messageList.onRefreshComplete();
        if (resultList != null) {
            // A new adapter is set on each response instead of updating the old one.
            messageList.setAdapter(new MyMessageAdapter(this, resultList));
        }
        // Logs statistics event 11 on every display, including refreshes and reloads.
        SubmitClicklogUtil.instance().statisticsLog(mContext, 11);
    }

    @Override
    public void displayMessageListData(boolean isLastPage, ArrayList<MyMessageVO> list) {

    }
}
