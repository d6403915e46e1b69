/*
 * Shows a form for sending or cancelling an apply request on one item, identified by the "newsId"
 * intent extra. onCreate binds the views, reads the extras, builds the presenter, then shapes the
 * layout from any existing request passed in "newsApply". A tap on btApply either cancels that
 * request or sends the typed message through the presenter, with a progress indicator shown. The
 * presenter answers through showMeetingSummaryHandleApply or showMeetingSummaryHandleCancel. These
 * hide the progress, toast the server message, and close the screen with RESULT_OK unless ret is
 * negative.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsApplyEntity;
import com.obdenix.brokermarkclient.data.respository.impl.MeetingSummaryHandleRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.MeetingSummaryHandlePresenterImpl;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;

public class MeetingSummaryASKAuthorityActivity extends BaseActivity implements MeetingSummaryHandlePresenterImpl.View {

    @BindView(R.id.btApply)
    Button btApply;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.mbtSunmmaryApplyMsg)
    MeetingBuildTwoTextView mbtSunmmaryApplyMsg;
    @BindView(R.id.mbtSunmmaryApplyStatus)
    MeetingBuildTwoTextView mbtSunmmaryApplyStatus;
    @BindView(R.id.llHasApply)
    LinearLayout llHasApply;

    /**
     * Id sent with both apply and cancel; it is null if the extra is absent.
     */
    private String newsId;
    /**
     * Existing request, or null when none was passed; its status picks the layout in showView and
     * the action in onClick.
     */
    private ReadNewsApplyEntity newsApply;
    private MeetingSummaryHandlePresenterImpl mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initParam and initView run, because showView and initListener
        // use them directly.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs before initView because showView reads newsApply, and the click path needs
        // mPresenter.
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.meeting_summary_ask_authority_view;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }


    @Override
    protected void initParam() {
        newsId = getIntent().getStringExtra("newsId");
        newsApply = (ReadNewsApplyEntity)getIntent().getSerializableExtra("newsApply");
        // The presenter posts its results back through this activity's View callbacks.
        mPresenter = new MeetingSummaryHandlePresenterImpl(mExecutor, mMainThread, this,
                new MeetingSummaryHandleRepositoryImpl());

    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.meetingSummaryAskAuthority));

        showView();
        initListener();

    }

    /**
     * Status 3 leaves the message box and button visible, so the user can apply again. Status 0
     * hides the box and relabels the button "取消申请" (cancel application). Any other status hides
     * both.
     */
    private void showView(){
        if (newsApply == null){
            llHasApply.setVisibility(View.GONE);
        }else {
            llHasApply.setVisibility(View.VISIBLE);
            // The layout shows both controls by default, so only the non-3 statuses need to hide
            // them.
            if (newsApply.status != 3){
                btApply.setVisibility(View.GONE);
                etMsg.setVisibility(View.GONE);
                if (newsApply.status == 0) {
                    btApply.setVisibility(View.VISIBLE);
                    btApply.setText("取消申请");
                }
            }
            mbtSunmmaryApplyMsg.setLefttvStr("申请留言:");
            mbtSunmmaryApplyMsg.getLeftStar().setVisibility(View.GONE);
            mbtSunmmaryApplyMsg.setRighttvStr(newsApply.applyMessage);
            mbtSunmmaryApplyMsg.getRighttv().setEnabled(false);
            String[] applyStatus = getResources().getStringArray(R.array.summary_apply_status);
            mbtSunmmaryApplyStatus.setLefttvStr("状态:");
            mbtSunmmaryApplyStatus.getLeftStar().setVisibility(View.GONE);
            // Status is used directly as an index, so status 0 shows the first entry of
            // summary_apply_status.
            mbtSunmmaryApplyStatus.setRighttvStr(applyStatus[newsApply.status]);
            mbtSunmmaryApplyStatus.getRighttv().setEnabled(false);
        }
    }

    private void initListener() {
        // The activity itself is the listener, so clicks land in onClick below.
        btApply.setOnClickListener(this);
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btApply:
                // Status 0 is the only state that cancels; no request, status 3, or another status
                // falls through to a new apply.
                if (newsApply != null && newsApply.status == 0){
                    showProgress();
                    mPresenter.cancelMeetingSummaryHandle(newsId);
                }else {
                    String msg = etMsg.getText().toString();
                    // A blank message is rejected locally with a toast, and no request or progress
                    // starts.
                    if (msg == null || msg.equals("")){
                        showToast("留言内容不能为空");
                    }else {
                        showProgress();
                        mPresenter.applyMeetingSummaryHandle(newsId, msg);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showMeetingSummaryHandle(HttpResult newsAppliesResult) {
        
    }
    @Override
    public void showMeetingSummaryHandleList(NewsAppliesResult newsAppliesResult) {
        
    }

    @Override
    public void showMeetingSummaryHandleApply(HttpResult result) {
        hideProgress();
        // A null result only hides the progress and leaves the screen open.
        if (result == null) {
            return;
        }
        // A null ret counts as success; only a negative ret keeps the screen open.
        if (result != null && result.ret != null && result.ret < 0){
            showToast(result.message);
        }else {
            showToast(result.message);
            Intent intent = new Intent();
            // RESULT_OK tells the calling screen that the request changed, so it can refresh.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showMeetingSummaryHandleCancel(HttpResult result) {
        hideProgress();
        if (result == null) {
            return;
        }
        // Same rule as apply: a negative ret shows the message and stays, and anything else
        // finishes with RESULT_OK.
        if (result != null && result.ret != null && result.ret < 0){
            showToast(result.message);
        }else {
            showToast(result.message);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
