/*
 * Lists past roadshow videos for a private session and opens one for playback. initParam reads the
 * session id and other extras from the intent, builds a list shared with the adapter and a
 * presenter, then loadData asks the presenter for the session's history videos. The presenter
 * answers through showPrivateAllHistoryVideo, which replaces the list contents. Tapping a row asks
 * the presenter for that message's video details, answered in showPrivateHistoryVideo, which
 * starts the player only for a published media entry. The isRefresh flag stays set for the length
 * of a load, so a pull-to-refresh cannot start a second one.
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
import com.obdenix.brokermarkclient.data.model.livetelecast.AllVideosEntity;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideo;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyChatRoomListRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.RoadShowHistoryVideoAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.info.VideoInfo;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RoadShowHistoryVideoActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener,AdapterView.OnItemClickListener,MyChatRoomPresenterImpl.View {

    @BindView(R.id.history_listView)
    RefreshListView historyListView;

    //前一页adapter
    private RoadShowHistoryVideoAdapter previousRoadShowListAdapter;
    /**
     * The same instance is handed to the adapter, so it is updated in place with clear and addAll
     * rather than replaced.
     */
    private List<AllVideosEntity> roadShowList;
    //片段start
    private int rowstart = 1;
    //片段end
    private int rowend = 20;


    private int openId;
    /**
     * True from loadData until the list result arrives; onRefresh checks it to avoid overlapping
     * requests.
     */
    private boolean isRefresh;


    private MyChatRoomPresenterImpl mPresenter;

    private String openName;

    /**
     * The only intent value passed to the presenter.
     */
    private String sessionid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // initParam runs before initView, so the first request is already sent before the list
        // view is wired up.
        initParam();// 设定数据
        initView();//初始化View
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_road_show_history_video_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void initParam() {
        openId = getIntent().getIntExtra("openId",0);
        openName = getIntent().getStringExtra("openName");
        sessionid = getIntent().getStringExtra("sessionid");
        roadShowList = new ArrayList<AllVideosEntity>();
        previousRoadShowListAdapter = new RoadShowHistoryVideoAdapter(this,roadShowList);
        // The presenter keeps this activity as its view and reports results through the show
        // callbacks below.
        mPresenter = new MyChatRoomPresenterImpl(mExecutor,mMainThread,this,new MyChatRoomListRepositoryImpl());
        loadData();
    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.receivedRoadshowPreviouslist));

        historyListView.setAdapter(previousRoadShowListAdapter);
        historyListView.setRefreshable(true);
        historyListView.setOnItemClickListener(this);
        historyListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){

            default:break;
        }
    }

    /**
     * Required by the presenter's view interface; this screen takes no action on these three
     * results.
     */
    @Override
    public void showMyChatRoomList(MyChatRoomListResult chatRoomListResult) {

    }

    @Override
    public void showPrivateSessionId(MyChatRoomListResult result) {

    }

    @Override
    public void showPrivateLiveDoc(PrivateLiveDocResult result) {

    }

    @Override
    public void showPrivateAllHistoryVideo(HistoryVideoAllList result) {
        // Progress and refresh state are reset first, so they end whether the result is an error
        // or data.
        hideProgress();
        historyListView.onRefreshComplete();
        isRefresh = false;
        // Only a non-null negative ret counts as failure. A ret of -1 shows the message and keeps
        // the old rows, while a ret of 0 or null replaces the rows with result.object, or with
        // nothing when object is null.
        if (result != null && result.ret != null && result.ret < 0) {
            showToast(result.message);
        } else {
            if(roadShowList != null && roadShowList.size() > 0){
                roadShowList.clear();
            }
            if(result != null && result.object != null && roadShowList != null){
                roadShowList.addAll(result.object);
            }
            // setList receives the same list the adapter already holds; notifyDataSetChanged
            // redraws the rows.
            previousRoadShowListAdapter.setList(roadShowList);
            previousRoadShowListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(roadShowList != null && roadShowList.size() > 0){
            // The row position is reduced by one before indexing, so position 1 maps to the first
            // entry.
            AllVideosEntity entity = roadShowList.get(position - 1);
            // The answer comes back through showPrivateHistoryVideo.
            mPresenter.getPrivateHistoryVideo(Tool.instance().getString(entity.msgid));
        }
    }

    @Override
    public void showPrivateHistoryVideo(HistoryVideoResult result) {
        // Only the first media entry is used; a result without media opens nothing and shows no
        // message.
        if (result != null && result.object != null && result.object.url != null && result.object.url.media != null && result.object.url.media.size() > 0) {
            HistoryVideo.UrlBean.MediaBean mediaEntity = result.object.url.media.get(0);
            String status = mediaEntity.status;
            // Only the status PUBLISHED leads to playback; any other status, or none, shows the
            // not-exist toast.
            if (status != null && !status.equals("") && status.equals("PUBLISHED")) {
                Intent intent = new Intent(mContext, RoadshowVideoPlayActivity.class);
                String title = Tool.instance().getString(mediaEntity.attributes.title);
                // The title, first playable URL and first thumbnail go into the VideoInfo extra
                // for the player.
                String url = Tool.instance().getString(mediaEntity.playableUrlList.get(0).url);
                String imageUrl = Tool.instance().getString(mediaEntity.thumbnailList.get(0));
                VideoInfo videoInfo = new VideoInfo(title, url);
                videoInfo.setImageUrl(imageUrl);
                intent.putExtra("videoInfo", videoInfo);
                // A non-empty document id marks the video as having slides, so isPPt plus the id,
                // page count and title travel to the player as extras.
                if (result.object.bcedoc != null && result.object.bcedoc.bce_documentid != null && !result.object.bcedoc.bce_documentid.equals("")) {
                    intent.putExtra("isPPt", true);
                    String bce_documentid = Tool.instance().getString(result.object.bcedoc.bce_documentid);
                    int bce_docpagecount = Tool.instance().getInt(result.object.bcedoc.bce_docpagecount);
                    String bce_doctitle = Tool.instance().getString(result.object.bcedoc.bce_doctitle);
                    intent.putExtra("documentid", bce_documentid);
                    intent.putExtra("docpagecount", bce_docpagecount);
                    intent.putExtra("doctitle", bce_doctitle);
                }
                startActivity(intent);
            } else {
                showToast(getResources().getString(R.string.video_not_exist));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Ignores the pull while a load is still in progress.
        if(!isRefresh) {
            rowstart = 1;
            // Resets the row window to 1..20 (1 + 19 = 20), the same as the initial values.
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

    /**
     * Sets isRefresh before the request so a refresh during the wait is ignored;
     * showPrivateAllHistoryVideo clears it.
     */
    private void loadData() {
        showProgress();
        isRefresh = true;
        mPresenter.getPrivateAllHistorylive(sessionid);
    }

}
