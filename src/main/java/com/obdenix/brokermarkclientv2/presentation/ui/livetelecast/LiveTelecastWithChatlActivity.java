/*
 * Runs a roadshow chat screen from which the host can also push a live video, audio or document
 * stream. Chat data comes from RoadShowMessageService on background threads, and each query or
 * send result returns as a Message to mHandler. That handler dispatches on arg1 and starts the
 * next load, while socket pushes and send replies decide when to reload and isPause blocks
 * overlapping loads. Streaming runs from the live-choice popup to the presenter; ReadyToLive then
 * builds a LiveSession whose callbacks post to mUIEventHandler, which updates the session flags
 * and the buttons.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.recorder.api.LiveConfig;
import com.baidu.recorder.api.LiveSession;
import com.baidu.recorder.api.LiveSessionHW;
import com.baidu.recorder.api.LiveSessionSW;
import com.baidu.recorder.api.SessionStateListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.LiveTelecastRepositoryImpl;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.LivetelecastPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.ImageSelectActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.RoadShowMessageAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo.VideoRecorderActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.RoadShowMessageService;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.SoftKeyBoardListener;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.TextWatcherWraper;
import com.obdenix.brokermarkclientv2.socket.WebSocketDataCallback;
import com.obdenix.brokermarkclientv2.socket.WebSocketDataHandle;
import com.obdenix.brokermarkclientv2.utils.ControlsUtils;
import com.obdenix.brokermarkclientv2.utils.DateUtils;
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.HttpRequestMessageUtil;
import com.obdenix.brokermarkclientv2.utils.JsonUtils;
import com.obdenix.brokermarkclientv2.utils.PacketConstant;
import com.obdenix.brokermarkclientv2.utils.SoundUtils;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageLoader;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageUtil;
import com.obdenix.brokermarkclientv2.utils.imageCache.ImageUtils;
import com.obdenix.brokermarkclientv2.widget.GetFileSizeUtil;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity registers itself as the click, touch, long-click, socket, presenter-view, gesture
 * and session-state listener. One instance therefore receives chat UI events, server pushes,
 * presenter results and streaming callbacks, and all of them share the fields below.
 */
public class LiveTelecastWithChatlActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, WebSocketDataCallback, LivetelecastPresenterImpl.View,GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,SessionStateListener {
    private static final String TAG = "MicroRoadShowDetailActivity";
    private static final int IMAGE_REQUEST_CODE = 1;
    /**
     * Static, and set to 120 in onCreate; submitDate uses it as both bounds when decoding the
     * small thumbnail of a picture message.
     */
    public static int thumbImageWidth;
    /**
     * Request code sent by checkAudioPERMISSIONS. The result handler only looks at the first grant
     * result for it and shows a toast on denial, so the user has to start recording again.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 29;

    /**
     * Request code of checkCamerAPERMISSIONS; when every permission in the reply is granted,
     * onRequestPermissionsResult opens the video recorder itself with request code 1003.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE = 30;
    /**
     * Request code of checkCamerAudioPERMISSIONS; a full grant makes onRequestPermissionsResult
     * open the live-type choice popup.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_AUDIO = 31;
    @BindView(R.id.ibtn_screen_control)
    ImageButton ibtnScreenControl;
    @BindView(R.id.iv_close)
    TextView ivClose;
    @BindView(R.id.flyTitle)
    FrameLayout flyTitle;
    @BindView(R.id.btn_start_layout)
    RelativeLayout btnStartLayout;
    /**
     * Document view used when livetype is 3. Its on-air value is set to 0 when streaming stops or
     * the activity is destroyed, to 1 after any session error and to 2 once streaming has started.
     */
    @BindView(R.id.live_pptview)
    LivePPTView livePPTview;
    @BindView(R.id.livetelecast_relative)
    RelativeLayout livetelecastRelative;
    @BindView(R.id.loading_anim)
    LinearLayout mLoadingAnimation;
    @BindView(R.id.sv_camera_preview)
    SurfaceView mCameraView;
    /**
     * Start/stop streaming button; initLiveView and the connecting event disable it, and it is
     * enabled again by the prepared, started or stopped event.
     */
    @BindView(R.id.btn_streaming_action)
    Button mRecorderButton;
    @BindView(R.id.tv_streaming_action)
    TextView statusView;
    @BindView(R.id.switch_camera)
    Button SwitchCamera;
    @BindView(R.id.iv_flash_state)
    Button mFlashStateButton;
    @BindView(R.id.iv_effect_state)
    Button mBeautyEffectStateButton;
    @BindView(R.id.iv_ico_focus)
    ImageView mFocusIcon;
    @BindView(R.id.on_click_quit)
    Button onClickQuit;
    @BindView(R.id.online_people)
    TextView onlinePeople;

    /**
     * Header row of the message list that is shown while history loads; a top padding of minus its
     * own measured height hides it, and a padding of 0 reveals it.
     */
    private View headerView;
    private int screenWidth;
    private int screenHeight;

    private TextView txtBack, txtTitle, txtReplyWay, txtOption, txtVoiceIcon, txtVoiceTime, txtVoiceOption, txtPhotoIcon, txtVoideIcon, txtRightStr;
    private LinearLayout llInputMode2, llPhoto, llVoide;
    private GridLayout glOptionLayout;
    private Button btnInputMode1, btnSend;
    private EditText etContent;
    private ListView lvMessage;
    private Timer timer;//自动刷新计时器
    /**
     * Replaced wholesale by the list object the service returns for new or history messages, and
     * appended to on the main thread by submitDate. It is also handed to the service queries
     * running on worker threads.
     */
    private List<MicroShowMessage> messageList = new ArrayList<MicroShowMessage>();    //聊天消息列表
    protected String docId;
    private String brokercorpid;
    private PopupWindow popupWindow;
    private PopupWindow popwindow;
    private boolean isRecording = false;//标记是否正在录音
    private boolean isCancel = false; //标记是否取消录音
    private boolean isPlay = false;//标记当前状态
    /**
     * Stays false until the first new-message result arrives, so the scroll listener cannot start
     * a history load while the list is still being filled on entry.
     */
    private boolean isNotFirstLoaded = false;//标记是否刚进页面
    /**
     * Despite its name, it is set to true while a new-message load or a send is in flight. It goes
     * back to false when a load result or a zero arg1 arrives, and socket pushes skip loadData
     * while it is true.
     */
    private boolean isPause = false;//标记是否暂停
    /**
     * Set when a history query starts and cleared when a non-empty history result is handled, so
     * the scroll listener does not start a second query in the meantime.
     */
    private boolean isLoadHistory = false;//标记是否正在加载历史数据
    private RoadShowMessageAdapter messageAdapter;
    /**
     * Measured height of headerView in pixels, used as the negative top padding that hides it.
     */
    private int headerViewHeight;//标记下拉刷新布局的高度

    private boolean isIntentRecord = false;
    /**
     * True when the intent marks this user as the starter; only then is the start-live entry
     * (txtRightStr) shown.
     */
    private boolean isStarter;
    /**
     * Counted in started seconds by the record timer, and sent as the voice message's content
     * size.
     */
    private int voiceLength;       //语音长度
    /**
     * Replaced by a fresh timer on each startRecord; it is cancelled when the finger lifts and in
     * onStop.
     */
    private Timer recordTimer;     //录音计时器

    private String roadshowid;
    private String title;
    private RoadShowMessageService messageService;     //消息服务
    /**
     * Main-thread handler created in handleMessage; every load, history and send result is sent to
     * it.
     */
    private Handler mHandler;
    /**
     * Defaults to "ROADSHOW" unless the intent carries an "isConf" extra, and is passed to the
     * message service in onCreate.
     */
    private String isConf = "ROADSHOW";
    private String openid = "";
    protected int totalPage;
    protected String docTitle;
    private String bcedocstatus;

    private String currentCorpId;
    private String currentCorpSimpleName;
    private String currentUserId;
    private String currentUserName;
    private String currentImageUrl;
    /**
     * Starts at 1 and is overwritten by each online-count push; the online list screen opens only
     * when it is above 1.
     */
    private int onlineNumber = 1;


