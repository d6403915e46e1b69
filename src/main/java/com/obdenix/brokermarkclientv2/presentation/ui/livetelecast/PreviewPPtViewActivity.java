/*
 * Shows a preview of a slide document and lets the user leave or switch between portrait and
 * landscape. onCreate binds the views, then initView routes both buttons to this activity's
 * onClick. initParam then passes the document id, page count and title from the launching intent
 * to the slide view and starts its downloader. The isFullScreen flag records which orientation was
 * last requested, so the same button alternates.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

public class PreviewPPtViewActivity extends BaseActivity {
    @BindView(R.id.click_quit)
    Button clickQuit;
    @BindView(R.id.ibtn_screen_control)
    ImageButton ibtnScreenControl;
    @BindView(R.id.livetelecast_relative)
    RelativeLayout livetelecastRelative;
    @BindView(R.id.pptview_preview)
    LivePPTView pptviewPreview;
    /**
     * False means portrait was last requested, or nothing yet; onClick flips it after each
     * orientation request.
     */
    private boolean isFullScreen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView and initParam, which dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initParam();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_preview_ppt_layout;
    }

    @Override
    protected void initParam() {
        // Reads the "docid", "totalPage" and "docTitle" extras; a missing page count becomes 0.
        pptviewPreview.initView(getIntent().getStringExtra("docid"), getIntent().getIntExtra("totalPage", 0), 1, getIntent().getStringExtra("docTitle"), 0, null);
        pptviewPreview.startOrResumeDownloader();
    }

    @Override
    protected void initView() {
        // Both clicks arrive in onClick below and are told apart by view id.
        clickQuit.setOnClickListener(this);
        ibtnScreenControl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_quit:
                onBackPressed();
                finish();
                break;
            case R.id.ibtn_screen_control:
                // On the first press the flag is false, so landscape is requested and the icon
                // changes to the shrink image. The flag then becomes true, and the next press asks
                // for portrait with the full-screen icon.
                if (isFullScreen == false) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ibtnScreenControl.setBackgroundResource(R.drawable.btn_to_mini_gary);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ibtnScreenControl.setBackgroundResource(R.drawable.btn_to_fullscreen_gary);
                }
                // Toggled after the branch so the branch reads the state from before this press.
                isFullScreen = !isFullScreen;
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
