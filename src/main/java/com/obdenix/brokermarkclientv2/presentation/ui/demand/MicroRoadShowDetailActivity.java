/*
 * Runs a chat screen for one session: it loads and shows a message list, sends text, voice,
 * picture and video messages, and reloads the list when a WebSocket push or a send result arrives.
 * Each call into the message service runs off the main thread, and each ends by sending a Message
 * to mHandler. The history loader and loadData use new threads, and submitDate uses a nine-thread
 * pool. mHandler then updates messageList and the adapter on the main thread. The flags isPause,
 * isLoadHistory and isHasHistory and the counters sendMessageNum, waitNum and messageNum are
 * shared by these paths and gate refreshes and history paging.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.RoadShowMessageAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo.VideoRecorderActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.RoadShowMessageService;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.SoftKeyBoardListener;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.service.TextWatcherWraper;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.LiveOnlinePersionActivity;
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
 * Acts as its own click, touch and long-click listener for the input bar, and as the socket
 * callback, so one instance receives both user input and server pushes.
 */
public class MicroRoadShowDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, WebSocketDataCallback {

    private static final String TAG = "MicroRoadShowDetailActivity";
    private static final int IMAGE_REQUEST_CODE = 1;
    private ImageLoader mImageLoader;
    private TextView txtBack, txtReplyWay, txtTitle, txtOption, txtPhotoIcon, txtVoideIcon;
    private EditText etContent;
    private ListView lvMessage;
    private Button btnSend, btnInputMode1;
    private LinearLayout llInputMode2, llPhoto, llVoide;
    private RoadShowMessageAdapter messageAdapter;
    /**
     * Replaced wholesale by each list the service returns, and handed back into every service
     * query; in this class it is appended to only on the main thread, through mHandler.post in
     * submitDate.
     */
    private List<MicroShowMessage> messageList = new ArrayList<>();
    private TextView txtVoiceIcon, txtVoiceTime, txtVoiceOption;
    private PopupWindow popupWindow;
    /**
     * isRecording is set only once recording really starts and cleared when the popup is dismissed
     * on release; isCancel, set by an upward drag or by onPause, makes stopRecord drop the clip
     * instead of sending it.
     */
    private boolean isRecording = false, isCancel = false;
    private boolean isPlay = false;
    /**
     * Drives the periodic reload built in startRefreshTask; replaced on each call to it and
     * cancelled in onStop.
     */
    private Timer timer;
    /**
     * Ticks voiceLength once a second while recording; cancelled on finger release and in onStop,
     * and rebuilt by every startRecord.
     */
    private Timer  recordTimer ;
    private String voiceName;
    /**
     * Whole seconds recorded so far, incremented on the timer thread and sent as the voice
     * message's contentsize.
     */
    private int    voiceLength;
    private String title ;
    private GridLayout glOptionLayout;
    private View view1;
    private RoadShowMessageService messageService;
    private String          roadshowid;
    private String          brokercorpid;
    private String          currentCorpId;
    private String          currentCorpSimpleName;
    private String          currentUserId;
    private String          currentUserName;
    private String          currentImageUrl;
    /**
     * Incremented by every submitDate and decremented only by picture send results, so a burst of
     * pictures can be counted down to zero before one reload.
     */
    private int             sendMessageNum;
    /**
     * Snapshot of sendMessageNum at the last submit, later passed to loadData when the picture
     * count reaches zero.
     */
    private int             waitNum;
    /**
     * Set when the first non-error list result arrives; history paging in onScroll stays off until
     * then.
     */
    private             boolean isNotFirstLoaded = false;
    /**
     * Public and static; set to 120 in onCreate and used as both bounds when decoding picture
     * thumbnails in submitDate.
     */
    public static int           thumbImageWidth;
    /**
     * True while a load or send is in flight or the session banner is shown; the refresh task
     * skips its reload while it is true.
     */
    private             boolean isPause          = false;
    private                 TextView onlinePeople;
    private                 View     headerView;
    /**
     * Stops onScroll from starting a second history query while one is running; cleared when a
     * history result is applied.
     */
    private                 boolean  isLoadHistory = false;
    /**
     * Natural height of the list header, used as negative top padding to fold the header away.
     */
    private             int     headerViewHeight;
    private             boolean isIntentRecord = false;
    /**
     * Defaults to ROADSHOW unless the intent supplies another value; it is handed to the message
     * service, and the value CONF changes the text of the removed-session banner.
     */
    private                 String                       isConf        ="ROADSHOW" ;
    private                 String                       openid        ="" ;
    private                 int                          toopenid;
    private                 int                          touserid;
    private                 int                          tocustomerid;
    private                 int                          sessionid;
    private                 int                          expirestatus;
    private                 int                          closestatus;
    private                 int                          delstatus;
    private                 int                          onlineNumber;
    private                 String                       listPeopleJson ="" ;
    /**
     * Cleared once a history query returns no more rows than before, which ends history paging for
     * this screen.
     */
    private             boolean isHasHistory = true;
    /**
     * List size after the last applied result; compared with a history result to tell whether
     * older rows arrived and how far to move the selection.
     */
    private             int     messageNum   = 0;
    private Handler mHandler;
    private boolean isKeybordShow = false;
    private boolean isPrivate;    //true --- 单聊
    /**
     * Nine fixed threads let several picture sends be prepared in parallel; it is shut down in
     * onDestroy.
     */
    private ExecutorService mMessageThreadPool = Executors.newFixedThreadPool(9);

    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize shrinks the window when the soft keyboard opens, so the input bar stays
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mImageLoader = ImageLoader.build(this, false);
        // Must be set before any picture is submitted, since submitDate decodes thumbnails at this
        // size.
        thumbImageWidth = 120;
        roadshowid = getIntent().getStringExtra("roadshowid");
        brokercorpid = getIntent().getStringExtra("brokercorpid");
        title = getIntent().getStringExtra("title");

