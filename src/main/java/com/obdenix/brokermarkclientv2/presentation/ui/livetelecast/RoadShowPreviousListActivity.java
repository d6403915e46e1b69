/*
 * Shows a refreshable list of earlier road shows for one id passed in the launching Intent, and
 * opens a video player for a tapped row. onCreate binds the views, then initParam reads openId and
 * openName, builds the empty backing list, the adapter and the presenter, and starts the first
 * load. initView then sets the title and connects the list to the adapter and listeners. Each load
 * goes through loadData, which asks the presenter for rows rowstart to rowend. The answer arrives
 * in showResearchDemandPreviousList, which replaces the list contents. The isRefresh flag is set
 * while a request is out and cleared on the answer, so pull-to-refresh cannot issue a second
 * request.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchDemandRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand.ResearchDemandPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.PreviousRoadShowListAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.info.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演安排视频之前的那些Activity
 */

public class RoadShowPreviousListActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener, ResearchDemandPresenterImpl.View {

    @BindView(R.id.roadShowListView)
    RefreshListView roadShowListView;

    /**
     * Row window sent to the presenter as strings. rowend is kept at rowstart + 19, so a start of
     * 1 gives an end of 20; onRefresh resets the window to these values.
     */
    private int rowstart = 1;
    private int rowend = 20;
    /**
     * True from loadData until the presenter's answer arrives. onRefresh checks it to skip
     * overlapping requests.
     */
    private boolean isRefresh;
    private PreviousRoadShowListAdapter previousRoadShowListAdapter;
    /**
     * This is the same list instance handed to the adapter. It is changed in place, never
     * replaced, so notifyDataSetChanged is enough to redraw the rows.
     */
    private List<PreviousRoadshowResult.PreviousRoadshowEntity> roadShowList;

    private int openId;
    private String openName;

    private ResearchDemandPresenterImpl mPresenter;


    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_road_show_previous_list_view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because initView and the answer handler both use
        // roadShowListView.
        ButterKnife.bind(this);
        initParam();
        initView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }

    @Override
    protected void initParam() {
        // openId falls back to 0 when the extra is absent. openName may be null, and string
        // concatenation then makes the title start with the text null.
        openId = getIntent().getIntExtra("openId",0);
        openName = getIntent().getStringExtra("openName");
        roadShowList = new ArrayList<>();
        previousRoadShowListAdapter = new PreviousRoadShowListAdapter(this,roadShowList);
        // The activity passes itself as the view, so results come back through the show methods
        // below.
        mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this,new ResearchDemandRepositoryImpl());
        // The first request starts here, before initView runs. Its answer is handled in
        // showResearchDemandPreviousList.
        loadData();
    }

    @Override
    protected void initView() {
        // The title is openName followed by 的 and the string resource. For example, a name A gives
        // A的 followed by that resource text.
        setMiddleTitle(openName+"的"+getResources().getString(R.string.receivedRoadshowPreviouslist));
        roadShowListView.setAdapter(previousRoadShowListAdapter);
        roadShowListView.setRefreshable(true);
        roadShowListView.setOnItemClickListener(this);
        roadShowListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void showMyReceivedResearchDemand(HttpResult httpResult) {

    }

    @Override
    public void showResearchDemandList(ReceivedDemandList demandListHttpResult) {

    }

    @Override
    public void showInvitePeopleStatus(ConfsDefaultInfoResult subscribeSettingVo) {

    }



    @Override
    public void showBuildResearchDemand(HttpResult subscribeSettingVo) {

    }

    @Override
    public void showBuildResearchDemandDetail(ConfsDetailInfoResultVo subscribeSettingVo) {

    }

    @Override
    public void showResearchDemandDelete(HttpResult httpResult) {

    }

    @Override
    public void showResearchDemandShutdown(HttpResult httpResult) {

    }

    @Override
    public void showResearchDemandReply(DemandReplyHttpResult replyHttpResult) {

    }

    /**
     * The progress view, the refresh indicator and isRefresh are reset first, whatever the
     * outcome, so a failed answer does not block later refreshes. A negative ret shows the message
     * and leaves the current rows in place. Otherwise the rows are cleared and refilled from
     * result.media, so a null result or null media leaves the list empty.
     */
    @Override
    public void showResearchDemandPreviousList(PreviousRoadshowResult result) {
        hideProgress();
        roadShowListView.onRefreshComplete();
        isRefresh = false;
        if(result != null &&result.ret != null && result.ret < 0){
            showToast(result.message);
        }else {
            if(roadShowList != null){
                roadShowList.clear();
            }
            if(result != null && result.media != null &&roadShowList != null){
                roadShowList.addAll(result.media);
            }
            previousRoadShowListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(roadShowList != null && roadShowList.size() > 0){
            // The item position is shifted down by one before indexing roadShowList, so position 1
            // reads the first entry.
            PreviousRoadshowResult.PreviousRoadshowEntity roadshowEntity = roadShowList.get(position - 1);
            String title = Tool.instance().getString(roadshowEntity.attributes.title);
            // playUrl stays empty when the entity has no playable URLs; only the first URL in the
            // list is used.
            String playUrl = "";
            if(roadshowEntity.playableUrlList != null && roadshowEntity.playableUrlList.size() > 0){
                playUrl = Tool.instance().getString(roadshowEntity.playableUrlList.get(0).url);
            }

            // The title and URL travel to RoadshowVideoPlayActivity as one VideoInfo extra under
            // the key videoInfo.
            VideoInfo videoInfo = new VideoInfo(title,playUrl);
            Intent intent = new Intent(this,RoadshowVideoPlayActivity.class);
            intent.putExtra("videoInfo",videoInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing while a request is in flight. Otherwise it resets the window to rows 1 through
     * 20 (rowend = 1 + 19) and reloads.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            rowstart = 1;
            rowend = rowstart + 19;
            loadData();
        }
    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    /**
     * isRefresh is set before the call, so a pull during the request is ignored. The three values
     * go to the presenter as decimal strings; with the defaults these are "1", "20" and openId.
     */
    private void loadData(){
        showProgress();
        isRefresh = true;
        mPresenter.getResearchRoadshowPreviousList(rowstart+"",rowend+"",openId+"");
    }

    @Override
    public void showUploadPPt(HttpResult httpResult) {

    }

    @Override
    public void showRemovePPt(HttpResult httpResult) {

    }
}
