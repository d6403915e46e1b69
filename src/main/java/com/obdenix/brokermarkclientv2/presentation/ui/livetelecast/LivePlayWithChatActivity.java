/*
 * A live viewing page built on MicroRoadShowDetailActivity. onCreate reads the pull URL, session
 * id and flags from the intent and asks LivetelecastPresenterImpl for the live state, by session
 * for a P2P room or by roadshow id otherwise. Both replies go to showLive, which shows a status
 * text until the live is on air. Once it is, showLive picks a stream URL, shows the PPT viewer for
 * PPT lives and starts the VideoView. The remaining presenter callbacks are left empty here.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.respository.impl.LiveTelecastRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.LivetelecastPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

/**
 * 观众看路演直播：MicroRoadShowDetailActivity 的聊天之上，按直播状态播放视频、音频直播，或显示 PPT 直播的文档。
 * 状态来自路演简要详情（showshortdetail），私密直播（P2P）来自直播状态检查（checkonair）。
 */
public class LivePlayWithChatActivity extends MicroRoadShowDetailActivity implements LivetelecastPresenterImpl.View {
    FrameLayout flyTitle;
    LinearLayout llOption;
    TextView audioLiveTv;
    TextView onlinePeople;
    LivePPTView pptLiveView;
    RelativeLayout root;

    private VideoView videoView;
    private LivetelecastPresenterImpl mPresenter;
    private String pullUrl;
    /**
     * Session id from the intent, 0 when absent; protected so subclasses can pass it to other
     * screens.
     */
    protected int sessionid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The video view is looked up by id directly rather than through the bind call.
        videoView = (VideoView) findViewById(R.id.live_video_view);
        pullUrl = getIntent().getStringExtra("pullUrl");
        sessionid = getIntent().getIntExtra("sessionid", 0);
        mPresenter = new LivetelecastPresenterImpl(mExecutor, mMainThread, this, new LiveTelecastRepositoryImpl());
        if (getIntent().getBooleanExtra("P2P", false)) {
            mPresenter.getPrivateCheckAir(String.valueOf(sessionid), "0");
        } else {
            mPresenter.getShowShortDetail(getIntent().getStringExtra("roadshowid"));
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_live_play_with_chat;
    }

    @Override
    public void showShortDetail(LiveTelecastResult result) {
        showLive(result);
    }

    @Override
    public void showPrivateAir(LiveTelecastResult result) {
        showLive(result);
    }

    /** onair 1 准备中、2 直播中；livetype 1 视频、2 音频、3 PPT（伴音频） */
    private void showLive(LiveTelecastResult result) {
        LiveTelecastResult.ObjectBean live = result == null ? null : result.object;
        // A null result, a null object or onair 0 shows "not started" and onair 1 shows
        // "preparing"; any other value goes on as live.
        if (live == null || live.onair == 0) {
            audioLiveTv.setText("直播尚未开始");
            return;
        }
        if (live.onair == 1) {
            audioLiveTv.setText("直播准备中");
            return;
        }
        // Candidates in order are the intent's pullUrl, the result's playUrl and then
        // bcestream.playUrl, each used only when Tool.getString gives a non-empty string for it;
        // with none, the URL is empty.
        String url = !Tool.instance().getString(pullUrl).equals("") ? pullUrl
                : !Tool.instance().getString(live.playUrl).equals("") ? live.playUrl
                : live.bcestream != null ? Tool.instance().getString(live.bcestream.playUrl) : "";
        // Video hides the status text, PPT shows the PPT label, and audio or any other livetype
        // shows the audio label.
        if (live.livetype == 1) {
            audioLiveTv.setVisibility(View.GONE);
        } else {
            audioLiveTv.setText(live.livetype == 3 ? "PPT直播中" : "音频直播中");
        }
        if (live.livetype == 3) {
            // The document comes from the intent unless the result carries a bcedoc with a
            // document id, which then replaces the id, page count and title together.
            String docId = getIntent().getStringExtra("docId");
            int totalPage = getIntent().getIntExtra("totalPage", 0);
            String docTitle = getIntent().getStringExtra("docTitle");
            if (live.bcedoc != null && live.bcedoc.bce_documentid != null) {
                docId = live.bcedoc.bce_documentid;
                totalPage = live.bcedoc.bce_docpagecount;
                docTitle = live.bcedoc.bce_doctitle;
            }
            pptLiveView.setVisibility(View.VISIBLE);
            pptLiveView.initView(docId, totalPage, 1, docTitle, sessionid, null);
            pptLiveView.setOnair(live.onair);
            pptLiveView.startOrResumeDownloader();
        }
        // With no URL found, nothing plays, though the PPT view is still shown for a PPT live.
        if (!url.equals("")) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the parent's onDestroy so the stream ends with the page.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void ReadyToLive(LiveTelecastResult result) {
    }

    @Override
    public void StopToLive(LiveTelecastResult result) {
    }

    @Override
    public void showPrivateReady(LiveTelecastResult result) {
    }

    @Override
    public void showPrivateStop(LiveTelecastResult result) {
    }
}
