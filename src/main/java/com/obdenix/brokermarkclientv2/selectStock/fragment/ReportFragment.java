/*
 * Shows a paged, pull-to-refresh list of MySelectStockReportVo items for one stock group and opens
 * a chosen one in ReportDetailActivity by its OBJID. initParams, onRefresh, onLoad and search set
 * page, isLoad and position, then call the presenter. Its reply to
 * displayMySelectReportFragmentList fills the adapter, restores the scroll row and turns paging on
 * or off.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectStockFragmentPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.ReportFragmentAdapter;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends StockBaseFragment implements MySelectStockFragmentPresenterImpl.View
        , RefreshListView.OnLoadListener, RefreshListView.OnRefreshListener {
    private RefreshListView listView;
    private ReportFragmentAdapter adapter;
    private int page = 1;
    /**
     * Starts at 0 because it has no initializer; it is set from KEY_SEARCH or by search().
     */
    private int gourpId;
    private boolean isLoad = false;
    private int position = 0;
    private ArrayList<MySelectStockReportVo> resultList;
    private MySelectStockFragmentPresenterImpl mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_report;
    }

    @Override
    protected void initViews(LayoutInflater layout) {

        listView = (RefreshListView) findViewById(R.id.my_select_list);
        listView.addFooterView();
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one from resultList. Nothing happens before the first reply
                // or for the row just past the last item. The detail screen receives OBJID as a
                // string under "docid".
                if(resultList!=null&&position-1!=resultList.size()) {
                    Intent intentDetails = new Intent(mContext, ReportDetailActivity.class);
                    intentDetails.putExtra("docid", "" + resultList.get(position - 1).OBJID);
                    mContext.startActivity(intentDetails);
                }
            }
        });

    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        page = 1;
        position = 0;
        isLoad = false;

        Bundle bundle = getArguments();
        String stockgroupidstr = "";
        if (bundle != null) {
            stockgroupidstr = bundle.getString(StockBaseFragment.KEY_SEARCH);
        }
        // A null or empty value keeps gourpId; any other value must parse as an int.
        if (stockgroupidstr != null && !"".equals(stockgroupidstr)) {

            gourpId = Integer.parseInt(stockgroupidstr);
        }
        doParams();
    }

    private void doParams() {
        // Created on each doParams call, and only initParams makes that call; onLoad, onRefresh
        // and search use this instance.
        mPresenter = new MySelectStockFragmentPresenterImpl(mExecutor, mMainThread, this,
                new StockRepositoryImpl(mContext));

        mPresenter.getMySelectReportFragmentList(gourpId, page, isLoad);
    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {

    }

    @Override
    public void displayMySelectReportFragmentList(boolean isLastPage, List<MySelectStockReportVo> result) {

        // Every reply closes the refresh header, but the load footer is closed only past page 1.
        // isLastPage decides whether further loading stays on.
        listView.onRefreshComplete();
        initAdapter(result);
        if (page > 1) {
            listView.onLoadComplete();
        }
        if (isLastPage) {
            listView.setLoadFull(true);
            listView.setFooterView();
            listView.setLoadEnable(false);
        } else {
            listView.setLoadEnable(true);
            listView.setLoadFull(false);
        }
    }

    private void initAdapter(List<MySelectStockReportVo> result) {
        if(resultList==null){
            resultList=new ArrayList<>();
        }
        // resultList becomes a new copy of result every time, and that copy is the list the
        // adapter holds.
        resultList=new ArrayList<>(result);
        if(adapter==null){
            adapter = new ReportFragmentAdapter(mContext, resultList);
            listView.setAdapter(adapter);
            listView.setSelection(position);
        }else {
            adapter.setList(resultList);
            adapter.notifyDataSetChanged();
            listView.setSelection(position);
        }
    }

    @Override
    public void displayMySelectNoticesFragmentList(boolean isLastPage, List<MySelectNoticesVo> result) {

    }

    @Override
    public void displayMySelectPointFragmentList(boolean isLastPage, List<MySelectPointVo> result) {

    }

    @Override
    public void displayMySelectNewsFragmentList(boolean isLastPage, List<MyStockNewsVO> result) {

    }

    @Override
    public void displayMyMeetFragmentList(MyMeetResult result) {

    }

    @Override
    public void displayDelete() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onLoad() {
        // Row to select after the next page arrives. With 15 items and rows 3 to 12 visible,
        // position = 15 - 9 + 1 = 7.
        position=resultList.size()-(listView.getLastVisiblePosition()-listView.getFirstVisiblePosition())+1;
        page=page+1;
        isLoad=true;
        mPresenter.getMySelectReportFragmentList( gourpId, page, isLoad);
    }
    

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 and the top row.
        page=1;
        position=0;
        isLoad=false;
        mPresenter.getMySelectReportFragmentList( gourpId, page, isLoad);
    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    public void search(String str) {
        int search=0;
        // A null or empty string means group 0.
        if(str!=null&&!"".equals(str)){
            search=Integer.parseInt(str);
        }
        gourpId=search;
        Log.i("zl", "searhId=" + search);
        isLoad=false;
        page=1;
        position=0;
        // Shows the loading state before the new group's first page is requested.
        listView.loading();
        mPresenter.getMySelectReportFragmentList(gourpId, page, isLoad);

    }

    @Override
    public void displayMySelectStockQuotesList(List<MySelectStockFragmentVo> result) {

    }
}
