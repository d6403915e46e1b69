/*
 * Shows one meeting-summary article in a WebView, with a comment list, like and "throw" counters,
 * WeChat sharing, a read-aloud playlist and an access-permission entry underneath it. onCreate
 * binds the views and loads the article URL with session headers. When the page finishes loading,
 * injected JavaScript hands the page HTML back so the news text can be extracted into talkText,
 * and 500 ms later the presenter and AsyncTasks fetch the news info, comments and like data. The
 * presenter reports back through the show* callbacks, which update the views and shared fields
 * such as docid, openId, isSubscribe, the like flags and counts, and commentContact.
 * commentContact decides whether the screen may switch from the article to the comment list.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsApplyEntity;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntity;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.ReportCommentRepositoryImpl;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RadioView;
import com.obdenix.brokermarkclient.widget.ReportDetailsComment;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.reportcomment.ReportCommentPresenterImpl;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.MyWebView;
import com.obdenix.brokermarkclientv2.widget.ObserveScrollView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Acts as the presenter's view, the comment widget's like listener and the radio view's speed
 * listener. Callbacks from all three therefore land on this one instance and read or write the
 * same fields.
 */
public class MeetingSummaryDetailActivity extends BaseActivity implements ReportCommentPresenterImpl.View,
        ReportDetailsComment.OnClickCommendListener, RadioView.onChangeSeekbarStatus {
    /**
     * Captured as the activity itself so that code in anonymous classes and worker threads can
     * pass a Context without qualifying the outer class.
     */
    private Context context = MeetingSummaryDetailActivity.this;
    private static final String TAG = "OriginalDetailActivity";

    private MainHeadView headView;
    private MyWebView webView;
    /**
     * docid comes from the intent bean in initOperation and keys every request, playlist lookup
     * and special-URL comparison. openNameStr is filled in showReadNewsInfo and used as the title
     * extra when the open list is launched.
     */
    private String type, docid, openNameStr;
    private String originalUserId;//回复评论准备
    private OriginalBean originalBean;
    private AlertDialog dialog;
    private TextView title, writer, content, dtime;
    private TextView tvCommend, shareButton;
    private ScrollView scrollView;
    private int isTimelineCb = 0;    //0代表朋友圈，1代表好友  2 代表收藏
    private IWXAPI api;
    //评论数据
    @BindView(R.id.show_inputEdit)
    TextView showInputEdit;
    /**
     * Label for the summary-permission entry. authorSummary sets its text and visibility, and a
     * click opens either the handling screen or the request screen, depending on isAuthor.
     */
    @BindView(R.id.summary_authority)
    TextView summaryAuthority;
    @BindView(R.id.can_input_words)
    TextView canInputWords;
    @BindView(R.id.inputEdit_comment)
    EditText inputEditComment;
    @BindView(R.id.comment_confirms)
    TextView commentConfirms;
    @BindView(R.id.background_comment)
    RelativeLayout backgroundComment;
    @BindView(R.id.input_comment_linear)
    LinearLayout inputCommentLinear;
    @BindView(R.id.tv_bottom_tallk)
    TextView talkTitle;
    @BindView(R.id.tv_bottom_like)
    TextView likeTitle;
    @BindView(R.id.tv_bottom_dislike)
    TextView dislikeTitle;
    @BindView(R.id.tv_bottom_subscribe)
    TextView tvBottomSubscribe;
    @BindView(R.id.bottom_linear)
    LinearLayout bottomLinear;
    @BindView(R.id.linear_title)
    LinearLayout linearTitle;
    @BindView(R.id.comment_details_linear)
    LinearLayout commentDetailsLinear;
    @BindView(R.id.subscribe_openName_bt)
    TextView subscribeOpenNameBt;
    @BindView(R.id.comment_scroll)
    ObserveScrollView commentScroll;
    @BindView(R.id.openName)
    TextView openName;
    @BindView(R.id.subscribe_open_relative)
    RelativeLayout subscribeOpenRelative;
    @BindView(R.id.bottom_title)
    LinearLayout bottomTitle;

    /**
     * Stays null until the first comment page arrives. A non-empty list is required before the
     * view can switch from the article to the comment list, both on scroll and from the comment
     * button.
     */
    private ArrayList<CommentsResult> commentContact;
    /**
     * openId starts as the intent extra (-1 when absent) and is replaced by the server value in
     * showReadNewsInfo. The web client compares URLs built from it, so the list-link match depends
     * on which value is current.
     */
    private int userid, cjtype, openId;
    /**
     * downY is recorded on ACTION_DOWN and touchY on each ACTION_MOVE. Their difference is the
     * pull distance checked in TouchListenerImpl.
     */
    private float touchY, downY;
    private ReportDetailsComment reportDetailsComment;
    private ReportCommentPresenterImpl presenter;
    /**
     * Set by authorSummary. It decides which activity the summary-permission click starts.
     */
    private boolean isAuthor;
    private ReadNewsApplyEntity newsApply;

    private Typeface font;
    private TextView radio_horn;
    private RadioView radioView;
    private TextView loadingParsent;

    private TextView downLoadTitle;
    private TextView pdfName;

    private ProgressBar progressLoad;

    /**
     * Item order matters: the dialog callback treats index 0 as reply and index 1 as delete.
     */
    private static final String[] MENU_RPLY_ITEMS = {
            "回复评论", "删除评论"
    };
    /**
     * goodBool and badBool record whether the current user has liked or thrown the article. The
     * click handlers clear the opposite flag, so at most one is set by a click. isChangeSpeed
     * holds the radio view's seek-bar report and is reset whenever the horn is opened.
     */
    private boolean goodBool, badBool, isChangeSpeed;
    /**
     * Counts come from the PRAISE_COUNT_URL response in MarketServer. They are adjusted by one
     * locally on each like or throw click, without waiting for the server.
     */
    private int goodInt, badInt;
    /**
     * talkText is written from a worker thread by InJavaScriptLocalObj. It stays null until the
     * page body has been parsed, and both play actions refuse to queue the article while it is
     * null.
     */
    private String nickName, talkText;
    private List<Map<String, Object>> listMap;
    /**
     * isSubscribe mirrors the server subscription state from showSubscribeCheckOpenSub and
     * showSubscribeSaveorDeleteOpenSub, and is pushed into the page through setSubValue.
     * markSubFlag becomes true once a check result with a non-null ret has arrived.
     */
    private boolean isSubscribe;
    private boolean markSubFlag;
    private AnimationDrawable animation;
    private SpeechSynthesizer mTts;

    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initDefine attaches a listener to tvBottomSubscribe,
        // which is a bound field.
        ButterKnife.bind(this);
        // initDefine assigns webView, headView, scrollView and radioView, which initOperation and
        // initView dereference, so this order cannot be swapped.
        initDefine();
        initOperation();
        // The presenter is created here, after initOperation has already started the page load.
        // startGetData still checks for null before using it.
        initParam();
        initView();
        Tool.setTextAtClipData(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs last because docid is only known after initOperation has read the bean.
        radioView.setMtts(docid);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.meeting_summary_details_layout;
    }

    @Override
    protected void initParam() {
        // Each bottom button uses the icon font so the icon glyph at the start of its label
        // renders. The count or word after the glyph is replaced later by whiteGood, BlackGood and
        // the count callbacks.
        TypefaceHelper.getInstance().setTypeface(talkTitle, "iconfont.ttf");
        talkTitle.setText(getResources().getString(R.string.commentIcon) + " " + "评论");
        TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
        likeTitle.setText(getResources().getString(R.string.commend) + " " + "赞");
        TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
        dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + "扔");
        TypefaceHelper.getInstance().setTypeface(tvBottomSubscribe, "iconfont.ttf");
        tvBottomSubscribe.setText(getResources().getString(R.string.subscribe_v2) + " " + "订");
        // mExecutor and mMainThread come from BaseActivity. Results arrive back on this activity
        // through the ReportCommentPresenterImpl.View methods such as showReportCommentData.
        presenter = new ReportCommentPresenterImpl(mExecutor, mMainThread, this, new ReportCommentRepositoryImpl());
    }

    @Override
    protected void initView() {
        // Every listener here is this activity, so clicks are dispatched by view id in onClick.
        showInputEdit.setOnClickListener(this);
        backgroundComment.setOnClickListener(this);
        likeTitle.setOnClickListener(this);
        dislikeTitle.setOnClickListener(this);
        commentConfirms.setOnClickListener(this);
        talkTitle.setOnClickListener(this);
        openName.setOnClickListener(this);
        summaryAuthority.setOnClickListener(this);
        subscribeOpenNameBt.setOnClickListener(this);
        webView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height is in page units and is multiplied by the zoom scale to get
                // pixels. For example, 2000 × 1.5 = 3000 px of content, and a 1200 px view
                // scrolled by 1800 also reaches 3000, so the difference is 0.
                float webViewContentHeight = webView.getContentHeight() * webView.getScale();// webview的高度
                float webViewCurrentHeight = webView.getHeight() + webView.getScrollY();// 当前webview的高度
                // The switch happens only within a pixel of the bottom and only once at least one
                // comment is loaded.
                if ((webViewContentHeight - webViewCurrentHeight) < 1 && commentContact != null && commentContact.size() > 0) {
                    hideWebView();
                }
            }
        });
        // Lets a downward pull at the top of the comment list bring the article back.
        commentScroll.setOnTouchListener(new TouchListenerImpl());
    }

    /**
     * Swaps the article for the comment list: the web view slides up and out while the comments
     * slide in from below, both over 500 ms with accelerate-decelerate easing.
     */
    private void hideWebView() {
        webView.setVisibility(View.GONE);
        // Parks the web view one full height above its slot, which is where the outgoing animation
        // ends.
        webView.setY(-webView.getHeight());
        TranslateAnimation myAnimationTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, -1f);
        myAnimationTranslate.setDuration(500);
        myAnimationTranslate.setFillEnabled(true);
        myAnimationTranslate.setFillAfter(true);
        myAnimationTranslate.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        webView.startAnimation(myAnimationTranslate);

        commentScroll.setVisibility(View.VISIBLE);
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        myAnimation_Translate.setDuration(500);
        myAnimationTranslate.setFillEnabled(true);
        myAnimationTranslate.setFillAfter(true);
        myAnimation_Translate.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        commentScroll.startAnimation(myAnimation_Translate);
    }

    private void set_mTts() {
        //设置发声人
        mTts.setParameter("voice_name", "xiaoyan");
        //设置语速
        mTts.setParameter("speed", "" + ApplicationParams.getSpeakSpeed());
        //设置音调
        mTts.setParameter("pitch", "50");
        //设置音量
        mTts.setParameter("volume", "100");
        //设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
    }

    /**
     * 展示WebView，隐藏评论View
     */
    private void showCommentLinear() {
        webView.setVisibility(View.VISIBLE);
        // Puts the web view back directly under the title row and header. For example, a 120 px
        // title row plus a 150 px header gives y = 270.
        webView.setY(linearTitle.getHeight() + headView.getHeight());
        TranslateAnimation myAnimationTranslate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        myAnimationTranslate.setDuration(500);
        myAnimationTranslate.setFillEnabled(true);
        myAnimationTranslate.setFillAfter(true);
        myAnimationTranslate.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        webView.startAnimation(myAnimationTranslate);

        commentScroll.setVisibility(View.GONE);
        TranslateAnimation myAnimation_Translate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f);
        myAnimation_Translate.setDuration(500);
        myAnimationTranslate.setFillEnabled(true);
        myAnimationTranslate.setFillAfter(true);
        myAnimation_Translate.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        commentScroll.startAnimation(myAnimation_Translate);
    }

    /**
     * 初始化控件
     */
    public void initDefine() {
        // The API handle created here is the one shareFriendCircle later sends its requests
        // through.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //初始化控件
        headView = (MainHeadView) findViewById(R.id.original_head);
        webView = (MyWebView) findViewById(R.id.original_web);
        scrollView = (ScrollView) findViewById(R.id.text_layout);
        dtime = (TextView) findViewById(R.id.dtime);
        title = (TextView) findViewById(com.rey.material.R.id.title);
        writer = (TextView) findViewById(R.id.writer);
        content = (TextView) findViewById(R.id.content);
        // type and openId are read straight from the launching intent. openId falls back to -1
        // until showReadNewsInfo supplies the real value.
        type = getIntent().getStringExtra("type");
        openId = getIntent().getIntExtra("openId", -1);
        //初始化webview
        initWebview();
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        //初始化语音控件
        radio_horn = (TextView) findViewById(R.id.radio_horn);
        radioView = (RadioView) findViewById(R.id.radioView);
        radio_horn.setTypeface(font);
        //初始化设置监听器
        radio_horn.setOnClickListener(this);
        tvBottomSubscribe.setOnClickListener(this);
        // The radio view's inner buttons carry the ids btn_stop, btn_pause and img_radio, which
        // onClick handles.
        radioView.getBtn_stop().setOnClickListener(this);
        radioView.getBtn_pause().setOnClickListener(this);
        radioView.getImg_radio().setOnClickListener(this);
    }

    private void initWebview() {
        // JavaScript must be on because onPageFinished injects scripts and the page calls back
        // through the local_obj bridge.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The name "local_obj" must match the window.local_obj.showSource call injected in
        // onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Waits 500 ms on the main handler, then fires three presenter requests and three MarketServer
     * tasks. It is called from onPageFinished, so every non-special page load repeats all six.
     */
    private void startGetData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.getCjnewsReadNews(docid);
                    presenter.getCommentNumber(docid, "NEWS");
                    // Asks for page 1 with 20 comments. The same arguments are reused whenever the
                    // list is reloaded after posting or deleting.
                    presenter.getReportCommentData(1, 20, "NEWS", "NEWS", docid);
                    // Two detail requests with mark values "1" and "-1" are followed by one count
                    // request. Both detail replies go through the same branch, which looks for the
                    // current user's own entry.
                    getServerData(true, HttpUtil.PRAISE_DETAILS_URL + "1" + "&docid=" + docid);
                    getServerData(true, HttpUtil.PRAISE_DETAILS_URL + "-1" + "&docid=" + docid);
                    getServerData(false, HttpUtil.PRAISE_COUNT_URL + docid);
                }
            }
        }, 500);
    }

    public void initOperation() {
        //初始化title
        headView.setTitleText("详情");
        // The header's statistics view is reused as a share icon but hidden with INVISIBLE, so it
        // still takes up its layout space.
        shareButton = headView.getTvStatistics();
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setTextSize(20f);
        shareButton.setText(this.getResources().getString(
                R.string.share_icon));
        shareButton.setTypeface(com.obdenix.brokermarkclient.tool.Tool.instance().getTypeface(this));
        //获取原创信息（点数,标题,作者,发布时间,id）
        originalBean = (OriginalBean) getIntent().getSerializableExtra("bean");
        headView.setTitleText(originalBean.getTitle());
        docid = originalBean.getId();
        //设置webview
        String url = HttpUtil.ORIGINAL_DETAIL_WEB + originalBean.getId() + "&show=false";
        webView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        showProgress();
        // These headers go only with this first load. Later navigations made with
        // view.loadUrl(url) in the web client send no extra headers.
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("X-OBDENIX-APPID", "20");
        additionalHttpHeaders.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("", ""));
        webView.loadUrl(url, additionalHttpHeaders);
        //查询是否在本地

        Map<String, String> map = new HashMap<>();
        // The playlist is looked up by a map keyed "id" to docid. The icon shows the play-center
        // image when the article is already queued and the add image otherwise.
        map.put("id", docid);
        if (!ReadReportListUtil.instance().isExist(map)) {
            radioView.getImg_radio().setBackgroundResource(R.drawable.add_music_list);
        } else {
            radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
        }
        inputEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 500 characters remain. For example, 120 typed characters give
                // "还可以输入380个字".
                int leng = s.length();
                leng = 500 - leng;
                canInputWords.setText("还可以输入" + leng + "个字");
            }
        });
    }

    /**
     * 控制WebView显示
     *
     * @param url
     */
    private void ShowUrlView(String url) {
        webView.getSettings();
        webView.setWebViewClient(new MyWebViewClient());
        new MyWebViewClient().shouldOverrideUrlLoading(webView, url);
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        Cookie sessionCookie = HttpUtil.cookieStore.getCookies().get(HttpUtil.cookieStore.getCookies().size() - 1);
        if (sessionCookie != null) {
            String cookieString = sessionCookie.getName() + "="
                    + sessionCookie.getValue() + "; domain="
                    + sessionCookie.getDomain();
            cookieManager.setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 订阅 取消订阅
     */
    private void setSubscribe() {
        if (isSubscribe) {
            presenter.getSubscribeSaveorDeleteOpenSub("false", "" + cjtype, "" + openId, "" + userid);
        } else {
            presenter.getSubscribeSaveorDeleteOpenSub("true", "" + cjtype, "" + openId, "" + userid);
        }
    }

    private boolean getIsSubscribe() {
        return isSubscribe;
    }

    /**
     * 跳转至原创新闻列表
     */
    private void goToOpenList() {
        Intent intentOriginal = new Intent(mContext, OriginalActivity.class);
        intentOriginal.putExtra("openId", "" + openId);
        intentOriginal.putExtra("TITLE", "" + openNameStr);
        mContext.startActivity(intentOriginal);
    }

    private void getDate(final String url) {

        new Thread() {
            @Override
            public void run() {
                String body_html = null;
                try {
                    String rsult = HttpUtil.getRequest(url, context);
                    if (rsult != null && !rsult.trim().equals("")) {
                        JSONObject jsonObject = new JSONObject(rsult);
                        body_html = jsonObject.getString("body_html");
                        if (body_html != null && !body_html.trim().equals("")) {
                            runUI(body_html);
                        } else {
                            runUI(null);
                        }
                    } else {
                        runUI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runUI(null);
                }

            }

            private void runUI(final String body_html) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (body_html == null) {
                            com.obdenix.brokermarkclient.tool.Tool.instance().showTextToast(context,
                                    "网络连接超时");
                        } else {
                            if (body_html != null) {
                                content.setText(body_html);
                            }
                            scrollView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                com.obdenix.brokermarkclient.tool.Tool.instance().showProgressBar(null);
            }
        }.start();
        if (type != null) {
            if (type.equals("1")) {
                SubmitClicklogUtil.instance().statisticsLog(this, 17);
            } else if (type.equals("2")) {
                SubmitClicklogUtil.instance().statisticsLog(this, 19);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the radio controls on every return, since playback may have changed in another
        // screen such as the play center.
        setPlayStatus();
    }

    /**
     * 设置播放状态
     */
    private void setPlayStatus() {
        // Shows btn_xf04c only when a task exists, is playing and is not paused, and btn_xf04b in
        // every other case. The seek bar is then synced to the stored speak speed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", docid);
        PlayTask task = ReadReportListUtil.instance().getExistTask(map);
        if (task != null) {
            if (task.isPlay()) {
                if (task.isPasue()) {
                    radioView.getBtn_pause().setText(R.string.btn_xf04b);
                    radioView.getBtn_pause().setTypeface(font);
                } else {
                    radioView.getBtn_pause().setText(R.string.btn_xf04c);
                    radioView.getBtn_pause().setTypeface(font);
                }
            } else {
                radioView.getBtn_pause().setText(R.string.btn_xf04b);
                radioView.getBtn_pause().setTypeface(font);
            }
        } else {
            radioView.getBtn_pause().setText(R.string.btn_xf04b);
            radioView.getBtn_pause().setTypeface(font);
        }
        radioView.getSeekBar().setProgress(ApplicationParams.getSpeakSpeed());
    }


    /**
     * 微信分享
     *
     * @param url
     * @param title1
     * @param title2
     */
    private void shareFriendCircle(String url, String title1, String title2) {
        // Checks that the WeChat package is installed before building the request; otherwise it
        // shows a toast.
        if (com.obdenix.brokermarkclient.tool.Tool.instance().isInstaill(this, "com.tencent.mm")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msgCicle = new WXMediaMessage(webpage);
            msgCicle.title = title1;
            msgCicle.description = title2;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher_kyb);
            msgCicle.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
            reqCircle.transaction = buildTransaction("webpage");
            reqCircle.message = msgCicle;
            // Translates the dialog choice into the request's scene number: choice 0 becomes 1,
            // choice 1 becomes 0, and choice 2 stays 2.
            int type = 0;
            if (isTimelineCb == 0) {
                type = 1;
            } else if (isTimelineCb == 1) {
                type = 0;
            } else if (isTimelineCb == 2) {
                type = 2;
            }
            reqCircle.scene = type;
            api.sendReq(reqCircle);
        } else {
            com.obdenix.brokermarkclient.tool.Tool.instance().showTextToast(this, getString(R.string.NoWechat));
        }

    }

    private String buildTransaction(final String type) {
        // Builds a transaction id from the type prefix and the current milliseconds, such as
        // "webpage" followed by the clock value. With a null type it uses the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : "" + type + System.currentTimeMillis();
    }

    /**
     * 弹出分享窗口
     */
    private void showToast() {
        // Skipped while the activity is finishing, so no window is added for an activity that is
        // closing.
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this, R.style.dialog);
            dialog = builder.create();
            // The dialog is shown before its content view is replaced, so that its window exists
            // when setContentView is called on it.
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_share_wx_window);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.findViewById(android.R.id.content).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
            initDialog(dialog);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.alpha = 1.0f;
            WindowManager m = MeetingSummaryDetailActivity.this.getWindowManager();
            Display d = m.getDefaultDisplay();
            params.width = d.getWidth();
            // The sheet fills the display width and its height minus the title height. Its outside
            // area (id_outsideView) is a clickable view that dismisses it through onClick.
            params.height = d.getHeight() - com.obdenix.brokermarkclient.tool.Tool.instance().getTitleHeight(this);
            dialogWindow.setAttributes(params);
        }
    }

    /**
     * Every share target and the outside area call back into this activity's onClick, where they
     * are told apart by id.
     */
    private void initDialog(AlertDialog dialog) {
        TextView shareTitle = (TextView) dialog.findViewById(R.id.share_title);
        shareTitle.setText(getResources().getString(R.string.shareHot));
        LinearLayout wxFriend = (LinearLayout) dialog.findViewById(R.id.wx_friend);
        LinearLayout wxFriendCircle = (LinearLayout) dialog.findViewById(R.id.wx_friend_circle);
        LinearLayout wxCollection = (LinearLayout) dialog.findViewById(R.id.wx_collection);
        LinearLayout wxCrop = (LinearLayout) dialog.findViewById(R.id.wx_crop);
        View outWindow = dialog.findViewById(R.id.id_outsideView);
        outWindow.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxFriendCircle.setOnClickListener(this);
        wxCollection.setOnClickListener(this);
        wxCrop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The share URL is built on every click, whatever the view. shareId is left blank when no
        // host user is logged in.
        String Url = HttpUtil.OVERSEAR_SHARE + originalBean.getId() + "&shareId=" + (UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : "");
        String title = originalBean.getTitle();
        String content = "www.research-app.example";
        // The base class handles the click first, then the cases below run.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wx_friend:
                isTimelineCb = 1;
                shareFriendCircle(Url, title, content);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_friend_circle:
                isTimelineCb = 0;
                shareFriendCircle(Url, title, content);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_collection:
                isTimelineCb = 2;
                shareFriendCircle(Url, title, content);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_crop:
                com.obdenix.brokermarkclient.tool.Tool.instance().copy(Url, context);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.id_outsideView:
                // Tapping outside the share sheet closes it.
                dialog.dismiss();
                break;
            case R.id.complateT:
                showToast();
                break;
            case R.id.background_comment:
                hideCommentLayout();
                break;
            case R.id.radio_horn:
                try {
                    SubmitClicklogUtil.instance().statisticsLog(mContext, 47);
                    setPlayStatus();
                    radioView.setVisibility(View.VISIBLE);
                    radio_horn.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset each time the horn expands the radio view.
                isChangeSpeed = false;
                break;
            case R.id.show_inputEdit:
                originalUserId = "";//把回复人id置空
                showInputEdit(getResources().getString(R.string.iwantsaid));
                break;
            case R.id.tv_bottom_tallk:
                // Switches only when the two views are in opposite states. Moving to the comments
                // also needs at least one loaded comment, the same rule the scroll listener uses.
                if (this.webView.getVisibility() == View.VISIBLE && this.commentScroll.getVisibility() == View.GONE) {
                    if (commentContact != null && commentContact.size() > 0) {
                        hideWebView();
                    }
                } else if (this.webView.getVisibility() == View.GONE && this.commentScroll.getVisibility() == View.VISIBLE) {
                    showCommentLinear();
                }
                break;
            case R.id.tv_bottom_like:
                // Toggles the like locally before the server call. For example, with goodInt 3 and
                // no like, the count becomes 4 and badBool is cleared; a second tap takes it back
                // to 3 and restores the plain style.
                if (!goodBool) {
                    goodInt++;
                    //点击加1
                    TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
                    likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
                    badBool = false;
                } else {
                    goodInt--;
                    whiteGood();
                }
                goodBool = !goodBool;
                // The same praise URL is posted whichever way the toggle went. The count display
                // is not refetched here.
                getServerData(false, HttpUtil.PRAISE_PRAISE_URL + docid);
                break;
            case R.id.tv_bottom_dislike:
                // Works like the like toggle, but for throws: it flips badBool, moves badInt by
                // one and clears goodBool.
                if (!badBool) {
                    badInt++;
                    TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
                    dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
                    goodBool = false;
                } else {
                    badInt--;
                    whiteBad();
                }
                badBool = !badBool;
                getServerData(false, HttpUtil.PRAISE_CRIT_URL + docid);
                break;
            case R.id.comment_confirms://发布评论
                // A blank nickname opens the nickname dialog instead, and the comment is not sent
                // on that path. showSaveNickNameData only stores the name, so the user has to
                // confirm again.
                if (UserHabit.getHostUserContact().getNickName().equals("")) {
                    showInputDialog();
                } else {
                    submitViewComment(UserHabit.getHostUserContact().getNickName());
                }
                break;
            case R.id.summary_authority:
                Intent intent;
                // isAuthor picks the handling screen or the request screen. Request code 2 leads
                // back into onActivityResult, which reloads the news info.
                if (isAuthor) {
                    intent = new Intent(this, MeetingSummaryAuthorityHandleActivity.class);
                } else {
                    intent = new Intent(this, MeetingSummaryASKAuthorityActivity.class);
                }
                intent.putExtra("newsId", docid);
                intent.putExtra("newsApply", newsApply);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_pause:
                // The playlist entry is keyed by "id". The author falls back to "kyb" when the
                // bean is absent, and content is the parsed article text.
                Map<String, String> map = new HashMap<>();
                map.put("id", docid);
                map.put("author", originalBean != null ? originalBean.getAuthor() : "kyb");
                map.put("title", originalBean != null ? originalBean.getTitle() : "");
                map.put("content", talkText);
                map.put("type", "txt");
                if (!ReadReportListUtil.instance().isExist(map)) {
                    //添加到播放列表
                    if (talkText == null) {
                        showToast("文字解析中，请稍后再试！");
                        break;
                    }
                    // The play id is set before the task is added and played, marking this
                    // document as the current one.
                    ReadReportListUtil.instance().setPlayId(docid);
                    PlayTask playTask = new PlayTask(map, this);
                    ReadReportListUtil.instance().addReportTaskToList(playTask);
                    radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                    showToast("已添加至播放列表");
                    playTask.play();
                    radioView.getBtn_pause().setText(R.string.btn_xf04c);
                    radioView.getBtn_pause().setTypeface(font);
                } else {//点击播放or暂停
                    ReadReportListUtil.instance().setPlayId(docid);
                    PlayTask task = ReadReportListUtil.instance().getExistTask(map);
                    // Both branches call task.pause(). The label is chosen from the state before
                    // that call: a running task gets btn_xf04b and a paused one gets btn_xf04c.
                    if (task.isPlay()) {//如果已经在播放，看现在是否正在播放，如果正在播放则暂停
                        if (!task.isPasue()) {//播放并且没有暂停
                            radioView.getBtn_pause().setText(R.string.btn_xf04b);
                            radioView.getBtn_pause().setTypeface(font);
                        } else {//已播放并且已暂停
                            radioView.getBtn_pause().setText(R.string.btn_xf04c);
                            radioView.getBtn_pause().setTypeface(font);
                        }
                        task.pause();
                    } else {//没有播放，则播放
                        task.play();
                        radioView.getBtn_pause().setText(R.string.btn_xf04c);
                        radioView.getBtn_pause().setTypeface(font);
                    }
                }
                break;
            case R.id.btn_stop:
                Map<String, String> map2 = new HashMap<>();
                map2.put("id", docid);
                // Stops the queued task if there is one, then collapses the radio view back to the
                // horn icon in every case.
                PlayTask task = ReadReportListUtil.instance().getExistTask(map2);
                if (task != null) {
                    task.stop();
                }
                radioView.getBtn_pause().setText(R.string.btn_xf04b);
                radioView.getBtn_pause().setTypeface(font);
                radioView.setVisibility(View.GONE);
                radio_horn.setVisibility(View.VISIBLE);
                break;
            case R.id.img_radio:
                // Unlike btn_pause, this adds the article to the list without playing it. When the
                // article is already queued, it opens the play center instead.
                Map<String, String> map3 = new HashMap<String, String>();
                map3.put("id", docid);
                String author = "kyb";
                if (originalBean != null) {
                    // The author falls back to "kyb" both when there is no bean and when the
                    // bean's author is null or empty.
                    if (originalBean.getAuthor() != null && !originalBean.getAuthor().equals("")) {
                        author = originalBean.getAuthor();
                    }
                }
                map3.put("author", author);
                map3.put("title", originalBean != null ? originalBean.getTitle() : "");
                map3.put("content", "" + talkText);
                map3.put("type", "txt");
                if (!ReadReportListUtil.instance().isExist(map3)) {
                    if (talkText == null) {
                        showToast("文字解析中，请稍后再试！");
                        break;
                    }
                    //添加到播放列表
                    ReadReportListUtil.instance().addReportToList(map3, this);
                    radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                    showToast("已添加至播放列表");
                } else {
                    startActivity(new Intent(this, ReadReportCenterActivity.class));
                }
                break;
        }
    }

    @Override
    public void checkChangeSpeed(boolean speed) {
        isChangeSpeed = speed;
    }

    /**
     * 播放语音
     *
     * @param content
     */
    private void speakWords(String content) {
        mTts.startSpeaking(content, mTtsListener);
    }

    private class InJavaScriptLocalObj {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showSource(String html) {
            final String htmls = html;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Document doc = Jsoup.parse(htmls);
                        Element masthead = null;
                        if (doc != null) {
                            // Only the first div.news_body is used. If the page has none, first()
                            // gives null, the exception is caught and talkText keeps its previous
                            // value.
                            masthead = doc.select("div.news_body").first();
                            talkText = masthead.text();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link to the open's article list opens the native list screen instead, and
            // returning true consumes the navigation.
            if ((HttpUtil.MAIN_URL + "cjnews/list.htm?openId=" + openId).equals(url)) {
                goToOpenList();
            } else if ((HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "&show=false#").equals(url)) {
            } else {
                Log.d(TAG, url);
                // Links ending in these document and image suffixes are handed to the notice
                // helper with the download dialog and this handler, whose message 1001 updates
                // that dialog's progress. If that throws, returning false lets the WebView load
                // the link itself.
                if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".docx") ||
                        url.endsWith(".xls") || url.endsWith(".xlsx") || url.endsWith(".ppt") ||
                        url.endsWith(".pptx") || url.endsWith(".png") || url.endsWith(".jpeg")) {
                    try {
                        String mTitle = com.obdenix.brokermarkclient.tool.Tool.instance().getString(originalBean.getTitle());
                        String id = com.obdenix.brokermarkclient.tool.Tool.instance().getString(docid);
                        showDialogLoading(mTitle);
                        NoticeDetailActivity.instance(mContext, url, mTitle, id, handler, dialog, "公司公告").initOperation();
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
                // Any other link is loaded in the same WebView, then consumed by returning true.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress indicator is hidden after every load, including the two special URLs
            // that skip the scripts below.
            hideProgress();
            if ((HttpUtil.MAIN_URL + "cjnews/list.htm?openId=" + openId).equals(url)) {//原创新闻列表
            } else if ((HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "&show=false#").equals(url)) {
                //阅读全文
            } else {
                // Sends the document's html innerHTML, wrapped in head tags, back to showSource so
                // the article text can be extracted.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                // Rewires the page element 'sub' so its click navigates to the read_news "#" URL,
                // which shouldOverrideUrlLoading swallows.
                String jsStr = "document.getElementById('sub').onclick=function(){document.location='"
                        + HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "&show=false#';};";
                view.loadUrl("javascript:" + jsStr);
                // On the first load isSubscribe is still false, because the subscription check
                // runs after startGetData. showSubscribeCheckOpenSub pushes the value again when
                // it turns out true.
                view.loadUrl("javascript:setSubValue(" + isSubscribe + ")");
                startGetData();
                Log.i("tag", "isSubscribe2:" + isSubscribe);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            hideProgress();
            showToast("加载失败");
        }
    }

    /**
     * 获取赞/扔数据
     *
     * @param isDetail true 获取点赞明细  false 获取数量
     */
    private void getServerData(boolean isDetail, String url) {
        // A new task is created per call, since an AsyncTask instance can run only once. isDetail
        // selects which reply parser runs.
        new MarketServer(isDetail).execute(url);
    }

    private class MarketServer extends AsyncTask<String, String, String> {
        private boolean isDetail;

        private MarketServer(boolean isDetail) {
            this.isDetail = isDetail;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            Map<String, String> map = new HashMap<>();
            // Both form fields are sent as "NEWS" along with the URL's own query.
            map.put("idtype", "NEWS");
            map.put("type", "NEWS");
            try {
                result = HttpUtil.getPostRequest(MeetingSummaryDetailActivity.this, params[0],
                        map, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result, which includes a request that threw, leaves every counter and flag as
            // it was.
            if (result == null) {

            } else {
                SharedPreferences sp = getSharedPreferences("config",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isDetail) {
                    listMap = JsonConvertor.jsonArray2List(result);
                    String userId = UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : null;
                    l:
                    for (Map<String, Object> map : listMap) {
                        if (com.obdenix.brokermarkclient.tool.Tool.instance().getString(map.get("USER_ID")).equalsIgnoreCase(userId)) {
                            if (com.obdenix.brokermarkclient.tool.Tool.instance().getString(map.get("MARK")).equalsIgnoreCase("1")) {
                                goodBool = true;
                                BlackGood();
                            } else {
                                badBool = true;
                                BlackBad();
                            }
                            break l;
                        }
                    }
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // A missing GOOD or BAD key leaves that counter unchanged. The colour
                        // follows the flag that the detail replies may already have set.
                        if (jsonObject.has("GOOD")) {
                            goodInt = jsonObject.getInt("GOOD");
                            if (goodBool) {
                                BlackGood();
                            } else {
                                whiteGood();
                            }
                        }
                        if (jsonObject.has("BAD")) {
                            badInt = jsonObject.getInt("BAD");
                            if (badBool) {
                                BlackBad();
                            } else {
                                whiteBad();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * Plain style: black text with the count, or the word "赞" when the count is 0 or less.
     */
    private void whiteGood() {
        TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
        if (goodInt > 0) {
            likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
        } else {
            likeTitle.setText(getResources().getString(R.string.commend) + " " + "赞");
        }
        likeTitle.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Highlighted style, applied only when the count is positive. With 0 the label keeps whatever
     * it already shows.
     */
    private void BlackGood() {
        if (goodInt > 0) {
            TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
            likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
            likeTitle.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        }
    }

    /**
     * Same rule as BlackGood, for the throw button.
     */
    private void BlackBad() {
        TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
        if (badInt > 0) {
            dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
            dislikeTitle.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        }
    }

    /**
     * Same rule as whiteGood, for the throw button: black text, and the word "扔" at a count of 0
     * or less.
     */
    private void whiteBad() {
        TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
        if (badInt > 0) {
            dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
        } else {
            dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + "扔");
        }
        dislikeTitle.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示得到的内容
     */
    @Override
    public void showReadNewsInfo(ReadNewsInfoEntityResult readNewsResult) {
        // Nothing happens without a news body. newsApply is kept so it can be passed to the
        // permission screens.
        if (readNewsResult != null && readNewsResult.news != null) {
            ReadNewsInfoEntity result = readNewsResult.news;
            newsApply = readNewsResult.newsApply;
            // When both openId and userId are 0, no author data is applied, and the earlier field
            // values and the permission label stay as they were.
            if (result.openId == 0 && result.userId == 0) {

            } else {
                userid = result.userId;
                openId = result.openId;
                cjtype = result.cjtype;
                openNameStr = result.openName;
                this.openName.setText(com.obdenix.brokermarkclient.tool.Tool.instance().getString(result.openName));
                //原文权限
                authorSummary(readNewsResult);
                // The subscription check uses the values just stored, and its answer arrives in
                // showSubscribeCheckOpenSub.
                if (presenter != null) presenter.getCheckOpenSub("" + cjtype, "" + result.openId, "" + result.userId);
            }
        }
    }

    private void authorSummary(ReadNewsInfoEntityResult result) {
        // Runs only for a logged-in user whose user type is known; otherwise the permission label
        // keeps its layout state.
        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null) {
            // A viewer whose cached open list contains this openId gets the handling entry.
            // Otherwise, an invited viewer gets no entry and anyone else gets the request entry.
            if (GlobalCache.userOpenList != null && GlobalCache.isExistOpenid("" + openId)) {//您好，您的查看范围包含这条新闻的作者
                isAuthor = true;
                summaryAuthority.setText(getResources().getString(R.string.summaryAuthority));
                summaryAuthority.setVisibility(View.VISIBLE);
            } else {//未包含查看范围
                isAuthor = false;
                if (result.invited) {
                    summaryAuthority.setVisibility(View.GONE);
                } else {
                    summaryAuthority.setText(getResources().getString(R.string.askAuthority));
                    summaryAuthority.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 弹出评论输入窗口
     */
    private void showInputEdit(String hint) {
        // backgroundComment doubles as a tap-to-dismiss area, handled in onClick by
        // hideCommentLayout.
        backgroundComment.setVisibility(View.VISIBLE);
        inputCommentLinear.setVisibility(View.VISIBLE);
        bottomLinear.setVisibility(View.GONE);
        inputEditComment.setHint(hint);
        com.obdenix.brokermarkclient.tool.Tool.instance().displaySoftKeyBoard(inputEditComment);
    }

    /**
     * 隐藏底部评论
     */
    private void hideCommentLayout() {
        // Exact reverse of showInputEdit: the bottom bar returns and the keyboard is hidden.
        backgroundComment.setVisibility(View.GONE);
        inputCommentLinear.setVisibility(View.GONE);
        bottomLinear.setVisibility(View.VISIBLE);
        com.obdenix.brokermarkclient.tool.Tool.instance().hideKeyboard(inputEditComment);
    }

    /**
     * 提交输入的评论
     */
    private void submitViewComment(String stringNickName) {
        String commentStr = inputEditComment.getText().toString();
        // Only the exact empty string is rejected, so whitespace-only text is still submitted.
        if (commentStr.equals("")) {
            showToast(getResources().getString(R.string.pleaseInputMore));
        } else {
            showProgress();
            // originalUserId is empty for a top-level comment and holds the replied-to user's id
            // for a reply. The progress indicator is hidden in showCommentPostData.
            presenter.getCommentPostData("NEWS", "NEWS", docid, commentStr, originalUserId, "", false);
        }
    }

    @Override
    public void showReportCommentData(ArrayList<CommentsResult> commentsResults) {
        // A null list keeps the previously shown comments and commentContact.
        if (commentsResults != null) {
            commentContact = commentsResults;
            showLinearView(commentContact);
        }
    }

    @Override
    public void onClickCommentItem(String type, CommentsResult commentsResult) {
        // The comment widget reports "DELETE" for the viewer's own item, which opens the
        // reply-or-delete menu, and "COMMENT" for a direct reply.
        if (type.equals("DELETE")) {
            showDialogMyComment(getResources().getString(R.string.deleteMyComment), commentsResult);
        } else if (type.equals("COMMENT")) {
            originalUserId = commentsResult.userId + "";
            showInputEdit(getResources().getString(R.string.reply) + commentsResult.nickName + ":");
        }
    }

    private void showDialogMyComment(String deleteToast, final CommentsResult commentsResult) {
        new MaterialDialog.Builder(this).titleColorRes(R.color
                .gray_chatText)
                .items(MENU_RPLY_ITEMS)
                .itemsColorRes(R.color.black).dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View
                            view, int which, CharSequence text) {
                        switch (which) {
                            case 0://回复评论
                                originalUserId = commentsResult.userId + "";
                                showInputEdit(getResources().getString(R.string.reply) + commentsResult.nickName + ":");
                                break;
                            case 1://删除评论
                                showProgress();
                                presenter.getDeleteComment(commentsResult.id + "", "NEWS", "NEWS");
                                break;
                        }
                    }
                }).positiveText("取消").show();
    }

    /**
     * 输入昵称
     */
    private void showInputDialog() {
        // An empty name is rejected with a toast. Otherwise the name is saved along with the host
        // contact's other fields, passed back unchanged.
        new MaterialDialog.Builder(this).title(R.string.setNickName).inputType
                (InputType.TYPE_CLASS_TEXT)
                .theme(Theme.LIGHT).positiveText(R.string.confirm).input("", "",
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        nickName = input.toString();
                        if (nickName.equals("")) {
                            showToast(getResources().getString(R.string.NickNameNotNull));
                        } else {
                            showProgress();
                            UserContact hostUserContact = UserHabit.hostUserContact;
                            presenter.getSaveNickNameData(nickName, hostUserContact.getCity(), hostUserContact.getDepartment(),
                                    hostUserContact.getPosition(), hostUserContact.getDuty(),
                                    hostUserContact.getInterest_area(), hostUserContact.getResearch_subject(),
                                    hostUserContact.getTeam_name());
                        }
                    }
                }).show();
    }

    @Override
    public void showCommentPostData(HttpResult result) {
        // The progress indicator and the input are always closed first, and the comment count is
        // refreshed whatever the result.
        hideProgress();
        hideCommentLayout();
        if (result != null && result.ret != null) {
            if (result.ret > 0) {
                showToast(result.message);
                inputEditComment.setText("");
                //加载评论列表
                presenter.getReportCommentData(1, 20, "NEWS", "NEWS", docid);
                // After a successful post the view moves to the comment list even before the
                // reloaded list arrives.
                hideWebView();
            } else {
                showToast(result.message);
            }
        }
        presenter.getCommentNumber(docid, "NEWS");
    }

    /**
     * 保存昵称的结果
     *
     * @param result
     */
    @Override
    public void showSaveNickNameData(HttpResult result) {
        hideProgress();
        hideCommentLayout();
        if (result != null && result.ret != null) {
            if (result.ret > 0) {
                showToast(result.message);
                // Updating the cached contact lets the next confirm skip the nickname prompt and
                // submit directly.
                UserHabit.hostUserContact.setNickName(nickName);
                UserHabit.setHostUserContact(UserHabit.hostUserContact);
            } else {
                showToast(result.message);
            }
        }
    }

    @Override
    public void onClickCommendListener(TextView textView, CommentsResult commentsResult) {
        // Remembers which row's like label to update when showCommentCommendNumber answers. Each
        // click overwrites it.
        tvCommend = textView;
        if (presenter != null) presenter.getCommentCommendNumber(commentsResult.commentType, commentsResult.docIdType, commentsResult.id + "");
    }

    @Override
    public void showCommentCommendNumber(CommentCommendResult result) {
        if (result != null) {
            TypefaceHelper.getInstance().setTypeface(tvCommend, "iconfont.ttf");
            tvCommend.setText(getResources().getString(R.string.commend) + " " + result.GOOD);
        }
    }

    private void showLinearView(ArrayList<CommentsResult> list) {
        if (list != null) {
            // A new comment widget is built for each list that arrives, and it adds the rows into
            // commentDetailsLinear.
            reportDetailsComment = new ReportDetailsComment(this);
            reportDetailsComment.addViewComment(commentDetailsLinear, list, this);
        }
    }

    @Override
    public void showDeleteComment(HttpResult result) {
        hideProgress();
        if (result != null && result.ret != null) {
            if (result.ret > 0) {
                showToast(result.message);
                //重新请求评论列表
                presenter.getReportCommentData(1, 20, "NEWS", "NEWS", docid);
            } else {
                showToast(result.message);
            }
        }
        presenter.getCommentNumber(docid, "NEWS");
    }

    @Override
    public void showCommentNumberData(CommentNumebrResult result) {
        if (result != null) {
            TypefaceHelper.getInstance().setTypeface(talkTitle, "iconfont.ttf");
            // A count of 0 shows the comment label instead of a number.
            if (result.count > 0) {
                talkTitle.setText(getResources().getString(R.string.commentIcon) + " " + result.count);
            } else {
                talkTitle.setText(getResources().getString(R.string.commentIcon) + " " + getString(R.string.comment));
            }
        }
    }

    @Override
    public void showSubscribeCheckOpenSub(HttpResult result) {
        hideProgress();
        if (result != null && result.ret != null) {
            // Only ret exactly 1 means subscribed; any other value clears the flag. The page is
            // updated only when the flag is true, because false was already pushed at page finish.
            if (result.ret == 1) {
                isSubscribe = true;
                subscribeOpenNameBt.setText("- 已订阅");
                subscribeOpenNameBt.setTextColor(getResources().getColor(R.color.gray));
                subscribeOpenNameBt.setBackgroundResource(R.drawable.view_all_bg_no_stroke);
            } else {
                isSubscribe = false;
            }
            if (isSubscribe) webView.loadUrl("javascript:setSubValue(" + isSubscribe + ")");
            markSubFlag = true;
        }
    }

    @Override
    public void showSubscribeSaveorDeleteOpenSub(HttpResult result) {
        hideProgress();
        // The local state flips only after a positive ret, and the new value is then pushed into
        // the page.
        if (result != null && result.ret != null && result.ret > 0) {
            if (isSubscribe) {//取消订阅
                isSubscribe = false;
                subscribeOpenNameBt.setText("+ 订阅");
                subscribeOpenNameBt.setTextColor(getResources().getColor(R.color.white));
                subscribeOpenNameBt.setBackgroundResource(R.drawable.view_all_red_bg);
            } else {//添加订阅
                isSubscribe = true;
                subscribeOpenNameBt.setText("- 已订阅");
                subscribeOpenNameBt.setTextColor(getResources().getColor(R.color.gray));
                subscribeOpenNameBt.setBackgroundResource(R.drawable.view_all_bg_no_stroke);
            }
            webView.loadUrl("javascript:setSubValue(" + isSubscribe + ")");
            Log.i("tag", "isSubscribe3:" + isSubscribe);
        }
    }

    /**
     * The dialog field is created once and reused afterwards. Reuse resets the name, the progress
     * and the title before showing it again.
     */
    private void showDialogLoading(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (dialog == null) {
            dialog = builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_dialog_downloading);
            dialogWindow.setGravity(Gravity.CENTER);
            initDialogs(dialog, name);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            dialogWindow.setAttributes(params);
        } else {
            if (pdfName != null) {
                pdfName.setText("  " + name);
            }
            if (progressLoad != null) {
                progressLoad.setProgress(0);
                loadingParsent.setText("0%");
                downLoadTitle.setText(mContext.getString(R.string.isLoading));
            }
            dialog.show();
        }
    }

    private void initDialogs(AlertDialog dialog, String names) {
        // These views are kept in fields so the handler can update the progress while the download
        // runs.
        progressLoad = (ProgressBar) dialog.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent = (TextView) dialog.findViewById(R.id.loading_parsent);
        downLoadTitle = (TextView) dialog.findViewById(R.id.downLoad_title);
        pdfName = (TextView) dialog.findViewById(R.id.pdf_name);
        pdfName.setText("  " + names);
        TextView castClose = (TextView) dialog.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whichever dialog the field currently holds.
                MeetingSummaryDetailActivity.this.dialog.dismiss();
            }
        });
    }

    /**
     * Built during field initialisation on the main thread, so it runs on the main looper.
     * startGetData also uses it for its 500 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // msg.obj carries the percentage as text. For example, "45" shows 45%, and "100"
                // shows the done title and closes the dialog.
                int progress = Integer.parseInt(msg.obj.toString());
                progressLoad.setProgress(progress);
                loadingParsent.setText(progress + "%");
                if (progress == 100) {
                    downLoadTitle.setText("下载完成");
                    dialog.dismiss();
                } else {
                    downLoadTitle.setText(mContext.getString(R.string.isLoading));
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result with data reloads the news info so the permission label reflects the
        // change. The request code is not checked.
        if (data != null && resultCode == RESULT_OK) {
            presenter.getCjnewsReadNews(docid);
        }
    }

    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:

                    break;
                case MotionEvent.ACTION_MOVE:
                    touchY = motionEvent.getRawY();
                    int scrollY = view.getScrollY();//当前滚动的距离，滚动150，值就是150
                    int height = view.getHeight();//view的整个布局的高度
                    int scrollViewMeasuredHeight = commentScroll.getChildAt(0).getMeasuredHeight();

                    // Returns to the article only when the list is at its top and the finger has
                    // moved more than 50 px down. For example, a press at 400 and a move to 460
                    // gives 60.
                    if (scrollY == 0 && (touchY - downY) > 50) {
                        showCommentLinear();
                    }
                    break;
            }
            // Returning false lets the ScrollView keep handling the same events, so normal
            // scrolling still works.
            return false;
        }
    }
}