    /**
     * Read only by the back button. A value of 0 finishes at once; any other value asks the
     * presenter to stop the live first, and StopToLive then finishes.
     */
    private int onair;
    private int toopenid;
    /**
     * Taken from the "sessionid" extra, or 0 when it is absent. It goes into the chat socket
     * header, the document socket command, every message query and each outgoing message.
     */
    protected int sessionid;
    /**
     * Set once ReadyToLive gets a streaming address; while it is true, voice recording is refused
     * on touch and on long click.
     */
    private boolean isLiveNow;
    private int touserid;
    private int tocustomerid;
    /**
     * 1 for video, 2 for audio and 3 for document streaming. The live-choice clicks set it, and it
     * is sent to the presenter as a string.
     */
    protected int livetype;
    /**
     * Chosen together with livetype. When false, video is switched off in the LiveConfig, the
     * preview surface is not bound and the audio button images are used.
     */
    protected boolean videoLive; // 视频直播还是音频直播
    private int expirestatus;
    private int closestatus;
    private int delstatus;
    private boolean isPrivate;
    private String listPeopleJson;
    private boolean notCloseActivity;

    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }

    /**
     * Goes up by one on each submitDate call and down only when the reply to a picture message
     * arrives; the reload after pictures waits for it to reach 0.
     */
    private int sendMessageNum;  //正在发送的信息数量
    /**
     * Copy of sendMessageNum taken at the latest submitDate, passed to loadData when the last
     * outstanding picture reply arrives. The loadData parameter with the same name shadows this
     * field.
     */
    private int waitNum;            //等待发送图片信息数量

    private ImageLoader mImageLoader;

    /**
     * Recording file name, made of the start time in milliseconds plus ".amr". It is used to start
     * SoundUtils, to read the bytes back and to build the local path.
     */
    private String voiceName;

    private View view1;
    protected LivetelecastPresenterImpl mPresenter;

    /**
     * Opens the document channel used for document streaming, with "DOCCONNECT <docId>
     * <sessionid>" as the connect command. onDestroy removes it under the socket address with that
     * same command appended, so both strings must stay in step.
     */
    private void createDocWs() {
        Map<String, Object> headerMap1=new HashMap<String, Object>();
        headerMap1.put("X-OBDENIX-APPID", "YOUR_APP_ID");
        headerMap1.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("", ""));
        WebSocketDataHandle.getInstence().createSocket("wss://ws.example/newsadapter/spring-websocket/doc", "DOCCONNECT " + docId + " " + sessionid, headerMap1,this);
    }


    /**
     * Order matters here. mHandler must exist before initView, which hands it to the adapter, and
     * before loadData, whose worker thread sends to it; messageService must be set before both.
     * The presenter is only used by later clicks and callbacks, so it is built last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing keeps the input bar above the soft keyboard, and the keep-screen-on flag stops
        // the display from sleeping during a broadcast.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mImageLoader = ImageLoader.build(this, false);

        thumbImageWidth = 120;

        // Screen size in pixels, used as the surface size when the preview goes full screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ButterKnife.bind(this);
        initData();
        messageService = RoadShowMessageService.getInstantce(getApplicationContext());
        messageService.setIsConf(isConf);
        handleMessage();
        initView();
        loadData(0);
        // Daemon timer; startRecord replaces it with a fresh one for each recording.
        recordTimer = new Timer(true);
        // Clears every notification this app has posted.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();

        // Chat channel: the session id is sent in the CHAT-SESSIONID header and the connect
        // command is empty; its pushes arrive in onSocketData.
        Map<String, Object> headerMap = new HashMap<String, Object>();
        headerMap.put("X-OBDENIX-APPID", "YOUR_APP_ID");
        headerMap.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("", ""));
        headerMap.put("CHAT-SESSIONID", sessionid);
        WebSocketDataHandle.getInstence().createSocket("wss://ws.example/newsadapter/spring-websocket/chat", "", headerMap,this);
        mPresenter = new LivetelecastPresenterImpl(mExecutor, mMainThread, this, new LiveTelecastRepositoryImpl());
    }

    /**
     * Reads the launch extras. Missing ints become 0 and missing booleans false, while isConf and
     * openid keep their field defaults when their extras are absent. Without host user info the
     * current* fields stay null, and sent messages carry those nulls.
     */
    private void initData() {
        roadshowid = getIntent().getStringExtra("roadshowid");
        brokercorpid = getIntent().getStringExtra("brokercorpid");
        isStarter = getIntent().getBooleanExtra("isStarter", false);
        title = getIntent().getStringExtra("title");
        docId = getIntent().getStringExtra("docId");
        totalPage = getIntent().getIntExtra("totalPage", 0);
        docTitle = getIntent().getStringExtra("docTitle");
        bcedocstatus = getIntent().getStringExtra("bcedocstatus");
        if (getIntent().getStringExtra("isConf") != null)
            isConf = getIntent().getStringExtra("isConf");

        if (getIntent().getStringExtra("openid") != null)
            openid = getIntent().getStringExtra("openid");

        onair = getIntent().getIntExtra("onair",0);
        toopenid = getIntent().getIntExtra("toopenid",0);
        sessionid = getIntent().getIntExtra("sessionid",0);

        touserid = getIntent().getIntExtra("touserid",0);
        tocustomerid = getIntent().getIntExtra("tocustomerid",0);
        expirestatus = getIntent().getIntExtra("expirestatus",0);
        closestatus = getIntent().getIntExtra("closestatus",0);
        delstatus = getIntent().getIntExtra("delstatus",0);
        isPrivate = getIntent().getBooleanExtra("P2P",false);

        if (UserHabit.getHostUserInfo() != null) {
            currentCorpId = UserHabit.getHostUserInfo().getCustomerId();
            currentCorpSimpleName = UserHabit.getHostUserInfo().getCustomerName();
            // A missing customer id is stored as "0".
            if (currentCorpId == null)
                currentCorpId = "0";
            currentUserId = UserHabit.getHostUserInfo().getUserId();
            currentUserName = UserHabit.getHostUserInfo().getRealName();
            currentImageUrl = HttpUtil.currentImageUrl;
        }
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_roadshow_plan_chat_detail;
    }


    /**
     * Handles pushes from both sockets. The payload must be a map holding "command" and "data",
     * and "data" is parsed from its string form. ONLINEFLASH updates the online count and
     * DOCREFLASH reloads. Any other command reloads only when it names a session and comes from
     * another user, so the echo of this user's own send does not cause a second reload.
     */
    @Override
    public void onSocketData(String command, Object s) {
        if (s == null || s.equals(""))
            return;

        Map<String, Object> map = (Map<String, Object>) s;
        if (map == null || map.size() <= 0) {
            return;
        }
        final String commandStr = Tool.instance().getString(map.get("command"));
        final Map<String, Object> dataMap = JsonConvertor.getMap(Tool.instance().getString(map.get("data")));


        // setOnline changes views, so it is posted with runOnUiThread.
        if (commandStr.equals("ONLINEFLASH")) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setOnline(dataMap);
                        }
                    }
            );
        } else if (commandStr.equals("DOCREFLASH")) {
            // The time stamp is taken even when the load is skipped, because startCheckGetData
            // compares it with loadingEndTime 5 s after the last result. Example: a result is
            // handled at 10.0 s, a push arrives at 11.0 s while a send keeps isPause true, and the
            // check at 15.0 s sees 11.0 > 10.0 and calls loadData.
            loadingStartTime = System.currentTimeMillis();
            if (!isPause)
                loadData(0);
        } else {
            if (dataMap == null)
                return;
            String sessionId = Tool.instance().getString(dataMap.get("sessionid"));
            String recivedUserId = Tool.instance().getString(dataMap.get("userid"));

            String userId = "";
            if (UserHabit.getHostUserInfo() != null) {
                userId = UserHabit.getHostUserInfo().getUserId();
            }


            // An empty session id, an empty local user id, or a message sent by this same user all
            // end here without a reload.
            if (dataMap == null || sessionId.equals("") || recivedUserId.equals(userId) || userId.equals(""))
                return;

            loadingStartTime = System.currentTimeMillis();
            if (!isPause)
                loadData(0);
        }
    }

    /**
     * A null or empty data map hides the online counter instead of showing a count.
     */
    private void setOnline(Map<String, Object> map) {
        if (map != null && map.size() > 0) {
            onlineNumber = Tool.instance().getInt(map.get("number"));
            listPeopleJson = Tool.instance().getString(map.get("list"));
            onlinePeople.setText("当前共" + onlineNumber + "人在线");
        } else {
            onlinePeople.setVisibility(View.GONE);
        }
    }

    private void startRefreshTask() {
        TimerTask task = new TimerTask() {
            public void run() {
                if (!isPause) {
                    loadData(0);
                }
            }
        };

        timer = new Timer();
        timer.schedule(task, 2000, 5000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Stops both timers, voice playback, any recording sound and the image loader once the screen
     * is no longer visible. messageAdapter is non-null here because initView runs in onCreate.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        messageAdapter.stopPlayer();
        SoundUtils.stop();
        mImageLoader.close();
    }


    /**
     * Streaming teardown runs only if initLivePrivew created mUIEventHandler. Pending UI events
     * are dropped first so that none of them touches a released session; then a running stream is
     * stopped before a prepared session is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Remove all pending animations, callbacks
        if (mUIEventHandler != null) {
            mUIEventHandler.removeCallbacksAndMessages(null);
            // Stop streaming session and release resources
            if (isSessionStarted) {
                mLiveSession.stopRtmpSession();
                isSessionStarted = false;
                if (this.livePPTview != null)
                    this.livePPTview.setOnair(0);
            }
            if (isSessionReady) {
                // After the session is destroyed, the handler, listener and session references are
                // cleared.
                mLiveSession.destroyRtmpSession();
                mLiveSession = null;
                mStateListener = null;
                mUIEventHandler = null;
                isSessionReady = false;
            }
        }

        // Next, the chat socket is stopped and removed under its address, and the document socket
        // is removed under the key createDocWs produced.
        RoadShowMessageService.getInstantce(this).clearLoadMap();
        WebSocketDataHandle.getInstence().stopSocket("wss://ws.example/newsadapter/spring-websocket/chat");
        WebSocketDataHandle.getInstence().removeSocket("wss://ws.example/newsadapter/spring-websocket/chat");

        WebSocketDataHandle.getInstence().removeSocket("wss://ws.example/newsadapter/spring-websocket/doc" + "DOCCONNECT " + docId + " " + sessionid);
        // shutdown lets sends that are already queued finish, but refuses new ones.
        mMessageThreadPool.shutdown();


        super.onDestroy();
    }

    /**
     * isCancel is set first so that stopRecord discards an unfinished voice clip instead of
     * sending it.
     */
    @Override
    protected void onPause() {
        isCancel = true;
        stopRecord();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onPause();
    }


    /**
     * Marks a load as in flight, runs the service query on a new thread and forwards the Message
     * it returns to mHandler, whose arg1 tells which packet type answered. The argument is 0 for
     * ordinary refreshes, 1 after a non-picture send and the waitNum field after a picture batch.
     */
    private void loadData(final int waitNum) {
        isPause = true;
        new Thread() {
            public void run() {
                Message message = messageService.queryNewMessageList(roadshowid,sessionid, brokercorpid, messageList, waitNum);
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Must run on the main thread, because the no-argument Handler binds to the calling thread's
     * looper. A what of 0 carries a result and is dispatched on arg1 as a packet type. Any other
     * what is an error code that HttpRequestMessageUtil turns into toast text, using "errmsg" from
     * the JSON body when one came back.
     */
    private void handleMessage() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Reply to a send. A msgid of 0 or less shows the "send failed" toast, yet the
                    // message's status still moves from pending (-1) to 0. For pictures, only the
                    // reply that brings sendMessageNum to 0 reloads: three pictures sent alone
                    // count 3, then 2, 1 and 0, and loadData(3) runs on the third reply.
                    if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4217)) {
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)
                                && msg.obj instanceof MicroShowMessage) {
                            MicroShowMessage message = (MicroShowMessage) msg.obj;
                            if (message.getMsgid() <=0){
                                Toast.makeText(LiveTelecastWithChatlActivity.this,"发送失败",Toast.LENGTH_SHORT).show();
                            }
                            message.setSendStatus(0);
                            messageAdapter.notifyDataSetChanged(messageList, false);
                            // messageNum tracks the list size so that a later history result can
                            // tell whether rows were added.
                            messageNum = messageList.size();

                            if (message.getContenttype() == 2) {
                                sendMessageNum--;
                                if (sendMessageNum == 0)
                                    loadData(waitNum);
                            }else {
                                loadData(1);
                            }
                        }
                    } else if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4216)) {//加载数据
                        // New-message result. The end time, the 5-second check, the cleared
                        // isPause and the first-load mark are all set before anything else, so
                        // they also happen when nothing new came back.
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            loadingEndTime = System.currentTimeMillis();
                            startCheckGetData();
                            isPause = false;
                            isNotFirstLoaded = true;

                            // A string or an empty list means nothing changed, so the current list
                            // is only redrawn.
                            if (msg.obj instanceof String || ((ArrayList) msg.obj).size() == 0) {
                                messageAdapter.notifyDataSetChanged(messageList, true);
                                return;
                            }
                            List<MicroShowMessage> tempList = (List<MicroShowMessage>) msg.obj;
                            messageList = tempList;
                            // The list jumps to the end only when the last visible position equals
                            // the new size minus one; otherwise the user's scroll position is
                            // kept.
                            if (lvMessage.getLastVisiblePosition() == messageList.size() - 1)
                                lvMessage.setSelection(messageList.size());
                            messageAdapter.notifyDataSetChanged(messageList, true);
                            messageNum = messageList.size();
                        }
                    } else if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4215)) {
                        // History result, and the header is hidden again first. An unchanged size
                        // means the server had nothing older, which turns off further history
                        // loads. Otherwise the selection keeps the old first row on top: with
                        // messageNum 20 and 35 rows now, 15 rows were added and setSelection(16)
                        // skips the header plus those 15.
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            headerView.setPadding(0, -headerViewHeight, 0, 0);
                            if (msg.obj instanceof String || ((ArrayList) msg.obj).size() == 0){
                                return;
                            }
                            messageList = (List<MicroShowMessage>) msg.obj;
                            if (messageNum == messageList.size()) {
                                isHasHistory = false;
                            } else {
                                messageAdapter.notifyDataSetChanged(messageList, true);
                                lvMessage.setSelection(messageList.size() - messageNum + 1);
                                messageNum = messageList.size();
                            }
                            isLoadHistory = false;
                        }
                    } else if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4218)) {
                        // For this packet type the list is redrawn with its current contents.
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            messageAdapter.notifyDataSetChanged(messageList, true);
                        }
                    } else if (msg.arg1 == 0) {
                        // arg1 0 only clears the in-flight flag, so later pushes can reload again.
                        isPause = false;
                    }
                } else {
                    // Error path: the body is parsed only when it is a non-empty, non-"ERROR"
                    // object, and the formatter also receives mHandler. An empty formatted result
                    // shows nothing.
                    Map<String, Object> map = null;
                    if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                        map = JsonUtils
                                .jsionIsOk(msg.obj.toString());
                    }
                    String result = HttpRequestMessageUtil.getMessage(msg.what, LiveTelecastWithChatlActivity.this,
                            map == null ? "" : map.get("errmsg").toString(), mHandler);
                    if (!StringUtils.isStrEmpty(result)) {
                        Toast.makeText(LiveTelecastWithChatlActivity.this, result, Toast.LENGTH_LONG)
                                .show();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Time of the latest push that asked for a reload; it is compared with loadingEndTime by the
     * check in startCheckGetData.
     */
    private long loadingStartTime;
    /**
     * Time at which the latest new-message result was handled on the main thread.
     */
    private long loadingEndTime;
    /**
     * Row count after the last handled result; history results are compared with it to find out
     * whether anything older exists.
     */
    private int messageNum = 0;  //加载历史记录
    /**
     * The pending check, kept so that a newer result can cancel it.
     */
    private Runnable runnable;

    /**
     * Keeps at most one pending check. The previous one is removed before a new one is posted 5 s
     * ahead on mHandler, so the check always refers to the latest result.
     */
    private void startCheckGetData() {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
            Log.d(TAG, "removeCallbacks");
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run");
                if (loadingStartTime > loadingEndTime) {
                    loadData(0);
                }
            }
        };
        mHandler.postDelayed(runnable, 5000);
    }

    /**
     * Cleared when a history load adds no rows; after that the scroll listener no longer asks for
     * history.
     */
    private boolean isHasHistory = true;

    /**
     * Looks up the chat views, wires their listeners to this activity, and builds the adapter and
     * the hidden list header. The adapter shares mImageLoader, messageService and mHandler with
     * the activity.
     */
    @Override
    protected void initView() {
        txtBack = (TextView) findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtRightStr = (TextView) findViewById(R.id.txtRightStr);

        txtTitle.setText(title);

        txtReplyWay = (TextView) findViewById(R.id.txtReplyWay);
        txtOption = (TextView) findViewById(R.id.txtOption);
        llInputMode2 = (LinearLayout) findViewById(R.id.llInputMode2);
        btnInputMode1 = (Button) findViewById(R.id.btnInputMode1);
        btnSend = (Button) findViewById(R.id.btnSend);
        etContent = (EditText) findViewById(R.id.etContent);
        txtPhotoIcon = (TextView) findViewById(R.id.txtPhotoIcon);
        txtVoideIcon = (TextView) findViewById(R.id.txtVoideIcon);
        llPhoto = (LinearLayout) findViewById(R.id.llPhoto);
        llVoide = (LinearLayout) findViewById(R.id.llVoide);
        glOptionLayout = (GridLayout) findViewById(R.id.glOptionLayout);
        view1 = findViewById(R.id.view1);
        if (isStarter) {
            txtRightStr.setVisibility(View.VISIBLE);
        }

        txtBack.setOnClickListener(this);
        txtReplyWay.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        txtOption.setOnClickListener(this);
        glOptionLayout.setOnClickListener(this);
        llPhoto.setOnClickListener(this);
        llVoide.setOnClickListener(this);
        txtRightStr.setOnClickListener(this);
        onClickQuit.setOnClickListener(this);
        onlinePeople.setOnClickListener(this);

        btnInputMode1.setOnTouchListener(this);
        btnInputMode1.setOnLongClickListener(this);

        // Swaps the options icon for the send button as soon as there is text, with a 100 ms
        // scale-in from 0.8. When the text becomes empty the button shrinks to 0.8, and it is
        // hidden (with the icon restored) only when that animation ends.
        etContent.addTextChangedListener(new TextWatcherWraper() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (btnSend.getVisibility() == View.GONE) {
                        txtOption.setVisibility(View.GONE);
                        btnSend.setVisibility(View.VISIBLE);
                        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
                        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
                        ObjectAnimator
                                .ofPropertyValuesHolder(btnSend, holder1, holder2)
                                .setDuration(100).start();
                    }
                } else {
                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.8f);
                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.8f);
                    ObjectAnimator animator = ObjectAnimator
                            .ofPropertyValuesHolder(btnSend, holder1, holder2);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            btnSend.setVisibility(View.GONE);
                            txtOption.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.setDuration(100).start();
                }
            }
        });

        // The line under the input turns orange while the input has focus and grey otherwise.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view1.setBackgroundColor(getResources().getColor(R.color.orange));
                } else {
                    view1.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });


        etContent.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        Utils.setDrawable(this, txtReplyWay, Color.GRAY, getString(R.string.Icon_keybord));
        Utils.setDrawable(this, txtOption, Color.GRAY, getString(R.string.Icon_other_option));
        Utils.setDrawable(this, txtPhotoIcon, Color.GRAY, getString(R.string.Icon_photo_gallery));
        Utils.setDrawable(this, txtVoideIcon, Color.GRAY, getString(R.string.Icon_voide_gallery));

        setTypeface(ivClose, getResources().getString(R.string.closeLive));

        lvMessage = (ListView) findViewById(R.id.lvMessage);
        messageAdapter = new RoadShowMessageAdapter(LiveTelecastWithChatlActivity.this, messageList, mImageLoader, messageService, roadshowid, brokercorpid, mHandler);
        // Measuring with 0, 0 (an unspecified spec) gives the header's height before any layout
        // pass, which the negative padding needs.
        headerView = View.inflate(LiveTelecastWithChatlActivity.this, R.layout.message_listview_header, null);
        lvMessage.addHeaderView(headerView);
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        //初始化padding
        headerView.setPadding(0, -headerViewHeight, 0, 0);

        lvMessage.setAdapter(messageAdapter);
        // Starts scrolled to the end of whatever the adapter holds.
        lvMessage.setSelection(messageAdapter.getCount());
        // A touch on the list closes the options grid (unless the keyboard flag is set) and hides
        // the keyboard; returning false lets the list still scroll.
        lvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isKeybordShow)
                        glOptionLayout.setVisibility(View.GONE);
                    Utils.hideSoftInput(LiveTelecastWithChatlActivity.this, etContent);
                }
                return false;
            }
        });

        lvMessage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // History loads start only when all of these hold: more than 20 rows, the list
                // scrolled to the very top with child 1 (the first row after the header) flush at
                // 0, the first load done, no history query running, and history still available.
                // The header is shown while the worker thread runs the query.
                if (totalItemCount > 20 &&//大于20条数据
                        firstVisibleItem == 0 &&//滚动到头
                        lvMessage.getChildAt(1) != null &&//防止=>异常
                        lvMessage.getChildAt(1).getTop() == 0 &&//防止多次滑动
                        isNotFirstLoaded && !isLoadHistory && isHasHistory) {//防止刚进入就加载历史数据

                    isLoadHistory = true;
                    headerView.setPadding(0, 0, 0, 0);
                    new Thread() {
                        public void run() {
                            Message message = messageService.queryHistoryMessageList(roadshowid,sessionid, brokercorpid, messageList);
                            mHandler.sendMessage(message);
                        }
                    }.start();
                }
            }
        });


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When the keyboard opens, the options grid closes and the list jumps to its end so that
        // the newest messages stay visible.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                glOptionLayout.setVisibility(View.GONE);
                lvMessage.setSelection(messageAdapter.getCount());
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

    }

    private boolean isKeybordShow = false;

    /**
     * Dispatches by view id every click that was pointed at this activity, including the three
     * choices in the live popup.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While not on air the back button simply finishes; otherwise StopToLive finishes after
        // the presenter confirms the stop.
        if (id == R.id.back) {//返回按钮
            if (onair == 0) {
                finish();
            } else {
                    mPresenter.getStopToLive(roadshowid, ""+livetype);

            }
        } else if (id == R.id.txtReplyWay) {//语音文字切换按钮
            if (llInputMode2.getVisibility() == View.VISIBLE) {
                showVoiceLayout();
            } else {
                showContentLayout();
                Utils.showSoftInput(LiveTelecastWithChatlActivity.this, etContent);
            }
            glOptionLayout.setVisibility(View.GONE);
        } else if (id == R.id.btnSend) {//发送
            // Text messages are content type 1, with the character count as their size; the field
            // is cleared right after the message is queued.
            String content = etContent.getText().toString();
            submitDate(1, content, null, content.length(), false, 0, "", "");
            etContent.setText("");
        } else if (id == R.id.txtOption) {//其他选项
            showContentLayout();
            // Opening the grid hides the keyboard, then scrolls to the end 400 ms later, after the
            // layout has had time to change.
            if (glOptionLayout.getVisibility() == View.GONE) {
                Utils.hideSoftInput(LiveTelecastWithChatlActivity.this, etContent);
                glOptionLayout.setVisibility(View.VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvMessage.setSelection(messageAdapter.getCount());
                    }
                }, 400);
            }
        } else if (id == R.id.llPhoto) {//相册
            Intent intentFromGallery = new Intent(this, ImageSelectActivity.class);
            intentFromGallery.putExtra("isPhotograph", true);
            // The picture choice returns with request code 0 and is handled in onActivityResult.
            startActivityForResult(intentFromGallery, 0);
        } else if (id == R.id.llVoide) {//视频
            // Without the camera, audio and storage grants, the recorder is opened from
            // onRequestPermissionsResult instead.
            if(checkCamerAPERMISSIONS()){
                Intent intentFromGallery = new Intent(this, VideoRecorderActivity.class);
                startActivityForResult(intentFromGallery, 1003);
            }
        } else if (id == R.id.txtRightStr) {//启动直播
            if (checkCamerAudioPERMISSIONS()) {
                showLiveChoice();
            }
        }else if (id == R.id.on_click_quit) {
            // Leaving is refused while a stream is running or connecting.
            if (!isSessionStarted && !isConnecting) {
                mPresenter.getStopToLive(roadshowid, ""+livetype);
            } else {
                Toast.makeText(LiveTelecastWithChatlActivity.this, "直播过程中不能返回，请先停止直播！", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.video_live) {
                // Each live choice stores its type, asks the presenter for a streaming address and
                // resets the full-screen button icon; ReadyToLive continues once the address
                // arrives.
                videoLive = true;
                livetype = 1;
                mPresenter.getReadyToLive(roadshowid, ""+livetype);
            showBtnFullScreen();
        } else if (id == R.id.audio_live) {
                livetype = 2;
                videoLive = false;
                mPresenter.getReadyToLive(roadshowid, ""+livetype);
            showBtnFullScreen();
        } else if (id == R.id.ppt_live) {
                livetype = 3;
                videoLive = false;
                mPresenter.getReadyToLive(roadshowid, ""+livetype);
            showBtnFullScreen();
        } else if (id == R.id.iv_close) {
                // The close control asks for a stop with type "0".
                notCloseActivity = true;
                mPresenter.getStopToLive(roadshowid, "0");
        }  else if (id == R.id.online_people) {

                    // The online list opens only when someone besides this user is counted.
                    if (onlineNumber > 1) {
                        Intent intentPersion = new Intent(this, LiveOnlinePersionActivity.class);
                        intentPersion.putExtra("number", onlineNumber);
                        intentPersion.putExtra("list", listPeopleJson);
                        intentPersion.putExtra("P2P", true);
                        startActivity(intentPersion);
                    }


        }
    }

    /**
     * Only changes the screen-control icon; the layout itself is changed in onClickScreenControl.
     */
    protected void showBtnFullScreen() {
        ibtnScreenControl.setBackgroundResource(R.drawable.btn_to_fullscreen_gary);
    }

    /**
     * The popup is built and wired once, then reused. It appears as a drop-down at the right edge
     * of the title bar, on a transparent background.
     */
    protected void showLiveChoice() {
        getWindow().getDecorView();
        if (popwindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.show_bubble_live_choice, null, false);
            popwindow = new PopupWindow(view);
            popwindow.setFocusable(true);
            popwindow.setWidth(getResources().getDimensionPixelSize((R.dimen.dp200)));
            popwindow.setHeight(getResources().getDimensionPixelSize(R.dimen.dp250));
            popwindow.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popwindow.setBackgroundDrawable(dw);
            initWindowView(view);
            popwindow.showAsDropDown(flyTitle, flyTitle.getWidth(), 0);
        } else {
            popwindow.showAsDropDown(flyTitle, flyTitle.getWidth(), 0);
        }

    }

    /**
     * All three choices route to onClick; the document choice is shown only when bcedocstatus is
     * "PUBLISHED".
     */
    private void initWindowView(View view) {
        TextView videoLiveTv = (TextView) view.findViewById(R.id.video_live);
        TextView audioLiveTv = (TextView) view.findViewById(R.id.audio_live);
        TextView pptLiveTv = (TextView) view.findViewById(R.id.ppt_live);
        TextView ppt_line = (TextView) view.findViewById(R.id.ppt_line);
        LinearLayout ppt_live_linear = (LinearLayout) view.findViewById(R.id.ppt_live_linear);


        videoLiveTv.setOnClickListener(this);
        audioLiveTv.setOnClickListener(this);
        pptLiveTv.setOnClickListener(this);

        if (bcedocstatus != null) {
            if (bcedocstatus.equals("PUBLISHED")) {
                ppt_line.setVisibility(View.VISIBLE);
                ppt_live_linear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Text input mode; the send button comes back only if text has already been typed.
     */
    private void showContentLayout() {
        llInputMode2.setVisibility(View.VISIBLE);
        btnInputMode1.setVisibility(View.GONE);
        Utils.setDrawable(this, txtReplyWay, Color.GRAY, getString(R.string.Icon_voice));
        if (etContent.getText().length() > 0) {
            btnSend.setVisibility(View.VISIBLE);
            txtOption.setVisibility(View.GONE);
        }
    }

    /**
     * Voice input mode: the keyboard is hidden and the hold-to-talk button replaces the text
     * field.
     */
    private void showVoiceLayout() {
        Utils.hideSoftInput(LiveTelecastWithChatlActivity.this, etContent);
        llInputMode2.setVisibility(View.GONE);
        btnInputMode1.setVisibility(View.VISIBLE);
        Utils.setDrawable(this, txtReplyWay, Color.GRAY, getString(R.string.Icon_keybord));
        btnSend.setVisibility(View.GONE);
        txtOption.setVisibility(View.VISIBLE);
    }

    /**
     * A long press on the hold-to-talk button opens the recording popup and starts recording,
     * unless a live stream is running. Returning false leaves the touch events to onTouch.
     */
    @Override
    public boolean onLongClick(View v) {
        if (isLiveNow) {
            return false;
        }
        showPopWindonw();
        return false;
    }

    /**
     * Drives the hold-to-talk button. Down only restyles it, up finishes the clip through
     * stopRecord, and move turns on cancel mode when the view's top exceeds the touch y by more
     * than 100. Example: top 1800 and y 1650 give 1800 > 1750, so the clip is cancelled; y 1750
     * gives 1800 > 1850, false, so recording continues. Returning false lets the long click still
     * fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int y = (int) event.getY();
        if (isLiveNow) {
            showToast("直播中无法发送语音");
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btnInputMode1.setTextColor(getResources().getColor(R.color.orange));
                    btnInputMode1.setText("松开结束录音");
                    btnInputMode1.setBackgroundResource(R.drawable.rectangle_orange_white);
                    break;
                case MotionEvent.ACTION_UP:
                    // stopRecord sends or drops the clip before the timer is stopped.
                    stopRecord();
                    if (recordTimer != null)
                        recordTimer.cancel();
                    btnInputMode1.setBackgroundResource(R.drawable.selector_gray_orange);
                    btnInputMode1.setTextColor(getResources().getColor(R.color.gray));
                    btnInputMode1.setText("按住说话");
                    // isRecording is cleared only when the popup was showing.
                    if (popupWindow != null && popupWindow.isShowing()) {//如果当前弹窗已经显示
                        popupWindow.dismiss();//关闭当前弹窗
                        isRecording = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (popupWindow != null && v.getTop() > y + 100) {
                        isCancel = true;
                        txtVoiceOption.setText("松开取消");
                        btnInputMode1.setText("松开手指, 取消录音");
                        txtVoiceOption.setBackgroundColor(getResources().getColor(R.color._a13a3b));
                        Utils.setDrawable(LiveTelecastWithChatlActivity.this, txtVoiceIcon, Color.WHITE, getString(R.string.Icon_cancel_record));
                        txtVoiceTime.setVisibility(View.GONE);
                    } else {
                        isCancel = false;
                        if (popupWindow != null)
                            initPopu();
                        btnInputMode1.setText("松开结束录音");
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Puts the popup back into recording mode: the hint text, the record icon, a transparent hint
     * background and the time shown.
     */
    private void initPopu(){
        isCancel = false;
        txtVoiceOption.setText("上滑取消");
        Utils.setDrawable(LiveTelecastWithChatlActivity.this, txtVoiceIcon, Color.WHITE, getString(R.string.Icon_record));
        txtVoiceOption.setBackgroundColor(0x00000000);
        txtVoiceTime.setVisibility(View.VISIBLE);
    }

    /**
     * The popup and its text views are created once, from the first inflated layout, and later
     * calls only show it again. Recording starts only if the popup ends up showing.
     */
    private void showPopWindonw() {
        View view = getLayoutInflater().inflate(R.layout.pop_record_voice, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            txtVoiceIcon = (TextView) view.findViewById(R.id.txtVoiceIcon);
            txtVoiceTime = (TextView) view.findViewById(R.id.txtVoiceTime);
            txtVoiceOption = (TextView) view.findViewById(R.id.txtVoiceOption);
            initPopu();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            if (!popupWindow.isShowing()) {
                initPopu();
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        }
        if (popupWindow.isShowing()) {
            startRecord();
        }
    }

    /*开始录音*/
    private void startRecord() {
        // Without the audio and storage grants nothing starts, and a permission request goes out
        // instead. The timer's first tick runs at once and then every second, so voiceLength
        // counts started seconds: a 2.5 s hold ticks at 0, 1 and 2 s and sends 3.
        if (checkAudioPERMISSIONS()) {
            isRecording = true;
            long startVoiceTime = System.currentTimeMillis();
            voiceName = startVoiceTime + ".amr";
            voiceLength = 0;
            SoundUtils.start(voiceName);
            TimerTask task = new TimerTask() {
                public void run() {
                    voiceLength++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: 75 seconds is shown as 01:15.
                            int miniute = voiceLength / 60;
                            int secord = voiceLength % 60;
                            txtVoiceTime.setText(String.format("%02d:%02d", miniute, secord));

                        }
                    });
                }
            };
            recordTimer = new Timer(true);
            recordTimer.schedule(task, 0, 1000);
        }
    }

    /*停止录音*/
    private void stopRecord() {
        // Only an active recording is finished, and a cancelled clip or one whose timer never
        // ticked is not sent. A kept clip is read back in full and sent as content type 3, with
        // its length in seconds and its local path.
        if (isRecording) {
            SoundUtils.stop();
            if (!isCancel) {
                if (voiceLength < 1) {
                    Toast.makeText(LiveTelecastWithChatlActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    byte[] bytes = SoundUtils.sound2Bytes(voiceName);
                    submitDate(3, null, bytes, voiceLength, false, 0, "", SoundUtils.getTempDirectory() + voiceName);
                }
            }
        }
    }

    /**
     * 提交数据
     *
     * @param contenttype
     * @param content
     * @param contentFile
     * @param contentsize
     */
    private void submitDate(final int contenttype, final String content, final byte[] contentFile, final int contentsize, final boolean isOrial, final int rotation, final String duration, final String voidPath) {
        // Queues one outgoing message: content type 1 is text, 2 a picture, 3 voice and 4 video,
        // as the callers pass them. The counters and isPause, which blocks socket-driven reloads,
        // change on the calling thread. The message is built, shown and sent on a pool thread, and
        // the service's reply Message goes to mHandler.
        isPause = true;
        sendMessageNum++;
        waitNum = sendMessageNum;

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final MicroShowMessage microShowMessage = new MicroShowMessage();
                microShowMessage.setContentsize(String.valueOf(contentsize));
                microShowMessage.setContenttype(contenttype);
                microShowMessage.setCorpsimplename(currentCorpSimpleName);
                microShowMessage.setAnalystname(currentUserName);
                microShowMessage.setAnalystid(currentUserId);
                microShowMessage.setCorpid(currentCorpId);
                microShowMessage.setAnalystimgurl(currentImageUrl);
                microShowMessage.setReadstatus(1);
                microShowMessage.setContentFile(contentFile);
                // -1 marks the message as pending until its reply is handled.
                microShowMessage.setSendStatus(-1);
                microShowMessage.setContent(content);
                microShowMessage.setBrokercorpid(brokercorpid);
                microShowMessage.setRoadshowid(roadshowid);
                microShowMessage.setToopenid(toopenid);
                microShowMessage.setSessionid(sessionid);
                microShowMessage.setTouserid(touserid);
                microShowMessage.setTocustomerid(tocustomerid);


                microShowMessage.setDuration(duration);
                microShowMessage.setContentPath(voidPath);

                microShowMessage.setContenttime(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // Video messages get a thumbnail made from their file path; the duration is set
                // again here with the same value.
                if (microShowMessage.getContenttype() == 4) {
                    microShowMessage.setDuration(duration);
                    microShowMessage.setThumbnailFile(createVideoThumbnail(microShowMessage));
                }
                // Pictures get a small thumbnail, decoded within thumbImageWidth (120) on each
                // side and rotated by the EXIF angle. It is saved to a file, cached in the service
                // under a fresh temporary id, and that id is set as the msgid until the server
                // answers.
                if (microShowMessage.getContenttype() == 2) {
                    Bitmap bitmap = ImageUtil.decodeSampledBitmapFromBytes(contentFile, thumbImageWidth, thumbImageWidth);
                    if (rotation > 0)
                        bitmap = ImageUtils.rotateBitmap(bitmap, rotation);

                    if (bitmap != null) {
                        //压缩
                        byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
                        microShowMessage.setThumbnailFile(bytes);

                        int tempMsgId = GlobalCache.nextTempMsgId();
                        // pictures sent together are thumbnailed on the pool's threads at once: the id keeps their files apart
                        String fileName = System.currentTimeMillis() + "" + tempMsgId + ".png";
                        ImageUtils.saveToSDCard(bitmap, fileName);
                        microShowMessage.setThumbnailFilePath(ImageUtils.getTempDirectory() + fileName);

                        messageService.putThumb(tempMsgId, bitmap);
                        microShowMessage.setMsgid(tempMsgId);
                    }
                }

                // The row is added on the main thread before the send, so it appears at once with
                // its pending status.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageList.add(microShowMessage);
                        messageAdapter.notifyDataSetChanged(messageList, false);
                        lvMessage.setSelection(messageAdapter.getCount());
                    }
                });

                // The full picture is re-encoded only when it is not the original or has a
                // rotation: it is decoded within the screen width in dp on each side, rotated, and
                // its bytes and size replaced. An original with rotation 0 is sent unchanged.
                if (contenttype == 2) {
                    if (!isOrial || rotation > 0) {
                        Bitmap bitmap = ImageUtil.decodeSampledBitmapFromBytes(contentFile, ControlsUtils.getScreenWidthDp(LiveTelecastWithChatlActivity.this), ControlsUtils.getScreenWidthDp(LiveTelecastWithChatlActivity.this));
                        if (bitmap != null) {
                            bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
                            byte[] fileContent = ImageUtils.bitmap2Bytes(bitmap);
                            microShowMessage.setContentFile(fileContent);
                            microShowMessage.setContentsize(String.valueOf(fileContent.length));
                            bitmap.recycle();
                        }
                    }
                }

                // The send blocks this pool thread, and its result Message is passed to mHandler.
                Message msg =
                        RoadShowMessageService.getInstantce(getApplicationContext()).sendMessage(microShowMessage);
                mHandler.sendMessage(msg);
            }
        };
        mMessageThreadPool.execute(runnable);
    }

    /**
     * Set by ReadyToLive; streaming only starts when it is non-empty.
     */
    private String mStreamingUrl = null;

    /**
     * Nine worker threads let several picture messages be prepared and sent at once; onDestroy
     * shuts the pool down.
     */
    private ExecutorService mMessageThreadPool = Executors.newFixedThreadPool(9);

    /**
     * Presenter answer to a live request. The choice popup is closed in either case. With a result
     * object, the streaming address is kept, the live area replaces the title bar, and the session
     * and controls are built; otherwise the server's message is shown.
     */
    @Override
    public void ReadyToLive(LiveTelecastResult liveTelecastResult) {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
        if (liveTelecastResult != null && liveTelecastResult.object != null) {
            isLiveNow = true;
            String url = liveTelecastResult.object.secrueUrl;
            mStreamingUrl = Tool.instance().getString(url);
            Log.d(TAG, "mStreamingUrl" + "--" + mStreamingUrl);
            livetelecastRelative.setVisibility(View.VISIBLE);
            flyTitle.setVisibility(View.GONE);
            initLivePrivew();
            initShowButton();
        } else {
            if (liveTelecastResult != null) {
                showToast(Tool.instance().getString(liveTelecastResult.message));
            }
        }
    }

    /**
     * The private-chat and short-detail presenter callbacks do nothing in this activity.
     */
    @Override
    public void showPrivateReady(LiveTelecastResult liveTelecastResult_p2p) {
    }

    @Override
    public void showPrivateStop(LiveTelecastResult liveTelecastResult_p2p) {

    }

    @Override
    public void showPrivateAir(LiveTelecastResult liveTelecastResult_p2p) {
    }


    @Override
    public void showShortDetail(LiveTelecastResult liveTelecastResult) {
    }



    /**
     * Shows the controls for the chosen type. Video keeps the camera, flash and beauty buttons,
     * and audio hides them. The document type opens the document socket, hides the preview and
     * buttons, hands the start-button layout to the document view and starts its downloader.
     */
    private void initShowButton() {
        if (livetype == 1) {
            SwitchCamera.setVisibility(View.VISIBLE);
            mFlashStateButton.setVisibility(View.VISIBLE);
            mBeautyEffectStateButton.setVisibility(View.VISIBLE);
            livePPTview.setVisibility(View.GONE);
        } else if (livetype == 2) {
            SwitchCamera.setVisibility(View.GONE);
            mFlashStateButton.setVisibility(View.GONE);
            mBeautyEffectStateButton.setVisibility(View.GONE);
            livePPTview.setVisibility(View.GONE);
        } else if (livetype == 3) {
            createDocWs();
            livePPTview.setVisibility(View.VISIBLE);
            btnStartLayout.setVisibility(View.GONE);
            mCameraView.setVisibility(View.GONE);
            SwitchCamera.setVisibility(View.GONE);
            mFlashStateButton.setVisibility(View.GONE);
            mBeautyEffectStateButton.setVisibility(View.GONE);
            livePPTview.setOnClickItemListener(this);
            livePPTview.initView(docId, totalPage, 1, docTitle, sessionid, btnStartLayout);
            livePPTview.startOrResumeDownloader();
        }
    }


    /**
     * A positive ret means the stop succeeded, so the document downloader is deleted and the
     * screen closes; otherwise the server's message is shown.
     */
    @Override
    public void StopToLive(LiveTelecastResult liveTelecastResult) {
        if (liveTelecastResult != null && liveTelecastResult.ret != null && liveTelecastResult.ret > 0) {
            livePPTview.deleteDownloader();
            onBackPressed();
            finish();
        } else {
            if (liveTelecastResult != null) {
                showToast(Tool.instance().getString(liveTelecastResult.message));
            }
        }
    }

    /**
     * Cancelled results are ignored. Request 0 returns pictures and 1003 returns a recorded video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 0:
                {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<ImageInfo> selectList = bundle.getParcelableArrayList("selectList");
                        boolean isOrial = bundle.getBoolean("isOrial");
                        // Each picture is read in full, its EXIF rotation is taken, and it is
                        // queued through its own submitDate call. A read failure shows a toast and
                        // moves on to the next picture.
                        for (ImageInfo imageInfo : selectList) {
                            try {
                                InputStream inputStream = new FileInputStream(imageInfo.getImagePath());
                                int rotation = ImageUtils.readPictureDegree(imageInfo.getImagePath());
                                byte[] bytes = FileUtils.toByteArray(inputStream);
                                submitDate(2, null, bytes, bytes.length, isOrial, rotation, "", imageInfo.getImagePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(LiveTelecastWithChatlActivity.this, "图片读取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }


                break;

            case 1003:
                // Missing extras become empty strings. The size comes from GetFileSizeUtil with
                // unit argument 1, rounded to an int, and read errors are only logged.
                String voideo_path = data.getStringExtra("url") == null ? "" : data.getStringExtra("url");
                String duration = data.getStringExtra("duration") == null ? "" : data.getStringExtra("duration");
                int size = (int) Math.round(GetFileSizeUtil.getFileOrFilesSize(voideo_path, 1));
                try {
                    byte[] bytes = FileUtils.toByteArray(new FileInputStream(voideo_path));
                    submitDate(4, null, bytes, size, false, 0, duration, voideo_path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The first back press only closes the options grid; during a stream, leaving is refused with
     * a toast.
     */
    @Override
    public void onBackPressed() {

        if (this.glOptionLayout.getVisibility() == View.VISIBLE) {
            this.glOptionLayout.setVisibility(View.GONE);
            return;
        }

        if (isSessionStarted) {
                Toast.makeText(LiveTelecastWithChatlActivity.this, "直播过程中不能返回，请先停止直播！", Toast.LENGTH_SHORT).show();

        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Below API 23 the runtime checks are skipped and the method returns true. Otherwise a missing
     * storage or audio grant sends a request and returns false, so the caller stops and the user
     * has to try again after granting.
     */
    private boolean checkAudioPERMISSIONS() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int writeExternalStoragePermissionCheck = checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int recordAudioPermissionCheck = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED ||
                    recordAudioPermissionCheck != PackageManager.PERMISSION_GRANTED
                    ) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                return false;
            } else {
                Log.d("Home", "Already granted access");
            }
        }
        return true;
    }

    /**
     * Same pattern for storage, audio and camera; a false return leaves opening the recorder to
     * the permission result.
     */
    private boolean checkCamerAPERMISSIONS() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int writeExternalStoragePermissionCheck = checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordAudioPermissionCheck = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            int writeCameraPerssionCheck = checkSelfPermission(Manifest.permission.CAMERA);

            if (writeExternalStoragePermissionCheck != PackageManager.PERMISSION_GRANTED ||
                    recordAudioPermissionCheck != PackageManager.PERMISSION_GRANTED ||
                    writeCameraPerssionCheck != PackageManager.PERMISSION_GRANTED
                    ) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }


    /**
     * Checks camera and audio only; on a full grant the permission result opens the live choice.
     */
    protected boolean checkCamerAudioPERMISSIONS() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int recordAudioPermissionCheck = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            int writeCameraPerssionCheck = checkSelfPermission(Manifest.permission.CAMERA);

            if (recordAudioPermissionCheck != PackageManager.PERMISSION_GRANTED ||
                    writeCameraPerssionCheck != PackageManager.PERMISSION_GRANTED
                    ) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA_AUDIO);
                return false;
            }
        }
        return true;
    }

    /**
     * For the two multi-permission codes, each expected permission starts as granted in a map and
     * is overwritten by the returned results, so only an actual denial blocks the follow-up step.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty result array counts as denied.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getBaseContext(), "你需要对此项功能进行授权！", Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);


                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        ) {
                    Intent intentFromGallery = new Intent(this, VideoRecorderActivity.class);
                    startActivityForResult(intentFromGallery, 1003);
                } else {
                    showToast("有权限被拒绝，无法进入视频录制界面");
                }
                break;
            }

            case MY_PERMISSIONS_REQUEST_CAMERA_AUDIO: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (
                        perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        ) {
                    showLiveChoice();
                } else {
                    showToast("有权限被拒绝，无法进入直播界面");
                }
                break;
            }
        }
    }


    /**
     * Takes a MINI_KIND frame from the video path and falls back to the default image resource.
     * The frame is saved under a millisecond file name, its path is set on the message and its
     * bytes are returned.
     */
    private byte[] createVideoThumbnail(MicroShowMessage microShowMessage) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(microShowMessage.getContentPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_img);
        }
        String fileName = System.currentTimeMillis() +".png";
        ImageUtils.saveToSDCard(bitmap,fileName);
        microShowMessage.setThumbnailFilePath(ImageUtils.getTempDirectory()+fileName);

        return ImageUtils.bitmap2Bytes(bitmap);

    }

    /**
     * Exists from initRTMPSession until onDestroy destroys it.
     */
    private LiveSession mLiveSession = null;
    /**
     * True from the prepared event until preparation fails or the session is destroyed; the
     * streaming button does nothing while it is false.
     */
    private boolean isSessionReady = false;
    /**
     * True between the started and stopped events; back and quit are refused while it holds.
     */
    protected boolean isSessionStarted = false;
    /**
     * True from the connecting event until a started, stopped or disconnect-error outcome; a
     * restart request is ignored while it holds.
     */
    protected boolean isConnecting = false;
    /**
     * Set by the restart event so that onSessionStopped starts the stream again instead of
     * reporting a stop.
     */
    private boolean needRestartAfterStopped = false;

    /**
     * Created by initLivePrivew; session callbacks post to it so that views change on the main
     * thread. It is null before a stream type is chosen and after onDestroy.
     */
    private Handler mUIEventHandler = null;
    private SessionStateListener mStateListener = null;

    /**
     * Message codes for mUIEventHandler, each handled in initUIEventHandler.
     */
    private static final int UI_EVENT_RECORDER_CONNECTING = 0;
    private static final int UI_EVENT_RECORDER_STARTED = 1;
    private static final int UI_EVENT_RECORDER_STOPPED = 2;
    private static final int UI_EVENT_SESSION_PREPARED = 3;
    private static final int UI_EVENT_HIDE_FOCUS_ICON = 4;
    private static final int UI_EVENT_RESTART_STREAMING = 5;
    private static final int UI_EVENT_RECONNECT_SERVER = 6;
    private static final int UI_EVENT_STOP_STREAMING = 7;
    private static final int UI_EVENT_SHOW_TOAST_MESSAGE = 8;
    private static final int UI_EVENT_RESIZE_CAMERA_PREVIEW = 9;
    /**
     * Once posted, this event reposts itself every 2 s for as long as the handler exists.
     */
    private static final int TEST_EVENT_SHOW_UPLOAD_BANDWIDTH = 10;

    private GestureDetectorCompat mDetector = null;

    /**
     * Set to the front camera by initLivePrivew; -1 before that.
     */
    private int mCurrentCamera = -1;
    private boolean isFlashOn = false;
    /**
     * The beauty effect is on by default and is applied 500 ms after preparation starts.
     */
    private boolean hasBueatyEffect = true;

    private boolean isFullScreen = false;
    /**
     * Requested size, frame rate and bitrate: 640x480 at 15 fps and 800000 bps. onSessionPrepared
     * overwrites the size with the size the camera supports.
     */
    private int mVideoWidth = 640;
    private int mVideoHeight = 480;
    private int mFrameRate = 15;
    private int mBitrate = 800000;

    /**
     * Server connect retries: more than 5 gives up, and the count is reset when the stream starts
     * or stops.
     */
    private int serverFailTryingCount = 0;
    /**
     * Counts weak-connection warnings; the fifth one triggers a restart and starts the count
     * again.
     */
    private int mWeakConnectionHintCount = 0;

    /**
     * The event handler must exist before initRTMPSession, which posts a delayed task to it and
     * whose callbacks send to it. The gesture detector created last enables tap-to-focus.
     */
    private void initLivePrivew() {
        mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
        isFlashOn = false;
        initUIEventHandler();
        initLiveView();
        initRTMPSession(mCameraView.getHolder());
        mDetector = new GestureDetectorCompat(this, this);
        mDetector.setOnDoubleTapListener(this);
    }

    /**
     * Builds the session config: orientation 1 (portrait) unless isOritationLanscape is set, 64
     * kbps audio at 44.1 kHz, a 2-second GOP, and video disabled for audio and document streams.
     * The hardware session is used from API 18 and the software one below that.
     */
    private void initRTMPSession(SurfaceHolder sh) {
        // 1 = portrait, 2 = landscape
        int orientation = 1;
        if (isOritationLanscape) {
            orientation = 2;
        }

        LiveConfig.Builder liveConfigs = new LiveConfig.Builder();
        liveConfigs.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        liveConfigs.setCameraOrientation(orientation);
        liveConfigs.setVideoWidth(mVideoWidth);
        liveConfigs.setVideoHeight(mVideoHeight);
        liveConfigs.setVideoFPS(mFrameRate);
        liveConfigs.setInitVideoBitrate(mBitrate);
        liveConfigs.setAudioBitrate(64000);
        liveConfigs.setAudioSampleRate(44100);
        liveConfigs.setGopLengthInSeconds(2);
        if(!videoLive) {
            liveConfigs.setVideoEnabled(false);
        }
        LiveConfig liveConfig = liveConfigs.build();

        Log.d(TAG, "Calling initRTMPSession..." + liveConfig.toString());

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mLiveSession = new LiveSessionHW(this, liveConfig);
        } else {
            mLiveSession = new LiveSessionSW(this, liveConfig);
        }
        mLiveSession.setStateListener(this);
        // The preview starts at dp160 by dp200, and only video streams bind it;
        // prepareSessionAsync reports back through onSessionPrepared.
        sh.setFixedSize(getResources().getDimensionPixelSize(R.dimen.dp160), getResources().getDimensionPixelSize(R.dimen.dp200));
        if(videoLive) {
            mLiveSession.bindPreviewDisplay(sh);
        }
        mLiveSession.prepareSessionAsync();

        // The beauty setting is applied after a 500 ms delay on the UI handler.
        mUIEventHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLiveSession.enableDefaultBeautyEffect(hasBueatyEffect);
            }
        }, 500);


    }

    /**
     * The button stays disabled until the prepared event, and its image depends on whether the
     * stream is video or audio.
     */
    private void initLiveView() {
        mRecorderButton.setEnabled(false);
        if(videoLive) {
            mRecorderButton.setBackgroundResource(R.drawable.btn_start_streaming);
        }else {
            mRecorderButton.setBackgroundResource(R.drawable.btn_start_audio_streaming);
        }
    }


    /**
     * Ignored until the session is prepared. With no stream running and an address known, it
     * starts pushing; every other case, including an empty address, takes the stop branch.
     */
    public void onClickStreamingButton(View v) {
        if (!isSessionReady) {
            return;
        }

        // Show Connecting (or Disconnecting) before the session's thread starts, so its started or
        // stopped report comes after it
        mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_CONNECTING);
        if (!isSessionStarted && !TextUtils.isEmpty(mStreamingUrl)) {
            if (mLiveSession.startRtmpSession(mStreamingUrl)) {
                Log.i(TAG, "Starting Streaming in right state!");
            } else {
                Log.e(TAG, "Starting Streaming in wrong state!");
            }
        } else {
            if (mLiveSession.stopRtmpSession()) {
                Log.i(TAG, "Stopping Streaming in right state!");
            } else {
                Log.e(TAG, "Stopping Streaming in wrong state!");
            }
        }
    }

    /**
     * Toggles between the front and back camera when the session allows it. The flash icon is set
     * to off when moving to the front camera and back to on when returning, but isFlashOn itself
     * is kept.
     */
    public void onClickSwitchCamera(View v) {
        if (mLiveSession.canSwitchCamera()) {
            if (mCurrentCamera == Camera.CameraInfo.CAMERA_FACING_BACK) { // Back -> Front
                mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
                mLiveSession.switchCamera(mCurrentCamera);
                if (isFlashOn) {
                    mFlashStateButton.setBackgroundResource(R.drawable.btn_flash_off);
                }
            } else { // Front -> Back
                mCurrentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
                mLiveSession.switchCamera(mCurrentCamera);
                if (isFlashOn) {
                    mFlashStateButton.setBackgroundResource(R.drawable.btn_flash_on);
                }
            }
        } else {
            Toast.makeText(LiveTelecastWithChatlActivity.this, "抱歉！该分辨率下不支持切换摄像头！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The flash works only on the back camera; the session call and isFlashOn flip together, and
     * the icon follows.
     */
    public void onClickSwitchFlash(View v) {
        if (mCurrentCamera != Camera.CameraInfo.CAMERA_FACING_BACK) {
            return;
        }

        mLiveSession.toggleFlash(!isFlashOn);
        isFlashOn = !isFlashOn;
        if (isFlashOn) {
            mFlashStateButton.setBackgroundResource(R.drawable.btn_flash_on);
        } else {
            mFlashStateButton.setBackgroundResource(R.drawable.btn_flash_off);
        }
    }

    /**
     * Toggles the live area between full screen and a dp200-high strip, and turns the orientation
     * to landscape and back only for document streams. The preview surface follows: the screen
     * size, or dp160 by dp200.
     */
    public void onClickScreenControl(View v) {
        if (!isFullScreen) {
            if(livetype == 3)
            setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            livetelecastRelative.setLayoutParams(layoutParams);
            ibtnScreenControl.setBackgroundResource(R.drawable.btn_to_mini_gary);
            mCameraView.getHolder().setFixedSize(screenWidth, screenHeight);
        } else {
            if(livetype == 3)
            setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp200));
            livetelecastRelative.setLayoutParams(layoutParams);
            showBtnFullScreen();
            mCameraView.getHolder().setFixedSize(getResources().getDimensionPixelSize(R.dimen.dp160), getResources().getDimensionPixelSize(R.dimen.dp200));
        }
        isFullScreen = !isFullScreen;
    }

    /**
     * A code other than 0 is not handled here. On success the prepared event is posted; when the
     * camera's adapted size differs from the request, the new size is stored and a resize event
     * shows a hint and refits the preview.
     */
    @Override
    public void onSessionPrepared(int code) {
        if (code == 0) {
            if (mUIEventHandler != null) {
                mUIEventHandler.sendEmptyMessage(UI_EVENT_SESSION_PREPARED);
            }
            int realWidth = mLiveSession.getAdaptedVideoWidth();
            int realHeight = mLiveSession.getAdaptedVideoHeight();
            if (realHeight != mVideoHeight || realWidth != mVideoWidth) {
                mVideoHeight = realHeight;
                mVideoWidth = realWidth;
                mUIEventHandler.sendEmptyMessage(UI_EVENT_RESIZE_CAMERA_PREVIEW);
            }
        }
    }

    /**
     * Failures are only logged here; the started event is what changes the flags and buttons.
     */
    @Override
    public void onSessionStarted(int code) {
        if (code == 0) {
            if (mUIEventHandler != null) {
                mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_STARTED);
            }
        } else { // Need to check the error code
            Log.e(TAG, "Starting Streaming failed!");
        }
    }

    /**
     * On a clean stop during a restart, the stream is started again at once, so the button stays
     * in its connecting state until the started event. Otherwise the stopped event resets the UI.
     */
    @Override
    public void onSessionStopped(int code) {
        if (code == 0) {
            if (mUIEventHandler != null) {
                if (needRestartAfterStopped && isSessionReady) {
                    mLiveSession.startRtmpSession(mStreamingUrl);
                } else {
                    mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_STOPPED);
                }
            }
        } else {
            Log.e(TAG, "Stopping Streaming failed!");
        }
    }

    /**
     * Maps session errors. -1 marks the session not ready, -4 and -5 show a device toast, -2
     * retries the connection every 2 s up to 5 times, -3 resets to stopped, and any other code
     * goes to onStreamingError. After every error, the document view's on-air value becomes 1.
     */
    @Override
    public void onSessionError(int code) {
        switch (code) {
            case -1: // preparing recorder failed
                Log.e(TAG, "Error occurred while preparing recorder!");
                onPrepareFailed();
                break;
            case -4: // opening MIC failed
                Log.e(TAG, "Error occurred while opening MIC!");
                onOpenDeviceFailed();
                break;
            case -5: // opening camera failed
                Log.e(TAG, "Error occurred while opening Camera!");
                onOpenDeviceFailed();
                break;
            case -2: // connecting to server failed
                Log.e(TAG, "Error occurred while connecting to server!");
                if (mUIEventHandler != null) {
                    serverFailTryingCount++;
                    // Example: the first to fifth failures show "retry n of 5" and reconnect 2 s
                    // later; the sixth shows the failure toast and resets to stopped.
                    if (serverFailTryingCount > 5) {
                        Message msg = mUIEventHandler.obtainMessage(UI_EVENT_SHOW_TOAST_MESSAGE);
                        msg.obj = "自动重连服务器失败，请检查网络设置";
                        mUIEventHandler.sendMessage(msg);
                        mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_STOPPED);
                    } else {
                        Message msg = mUIEventHandler.obtainMessage(UI_EVENT_SHOW_TOAST_MESSAGE);
                        msg.obj = "连接推流服务器失败，自动重试5次，当前为第" + serverFailTryingCount + "次";
                        mUIEventHandler.sendMessage(msg);
                        mUIEventHandler.sendEmptyMessageDelayed(UI_EVENT_RECONNECT_SERVER, 2000);
                    }

                }
                break;
            case -3: // disconnecting from server failed
                Log.e(TAG, "Error occurred while disconnecting from server!");
                isConnecting = false;
                if (mUIEventHandler != null) {
                    mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_STOPPED);
                }
                break;
            default:
                onStreamingError(code);
                break;
        }
        if(this.livePPTview != null)
            this.livePPTview.setOnair(1);
    }

    private void onPrepareFailed() {
        isSessionReady = false;
    }

    /**
     * Only shows a toast; the session state is left unchanged.
     */
    private void onOpenDeviceFailed() {
        // Show device open error information
        if (mUIEventHandler != null) {
            Message msg = mUIEventHandler.obtainMessage(UI_EVENT_SHOW_TOAST_MESSAGE);
            msg.obj = "摄像头或MIC打开失败！请确认您已开启相关硬件使用权限！";
            mUIEventHandler.sendMessage(msg);
        }
    }

    /**
     * Flips the beauty effect and its icon; it needs an existing session.
     */
    public void onClickSwitchBeautyEffect(View v) {
        hasBueatyEffect = !hasBueatyEffect;
        mLiveSession.enableDefaultBeautyEffect(hasBueatyEffect);
        mBeautyEffectStateButton.setBackgroundResource(
                hasBueatyEffect ? R.drawable.btn_effect_on : R.drawable.btn_effect_off);

    }

    /**
     * -504 (timeout) and -503 (server) show a toast and restart at once. -502 (weak connection)
     * shows a warning each time and restarts on every fifth one. Any other code restarts after 1
     * s.
     */
    private void onStreamingError(int errno) {

        Message msg = mUIEventHandler.obtainMessage(UI_EVENT_SHOW_TOAST_MESSAGE);
        switch (errno) {
            case -504: // streaming timeout
                Log.i(TAG, "Timeout when streaming...");
                msg.obj = "本地网络错误，请检查当前网络是否畅通！我们正在努力重连...";
                if (mUIEventHandler != null) {
                    mUIEventHandler.sendMessage(msg);
                    //开始重连
                    mUIEventHandler.sendEmptyMessage(UI_EVENT_RESTART_STREAMING);
                }
                break;
            case -503: // server error
                msg.obj = "因服务器异常，当前直播已经中断！正在尝试重新推流...";
                if (mUIEventHandler != null) {
                    mUIEventHandler.sendMessage(msg);
                    //开始重连
                    mUIEventHandler.sendEmptyMessage(UI_EVENT_RESTART_STREAMING);
                }
                break;
            case -502: // weak connection
                Log.i(TAG, "Weak connection...");
                msg.obj = "当前网络不稳定，请检查网络信号！";
                mWeakConnectionHintCount++;
                if (mUIEventHandler != null) {
                    mUIEventHandler.sendMessage(msg);
                    if (mWeakConnectionHintCount >= 5) {
                        mWeakConnectionHintCount = 0;
                        mUIEventHandler.sendEmptyMessage(UI_EVENT_RESTART_STREAMING);
                    }
                }
                break;
            default:
                Log.i(TAG, "Unknown error when streaming...");
                msg.obj = "未知错误，当前直播已经中断！正在重试！";
                if (mUIEventHandler != null) {
                    mUIEventHandler.sendMessage(msg);
                    mUIEventHandler.sendEmptyMessageDelayed(UI_EVENT_RESTART_STREAMING, 1000);
                }
                break;
        }
    }


    /**
     * All streaming UI state changes happen here, on the main thread.
     */
    private void initUIEventHandler() {
        mUIEventHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Connecting: the button is disabled and shows the busy image until a started
                    // or stopped event.
                    case UI_EVENT_RECORDER_CONNECTING:
                        isConnecting = true;
                        if(videoLive) {
                            mRecorderButton.setBackgroundResource(R.drawable.btn_block_streaming);
                        }else {
                            mRecorderButton.setBackgroundResource(R.drawable.btn_block_audio_streaming);
                        }
                        mRecorderButton.setPadding(0, 0, 0, 0);
                        statusView.setText("连接中");
                        mRecorderButton.setEnabled(false);
                        break;
                    // Started: the retry count and the restart flag are reset, and the button
                    // becomes "stop live".
                    case UI_EVENT_RECORDER_STARTED:
                        Log.i(TAG, "Starting Streaming succeeded!");
                        serverFailTryingCount = 0;
                        isSessionStarted = true;
                        needRestartAfterStopped = false;
                        isConnecting = false;
                        if(videoLive) {
                            mRecorderButton.setBackgroundResource(R.drawable.btn_stop_streaming);
                        }else {
                            mRecorderButton.setBackgroundResource(R.drawable.btn_stop_audio_streaming);
                        }
                        if(livePPTview != null)
                        livePPTview.setOnair(2);
                        mRecorderButton.setPadding(0, 0, 0, 0);
                        statusView.setText("停止直播");
                        mRecorderButton.setEnabled(true);
                        break;
                    // Stopped: the flags are cleared, the document view goes off air and the
                    // button returns to "start live".
                    case UI_EVENT_RECORDER_STOPPED:
                        Log.i(TAG, "Stopping Streaming succeeded!");
                        serverFailTryingCount = 0;
                        isSessionStarted = false;
                        if(livePPTview != null)
                        livePPTview.setOnair(0);
                        needRestartAfterStopped = false;
                        isConnecting = false;
                        if(videoLive) {
                            mRecorderButton.setBackgroundResource(R.drawable.btn_start_streaming);
                        }else {
                            mRecorderButton.setBackgroundResource(R.drawable.btn_start_audio_streaming);
                        }
                        mRecorderButton.setPadding(0, 0, 0, 0);
                        statusView.setText("开始直播");
                        mRecorderButton.setEnabled(true);
                        break;
                    // Prepared: streaming can now be started, and the loading animation is hidden.
                    case UI_EVENT_SESSION_PREPARED:
                        isSessionReady = true;
                        mLoadingAnimation.setVisibility(View.GONE);
                        mRecorderButton.setEnabled(true);
                        break;
                    case UI_EVENT_HIDE_FOCUS_ICON:
                        mFocusIcon.setVisibility(View.GONE);
                        break;
                    // A restart is ignored while connecting, so repeated errors do not stack. It
                    // stops a prepared session with the restart flag set, and onSessionStopped
                    // then starts the stream again.
                    case UI_EVENT_RESTART_STREAMING:
                        if (!isConnecting) {
                            Log.i(TAG, "Restarting session...");
                            isConnecting = true;
                            needRestartAfterStopped = true;
                            if (isSessionReady && mLiveSession != null) {
                                mLiveSession.stopRtmpSession();
                            }
                            if (mUIEventHandler != null) {
                                mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_CONNECTING);
                            }
                        }
                        break;
                    // Retry after a failed server connection: shows the connecting state and
                    // starts the stream again on a prepared session.
                    case UI_EVENT_RECONNECT_SERVER:
                        Log.i(TAG, "Reconnecting to server...");
                        if (mUIEventHandler != null) {
                            mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_CONNECTING);
                        }
                        if (isSessionReady && mLiveSession != null) {
                            mLiveSession.startRtmpSession(mStreamingUrl);
                        }
                        break;
                    // Stops the stream unless a connection is in progress, and resets the UI to
                    // stopped.
                    case UI_EVENT_STOP_STREAMING:
                        if (!isConnecting) {
                            Log.i(TAG, "Stopping current session...");
                            if (isSessionReady) {
                                mLiveSession.stopRtmpSession();
                            }
                            mUIEventHandler.sendEmptyMessage(UI_EVENT_RECORDER_STOPPED);
                        }
                        break;
                    case UI_EVENT_SHOW_TOAST_MESSAGE:
                        String text = (String) msg.obj;
                        Toast.makeText(LiveTelecastWithChatlActivity.this, text, Toast.LENGTH_SHORT).show();
                        break;
                    // Warns about the adapted resolution and refits the preview to it.
                    case UI_EVENT_RESIZE_CAMERA_PREVIEW:
                        String hint = "注意：当前摄像头不支持您所选择的分辨率\n实际分辨率为" + mVideoWidth + "x" + mVideoHeight;
                        Toast.makeText(LiveTelecastWithChatlActivity.this, hint, Toast.LENGTH_LONG).show();
                        fitPreviewToParentByResolution(mCameraView.getHolder(), mVideoWidth, mVideoHeight);
                        break;
                    case TEST_EVENT_SHOW_UPLOAD_BANDWIDTH:
                        if (mLiveSession != null) {
                            Log.d(TAG, "Current upload bandwidth is "
                                    + mLiveSession.getCurrentUploadBandwidthKbps() + " KBps.");
                        }
                        if (mUIEventHandler != null) {
                            mUIEventHandler.sendEmptyMessageDelayed(TEST_EVENT_SHOW_UPLOAD_BANDWIDTH, 2000);
                        }
                        break;
                    default:
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    private void doAnimation() {
        final int fromIntX = livetelecastRelative.getWidth() / 2 - btnStartLayout.getWidth() / 2;
        int fromIntY = livetelecastRelative.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp20) - btnStartLayout.getHeight() / 2;

        int toIntX = 0;
        int toIntY = fromIntY - getResources().getDimensionPixelSize(R.dimen.dp20);

        Log.v("doAnimation->", fromIntX + "-" + fromIntY + toIntX + toIntY);

        ValueAnimator animator = ValueAnimator.ofInt(0, fromIntX);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                Log.v("doAnimation->", "" + curValue);
                Log.v("doAnimation1->", curValue + "-" + (curValue + btnStartLayout.getWidth()) + "-" + (curValue + btnStartLayout.getHeight()));
                int l = fromIntX - curValue;
                int t, b;
                if (curValue < 30) {
                    t = livetelecastRelative.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp20) - curValue - btnStartLayout.getHeight();
                    b = livetelecastRelative.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp20) - curValue;
                } else {
                    t = livetelecastRelative.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp20) - 30 - btnStartLayout.getHeight();
                    b = livetelecastRelative.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp20) - 30;
                }
                int r = fromIntX + btnStartLayout.getWidth() / 2 - curValue;
                Log.v("doAnimation2->", "" + curValue);
                Log.v("doAnimation3->", "" + curValue);
                btnStartLayout.layout(l, t, r, b);
            }
        });
        animator.start();
    }


    /**
     * Touch events reach the detector only after initLivePrivew has created it; a confirmed single
     * tap focuses the camera.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDetector != null && mDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected String[] initMenu() {
        return super.initMenu();
    }

    //    OnGestureListener
    @Override
    public boolean onDown(MotionEvent e) {
        // The other gesture callbacks return false, leaving those events unhandled.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    // OnDoubleTapListener
    @Override
    public boolean onSingleTapConfirmed(MotionEvent arg0) {
        // Focuses at the tap point, centres the focus icon on it and hides the icon 1 s later; the
        // tap is always consumed.
        if (mLiveSession != null) {
            mLiveSession.focusToPosition((int) arg0.getX(), (int) arg0.getY());

            mFocusIcon.setX(arg0.getX() - mFocusIcon.getWidth() / 2);
            mFocusIcon.setY(arg0.getY() - mFocusIcon.getHeight() / 2);
            mFocusIcon.setVisibility(View.VISIBLE);
            mUIEventHandler.sendEmptyMessageDelayed(UI_EVENT_HIDE_FOCUS_ICON, 1000);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Scales the preview to fit the window while keeping the video's aspect ratio. In portrait,
     * width and height are swapped with three XORs, so 640x480 becomes 480x640. Integer division
     * truncates the derived side.
     */
    private void fitPreviewToParentByResolution(SurfaceHolder holder, int videoWidth, int videoHeight) {
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int screenWidth = getWindow().getDecorView().getRootView().getWidth();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Swap resolution width and height
            videoWidth = videoWidth ^ videoHeight;
            videoHeight = videoWidth ^ videoHeight;
            videoWidth = videoHeight ^ videoWidth;
        }

        int adjustedVideoWidth;
        int adjustedVideoHeight;
        // Cross-multiplying compares the aspect ratios without division. Example: for a 1080x1920
        // window and a 480x640 video, 480*1920 = 921600 > 640*1080 = 691200, so the width fills at
        // 1080 and the height is 640*1080/480 = 1440.
        if (videoWidth * screenHeight > videoHeight * screenWidth) {
            adjustedVideoHeight = videoHeight * screenWidth / videoWidth;
            adjustedVideoWidth = screenWidth;
        } else {
            adjustedVideoHeight = screenHeight;
            adjustedVideoWidth = videoWidth * screenHeight / videoHeight;
        }

        holder.setFixedSize(adjustedVideoWidth, adjustedVideoHeight);

    }

    /**
     * Read by initRTMPSession to choose camera orientation 2 (landscape) instead of 1.
     */
    private boolean isOritationLanscape = false;

    /**
     * Only forwards to the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
