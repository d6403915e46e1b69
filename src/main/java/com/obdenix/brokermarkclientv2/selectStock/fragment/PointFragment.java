/*
 * Shows a paged, pull-to-refresh list of MySelectPointVo items for one stock group and opens a
 * chosen item in OriginalDetailActivity. The group id comes from the KEY_SEARCH argument or from
 * search(). initParams, onRefresh, onLoad and search set page, isload and position, then request
 * that page from the presenter. The presenter replies through displayMySelectPointFragmentList,
 * which fills the adapter, restores the scroll row and turns paging on or off according to
 * isLastPage.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectStockFragmentPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.PointFragmentAdapter;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PointFragment extends StockBaseFragment implements MySelectStockFragmentPresenterImpl.View
        , RefreshListView.OnRefreshListener, RefreshListView.OnLoadListener {

    private RefreshListView listView;
    private PointFragmentAdapter adapter;
    private int page = 1;
    private boolean isload;
    private int position = 0;
    /**
     * Group id used until the arguments or search() supply another one.
     */
    private int groupId = 4055;
    private MySelectStockFragmentPresenterImpl mPresenter;
    /**
     * Starts empty so onLoad and item clicks can read its size before the first reply; after that
     * it refers to the list the presenter sent.
     */
    private List<MySelectPointVo> resultList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_report;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        listView = (RefreshListView) findViewById(R.id.my_select_list);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.addFooterView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OriginalBean bean = new OriginalBean();
                // list position 0 is the refresh header, so items are at 1..size
                if(position > 0 && resultList.size()>=position){
                    MySelectPointVo vo = resultList.get(position-1);
                    // Copies the item's fields into an OriginalBean, turning createTime and id
                    // into strings by concatenation; the bean is passed under the key "bean".
                    bean.setDtime(""+vo.createTime);
                    bean.setAuthor(vo.name);
                    bean.setTitle(vo.title);
                    bean.setAttach_type(vo.attach_type);
                    bean.setId(""+vo.id);

                    Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                    intent.putExtra("bean",bean);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        Log.i("zl", "执行这里了2");
        position = 0;
        page = 1;
        isload = false;

        Bundle bundle = getArguments();
        String stockgroupidstr = "";
        if (bundle != null) {
            stockgroupidstr = bundle.getString(StockBaseFragment.KEY_SEARCH);
        }
        // A null or empty value keeps the current groupId; anything else must parse as an int, or
        // a NumberFormatException is thrown.
        if (stockgroupidstr != null && !"".equals(stockgroupidstr)) {

            groupId = Integer.parseInt(stockgroupidstr);
        }
        doParams();
    }

    private void doParams() {
        // A new presenter is made on each call, and in this class only initParams makes that call;
        // onRefresh, onLoad and search reuse the instance.
        mPresenter = new MySelectStockFragmentPresenterImpl(mExecutor, mMainThread, this,
                new StockRepositoryImpl(mContext));
        mPresenter.getMySelectPointFragmentList(groupId, page, isload);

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

    }

    @Override
    public void displayMySelectNoticesFragmentList(boolean isLastPage, List<MySelectNoticesVo> result) {

    }

    @Override
    public void displayMySelectPointFragmentList(boolean isLastPage, List<MySelectPointVo> result) {
        // Every reply closes the refresh header, but the load footer is closed only after paging
        // past page 1. The last page turns further loading off and shows the full footer.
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

    private void initAdapter(List<MySelectPointVo> result) {
        // resultList keeps the presenter's own list, while the adapter gets a separate copy on
        // both the create path and the update path.
        resultList = result;
        if(adapter==null){
            adapter = new PointFragmentAdapter(mContext, new ArrayList<>(resultList));
            listView.setAdapter(adapter);
            listView.setSelection(position);
        }else {
            adapter.setList(new ArrayList<>(resultList));
            adapter.notifyDataSetChanged();
            listView.setSelection(position);
        }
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
    public void onRefresh() {

        // A refresh starts again from page 1 and goes back to the top row.
        page = 1;
        position = 0;
        isload = false;
        mPresenter.getMySelectPointFragmentList(groupId, page, isload);
    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    public void onLoad() {
        // Row to select once the next page is shown. With 30 items and rows 5 to 14 visible,
        // position = 30 - 9 + 1 = 22.
        position = resultList.size() - (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) + 1;
        page = page + 1;
        isload = true;
        mPresenter.getMySelectPointFragmentList(groupId, page, isload);
    }

    @Override
    public void search(String str) {
        int search = 0;
        // A null or empty string selects group 0.
        if (str != null && !"".equals(str)) {
            search = Integer.parseInt(str);
        }
        Log.i("zl","searhId1="+search);
        groupId = search;
        Log.i("zl","执行这里了");
        isload = false;
        page = 1;
        position = 0;
        // Shows the loading state before the first page of the new group is requested.
        listView.loading();
        mPresenter.getMySelectPointFragmentList(groupId, page, isload);

    }

    @Override
    public void displayMySelectStockQuotesList(List<MySelectStockFragmentVo> result) {

    }
}