        // isConf and openid keep their field defaults when the extra is missing; the int extras
        // below fall back to 0.
        if (getIntent().getStringExtra("isConf") != null) {

            isConf = getIntent().getStringExtra("isConf");
        }
        if (getIntent().getStringExtra("openid") != null) {

            openid = getIntent().getStringExtra("openid");
        }
        toopenid = getIntent().getIntExtra("toopenid", 0);
        sessionid = getIntent().getIntExtra("sessionid", 0);
        touserid = getIntent().getIntExtra("touserid", 0);
        tocustomerid = getIntent().getIntExtra("tocustomerid", 0);
        expirestatus = getIntent().getIntExtra("expirestatus", 0);
        closestatus = getIntent().getIntExtra("closestatus", 0);
        delstatus = getIntent().getIntExtra("delstatus", 0);
        isPrivate = getIntent().getBooleanExtra("P2P",false);

        // With no host user, the current* fields stay null and outgoing messages carry null sender
        // fields.
        if (UserHabit.getHostUserInfo() != null) {
            currentCorpId = UserHabit.getHostUserInfo().getCustomerId();
            currentCorpSimpleName = UserHabit.getHostUserInfo().getCustomerName();
            // A missing customer id is stored as "0" rather than null.
            if (currentCorpId == null)
                currentCorpId = "0";
            currentUserId = UserHabit.getHostUserInfo().getUserId();
            currentUserName = UserHabit.getHostUserInfo().getRealName();
            currentImageUrl = HttpUtil.currentImageUrl;
        }
        messageService = RoadShowMessageService.getInstantce(getApplicationContext());

        // The mode is handed to the shared service before any query runs.
        messageService.setIsConf(isConf);

