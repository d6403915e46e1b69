package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.respository.impl.ToIRexRepositoryImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.toirex.ToIRExPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.MicroRoadShowPlanAdapter;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演计划列表：卖方看自己发布的路演计划，买方看自己参加的路演计划（IRex 页的路演计划，sellerrs），点一项进路演计划详情
 */
public class RoadShowPlanListActivity extends BaseActivity implements RefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener, ToIRExPresenterImpl.View {

    private RefreshListView roadShowListView;

    private boolean isRefresh;
    private boolean isBuyer;
    private List<MicroShowInfo> roadShowList;
    private MicroRoadShowPlanAdapter microRoadShowAdapter;
    private ToIRExPresenterImpl mPresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_roadshow_plan_list_view;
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
        roadShowList = new ArrayList<>();
        microRoadShowAdapter = new MicroRoadShowPlanAdapter(this, roadShowList);
        mPresenter = new ToIRExPresenterImpl(mExecutor, mMainThread, this, new ToIRexRepositoryImpl());
    }

    @Override
    protected void initView() {
        setMiddleTitle(isBuyer ? "我参加的路演计划" : "我发布的路演计划");
        roadShowListView = (RefreshListView) findViewById(R.id.roadShowListView);
        roadShowListView.setAdapter(microRoadShowAdapter);
        roadShowListView.setRefreshable(true);
        roadShowListView.setOnItemClickListener(this);
        roadShowListView.setOnRefreshListener(this);
        loadData();
    }

    private void loadData() {
        showProgress();
        isRefresh = true;
        mPresenter.getRecentConf();
    }

    @Override
    public void showConfsList(ConfsListResult result) {
        hideProgress();
        roadShowListView.onRefreshComplete();
        isRefresh = false;
        if (result != null && result.ret != null && result.ret < 0) {
            showToast(result.message);
            return;
        }
        roadShowList.clear();
        if (result != null && result.sellerrs != null) {
            roadShowList.addAll(result.sellerrs);
        }
        microRoadShowAdapter.notifyDataSetChanged();
    }

    /**
     * 列表头占第 0 行，路演计划从第 1 行起
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - roadShowListView.getHeaderViewsCount();
        if (index >= 0 && index < roadShowList.size()) {
            Intent intent = new Intent(this, RoadShowPlanDetailsActivity.class);
            intent.putExtra("demandId", Tool.instance().getString(roadShowList.get(index).getRoadshowid()));
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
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

    @Override
    public void doApplyOpen(HttpResult result) {
    }

    @Override
    public void doUserAuth(HttpResult result) {
    }
}
