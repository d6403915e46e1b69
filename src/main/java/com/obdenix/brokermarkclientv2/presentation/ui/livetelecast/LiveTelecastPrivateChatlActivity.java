/*
 * A seller's private live room built on LiveTelecastWithChatlActivity, reusing its presenter,
 * state fields and click handling. A second presenter, MyChatRoomPresenterImpl, fetches the
 * published document list. onClick routes each button: the live button checks camera and audio
 * permission before showLiveChoice, and the type buttons and a picked document call the private
 * ready-to-live request for sessionid. Close and quit call the private stop request, and the two
 * document rows fetch documents into a picker dialog. Private ready and stop replies go to the
 * parent's ReadyToLive and StopToLive, and docForLive carries which document row opened the list
 * from the click to the reply.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.DocRetEntity;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyChatRoomListRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.List;

/**
 * 卖方的私密直播间：LiveTelecastWithChatlActivity 的聊天与推流，直播经私密直播接口（会话 sessionid）开始与停止；
 * 下方四项：发起直播（视频、音频或 PPT）、直播文档（选一份已发布的文档做 PPT 直播）、文档管理（预览文档）、历史直播。
 */
public class LiveTelecastPrivateChatlActivity extends LiveTelecastWithChatlActivity implements MyChatRoomPresenterImpl.View {
    LinearLayout liveVideo;
    LinearLayout liveDoc;
    LinearLayout docManagement;
    LinearLayout liveHistory;
    TextView txtliveVoideIcon;
    TextView txtLiveDocIcon;
    TextView txtdocManagementIcon;
    TextView txtLiveHistoryIcon;

    private MyChatRoomPresenterImpl mChatRoomPresenter;
    /** 文档列表用于 PPT 直播（true）还是预览（false） */
    private boolean docForLive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate because it uses the parent's mExecutor and mMainThread; its
        // replies arrive through this activity's View callbacks.
        mChatRoomPresenter = new MyChatRoomPresenterImpl(mExecutor, mMainThread, this, new MyChatRoomListRepositoryImpl());
        // Both document rows use the document icon, and the history row uses the audio icon.
        Utils.setDrawable(this, txtliveVoideIcon, Color.GRAY, getString(R.string.Icon_video_message));
        Utils.setDrawable(this, txtLiveDocIcon, Color.GRAY, getString(R.string.Icon_doc_message));
        Utils.setDrawable(this, txtdocManagementIcon, Color.GRAY, getString(R.string.Icon_doc_message));
        Utils.setDrawable(this, txtLiveHistoryIcon, Color.GRAY, getString(R.string.Icon_audio_message));
        liveVideo.setOnClickListener(this);
        liveDoc.setOnClickListener(this);
        docManagement.setOnClickListener(this);
        liveHistory.setOnClickListener(this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_live_telecast_private_chat;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.liveVideo) {
            // showLiveChoice runs only when checkCamerAudioPERMISSIONS returns true; otherwise
            // this click does nothing further here.
            if (checkCamerAudioPERMISSIONS()) {
                showLiveChoice();
            }
        } else if (id == R.id.livedoc || id == R.id.docmanagement) {
            // Both rows send the identical request; only docForLive, set here, tells the reply
            // whether to start a PPT live or open a preview.
            docForLive = id == R.id.livedoc;
            // The progress shown here is hidden at the start of showPrivateLiveDoc.
            showProgress();
            mChatRoomPresenter.getLiveDocList("1", "50", "PUBLISHED");
        } else if (id == R.id.livehistory) {
            Intent intent = new Intent(this, RoadShowHistoryVideoActivity.class);
            intent.putExtra("sessionid", String.valueOf(sessionid));
            startActivity(intent);
        } else if (id == R.id.video_live || id == R.id.audio_live || id == R.id.ppt_live) {
            // Maps the button to livetype (video 1, audio 2, PPT 3), and videoLive is true only
            // for video; the docId field is sent as it stands for all three.
            livetype = id == R.id.video_live ? 1 : id == R.id.audio_live ? 2 : 3;
            videoLive = livetype == 1;
            mPresenter.getPrivateReadyToLive(String.valueOf(sessionid), String.valueOf(livetype), docId);
            showBtnFullScreen();
        } else if (id == R.id.iv_close) {
            // Closing sends "0" as the second argument of the stop call, while quitting sends the
            // current livetype.
            mPresenter.getPrivateStopToLive(String.valueOf(sessionid), "0");
        } else if (id == R.id.on_click_quit) {
            // Quitting is refused with a toast while a session is started or still connecting.
            if (!isSessionStarted && !isConnecting) {
                mPresenter.getPrivateStopToLive(String.valueOf(sessionid), String.valueOf(livetype));
            } else {
                Toast.makeText(this, "直播过程中不能返回，请先停止直播！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void showPrivateReady(LiveTelecastResult result) {
        // Private replies reuse the parent's handlers, so a private ready or stop drives the same
        // screen flow as a public one.
        ReadyToLive(result);
    }

    @Override
    public void showPrivateStop(LiveTelecastResult result) {
        StopToLive(result);
    }

    @Override
    public void showPrivateLiveDoc(PrivateLiveDocResult result) {
        hideProgress();
        // A null result, null object, or null or empty ret list ends with a toast and no dialog.
        final List<DocRetEntity> docs = result == null || result.object == null ? null : result.object.ret;
        if (docs == null || docs.isEmpty()) {
            showToast("暂无已发布的文档");
            return;
        }
        // Titles are index-aligned with docs, so the tapped index selects the matching document.
        String[] titles = new String[docs.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = Tool.instance().getString(docs.get(i).bce_doctitle);
        }
        new AlertDialog.Builder(this).setTitle(docForLive ? "选择直播文档" : "文档管理")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DocRetEntity doc = docs.get(which);
                        if (docForLive) {
                            // The picked document's id, page count and title go into the inherited
                            // fields and the type is forced to PPT, so this path matches the PPT
                            // button but uses the chosen document.
                            docId = doc.bce_documentid;
                            totalPage = doc.bce_docpagecount;
                            docTitle = doc.bce_doctitle;
                            livetype = 3;
                            videoLive = false;
                            mPresenter.getPrivateReadyToLive(String.valueOf(sessionid), "3", docId);
                            showBtnFullScreen();
                        } else {
                            // Preview passes the document under the keys "docid", "totalPage" and
                            // "docTitle".
                            Intent intent = new Intent(LiveTelecastPrivateChatlActivity.this, PreviewPPtViewActivity.class);
                            intent.putExtra("docid", doc.bce_documentid);
                            intent.putExtra("totalPage", doc.bce_docpagecount);
                            intent.putExtra("docTitle", doc.bce_doctitle);
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * The other MyChatRoomPresenterImpl callbacks are left empty here.
     */
    @Override
    public void showMyChatRoomList(MyChatRoomListResult result) {
    }

    @Override
    public void showPrivateSessionId(MyChatRoomListResult result) {
    }

    @Override
    public void showPrivateHistoryVideo(HistoryVideoResult result) {
    }

    @Override
    public void showPrivateAllHistoryVideo(HistoryVideoAllList result) {
    }
}
