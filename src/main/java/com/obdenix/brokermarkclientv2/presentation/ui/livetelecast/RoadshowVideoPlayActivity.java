/*
 * Plays back one road-show video taken from the "videoInfo" intent extra, and can show its
 * document pages under it. onCreate reads the extra before building the views, so initView can
 * stop early when the extra is missing. The document panel is set up before the URL check. A
 * replay that has a document but no video therefore still shows its pages after the toast.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.info.VideoInfo;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

/**
 * 回看一段路演视频（extra videoInfo）；带文档的回看（isPPt，documentid、docpagecount、doctitle）在视频下显示文档
 */
public class RoadshowVideoPlayActivity extends BaseActivity {
    private VideoView videoView;
    private LivePPTView pptView;
    private VideoInfo videoInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which returns at once when videoInfo is still null.
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_roadshow_video_play;
    }

    @Override
    protected void initParam() {
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findViewById(R.id.roadshow_video_view);
        pptView = (LivePPTView) findViewById(R.id.roadshow_video_ppt);
        // Without videoInfo the screen gets no title, no document panel and no playback.
        if (videoInfo == null) {
            return;
        }
        setMiddleTitle(videoInfo.getTitle());
        if (getIntent().getBooleanExtra("isPPt", false)) {
            pptView.setVisibility(View.VISIBLE);
            // The page count falls back to 0 when the "docpagecount" extra is absent; the other
            // arguments are passed as fixed values.
            pptView.initView(getIntent().getStringExtra("documentid"), getIntent().getIntExtra("docpagecount", 0), 1,
                    getIntent().getStringExtra("doctitle"), 0, null);
            pptView.startOrResumeDownloader();
        }
        // A null or empty URL shows the not-exist toast and skips playback, so the video view gets
        // no media controller.
        if (videoInfo.getUrl() == null || videoInfo.getUrl().equals("")) {
            showToast(getString(R.string.video_not_exist));
            return;
        }
        // The controller is attached before the URI is set, so play and seek controls are ready
        // when playback starts.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(videoInfo.getUrl()));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // videoView is assigned in initView even when videoInfo is null, so playback is stopped
        // here in every case before the base class tears down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
