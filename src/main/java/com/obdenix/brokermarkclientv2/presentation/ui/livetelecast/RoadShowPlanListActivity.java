/*
 * Lists the user's road-show plans by filling in the hooks of the list screen it extends: the
 * adapter, the title, the request and the detail screen to open. requestRoadShows asks the
 * presenter for recent conferences. The presenter answers through showConfsList, which passes the
 * sellerrs list on to the inherited showRoadShows. initParam must run before any request, because
 * it is where the presenter is created.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.widget.BaseAdapter;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.respository.impl.ToIRexRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.toirex.ToIRExPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.RoadShowListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.MicroRoadShowPlanAdapter;

/**
 * 路演计划列表：卖方看自己发布的路演计划，买方看自己参加的路演计划（IRex 页的路演计划，sellerrs），点一项进路演计划详情
 */
public class RoadShowPlanListActivity extends RoadShowListActivity implements ToIRExPresenterImpl.View {

    /**
     * Created in initParam; it stays null until then.
     */
    private ToIRExPresenterImpl mPresenter;

    @Override
    protected void initParam() {
        super.initParam();
        // The activity passes itself as the presenter's View, so results come back through
        // showConfsList below.
        mPresenter = new ToIRExPresenterImpl(mExecutor, mMainThread, this, new ToIRexRepositoryImpl());
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MicroRoadShowPlanAdapter(this, roadShowList);
    }

    @Override
    protected String listTitle() {
        // isBuyer picks the title: buyers see the plans they joined, everyone else sees the plans
        // they published.
        return isBuyer ? "我参加的路演计划" : "我发布的路演计划";
    }

    @Override
    protected void requestRoadShows() {
        mPresenter.getRecentConf();
    }

    @Override
    protected Class<?> detailActivity() {
        return RoadShowPlanDetailsActivity.class;
    }

    @Override
    public void showConfsList(ConfsListResult result) {
        // A null result passes null for both arguments instead of reading sellerrs from it.
        showRoadShows(result, result == null ? null : result.sellerrs);
    }

    /**
     * This screen only lists conferences, so the presenter's apply and auth callbacks do nothing
     * here.
     */
    @Override
    public void doApplyOpen(HttpResult result) {
    }

    @Override
    public void doUserAuth(HttpResult result) {
    }
}