        // Order matters: the handler must exist before initView passes it to the adapter, and the
        // first load must follow initView because its result touches messageAdapter, lvMessage and
        // headerView.
        handleMessage();
        initView();
        loadData(0);
        // Created as a daemon timer; startRecord replaces it with a fresh one each time, because
        // onStop cancels and nulls it.
        recordTimer = new Timer(true);
        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only those for this session.
        mNotificationManager.cancelAll();
        // Handshake headers carry an app id, the HTTP session header and this chat's int
        // sessionid; this activity is registered as the callback that receives pushes on the
        // socket.
        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("X-OBDENIX-APPID", "20");
        headerMap.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("", ""));
        headerMap.put("CHAT-SESSIONID", sessionid);
        WebSocketDataHandle.getInstence().createSocket("wss://chat.example/newsadapter/spring-websocket/chat", "", headerMap, this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_micro_roadshow_detail;
    }

    @Override
    protected void initParam() {

    }

    @Override
    public void onSocketData(String command,  final Object data) {
        Log.d(TAG,"----->"+command +" "+data );
        if(data == null||data.equals("")){
            return;
        }
         Map<String ,Object>map = (Map<String, Object>)data;
        if(map == null || map.size() == 0){
            return;
        }
        String commandStr = Tool.instance().getString(map.get("command"));
        final Map<String,Object> dataMap = JsonConvertor.getMap(Tool.instance().getString(map.get("data")));
        if(commandStr.equals("ONLINEFLASH")){
          // setOnline changes a view, so it is posted to the main thread.
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  setOnline(dataMap);
              }
          });
        }else {
            if (dataMap == null) {
                return;
            }
            String sessionId = Tool.instance().getString(dataMap.get("sessionid"));
            String recivedUserId = Tool.instance().getString(dataMap.get("userid"));
            String userId ="";
            if(UserHabit.getHostUserInfo() != null) {
                userId = UserHabit.getHostUserInfo().getUserId();
            }
            // A push without a session id, one whose userid equals this user's, or one arriving
            // with no logged-in user is ignored, so this device's own messages, already reloaded
            // after their send result, do not reload twice.
            if(dataMap == null ||sessionId.equals("") ||recivedUserId.equals(userId) || userId.equals("")) {
                return;
            }
            loadData(0);
        }


    }

    /**
     * A null or empty map hides the online label. Otherwise the count and the raw list JSON are
     * kept for the online-people screen; for example number 12 shows a label with 12 in it.
     */
    private void setOnline(Map<String,Object>dataMap) {
        if (dataMap == null || dataMap.size() <= 0) {
            onlinePeople.setVisibility(View.GONE);
            return;
        }

        this.onlineNumber = Tool.instance().getInt(dataMap.get("number"));

        this.listPeopleJson = Tool.instance().getString(dataMap.get("list"));
        onlinePeople.setText("当前共" + onlineNumber + "人在线");
    }

    /**
     * The first reload runs after 2 s and then every 5 s on the Timer thread, skipping any tick
     * while isPause is true.
     */
    private void startRefreshTask() {
        TimerTask task = new TimerTask() {
            @Override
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

    @Override
    protected void onStop() {
        // Both timers are cancelled and nulled, voice playback and any recording are stopped, and
        // the image loader is closed.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Shutdown lets sends already queued on the pool finish but accepts no new ones; the socket
       // is stopped and removed under the same address it was created with.
       RoadShowMessageService.getInstantce(this).clearLoadMap();
        mMessageThreadPool.shutdown();
        WebSocketDataHandle.getInstence().stopSocket("wss://chat.example/newsadapter/spring-websocket/chat");
        WebSocketDataHandle.getInstence().removeSocket("wss://chat.example/newsadapter/spring-websocket/chat");
    }

    @Override
    protected void onPause() {

        // isCancel is set first so that stopRecord stops the recorder without sending the clip.
        isCancel = true;
        stopRecord();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onPause();
    }

    /**
     * isPause is set before the thread starts so the refresh task does not queue another query;
     * the parameter shadows the waitNum field and is passed straight to the service, whose Message
     * reply goes to mHandler.
     */
    private void loadData(final int waitNum) {
        isPause = true;
        new Thread() {
            public void run() {
                Message message = messageService.queryNewMessageList(roadshowid, sessionid, brokercorpid, messageList, waitNum);
                mHandler.sendMessage(message);
            }

        }.start();
    }

    private void handleMessage() {
        // A Handler built with no arguments binds to the looper of the creating thread, the main
        // thread here, so all results from worker threads are applied on the UI thread. what == 0
        // means success and arg1 selects the packet type; any other what is an error.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Send results: the obj is the MicroShowMessage that submitDate sent.
                    if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4217)) {
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            if (msg.obj instanceof MicroShowMessage) {
                                MicroShowMessage message = (MicroShowMessage) msg.obj;
                                // A msgid of 0 or below shows a failure toast, yet the status is
                                // still set to 0 and the reload still happens.
                                if (message.getMsgid() <= 0) {
                                    Toast.makeText(MicroRoadShowDetailActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                                }
                                message.setSendStatus(0);
                                messageAdapter.notifyDataSetChanged(messageList, false);
                                messageNum = messageList.size();
                                // Pictures defer the reload until every pending send has reported
                                // back: sending three pictures raises sendMessageNum to 3 with
                                // waitNum 3; the results bring it to 2, 1, 0 and only the last
                                // calls loadData(3). Other types reload at once with 1.
                                if (message.getContenttype() == 2) {
                                    sendMessageNum--;
                                    if (sendMessageNum == 0) {
                                        loadData(waitNum);
                                    }
                                } else {
                                    loadData(1);
                                }
                            }
                        }
                    } else if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4216)) {
                        // New-message results: isPause is released and first-load paging is
                        // enabled.
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            isPause = false;
                            isNotFirstLoaded = true;
                            // A String or empty list leaves messageList as is and only redraws.
                            if ((msg.obj instanceof String) || ((ArrayList<MicroShowMessage>) msg.obj).size() == 0) {
                                messageAdapter.notifyDataSetChanged(messageList, true);
                                return;
                            }
                            List<MicroShowMessage> tempList = (List<MicroShowMessage>) msg.obj;
                            messageList = tempList;
                            // Positions count the header, so with 10 old messages the last row is
                            // position 10; a new list of 11 makes 10 == 11 - 1 and the list jumps
                            // to the end, otherwise the user's scroll position is kept.
                            if (lvMessage.getLastVisiblePosition() == messageList.size() - 1) {
                                lvMessage.setSelection(messageList.size());
                            }
                            messageAdapter.notifyDataSetChanged(messageList, true);
                            messageNum = messageList.size();
                        }
                    } else if (msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4215)) {
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            // The loading header shown by onScroll is folded away again with
                            // negative padding.
                            headerView.setPadding(0, -headerViewHeight, 0, 0);
                            if ((msg.obj instanceof String) || ((ArrayList<MicroShowMessage>) msg.obj).size() == 0) {
                                return;
                            }
                            messageList = (List<MicroShowMessage>) msg.obj;
                            // An unchanged count means the server had nothing older, so paging
                            // stops for good.
                            if (messageNum == messageList.size()) {
                                isHasHistory = false;
                            } else {
                                messageAdapter.notifyDataSetChanged(messageList, true);
                                // Keeps the previously top message in place: growing from 20 to 40
                                // rows selects 40 - 20 + 1 = 21, where the +1 skips the header at
                                // position 0.
                                lvMessage.setSelection(messageList.size() - messageNum + 1);
                                messageNum = messageList.size();
                            }
                            isLoadHistory = false;
                        }
                    }else if(msg.arg1 == Integer.parseInt(PacketConstant.PacketType_4218)){
                        if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                            messageAdapter.notifyDataSetChanged(messageList, true);
                        }

                    }
                    else if (msg.arg1 == 0) {
                        // A result with arg1 0 only releases isPause.
                        isPause = false;
                    }
                } else {
                    Map<String, Object> map = null;
                    if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                        // The error body is parsed as JSON, and its errmsg, with the error code in
                        // what, is turned into display text by HttpRequestMessageUtil; only
                        // non-empty text is shown.
                        map = JsonUtils.jsionIsOk(msg.obj.toString());
                    }
                    String result = HttpRequestMessageUtil.getMessage(msg.what, MicroRoadShowDetailActivity.this, map == null ? "" : map.get("errmsg").toString(), mHandler);
                    if (!StringUtils.isStrEmpty(result)) {

                        Toast.makeText(MicroRoadShowDetailActivity.this, result, Toast.LENGTH_LONG).show();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void initView() {

        txtBack = (TextView) findViewById(R.id.back);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        txtReplyWay = (TextView) findViewById(R.id.txtReplyWay);
        txtOption = (TextView) findViewById(R.id.txtOption);
        llInputMode2 = (LinearLayout) findViewById(R.id.llInputMode2);
        btnInputMode1 = (Button) findViewById(R.id.btnInputMode1);
        btnSend = (Button) findViewById(R.id.btnSend);
        etContent = (EditText) findViewById(R.id.etContent);
        txtPhotoIcon = (TextView) findViewById(R.id.txtPhotoIcon);
        txtVoideIcon = (TextView) findViewById(R.id.txtVoideIcon);
        onlinePeople = (TextView) findViewById(R.id.online_people);
        llPhoto = (LinearLayout) findViewById(R.id.llPhoto);
        llVoide = (LinearLayout) findViewById(R.id.llVoide);
        glOptionLayout = (GridLayout) findViewById(R.id.glOptionLayout);
        view1 = findViewById(R.id.view1);
        // The banners are checked in the order expired, closed, deleted; the first that matches
        // shows its text, hides the input bar llOption and sets isPause.
        if (expirestatus == 1) {
            findViewById(R.id.txtExpire).setVisibility(View.VISIBLE);
            findViewById(R.id.txtExpire).setBackgroundColor(getResources().getColor(R.color._F8D2D1));
            ((TextView) findViewById(R.id.txtExpire)).setTextColor(getResources().getColor(R.color._F6979A));
            findViewById(R.id.llOption).setVisibility(View.GONE);
            isPause = true;
        }else if(closestatus == 1){
            ((TextView) findViewById(R.id.txtExpire)).setText(getString(R.string.shutDown_item));
            findViewById(R.id.txtExpire).setVisibility(View.VISIBLE);
            findViewById(R.id.txtExpire).setBackgroundColor(getResources().getColor(R.color._cccccc));
            ((TextView) findViewById(R.id.txtExpire)).setTextColor(getResources().getColor(R.color._999999));
            findViewById(R.id.llOption).setVisibility(View.GONE);
            isPause = true;
        }else if(delstatus == 1){
            // In CONF mode the deleted banner uses the not-joined text instead of the deleted
            // text.
            if(isConf.equals("CONF")) {
                ((TextView) findViewById(R.id.txtExpire)).setText(getString(R.string.notJoinMeeting));
            }else {
                ((TextView) findViewById(R.id.txtExpire)).setText(getString(R.string.delete_item));
            }
            findViewById(R.id.txtExpire).setVisibility(View.VISIBLE);
            findViewById(R.id.txtExpire).setBackgroundColor(getResources().getColor(R.color._cccccc));
            ((TextView) findViewById(R.id.txtExpire)).setTextColor(getResources().getColor(R.color._999999));
            findViewById(R.id.llOption).setVisibility(View.GONE);
            isPause = true;
        }
        txtBack.setOnClickListener(this);
        txtReplyWay.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        txtOption.setOnClickListener(this);
        onlinePeople.setOnClickListener(this);
        glOptionLayout.setOnClickListener(this);

        llPhoto.setOnClickListener(this);
        llVoide.setOnClickListener(this);

        // The hold-to-talk button gets both listeners: onTouch changes its look, and the long
        // press opens the popup and starts recording.
        btnInputMode1.setOnTouchListener(this);
        btnInputMode1.setOnLongClickListener(this);

        etContent.addTextChangedListener(new TextWatcherWraper() {
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("zl", "s=" + s.toString());
                if (s.length() > 0) {
                    // The swap is done only while the send button is hidden, so further typing
                    // does not replay the animation.
                    if (btnSend.getVisibility() == View.GONE) {

                        txtOption.setVisibility(View.GONE);
                        btnSend.setVisibility(View.VISIBLE);
                        // The send button pops in from 80% to full size over 100 ms, replacing the
                        // option icon.
                        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f);
                        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f);
                        ObjectAnimator.ofPropertyValuesHolder(btnSend, holder1, holder2).setDuration(100).start();
                    }
                } else {
                    // On an empty field the button shrinks to 80%, and it is swapped back for the
                    // option icon only in onAnimationEnd, once the shrink has played.
                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.8f);
                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.8f);
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(btnSend, holder1, holder2);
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

        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The underline below the field turns orange while it has focus and gray
                    // otherwise.
                    view1.setBackgroundColor(getResources().getColor(R.color.orange));
                } else {
                    view1.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }
        });

        etContent.setOnClickListener(this);

        Utils.setDrawable(this, txtReplyWay, Color.GRAY, getString(R.string.Icon_keybord));
        Utils.setDrawable(this, txtOption, Color.GRAY, getString(R.string.Icon_other_option));
        Utils.setDrawable(this, txtPhotoIcon, Color.GRAY, getString(R.string.Icon_photo_gallery));
        Utils.setDrawable(this, txtVoideIcon, Color.GRAY, getString(R.string.Icon_voide_gallery));

        lvMessage = (ListView) findViewById(R.id.lvMessage);
        // The adapter receives mHandler, which handleMessage must already have created.
        messageAdapter = new RoadShowMessageAdapter(this, messageList, mImageLoader, messageService, roadshowid, brokercorpid, mHandler);

        headerView = View.inflate(this, R.layout.message_listview_header, null);

        lvMessage.addHeaderView(headerView);
        // measure(0, 0) passes the UNSPECIFIED spec with size 0, giving the header's natural
        // height; a top padding of minus that height, for example -60 for a 60 px header, folds it
        // out of sight.
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerViewHeight, 0, 0);

        lvMessage.setAdapter(messageAdapter);
        // Selecting the count jumps to the last row.
        lvMessage.setSelection(messageAdapter.getCount());

        lvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the list hides the keyboard and, unless isKeybordShow is set, the
                // option grid; returning false lets the list still scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(!isKeybordShow) {
                        glOptionLayout.setVisibility(View.GONE);
                    }
                    Utils.hideSoftInput(MicroRoadShowDetailActivity.this, etContent);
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
                // load older messages once the list is scrolled to its very top
                if (totalItemCount > 20 && firstVisibleItem == 0 && lvMessage.getChildAt(1) != null && lvMessage.getChildAt(1).getTop() == 0 && isNotFirstLoaded && (!isLoadHistory) && isHasHistory) {
                    // totalItemCount includes the header, so more than 20 means at least 20
                    // messages; child 1 is the first message row, and its top of 0 means it sits
                    // flush at the top. The header is then unfolded as a loading row and older
                    // messages are fetched on a new thread.
                    isLoadHistory = true;
                    headerView.setPadding(0, 0, 0, 0);

                    new Thread() {
                        public void run() {
                            Message message = messageService.queryHistoryMessageList(roadshowid, sessionid, brokercorpid, messageList);
                            mHandler.sendMessage(message);
                        }

                    }.start();
                }
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // When the keyboard opens the option grid is hidden and the list is scrolled to its last
        // row.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.txtReplyWay) {
            // The button toggles modes: from text input it switches to hold-to-talk, and from
            // voice it switches back to text and opens the keyboard; the option grid is closed
            // either way.
            if (llInputMode2.getVisibility() == View.VISIBLE) {

                showVoiceLayout();
            } else {

                showContentLayout();
                Utils.showSoftInput(this, etContent);
            }
            glOptionLayout.setVisibility(View.GONE);
        } else if (id == R.id.btnSend) {
            String content = etContent.getText().toString();

            // Sent as type 1 with the character count as contentsize, for example 5 for "hello";
            // clearing the field then fires the text watcher, which hides the send button.
            submitDate(1, content, null, content.length(), false, 0, "","");
            etContent.setText("");
        } else if (id == R.id.txtOption) {

            // Only opens the grid: if it is already visible, nothing beyond showContentLayout
            // happens.
            showContentLayout();
            if (glOptionLayout.getVisibility() == View.GONE) {

                Utils.hideSoftInput(this, etContent);
                glOptionLayout.setVisibility(View.VISIBLE);
                // The scroll to the end runs 400 ms later, after the grid has been shown and the
                // keyboard hidden.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        lvMessage.setSelection(messageAdapter.getCount());
                    }
                }, 400);
            }
        } else if (id == R.id.llPhoto) {

            // Request code 0 is matched in onActivityResult, which reads the selectList and
            // isOrial extras.
            Intent intentFromGallery = new Intent(MicroRoadShowDetailActivity.this, ImageSelectActivity.class);
            intentFromGallery.putExtra("isPhotograph", true);
            startActivityForResult(intentFromGallery, 0);
        } else if (id == R.id.llVoide) {

           // If permissions are missing they are requested here, and the recorder is opened from
           // onRequestPermissionsResult instead.
           if(checkCamerAPERMISSIONS()) {
               Intent intentFromGallery2 = new Intent(this, VideoRecorderActivity.class);
               startActivityForResult(intentFromGallery2, 1003);
           }
        } else if (id == R.id.online_people) {
            // Passes on the online count and list JSON kept by setOnline, plus the P2P flag and
            // group extras copied from this activity's own intent.
            Intent intentPersion = new Intent(this, LiveOnlinePersionActivity.class);
            intentPersion.putExtra("number", onlineNumber);
            intentPersion.putExtra("list", listPeopleJson);
            intentPersion.putExtra("P2P",isPrivate);
            intentPersion.putExtra("isChatRoom", getIntent().getStringExtra("isChatRoom"));
            intentPersion.putExtra("groupName", getIntent().getStringExtra("groupName"));
            intentPersion.putExtra("groupAuthor", getIntent().getStringExtra("groupAuthor"));
            intentPersion.putExtra("groupOpenname", getIntent().getStringExtra("groupOpenname"));
            intentPersion.putExtra("groupOrganization", getIntent().getStringExtra("groupOrganization"));
            startActivity(intentPersion);
        }
    }

    private void showContentLayout() {
        llInputMode2.setVisibility(View.VISIBLE);
        btnInputMode1.setVisibility(View.GONE);
        Utils.setDrawable(this, txtReplyWay, Color.GRAY, getString(R.string.Icon_voice));
        // The send button replaces the option icon only when text is already typed.
        if (etContent.getText().length() > 0) {

            btnSend.setVisibility(View.VISIBLE);
            txtOption.setVisibility(View.GONE);
        }
    }

    private void showVoiceLayout() {

        // Voice mode hides the keyboard and text field and always shows the option icon rather
        // than the send button.
        Utils.hideSoftInput(this, etContent);
        llInputMode2.setVisibility(View.GONE);
        btnInputMode1.setVisibility(View.VISIBLE);
        Utils.setDrawable(this, txtReplyWay, Color.GRAY, getString(R.string.Icon_keybord));
        btnSend.setVisibility(View.GONE);
        txtOption.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning false leaves the event to the button's normal handling.
        showPopWindonw();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false from this listener lets the button process the gesture itself, which is
        // what lets the long press fire and start recording.
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                btnInputMode1.setTextColor(getResources().getColor(R.color.orange));
                btnInputMode1.setText("松开结束录音");
                btnInputMode1.setBackgroundResource(R.drawable.rectangle_orange_white);
                break;
            case MotionEvent.ACTION_MOVE:
                // While the popup exists, a move with the view's top more than 100 px above the
                // touch y marks the gesture cancelled and switches the popup to its cancel look.
                if (popupWindow != null && v.getTop() > y + 100) {
                    isCancel = true;
                    txtVoiceOption.setText("松开取消");
                    btnInputMode1.setText("松开手指, 取消录音");
                    txtVoiceOption.setBackgroundColor(getResources().getColor(R.color._a13a3b));
                    Utils.setDrawable(this, txtVoiceIcon, Color.WHITE, getString(R.string.Icon_cancel_record));
                    txtVoiceTime.setVisibility(View.GONE);
                } else {

                    // Moving back clears the cancel mark and restores the popup to its recording
                    // look.
                    isCancel = false;
                    if (popupWindow != null) {
                        initPopu();
                    }
                    btnInputMode1.setText("松开结束录音");
                }
                break;
            case MotionEvent.ACTION_UP:

                // On release, stopRecord sends the clip unless it was cancelled, the second
                // counter stops, the button look is restored and the popup is closed, clearing
                // isRecording.
                stopRecord();
                if (recordTimer != null) {
                    recordTimer.cancel();
                }
                btnInputMode1.setBackgroundResource(R.drawable.selector_gray_orange);
                btnInputMode1.setTextColor(getResources().getColor(R.color.gray));
                btnInputMode1.setText("按住说话");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    isRecording = false;
                }
                break;
        }

        return false;
    }

    private void initPopu() {

        // Resets the popup to the recording state: cancel cleared, record icon, transparent hint
        // and visible timer.
        isCancel = false;
        txtVoiceOption.setText("上滑取消");
        Utils.setDrawable(this, txtVoiceIcon, Color.WHITE, getString(R.string.Icon_record));
        txtVoiceOption.setBackgroundColor(Color.TRANSPARENT);
        txtVoiceTime.setVisibility(View.VISIBLE);
    }

    private void showPopWindonw() {

        // The popup is built once and its text views are cached from that first inflate; later
        // calls only re-show it. Recording starts only if the popup is actually showing.
        View view = getLayoutInflater().inflate(R.layout.pop_record_voice, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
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

    private void startRecord() {
        // Without the audio and storage permissions nothing starts and isRecording stays false, so
        // a later stopRecord does nothing.
        if(checkAudioPERMISSIONS()) {
            isRecording = true;
            long startVoiceTime = System.currentTimeMillis();
            // The clip is named by the start time in milliseconds plus .amr.
            voiceName = startVoiceTime + ".amr";
            voiceLength = 0;
            SoundUtils.start(voiceName);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    voiceLength++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int miniute = voiceLength / 60;
                            int secord = voiceLength % 60;
                            txtVoiceTime.setText(String.format("%02d:%02d", miniute, secord));
                        }
                    });
                }
            };
            recordTimer = new Timer(true);
            // The task first runs with no delay, so voiceLength is already 1 at the start; 75
            // ticks display as 01:15 (75 / 60 = 1, 75 % 60 = 15).
            recordTimer.schedule(task, 0, 1000);
        }
    }

    private void stopRecord() {
        // Only acts when recording really started; a cancelled clip is stopped but not sent, and a
        // length under 1 shows the too-short toast.
        if (isRecording) {

            SoundUtils.stop();
            if (!isCancel) {

                if (voiceLength < 1) {

                    Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
                } else {

                    byte[] bytes = SoundUtils.sound2Bytes(voiceName);
                    // Sent as type 3 with the recorded bytes, the length in seconds as contentsize
                    // and the clip's full path.
                    submitDate(3, null, bytes, voiceLength, false, 0, "", SoundUtils.getTempDirectory() + voiceName);
                }
            }
        }
    }

    private void submitDate(final int contenttype, final String content, final byte[] contentFile, final int contentsize, final boolean isOrial, final int rotation,final String duration, final String voidPath) {
        // The counters change on the calling thread before the work is queued, so the picture
        // countdown in handleMessage sees every send of a burst.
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
                // A sendStatus of -1 marks the message as pending until its send result sets 0.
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

                // Videos get a thumbnail taken from the file at contentPath.
                if (microShowMessage.getContenttype() == 4) {

                    microShowMessage.setDuration(duration);
                    microShowMessage.setThumbnailFile(createVideoThumbnail(microShowMessage));
                }

                if (microShowMessage.getContenttype() == 2) {

                    // Pictures get a thumbnail decoded to fit 120 by 120 and rotated by the given
                    // degrees, then saved as a PNG in the image temp directory.
                    Bitmap bitmap = ImageUtil.decodeSampledBitmapFromBytes(contentFile, thumbImageWidth, thumbImageWidth);
                    if (rotation > 0) bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
                    if (bitmap != null) {
                        byte[] thumbBytes = ImageUtils.bitmap2Bytes(bitmap);
                        microShowMessage.setThumbnailFile(thumbBytes);
                        final int tempMsgId = GlobalCache.nextTempMsgId();
                        // pictures sent together are thumbnailed on the pool's threads at once: the id keeps their files apart
                        String fileName = System.currentTimeMillis() + "" + tempMsgId + ".png";
                        ImageUtils.saveToSDCard(bitmap, fileName);
                        microShowMessage.setThumbnailFilePath(ImageUtils.getTempDirectory() + fileName);
                        // The thumbnail is registered with the service under the temporary id,
                        // which also serves as the msgid until the send result arrives.
                        messageService.putThumb(tempMsgId, bitmap);
                        microShowMessage.setMsgid(tempMsgId);
                    }
                }
                // Appending and redrawing are posted to the main thread, so the pending message
                // shows before the possibly slow upload.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        messageList.add(microShowMessage);
                        messageAdapter.notifyDataSetChanged(messageList, false);
                        lvMessage.setSelection(messageAdapter.getCount());
                    }
                });

                if (contenttype == 2) {
                    // Unless isOrial is true and there is no rotation, the picture is decoded
                    // again at screen width, rotated and re-encoded, and contentsize becomes the
                    // new byte length; otherwise the bytes read from the file are sent as is.
                    if (!isOrial || rotation > 0) {
                        Bitmap bitmap = ImageUtil.decodeSampledBitmapFromBytes(contentFile, ControlsUtils.getScreenWidthDp(MicroRoadShowDetailActivity.this), ControlsUtils.getScreenWidthDp(MicroRoadShowDetailActivity.this));
                        if (bitmap != null) {
                            bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
                            byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
                            microShowMessage.setContentFile(bytes);
                            microShowMessage.setContentsize(String.valueOf(bytes.length));
                            bitmap.recycle();
                        }
                    }
                }
                // The send runs on this pool thread and its result Message goes to mHandler for
                // the send-result branch.
                Message msg = RoadShowMessageService.getInstantce(getApplicationContext()).sendMessage(microShowMessage);
                mHandler.sendMessage(msg);
            }
        };
        mMessageThreadPool.execute(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            ArrayList<ImageInfo> selectList = bundle.getParcelableArrayList("selectList");
                            boolean isOrial = bundle.getBoolean("isOrial");
                            // Each selected picture is submitted separately, so sendMessageNum
                            // rises once per picture and the reload waits for all of them.
                            for (ImageInfo imageInfo : selectList) {
                                // A picture that cannot be read is reported and the others are still sent.
                                try {
                                    InputStream inputStream = new FileInputStream(imageInfo.getImagePath());
                                    int rotation = ImageUtils.readPictureDegree(imageInfo.getImagePath());
                                    byte[] bytes = FileUtils.toByteArray(inputStream);
                                    submitDate(2, null, bytes, bytes.length, isOrial, rotation,"",imageInfo.getImagePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    break;
                case 1003:  //请求码

                    String voideo_path;
                    // Missing url or duration extras become empty strings.
                    if (data.getStringExtra("url") == null) {
                        voideo_path = "";
                    } else {
                        voideo_path = data.getStringExtra("url");
                    }
                    String duration;
                    if (data.getStringExtra("duration") == null) {
                        duration = "";
                    } else {
                        duration = data.getStringExtra("duration");
                    }

                    // The size comes from GetFileSizeUtil, rounded to an int, while the whole file
                    // is read into memory for sending; any failure is only logged.
                    int size = (int) Math.round(GetFileSizeUtil.getFileOrFilesSize(voideo_path, 1));
                    try {
                        byte[] bytes = FileUtils.toByteArray(new FileInputStream(voideo_path));
                        submitDate(4, null, bytes, size, false, 0, duration,voideo_path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes an open option grid before it leaves the screen.
        if (glOptionLayout.getVisibility() == View.VISIBLE) {
            glOptionLayout.setVisibility(View.GONE);
        } else {

            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Request codes 29 and 30 tell onRequestPermissionsResult which check made the request.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 29;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE = 30;

    /**
     * Before Android M, permissions are granted at install time, so this returns true. From M on,
     * if either permission is missing both are requested and false is returned, and recording
     * waits for the next long press.
     */
    private boolean checkAudioPERMISSIONS() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGranted = true;
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (this.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (isGranted) {
                Log.d("Home", "Already granted access");


            } else {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                flag = false;
            }

        }
        return flag;
    }
    /**
     * Same pattern with camera added to the three permissions, checked before opening the video
     * recorder.
     */
    private boolean checkCamerAPERMISSIONS() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGranted = true;
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (this.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (this.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (!isGranted) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE);
                flag = false;
            }

        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            // For the audio request only a denial is handled, with a toast; a grant does not start
            // recording by itself.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getBaseContext(),
                            "你需要对此项功能进行授权！",
                            Toast.LENGTH_SHORT).show();

                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_CAMERA_WRITE_EXTERNAL_STORAGE: {
                // Each of the three keys starts as granted and is then overwritten by the returned
                // results, so only a denial present in the results blocks the launch.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // With every permission granted, the video recorder opens with request code
                    // 1003, as the llVoide click would have done.
                    Intent intentFromGallery2 = new Intent(this, VideoRecorderActivity.class);
                    startActivityForResult(intentFromGallery2, 1003);

                } else {
                    // User has denied at least one of the requested permissions
                    showToast("有权限被拒绝，无法进入视频录制界面");
                }
            }
        }
    }

    /**
     * Builds a MINI_KIND thumbnail from the message's video path, falling back to the default
     * image when none can be made; it is saved as a PNG named by the current milliseconds, its
     * path is stored on the message, and its bytes are returned.
     */
    private byte[] createVideoThumbnail(MicroShowMessage microShowMessage) {

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(microShowMessage.getContentPath(), MediaStore.Video.Thumbnails.MINI_KIND);

        if (bitmap == null) {

            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_img);
        }
        String fileName = System.currentTimeMillis() + ".png";
        ImageUtils.saveToSDCard(bitmap, fileName);
        microShowMessage.setThumbnailFilePath(ImageUtils.getTempDirectory() + fileName);
        return ImageUtils.bitmap2Bytes(bitmap);
    }

 }
