/*
 * Fills the base list screen's hooks for demands. initParam builds a ResearchDemandPresenterImpl,
 * and requestRoadShows asks it for the buyer's or the seller's list. The presenter's
 * showResearchDemandList callback turns the answer's roadshowlist into rows for showRoadShows.
 * Every other view callback is empty here.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.widget.BaseAdapter;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchDemandRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand.ResearchDemandPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.MicroRoadShowAdapter;
import com.obdenix.brokermarkclientv2.utils.JsonUtils;

/**
 * 需求列表：买方看自己发出的需求，卖方看自己回应的需求，点一项进需求详情
 */
public class MicroRoadShowBuyerActivity extends RoadShowListActivity implements ResearchDemandPresenterImpl.View {

    /**
     * Each request asks for rows 1 to 20, and nothing here changes these values.
     */
    private int rowstart = 1;
    private int rowend = 20;
    private ResearchDemandPresenterImpl mPresenter;

    @Override
    protected void initParam() {
        // The base sets isBuyer, creates roadShowList and calls createAdapter first. The presenter
        // is built after that, so it exists before onStart sends the first request.
        super.initParam();
        mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this, new ResearchDemandRepositoryImpl());
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Wraps the base's roadShowList itself, so the in-place refill in showRoadShows appears
        // once it notifies.
        return new MicroRoadShowAdapter(this, roadShowList);
    }

    @Override
    protected String listTitle() {
        return isBuyer ? "我发出的需求" : "我回应的需求";
    }

    @Override
    protected void requestRoadShows() {
        if (isBuyer) {
            // The page bounds go as the strings "1" and "20", and every other argument is null.
            mPresenter.getResearchDemandList(null, rowstart + "", rowend + "", null, null, null, null, null, null, null);
        } else {
            // The seller list passes "1" as its seventh argument, and every other filter is null.
            mPresenter.getSellerResearchDemandList(null, rowstart + "", rowend + "", null, null, null, "1", null, null);
        }
    }

    @Override
    protected Class<?> detailActivity() {
        return DemandDetailsInfoActivity.class;
    }

    @Override
    public void showResearchDemandList(ReceivedDemandList result) {
        // A null result, or one with no object, gives a null list, which showRoadShows turns into
        // no rows. The result is still passed so that a negative ret can be shown.
        showRoadShows(result, result == null || result.object == null ? null
                : JsonUtils.jsionMicroShowList(result.object.roadshowlist));
    }

    /**
     * The remaining presenter-view callbacks are left empty because this screen only makes list
     * requests.
     */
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
