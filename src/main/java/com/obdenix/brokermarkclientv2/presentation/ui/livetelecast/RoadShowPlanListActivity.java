package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchDemandRepositoryImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand.ResearchDemandPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.MicroRoadShowPlanAdapter;
import com.obdenix.brokermarkclientv2.utils.JsonUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演计划列表：卖方看自己发布的路演计划，买方看自己参加的路演计划，点一项进路演计划详情
 */
public class RoadShowPlanListActivity extends BaseActivity implements RefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener, ResearchDemandPresenterImpl.View {

    private RefreshListView roadShowListView;

    private int rowstart = 1;
    private int rowend = 20;
    private boolean isRefresh;
    private boolean isBuyer;
    private List<MicroShowInfo> roadShowList;
    private MicroRoadShowPlanAdapter microRoadShowAdapter;
    private ResearchDemandPresenterImpl mPresenter;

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
        mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this, new ResearchDemandRepositoryImpl());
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
        // 买方只看参加了的（showjoined=1）
        mPresenter.getSellerResearchDemandList(null, rowstart + "", rowend + "", null, null, null, isBuyer ? "1" : null, null, null);
    }

    @Override
    public void showResearchDemandList(ReceivedDemandList result) {
        hideProgress();
        roadShowListView.onRefreshComplete();
        isRefresh = false;
        if (result != null && result.ret != null && result.ret < 0) {
            showToast(result.message);
            return;
        }
        roadShowList.clear();
        if (result != null && result.object != null) {
            List<MicroShowInfo> list = JsonUtils.jsionMicroShowList(result.object.roadshowlist);
            if (list != null) {
                roadShowList.addAll(list);
            }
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
            rowstart = 1;
            rowend = rowstart + 19;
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
    public void showInvitePeopleStatus(ConfsDefaultInfoResult result) {
    }

    @Override
    public void showBuildResearchDemand(HttpResult result) {
    }

    @Override
    public void showMyReceivedResearchDemand(HttpResult result) {
    }

    @Override
    public void showBuildResearchDemandDetail(ConfsDetailInfoResultVo result) {
    }

    @Override
    public void showResearchDemandDelete(HttpResult result) {
    }

    @Override
    public void showResearchDemandShutdown(HttpResult result) {
    }

    @Override
    public void showResearchDemandReply(DemandReplyHttpResult result) {
    }

    @Override
    public void showResearchDemandPreviousList(PreviousRoadshowResult result) {
    }

    @Override
    public void showRemovePPt(HttpResult result) {
    }

    @Override
    public void showUploadPPt(HttpResult result) {
    }
}
