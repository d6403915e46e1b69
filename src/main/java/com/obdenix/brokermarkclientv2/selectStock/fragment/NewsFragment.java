/*
 * Shows a paged news list for a stock group, with pull-to-refresh, load-more and opening an item
 * in a news page. page, isLoad and position decide each presenter request and where the list
 * scrolls afterwards. initParams resets them and makes the first request. onRefresh and search
 * restart at page 1, while onLoad asks for the next page. Each response arrives in
 * displayMySelectNewsFragmentList, which rebuilds the adapter list and sets the footer and
 * load-more state. The presenter is created only in doParams, so onRefresh, onLoad and search need
 * initParams to have run first.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.NewsGatherActivity;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectStockFragmentPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.NewsFragmentAdapter;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends StockBaseFragment implements MySelectStockFragmentPresenterImpl.View,
        RefreshListView.OnRefreshListener,RefreshListView.OnLoadListener{
    private RefreshListView listView;
    private NewsFragmentAdapter adapter;
    private MySelectStockFragmentPresenterImpl mPresenter;
    /**
     * position is the list row selected after each response, and page is the 1-based page number
     * sent with the request.
     */
    private int position,page = 1;
    /**
     * Passed to the presenter as true only for a request made by onLoad.
     */
    private boolean isLoad;
    /**
     * Each response replaces this list. List rows map to its indices with an offset of one.
     */
    private ArrayList<MyStockNewsVO> resultList;
    /**
     * Stays 0 until a non-empty group id string is parsed.
     */
    private int groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mystocknews_v2;
    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        listView = (RefreshListView) this.findViewById(R.id.my_select_list);
        listView.addFooterView();
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one more than resultList indices. The row whose offset index
                // equals the size follows the last item, for example row 11 with 10 items, and it
                // opens nothing.
                if(position-1!=resultList.size()){
                    Intent intent = new Intent(mContext,NewsGatherActivity.class);
                    // The page address is HttpUtil.CJNEWS_CLICK with the item's id appended.
                    intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + resultList.get(position-1).id);
                    intent.putExtra("TITLE",resultList.get(position-1).title);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Paging state is reset before the first request. The request is made even when no group id is
     * given, using groupId's current value.
     */
    @Override
    protected void initParams(Bundle savedInstanceState) {
        position = 0;
        page = 1;
        isLoad = false;
        Bundle bundle = getArguments();
        String stockgroupidstr = "";
        if (bundle != null) {
            stockgroupidstr = bundle.getString("key_search");
        }
        if(stockgroupidstr!=null&&!"".equals(stockgroupidstr)){
            groupId = Integer.parseInt(stockgroupidstr);
        }
        doParams();
    }

    /**
     * The presenter is created once and reused by every later request in this fragment.
     */
    private void doParams(){
        if (mPresenter == null) {
            mPresenter = new MySelectStockFragmentPresenterImpl(mExecutor, mMainThread, this, new StockRepositoryImpl(mContext));
        }
        mPresenter.getMySelectNewsFragmentList(groupId,page,isLoad);
    }

    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {

    }

    @Override
    public void displayMySelectReportFragmentList(boolean isLastPage, List<MySelectStockReportVo> result) {

    }

    @Override
    public void displayMySelectNoticesFragmentList(boolean isLastPage, List<MySelectNoticesVo> result) {

    }

    @Override
    public void displayMySelectPointFragmentList(boolean isLastPage, List<MySelectPointVo> result) {

    }

    /**
     * Load-complete is signalled only after page 1, because only onLoad raises page. A last page
     * sets the full footer and disables further loading, and any other page re-enables it.
     */
    @Override
    public void displayMySelectNewsFragmentList(boolean isLastPage, List<MyStockNewsVO> result) {
        listView.onRefreshComplete();
        if(page>1){
            listView.onLoadComplete();
        }
        initAdapter(result);
        Log.i("zl",result.size()+"");
        if(isLastPage){
            listView.setLoadFull(true);
            listView.setFooterView();
            listView.setLoadEnable(false);
        }else{
            listView.setLoadEnable(true);
            listView.setLoadFull(false);
        }

    }

    @Override
    public void displayMyMeetFragmentList(MyMeetResult result) {

    }

    @Override
    public void displayDelete() {

    }

    /**
     * resultList is replaced by a copy of this response. setSelection(position) then scrolls to
     * row 0 after a refresh, or to the row computed in onLoad.
     */
    private void initAdapter(List<MyStockNewsVO> result) {
        if(resultList==null){
            resultList = new ArrayList<>();
        }
        resultList = new ArrayList<>(result);
        if(adapter==null){
            adapter = new NewsFragmentAdapter(mContext,resultList);
            listView.setAdapter(adapter);
            listView.setSelection(position);
        }else{
            adapter.setList(resultList);
            adapter.notifyDataSetChanged();
            listView.setSelection(position);
        }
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

    /**
     * Starts again from page 1 at the top, through the presenter created in doParams.
     */
    @Override
    public void onRefresh() {
        page = 1;
        position = 0;
        isLoad = false;
        mPresenter.getMySelectNewsFragmentList(groupId,page,isLoad);
    }

    @Override
    public void displayMySelectStockQuotesList(List<MySelectStockFragmentVo> result) {

    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    /**
     * position is the list size minus the visible row span plus one. For example, with 20 items
     * and rows 5 to 14 visible, 20 − 9 + 1 = 12. That row is selected when the next page arrives.
     */
    @Override
    public void onLoad() {
        position = resultList.size() - (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) + 1;
        page ++;
        isLoad = true;
        mPresenter.getMySelectNewsFragmentList(groupId,page,isLoad);
    }

    /**
     * Unlike MySelectFragment, an empty or null id switches to group 0 rather than keeping the old
     * one. A non-numeric id throws NumberFormatException. Paging resets to page 1, and
     * listView.loading() shows loading before the request.
     */
    @Override
    public void search(String searchId) {
        int searchId5 = 0;
        if(searchId!=null&&!"".equals(searchId)){
            searchId5 = Integer.parseInt(searchId);
        }
        Log.i("zl","searhId5="+searchId5);
        groupId = searchId5;
        isLoad = false;
        position = 0;
        page = 1;
        listView.loading();
        mPresenter.getMySelectNewsFragmentList(groupId,page,isLoad);
    }
}
