/*
 * Drives a refreshable list of MicroShowInfo rows. onCreate runs initParam (user role, row list,
 * the subclass adapter) and then initView. Every onStart and every pull-to-refresh goes through
 * loadData, which shows progress and lets the subclass send its request. The subclass passes the
 * answer to showRoadShows, which ends the refresh and replaces the rows. isRefresh, shared between
 * these steps, keeps a pull from sending a second request while one is still out.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演列表（需求或路演计划）：下拉刷新，点一项带着它的 roadshowid（"demandId"）进详情。
 * 子类给出列表的适配器、标题、请求和详情页，请求的回应交给 showRoadShows。
 */
public abstract class RoadShowListActivity extends BaseActivity implements RefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener {

    private RefreshListView roadShowListView;

    /**
     * True from loadData until showRoadShows, and onRefresh ignores pulls while it is set.
     */
    private boolean isRefresh;
    protected boolean isBuyer;
    /**
     * Filled in place by showRoadShows and shared with the subclass adapter.
     */
    protected List<MicroShowInfo> roadShowList;
    private BaseAdapter adapter;

    protected abstract BaseAdapter createAdapter();

    protected abstract String listTitle();

    protected abstract void requestRoadShows();

    protected abstract Class<?> detailActivity();

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_micro_roadshow_buyer_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initView();
    }

    @Override
    protected void initParam() {
        // 用户类型 "20" 是卖方，其余都算买方，与 IRex 页相同
        isBuyer = UserHabit.getHostUserInfo() == null || !"20".equals(UserHabit.getHostUserInfo().getUserType());
        // Created before createAdapter so that the subclass adapter can wrap this same list.
        roadShowList = new ArrayList<>();
        adapter = createAdapter();
    }

    @Override
    protected void initView() {
        setMiddleTitle(listTitle());
        roadShowListView = (RefreshListView) findViewById(R.id.roadShowListView);
        roadShowListView.setAdapter(adapter);
        roadShowListView.setRefreshable(true);
        roadShowListView.setOnItemClickListener(this);
        roadShowListView.setOnRefreshListener(this);
    }

    /** Loads on every start, so the list shows what its detail changed (a delete, an edit) when the user comes back. */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    private void loadData() {
        showProgress();
        isRefresh = true;
        requestRoadShows();
    }

    /** The answer came: a refusal is shown, else list replaces the rows. */
    protected void showRoadShows(HttpResult result, List<MicroShowInfo> list) {
        hideProgress();
        roadShowListView.onRefreshComplete();
        isRefresh = false;
        // Only a non-null negative ret counts as a refusal, and then the old rows stay while the
        // message is toasted. A null result, or a ret that is null or >= 0, replaces the rows, so
        // ret -1 keeps the list while ret 0 with a null list empties it.
        if (result != null && result.ret != null && result.ret < 0) {
            showToast(result.message);
            return;
        }
        roadShowList.clear();
        if (list != null) {
            roadShowList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表头占第 0 行，路演从第 1 行起
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the click position past the header rows. A click on a header, or on anything
        // after the last row, gives an index out of range and does nothing.
        int index = position - roadShowListView.getHeaderViewsCount();
        if (index >= 0 && index < roadShowList.size()) {
            Intent intent = new Intent(this, detailActivity());
            intent.putExtra("demandId", Tool.instance().getString(roadShowList.get(index).getRoadshowid()));
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A pull is ignored while a request is out, so only one answer is awaited at a time.
        if (!isRefresh) {
            loadData();
        }
    }

    @Override
    public void onAutoRefresh() {
    }

    @Override
    public void OnScrollToEnd() {
    }
}
