/*
 * Shows the stocks of one group in a swipeable list, with quotes, pull-to-refresh, add and delete.
 * Loading runs through the presenter in two steps: getMySelectStockFragmentList calls back
 * displayMySelectStockFragmentList. That toggles the empty view and asks for quotes.
 * displayMySelectStockQuotesList then fills the adapter and `results`. A delete goes from the
 * swipe menu to a confirm dialog, then to the presenter's getReduceStockGroup, and displayDelete
 * reloads the list. The group id, `results` and the presenter are shared by every path. The
 * presenter is created only in doParams and search, so deleting or reloading after a delete needs
 * one of those to have run first.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mystock.MyMeetResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectStockFragmentPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectPointVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockReportVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockNewsVO;
import com.obdenix.brokermarkclientv2.selectStock.activity.SelectStockSearchActivity;
import com.obdenix.brokermarkclientv2.selectStock.activity.StockDetailActivity;
import com.obdenix.brokermarkclientv2.selectStock.adapter.MySelectFragmentAdapter;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.Closeable;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.ListViewDecoration;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.OnSwipeMenuItemClickListener;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.SwipeMenu;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.SwipeMenuCreator;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.SwipeMenuItem;
import com.obdenix.brokermarkclientv2.widget.swiperecyclerview.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MySelectFragment extends StockBaseFragment implements MySelectStockFragmentPresenterImpl.View{
    private static final String TAG = "zl";

    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private LinearLayout nodataLayout;
    private TextView line1;
    /**
     * Group id sent with every list and delete request. It is parsed from the "key_search"
     * argument or from search(), and stays 0 if neither has supplied a non-empty string.
     */
    private int sktockGourpId;
    private MySelectFragmentAdapter adapter;
    private MySelectStockFragmentPresenterImpl mPresenter;
    private Button add;
    private RelativeLayout head_view;
    private PullToRefreshLayout refresh_view_users;
    /**
     * Item clicks and swipe deletes look rows up here by adapter position, not in the adapter's
     * own copy. It is replaced in displayMySelectStockQuotesList.
     */
    private List<MySelectStockFragmentVo> results = new ArrayList<>();


    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        refresh_view_users = (PullToRefreshLayout) findViewById(R.id.refresh_view_users);
        head_view = (RelativeLayout) findViewById(R.id.head_view);
        head_view.setBackgroundResource(R.color.black_backgroud_v2);
        nodataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
        add = (Button) findViewById(android.support.design.R.id.add);
        line1 = (TextView) findViewById(com.rey.material.R.id.line1);
        swipeMenuRecyclerView=(SwipeMenuRecyclerView) findViewById(R.id.my_select_list);
        swipeMenuRecyclerView.addItemDecoration(new ListViewDecoration(mContext,R.drawable.divider_vertical_gray));
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Load-more is turned off, and both callbacks rebuild the presenter and reload the full
        // list through doParams.
        refresh_view_users.setLoadable(false);
        refresh_view_users.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                doParams();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                doParams();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectStockSearchActivity.class);
                intent.putExtra("flag","MySelectStockActivity");
                // Request code 1000 is the one onActivityResult checks to reload the list after
                // stocks may have been added.
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads whatever the resultCode is, including a cancelled search.
        if(requestCode==1000){
            doParams();
        }
    }

    //define menu creator
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            // Menu items are as wide as the item_height dimension and fill the row's full height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The right-hand menu gets its delete item only for the position matched by the
            // switch; for every other position both menus stay empty.
            switch (position) {
                case 13:
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                            .setBackgroundColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2))
                            .setTextColor(mContext.getResources().getColor(R.color.white_font1_v2)).setText("删除").setWidth(width).setHeight(height);
                    swipeRightMenu.addMenuItem(deleteItem);
                    break;
            }
        }

    };

    //define click listener

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu closes before the dialog opens. The row is taken from `results` at the
            // adapter position, which matches the adapter only because both are filled from the
            // same quotes result.
            closeable.smoothCloseMenu();
            doDelete(results.get(adapterPosition));

        }

    };

    /**
     * Nothing is removed until the positive button is pressed. The request sends the current group
     * id and the row's stkcode, and success returns through displayDelete. mPresenter must already
     * exist, which doParams or search ensures.
     */
    private void doDelete(final MySelectStockFragmentVo item) {
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .content("确定删除该自选股").theme(Theme.LIGHT)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The no-argument showProgress shows the deletion message rather than the
                        // loading one.
                        showProgress();
                        mPresenter.getReduceStockGroup(sktockGourpId,item.stkcode);
                    }
                })
                .show();
    }


    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric argument. With a missing or
     * empty argument nothing loads here, and the list stays empty until a refresh, search or
     * return from the add screen.
     */
    @Override
    protected void initParams(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String stockgroupidstr = "";
        if (bundle != null) {
            stockgroupidstr = bundle.getString("key_search");
        }
        if(stockgroupidstr!=null&&!"".equals(stockgroupidstr)){
            sktockGourpId = Integer.parseInt(stockgroupidstr);
            doParams();
        }
    }

    /**
     * Each call creates a new presenter, which replaces the one used by later deletes and by
     * displayDelete. The loading indicator shown here is hidden in displayMySelectStockQuotesList.
     */
    private void doParams() {
        showProgress("正在加载...");
        mPresenter = new MySelectStockFragmentPresenterImpl(mExecutor, mMainThread, this, new StockRepositoryImpl(mContext));
        mPresenter.getMySelectStockFragmentList(sktockGourpId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_myselect;
    }

    /**
     * An empty or null searchId keeps the previous group id instead of resetting it. Unlike
     * doParams, no progress indicator is shown before the request.
     */
    @Override
    public void search(String searchId) {
        if(searchId!=null&&!"".equals(searchId)){
            sktockGourpId = Integer.parseInt(searchId);
        }
        Log.i(TAG,"searhcid="+searchId);
        mPresenter = new MySelectStockFragmentPresenterImpl(mExecutor, mMainThread, this, new StockRepositoryImpl(mContext));
        mPresenter.getMySelectStockFragmentList(sktockGourpId);
    }

    @Override
    public void showProgress() {
        showProgress("正在删除");
    }

    @Override
    public void hideProgress() {
        hideProgressv();
    }

    @Override
    public void showError(String message) {

    }

    /**
     * An empty result shows the no-data layout and hides line1, and a non-empty one does the
     * reverse. Both cases still request quotes, so the progress and refresh state are always ended
     * in the quotes callback.
     */
    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {
        Log.i(TAG,"displayMySelectStockFragmentList");
        if (result.size() == 0) {
            nodataLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);
        }
        // results is replaced only when the quotes arrive, so clicks made while quotes load still
        // index the list the adapter shows.
        mPresenter.getMySelectStockQouteList(result);
    }

    /**
     * Both refresh and load-more states are finished with 0, so pull-to-refresh stops whichever
     * action started it.
     */
    @Override
    public void displayMySelectStockQuotesList(List<MySelectStockFragmentVo> result) {
        hideProgress();
        refresh_view_users.loadmoreFinish(0);
        refresh_view_users.refreshFinish(0);
        // Item clicks and swipe deletes index `results`. The adapter receives its own ArrayList
        // copy of the same list, so positions in both agree until the next quotes result.
        results = result;
        // The first result creates the adapter, layout manager and click listener. Later results
        // only swap the adapter's list, so the listener is attached once.
        if (adapter == null) {
            adapter = new MySelectFragmentAdapter(mContext, new ArrayList<>(result));
            swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            swipeMenuRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MySelectFragmentAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                    intent.putExtra("stkcode",results.get(position).stkcode);
                    intent.putExtra("stkKey",results.get(position).stkKey);
                    intent.putExtra("stkname",results.get(position).stkname);
                    startActivity(intent);
                }
            });
        } else {
            adapter.setList(new ArrayList<>(result));
            adapter.notifyDataSetChanged();
        }
        // One statistics entry with type 2 is logged every time the quotes list is shown.
        SubmitClicklogUtil.instance().statisticsLog(mContext, 2);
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

    @Override
    public void displayMySelectNewsFragmentList(boolean isLastPage, List<MyStockNewsVO> result) {

    }

    @Override
    public void displayMyMeetFragmentList(MyMeetResult result) {

    }


    /**
     * The list is reloaded through the existing presenter without a new loading indicator. The
     * quotes callback that follows hides the deletion progress.
     */
    @Override
    public void displayDelete() {
        mPresenter.getMySelectStockFragmentList(sktockGourpId);
    }
}
