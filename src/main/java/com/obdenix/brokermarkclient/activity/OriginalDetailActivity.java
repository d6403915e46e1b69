/*
 * Shows one article in a WebView, with its comment list hidden in a scroll view below it, and lets
 * the reader comment, reply, delete comments, subscribe to the article's publisher, share by
 * WeChat, change the web font size and queue the article text for read-aloud playback. onCreate
 * runs initDefine, initOperation, initParam and initView in that order. The views and web client
 * exist before the article loads, and docid is set from the "bean" extra before the presenter
 * requests use it. Presenter results come back through the show* callbacks, which update the
 * shared state: commentContact, isSubscribe, openId, userid and cjtype. Each finished page load
 * sends its HTML to InJavaScriptLocalObj, which fills talkText for playback, and asks the
 * presenter for the publisher info that starts the subscription check.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.drawable.ThemeDrawable;
import com.rey.material.util.ViewUtil;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntity;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.ReportCommentRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RadioView;
import com.obdenix.brokermarkclient.widget.ReportDetailsComment;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.reportcomment.ReportCommentPresenterImpl;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.MyWebView;
import com.obdenix.brokermarkclientv2.widget.ObserveScrollView;
import com.obdenix.brokermarkclientv2.widget.RangeBar;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Serves as the presenter's view, the comment list's like-click listener, the RadioView
 * speed-change listener and the RangeBar listener, whose onClick(int) carries the chosen font size
 * index.
 */
public class OriginalDetailActivity extends SwipeBaseActivity implements ReportCommentPresenterImpl.View, ReportDetailsComment.OnClickCommendListener, RadioView.onChangeSeekbarStatus, RangeBar.OnRangeBarListener {
   private static final String TAG = "OriginalDetailActivity";
   @BindView(R.id.can_input_words)
   TextView canInputWords;
   @BindView(R.id.inputEdit_comment)
   EditText inputEditComment;
   @BindView(R.id.comment_confirms)
   TextView commentConfirms;
   @BindView(R.id.input_comment_linear)
   LinearLayout inputCommentLinear;
   @BindView(R.id.show_inputEdit)
   TextView showInputEdit;
   @BindView(R.id.bottom_linear)
   LinearLayout bottomLinear;
   @BindView(R.id.comment_details_linear)
   LinearLayout commentDetailsLinear;
   @BindView(R.id.comment_scroll)
   ObserveScrollView commentScroll;
   @BindView(R.id.linear_title)
   LinearLayout linearTitle;
   @BindView(R.id.background_comment)
   RelativeLayout backgroundComment;
   @BindView(R.id.button_back_report)
   Button buttonBackReport;
   @BindView(R.id.subscribe_open_relative)
   RelativeLayout subscribeOpenRelative;
   @BindView(R.id.comment_num)
   TextView commentNum;
   @BindView(R.id.tv_bottom_dislike)
   TextView dislikeTitle;
   @BindView(R.id.tv_bottom_like)
   TextView likeTitle;
   @BindView(R.id.bottom_title)
   LinearLayout bottomTitle;
   @BindView(R.id.tv_bottom_subscribe)
   TextView tvBottomSubscribe;
   @BindView(R.id.tv_bottom_tallk)
   TextView talkTitle;
   @BindView(R.id.openName)
   TextView openName;
   @BindView(R.id.subscribe_openName_bt)
   TextView subscribeOpenNameBt;
   /**
    * Menu of the own-comment dialog; index 0 is reply and index 1 is delete, matching the "which"
    * switch in showDialogMyComment.
    */
   private static final String[] MENU_RPLY_ITEMS = {"回复评论", "删除评论"};
   private ScrollView scrollView;
   private AnimationDrawable animation;
   /**
    * Article id taken from the OriginalBean in initOperation; it keys the playlist lookups, every
    * comment request and the subscribe URLs matched in MyWebViewClient.
    */
   private String docid;
   private MainHeadView headView;
   private SpeechSynthesizer mTts;
   private TextView radio_horn;
   private com.obdenix.brokermarkclient.widget.RadioView radioView;
   private Context context = this;
   private Typeface font;
   private TextView title;
   private TextView writer;
   private TextView content;
   private TextView dtime;
   private MyWebView webView;
   private WebSettings webSetting;
   private OriginalBean originalBean;
   private TextView shareButton;
   /**
    * True means the next tap on the horn or the like icon opens the player panel; each such tap
    * flips it, and btn_stop sets it back to true.
    */
   private boolean isShowPlay = true;
   private boolean isChangeSpeed;
   private ReportDetailsComment reportDetailsComment;
   private ReportCommentPresenterImpl presenter;
   /**
    * Latest list from showReportCommentData; while it is null or empty the article never slides
    * away to the comments.
    */
   private ArrayList<CommentsResult> commentContact;
   /**
    * Author id of the comment being replied to, or "" for a top-level comment; it stays null until
    * the input is first opened, and a null value makes the send button do nothing.
    */
   private String originalUserId;
   /**
    * Starts as the "openId" intent extra (-1 if absent) and is replaced by showReadNewsInfo; it
    * builds the publisher list URL that the web client watches for.
    */
   private int openId;
   private int userid;
   /**
    * Current subscription state; showSubscribeCheckOpenSub sets it,
    * showSubscribeSaveorDeleteOpenSub flips it, and setSubscribe always asks the server for the
    * opposite.
    */
   private boolean isSubscribe;
   private int cjtype;
   private String type;
   /**
    * The like-count view of the comment tapped last; showCommentCommendNumber writes into it, so a
    * reply always lands in the most recently tapped view.
    */
   private TextView tvCommend;
   /**
    * Raw screen Y at finger-down and during a move on the comment scroll; a downward drag of more
    * than 50 px from the top brings the article back.
    */
   private float downY;
   private float touchY;
   private String nickName;
   private AlertDialog dialog;
   private ProgressBar progressLoad;
   private TextView loadingParsent;
   private TextView downLoadTitle;
   private TextView pdfName;
   private BottomSheetDialog mBottomSheetDialog;
   /**
    * Whether the current user's own mark is a like or a dislike, set by the detail branch of
    * MarketServer and read by the count branch to pick the colour.
    */
   private boolean goodBool;
   private boolean badBool;
   private List<Map<String, Object>> listMap;
   private int goodInt;
   private int badInt;
   private int msgCount;
   /**
    * Font size popup, created on first use by showChangeTextStyle and reused afterwards.
    */
   private PopupWindow popwindows;
   private boolean pasue;
   /**
    * Written by the jsoup thread in InJavaScriptLocalObj and read on the UI thread by the play
    * buttons, hence volatile; null means the article text is not parsed yet.
    */
   private volatile String talkText;
   private int isTimelineCb = 0; // 分享到朋友1、朋友圈0、收藏2
   private IWXAPI api;
   /**
    * Set to true once a subscription check result with a return code has arrived.
    */
   private boolean markSubFlag;
   /**
    * Publisher name from showReadNewsInfo, passed to OriginalActivity as its title.
    */
   private String openNameStr;

   /**
    * ButterKnife must bind first because initDefine already uses bound fields such as
    * tvBottomSubscribe. initOperation sets docid, which initParam needs for its requests and
    * setMtts needs at the end.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ButterKnife.bind(this);

      initDefine();
      initOperation();
      initParam();
      initView();
      com.obdenix.brokermarkclientv2.utils.Tool.setTextAtClipData(this);
      // Keeps the keyboard closed on entry and resizes the window so the comment input bar stays
      // above the keyboard when it opens.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

      radioView.setMtts(docid);
   }

   @Override
   protected int initLayoutInflater() {
      return R.layout.original_activity_layout;
   }

   @Override
   protected void initParam() {
      TypefaceHelper.getInstance().setTypeface(talkTitle, "iconfont.ttf");
      talkTitle.setText(getResources().getString(R.string.commentIcon));
      TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
      likeTitle.setText(getResources().getString(R.string.read_report_icon));
      TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
      dislikeTitle.setText(getResources().getString(R.string.report_fontsize_icon));
      TypefaceHelper.getInstance().setTypeface(tvBottomSubscribe, "iconfont.ttf");
      tvBottomSubscribe.setText(getResources().getString(R.string.report_share_icon));
      setTypeface(buttonBackReport, getResources().getString(R.string.road_show_back));
      presenter = new ReportCommentPresenterImpl(mExecutor, mMainThread, this, new ReportCommentRepositoryImpl());
      presenter.getCommentNumber(docid, "NEWS");
      presenter.getReportCommentData(1, 20, "NEWS", "NEWS", docid);
   }

   @Override
   protected void initView() {
      showInputEdit.setOnClickListener(this);
      backgroundComment.setOnClickListener(this);
      likeTitle.setOnClickListener(this);
      dislikeTitle.setOnClickListener(this);
      commentConfirms.setOnClickListener(this);
      talkTitle.setOnClickListener(this);
      openName.setOnClickListener(this);
      subscribeOpenNameBt.setOnClickListener(this);
      buttonBackReport.setOnClickListener(this);
      webView.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
         @Override
         public void onSChanged(int l, int t, int oldl, int oldt) {
            // Content height is in CSS pixels and is scaled to screen pixels. For example, 2000 at
            // scale 1.5 gives 3000; a 1200 px view scrolled to 1800 also reaches 3000, so space is
            // 0 and the switch fires.
            float contentHeight = webView.getContentHeight() * webView.getScale();//网页的高度
            float currentHeight = webView.getHeight() + webView.getScrollY();//当前网页的最底部（即Y轴滚动的位置+显示控件的高度）
            float space = contentHeight - currentHeight;//（网页高度-底端距离）= 0表示到了底部，
            // The switch fires within a pixel of the bottom. It happens only if comments are
            // loaded, otherwise the article stays.
            if (space < 1) {
               if (commentContact != null && commentContact.size() > 0) {
                  hideWebView();
               }
            }
         }

      });
      commentScroll.setOnTouchListener(new TouchListenerImpl());
   }

   /**
    * Slides the article up from its place to one parent height above (0 to -1) over 500 ms, while
    * the comment scroll slides in from one parent height below (1 to 0). Both use an
    * accelerate-decelerate curve.
    */
   private void hideWebView() {
      webView.setVisibility(View.GONE);
      // Parks the WebView one view height above its place, so it stays out of sight once its
      // animation ends.
      webView.setY(-webView.getHeight());
      TranslateAnimation myAnimationTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
      myAnimationTranslate.setDuration(500);
      myAnimationTranslate.setFillEnabled(true);
      myAnimationTranslate.setFillAfter(true);
      myAnimationTranslate.setInterpolator(AnimationUtils.loadInterpolator(this,
            android.R.anim.accelerate_decelerate_interpolator));
      webView.startAnimation(myAnimationTranslate);
      commentScroll.setVisibility(View.VISIBLE);
      TranslateAnimation myAnimation_Translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      myAnimation_Translate.setDuration(500);
      myAnimationTranslate.setFillEnabled(true);
      myAnimationTranslate.setFillAfter(true);
      myAnimation_Translate.setInterpolator(AnimationUtils.loadInterpolator(this,
            android.R.anim.accelerate_decelerate_interpolator));
      commentScroll.startAnimation(myAnimation_Translate);
   }

   /**
    * Speed comes from the same ApplicationParams value that setPlayStatus puts on the seek bar;
    * every synthesizer parameter is passed as a string.
    */
   private void set_mTts() {
      mTts.setParameter("voice_name", "xiaoyan");
      mTts.setParameter("speed", "" + ApplicationParams.getSpeakSpeed());
      mTts.setParameter("pitch", "50");
      mTts.setParameter("volume", "100");
      mTts.setParameter("stream_type", "3");
   }

   /**
    * Returns false, so the ScrollView still scrolls normally. The switch back needs both scrollY 0
    * and a finger more than 50 px below its down point; a press at 400 moved to 460 gives 60,
    * which switches.
    */
   private class TouchListenerImpl implements View.OnTouchListener {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
         switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
               downY = motionEvent.getRawY();
               break;
            case MotionEvent.ACTION_MOVE:
               touchY = motionEvent.getRawY();
               int scrollY = view.getScrollY(); //此时的距离
               int scrollHeight = view.getHeight(); //scrollView的高度
               int scrollViewMeasuredHeight = commentScroll.getChildAt(0).getMeasuredHeight();
               if (scrollY == 0) {
                  if (touchY - downY > 50) {
                     showCommentLinear();
                  }
               }
               break;
         }
         return false;
      }
   }


   /**
    * Reverse of hideWebView: the article, placed just below the title row and head view, slides
    * down from one parent height above (-1 to 0). At the same time the comment scroll slides out
    * downward (0 to 1).
    */
   private void showCommentLinear() {
      webView.setVisibility(View.VISIBLE);
      webView.setY(linearTitle.getHeight() + headView.getHeight());
      TranslateAnimation myAnimationTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
      myAnimationTranslate.setDuration(500);
      myAnimationTranslate.setFillEnabled(true);
      myAnimationTranslate.setFillAfter(true);
      myAnimationTranslate.setInterpolator(AnimationUtils.loadInterpolator(this,
            android.R.anim.accelerate_decelerate_interpolator));
      webView.startAnimation(myAnimationTranslate);
      commentScroll.setVisibility(View.GONE);
      TranslateAnimation myAnimation_Translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
      myAnimation_Translate.setDuration(500);
      myAnimationTranslate.setFillEnabled(true);
      myAnimationTranslate.setFillAfter(true);
      myAnimation_Translate.setInterpolator(AnimationUtils.loadInterpolator(this,
            android.R.anim.accelerate_decelerate_interpolator));
      commentScroll.startAnimation(myAnimation_Translate);
   }

   /**
    * Must run before initOperation loads the page, because JavaScript and the "local_obj" bridge
    * have to be set before the first load. Also applies the stored font size index and reads the
    * "type" and "openId" extras.
    */
   public void initDefine() {
      api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
      headView = (MainHeadView) findViewById(R.id.original_head);
      webView = (MyWebView) findViewById(R.id.original_web);
      scrollView = (ScrollView) findViewById(R.id.text_layout);
      dtime = (TextView) findViewById(R.id.dtime);
      title = (TextView) findViewById(R.id.title);
      writer = (TextView) findViewById(R.id.writer);
      content = (TextView) findViewById(R.id.content);
      type = getIntent().getStringExtra("type");
      openId = getIntent().getIntExtra("openId", -1);
      webSetting = webView.getSettings();
      setFontSizeWeb(ApplicationParams.getWebViewFontSize(), webSetting);
      webView.getSettings().setJavaScriptEnabled(true);
      // The name "local_obj" must match window.local_obj in the script that onPageFinished
      // injects.
      webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
      webView.setWebViewClient(new MyWebViewClient());
      font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
      radio_horn = (TextView) findViewById(R.id.radio_horn);
      radioView = (com.obdenix.brokermarkclient.widget.RadioView)
            findViewById(R.id.radioView);

      radio_horn.setTypeface(font);
      radio_horn.setOnClickListener(this);
      tvBottomSubscribe.setOnClickListener(this);

      radioView.getBtn_stop().setOnClickListener(this);
      radioView.getBtn_pause().setOnClickListener(this);
      radioView.getImg_radio().setOnClickListener(this);

   }

   /**
    * Needs the "bean" extra and reads its title and id straight away. The page URL is the detail
    * address plus the id and "&show=false". The playlist icon shows whether this docid is already
    * queued.
    */
   public void initOperation() {
      headView.setTitleText("详情");
      shareButton = headView.getTvStatistics();
      shareButton.setVisibility(View.VISIBLE);
      shareButton.setTextSize(20);
      shareButton.setText(getResources().getString(R.string.share_icon));
      shareButton.setTypeface(Tool.instance().getTypeface(this));
      shareButton.setOnClickListener(this);
      originalBean = (OriginalBean) getIntent().getSerializableExtra("bean");
      headView.setTitleText(originalBean.getTitle());
      docid = originalBean.getId();
      String url = HttpUtil.ORIGINAL_DETAIL_WEB + originalBean.getId() + "&show=false";
      webView.setVisibility(View.VISIBLE);
      scrollView.setVisibility(View.GONE);
      // These headers go only with this first load; later navigations through view.loadUrl(url) in
      // MyWebViewClient carry none.
      Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
      additionalHttpHeaders.put("X-OBDENIX-APPID", "20");
      additionalHttpHeaders.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("", ""));
      webView.loadUrl(url, additionalHttpHeaders);
      Map<String, String> map = new HashMap<String, String>();
      map.put("id", docid);
      // Playlist membership is looked up by a map holding only the "id" key, the same key
      // setPlayStatus and btn_stop use.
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
            // Remaining-count label is 125 minus the current length; for example, 20 typed
            // characters show 105.
            int leng = s.length();
            leng = 125 - leng;
            canInputWords.setText("还可以输入" + leng + "个字");
         }
      });
   }

   /**
    * Sends "false" to cancel when subscribed and "true" to subscribe otherwise, with cjtype,
    * openId and userid. Until showReadNewsInfo arrives, cjtype and userid are 0 and openId is
    * still the intent value. The reply flips isSubscribe in showSubscribeSaveorDeleteOpenSub.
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
    * Extras are sent as strings, so an openNameStr still null is sent as the text "null".
    */
   private void goToOpenList() {// 跳转到文章列表
      Intent intentOriginal = new Intent(mContext, OriginalActivity.class);
      intentOriginal.putExtra("openId", "" + openId);
      intentOriginal.putExtra("TITLE", "" + openNameStr);
      mContext.startActivity(intentOriginal);
   }

   @Override
   protected void onResume() {
      // Re-reads the task state from ReadReportListUtil each time the screen returns, so the
      // button matches the current playback.
      super.onResume();
      setPlayStatus();
   }

   /**
    * Shows the btn_xf04c glyph only when a task for docid exists, is playing and is not paused.
    * Every other case, a missing task included, shows btn_xf04b. The seek bar always shows the
    * stored speed.
    */
   private void setPlayStatus() {
      Map<String, String> map = new HashMap<String, String>();
      map.put("id", docid);
      PlayTask task = ReadReportListUtil.instance().getExistTask(map);
      if (task != null) {
         if (task.isPlay() && !task.isPasue()) {
            radioView.getBtn_pause().setText(R.string.btn_xf04c);
            radioView.getBtn_pause().setTypeface(font);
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
    * 分享到微信好友、朋友圈或收藏
    */
   private void shareFriendCircle(String url, String title1, String title2) {
      if (!Tool.instance().isInstaill(this, "com.tencent.mm")) {
         Tool.instance().showTextToast(this, getString(R.string.NoWechat));
         return;
      } else {
         WXWebpageObject webpage = new WXWebpageObject();
         webpage.webpageUrl = url;
         WXMediaMessage msgCicle = new WXMediaMessage(webpage);
         msgCicle.title = title1;
         msgCicle.description = title2;
         Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_kyb);
         msgCicle.thumbData = Util.bmpToByteArray(thumb, true);
         SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
         reqCircle.transaction = buildTransaction("webpage");
         reqCircle.message = msgCicle;
         int type = 0;
         if (isTimelineCb == 0) {
            type = SendMessageToWX.Req.WXSceneTimeline;
         } else if (isTimelineCb == 1) {
            type = SendMessageToWX.Req.WXSceneSession;
         } else if (isTimelineCb == 2) {
            type = SendMessageToWX.Req.WXSceneFavorite;
         }
         reqCircle.scene = type;
         api.sendReq(reqCircle);
      }
   }

   /**
    * Unique transaction tag: the type followed by the current millisecond clock, or the clock
    * alone when the type is null.
    */
   private String buildTransaction(final String type) {
      return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
   }

   private void showBottomSheet() {
      // Skipped while the activity is finishing, so no dialog is attached to a window that is
      // going away.
      if (!isFinishing()) {
         mBottomSheetDialog = new BottomSheetDialog(this, R.style.Material_App_BottomSheetDialog);
         View v = LayoutInflater.from(this).inflate(R.layout.layout_share_wx_window, null);
         ViewUtil.setBackground(v, new ThemeDrawable(R.array.bg_window));
         initDialogBottom(v);
         mBottomSheetDialog.contentView(v).show();
      }
   }

   /**
    * 初始化分享框
    */
   private void initDialogBottom(View dialog) {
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
      // Url, title and content are built before the switch so the share and copy cases can use
      // them. shareId is the host user's id, or empty when no user info exists.
      String Url = HttpUtil.OVERSEAR_SHARE + originalBean.getId() + "&shareId=" + (UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : "");
      String title = originalBean.getTitle();
      String content = "www.reports.example";
      super.onClick(v);
      switch (v.getId()) {
         // Tapping the dimmed backdrop closes the comment input and its keyboard.
         case R.id.background_comment:
            hideCommentLayout();
            break;
         case R.id.radio_horn:
            // The horn and the like icon run the same toggle. Hiding only removes the player panel
            // and leaves the horn hidden; only btn_stop shows the horn again.
            if (isShowPlay) {
               try {
                  SubmitClicklogUtil.instance().statisticsLog(mContext, 47);
                  setPlayStatus();
                  radioView.setVisibility(View.VISIBLE);
                  radio_horn.setVisibility(View.GONE);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               isChangeSpeed = false;
            } else {
               radioView.setVisibility(View.GONE);
            }
            isShowPlay = !isShowPlay;
            break;
         case R.id.button_back_report:
            backToPreviousActivity();
            break;
         case R.id.show_inputEdit:
            originalUserId = "";
            showInputEdit(getResources().getString(R.string.iwantsaid));
            break;
         // Switches to whichever pane is not showing. Going to the comments also needs a non-empty
         // list, the same rule as the scroll-to-bottom switch.
         case R.id.tv_bottom_tallk:
            if (webView.getVisibility() == View.VISIBLE && commentScroll.getVisibility() == View
                  .GONE) {
               if (commentContact != null && commentContact.size() > 0) {
                  hideWebView();
               }
            } else if (webView.getVisibility() == View.GONE && commentScroll.getVisibility() == View
                  .VISIBLE) {
               showCommentLinear();
            }
            break;
         case R.id.tv_bottom_like:
            if (isShowPlay) {
               try {
                  SubmitClicklogUtil.instance().statisticsLog(mContext, 47);
                  setPlayStatus();
                  radioView.setVisibility(View.VISIBLE);
                  radio_horn.setVisibility(View.GONE);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               isChangeSpeed = false;
            } else {
               radioView.setVisibility(View.GONE);
            }
            isShowPlay = !isShowPlay;
            break;
         case R.id.tv_bottom_dislike:
            showChangeTextStyle();

            break;
         case R.id.comment_confirms:
            // A user without a nickname is asked for one first, and the comment is not sent. A
            // reply aimed at the user's own id is refused, while "" (a top-level comment) passes.
            if (UserHabit.getHostUserContact().getNickName().equals("")) {
               showInputDialog();
            } else {
               if (originalUserId != null) {
                  if (originalUserId.equals(UserHabit.getHostUserInfo().getUserId()) && !originalUserId.equals("")) {
                     showToast("不能回复自己的评论!");
                  } else {
                     submitViewComment(UserHabit.getHostUserContact().getNickName());
                  }
               }
            }
            break;
         case R.id.id_outsideView:
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
               mBottomSheetDialog.dismiss();
            }
            break;
         case R.id.btn_pause:
            // The queued entry carries id, author (falling back to "kyb" only when there is no
            // bean), title, parsed text and type "txt".
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", docid);
            map.put("author", originalBean != null ? originalBean.getAuthor() : "kyb");
            map.put("title", originalBean != null ? originalBean.getTitle() : "");
            map.put("content", talkText);
            map.put("type", "txt");

            // A new entry is created, queued and played at once, but only after talkText has been
            // parsed; otherwise a "still parsing" toast appears.
            if (!ReadReportListUtil.instance().isExist(map)) {
               if (talkText != null) {
                  ReadReportListUtil.instance().setPlayId(docid);
                  PlayTask playTask = new PlayTask(map, this);
                  ReadReportListUtil.instance().addReportTaskToList(playTask);
                  radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                  showToast("已添加至播放列表");
                  playTask.play();
                  radioView.getBtn_pause().setText(R.string.btn_xf04c);
                  radioView.getBtn_pause().setTypeface(font);
               } else
                  showToast("文字解析中，请稍后再试！");
            } else {
               // The glyph is set from the state before task.pause() runs: a running task gets
               // btn_xf04b and a paused one btn_xf04c. A task that is not playing is started.
               ReadReportListUtil.instance().setPlayId(docid);
               PlayTask task = ReadReportListUtil.instance().getExistTask(map);
               if (task.isPlay()) {
                  if (!task.isPasue()) {
                     radioView.getBtn_pause().setText(R.string.btn_xf04b);
                     radioView.getBtn_pause().setTypeface(font);
                  } else {
                     radioView.getBtn_pause().setText(R.string.btn_xf04c);
                     radioView.getBtn_pause().setTypeface(font);

                  }
                  task.pause();
               } else {
                  task.play();
                  radioView.getBtn_pause().setText(R.string.btn_xf04c);
                  radioView.getBtn_pause().setTypeface(font);
               }
            }
            break;
         case R.id.btn_stop:
            // Stops this article's task if one exists, then returns the UI to the collapsed horn
            // with the play glyph, so the next horn tap opens the panel again.
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("id", docid);
            PlayTask task = ReadReportListUtil.instance().getExistTask(maps);
            if (task != null) {
               task.stop();
            }
            radioView.getBtn_pause().setText(R.string.btn_xf04b);
            radioView.getBtn_pause().setTypeface(font);
            radioView.setVisibility(View.GONE);
            radio_horn.setVisibility(View.VISIBLE);
            isShowPlay = true;
            break;
         case R.id.img_radio:
            // Only adds the article to the list without playing it, or opens the play center when
            // it is already queued. Author falls back to "kyb" when the bean's author is null or
            // empty.
            Map<String, String> maps2 = new HashMap<String, String>();
            maps2.put("id", docid);
            String author = "kyb";
            if (originalBean != null && originalBean.getAuthor() != null && !originalBean.getAuthor().equals("")) {
               author = originalBean.getAuthor();
            }
            maps2.put("author", author);
            maps2.put("title", originalBean != null ? originalBean.getTitle() : "");
            // "" + talkText would give "null" text, but the entry is only added when talkText is
            // not null.
            maps2.put("content", "" + talkText);
            maps2.put("type", "txt");
            if (!ReadReportListUtil.instance().isExist(maps2)) {
               if (talkText != null) {
                  ReadReportListUtil.instance().addReportToList(maps2, this);
                  radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                  showToast("已添加至播放列表");
               } else
                  showToast("文字解析中，请稍后再试！");
            } else {
               startActivity(new Intent(this, ReadReportCenterActivity.class));
            }
            break;
         case R.id.wx_friend:// 微信好友
            isTimelineCb = 1;
            shareFriendCircle(Url, title, content);
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
               mBottomSheetDialog.dismiss();
            }
            break;
         case R.id.wx_friend_circle:
            isTimelineCb = 0;
            shareFriendCircle(Url, title, content);
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
               mBottomSheetDialog.dismiss();
            }
            break;
         case R.id.wx_collection:
            isTimelineCb = 2;
            shareFriendCircle(Url, title, content);
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
               mBottomSheetDialog.dismiss();
            }
            break;
         case R.id.wx_crop:
            // Copies the share Url (with shareId) rather than the page address loaded in the
            // WebView.
            Tool.instance().copy(Url, context);
            showToast("复制成功");
            if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
               mBottomSheetDialog.dismiss();
            }
            break;
         // The popup's backdrop and cancel button both close the font size popup.
         case R.id.change_font_size_layout:
         case R.id.font_size_cancel://取消
            if (popwindows != null && popwindows.isShowing())
               popwindows.dismiss();
            break;
         case R.id.subscribe_openName_bt:
         case R.id.tv_bottom_subscribe:
            showBottomSheet();
            break;
         default:
            break;
      }
   }

   /**
    * The popup is built once, full screen, focusable and with a transparent background, then
    * reused on later calls. It is always shown anchored to headView with an x offset of headView's
    * width.
    */
   private void showChangeTextStyle() {
      View view = getWindow().getDecorView();
      if (popwindows == null) {
         View contentView = LayoutInflater.from(this).inflate(R.layout.layout_text_size_view, null, false);
         popwindows = new PopupWindow(contentView);
         popwindows.setFocusable(true);
         popwindows.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
         popwindows.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
         popwindows.update();

         ColorDrawable dw = new ColorDrawable(0x00000000);
         popwindows.setBackgroundDrawable(dw);

         popwindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

         initFilterView(contentView);
         popwindows.showAsDropDown(headView, headView.getWidth(), 0);
      } else {
         popwindows.showAsDropDown(headView, headView.getWidth(), 0);
      }
   }

   /**
    * The RangeBar starts at the stored size index, and its selections come back through
    * onClick(int).
    */
   private void initFilterView(View view) {
      TextView fontSizeCancel = (TextView) view.findViewById(R.id.font_size_cancel);
      RangeBar fontSizeBar = (RangeBar) view.findViewById(R.id.font_size_bar);
      RelativeLayout changeFontSizeLayout = (RelativeLayout) view.findViewById(R.id.change_font_size_layout);
      changeFontSizeLayout.setOnClickListener(this);
      fontSizeCancel.setOnClickListener(this);
      fontSizeBar.setOnRangeBarListener(this);
      fontSizeBar.setmSelectPosition(ApplicationParams.getWebViewFontSize());
   }

   @Override
   public void onClick(int index) {
      ApplicationParams.setWebViewFontSize(index);
      setFontSizeWeb(index, webSetting);
   }

   /**
    * Maps 0 to SMALLER, 1 to NORMAL, 2 to LARGER and 3 to LARGEST; any other index leaves the size
    * unchanged.
    */
   private void setFontSizeWeb(int index, WebSettings webSettings) {
      if (index == 0) {
         webSettings.setTextSize(WebSettings.TextSize.SMALLER);
      } else if (index == 1) {
         webSettings.setTextSize(WebSettings.TextSize.NORMAL);
      } else if (index == 2) {
         webSettings.setTextSize(WebSettings.TextSize.LARGER);
      } else if (index == 3) {
         webSettings.setTextSize(WebSettings.TextSize.LARGEST);
      }
   }

   @Override
   public void checkChangeSpeed(boolean isChangeSpeed) {
      this.isChangeSpeed = isChangeSpeed;
   }

   /**
    * Bridge object exposed as "local_obj". onPageFinished calls showSource with the page's inner
    * HTML wrapped in head tags.
    */
   private class InJavaScriptLocalObj {
      @JavascriptInterface
      public void showSource(final String html) {
         final String htmls = html;
         // Parsing runs on its own thread, off the UI thread. The text of the first div.news_body
         // becomes talkText. If no such div exists, the exception is caught and talkText keeps its
         // old value.
         new Thread(new Runnable() {
            @Override
            public void run() {
               try {
                  Document doc = Jsoup.parse(htmls);
                  if (doc != null) {
                     Element masthead = doc.select("div.news_body").first();
                     talkText = masthead.text();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }).start();
      }
   }

   /**
    * Listener passed to startSpeaking; every callback is empty, so speech events change no state
    * here.
    */
   private SynthesizerListener mTtsListener = new SynthesizerListener() {
      @Override
      public void onSpeakBegin() {
      }

      @Override
      public void onSpeakPaused() {
      }

      @Override
      public void onSpeakResumed() {
      }

      @Override
      public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

      }

      @Override
      public void onSpeakProgress(int percent, int beginPos, int endPos) {
      }

      @Override
      public void onCompleted(SpeechError error) {
      }

      @Override
      public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

      }
   };


   private void speakWords(String speech) {
      mTts.startSpeaking(speech, mTtsListener);
   }


   /**
    * 从服务器获取点赞、踩的数据
    */
   private void getServerData(boolean value, String url) {

      new MarketServer(value).execute(url);
   }

   /**
    * Neutral like label in black: the count when above zero, otherwise the icon followed by the
    * word for like.
    */
   private void whiteGood() {
      TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
      if (goodInt > 0) {
         likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
      } else {
         likeTitle.setText(getResources().getString(R.string.commend) + " 赞");
      }
      likeTitle.setTextColor(getResources().getColor(R.color.black));
   }

   /**
    * Red like label for the user's own like; with a count of zero the label is left unchanged.
    */
   private void BlackGood() {
      if (goodInt > 0) {
         TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
         likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
         likeTitle.setTextColor(getResources().getColor(R.color.red_backgroud_v2));
      }
   }

   /**
    * Red dislike label, changed only when the count is above zero.
    */
   private void BlackBad() {
      TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
      if (badInt > 0) {
         dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
         dislikeTitle.setTextColor(getResources().getColor(R.color.red_backgroud_v2));
      }
   }

   /**
    * Neutral dislike label in black: the count when above zero, otherwise the icon followed by its
    * text.
    */
   private void whiteBad() {
      TypefaceHelper.getInstance().setTypeface(dislikeTitle, "iconfont.ttf");
      if (badInt > 0) {
         dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
      } else {
         dislikeTitle.setText(getResources().getString(R.string.disCommend) + " 扔");
      }
      dislikeTitle.setTextColor(getResources().getColor(R.color.black));
   }

   /**
    * POSTs to the given URL with idtype and type "NEWS" in the background; any failure yields
    * null, and onPostExecute then does nothing.
    */
   private class MarketServer extends AsyncTask<String, String, String> {
      private boolean isDetail;

      private MarketServer(boolean isDetail) {
         this.isDetail = isDetail;
      }

      @Override
      protected String doInBackground(String... HttpUrl) {
         String s = null;
         Map<String, String> map = new HashMap<>();
         map.put("idtype", "NEWS");
         map.put("type", "NEWS");
         try {
            s = HttpUtil.getPostRequest(OriginalDetailActivity.this, HttpUrl[0], map, false);
         } catch (Exception e) {
            e.printStackTrace();
         }
         return s;
      }

      @Override
      protected void onPostExecute(String s) {
         super.onPostExecute(s);
         if (s != null) {
            SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Detail mode takes the first entry whose USER_ID matches the current user, ignoring
            // case. MARK "1" counts as a like and any other value as a dislike. Later entries for
            // the same user are ignored.
            if (isDetail) {
               listMap = JsonConvertor.jsonArray2List(s);
               // With no host user this is null, and equalsIgnoreCase(null) is false, so no entry
               // matches.
               String userId = UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : null;

               // 只处理当前用户的第一条标记
               for (Map<String, Object> map : listMap) {
                  String jsUserId = Tool.instance().getString(map.get("USER_ID"));
                  if (jsUserId.equalsIgnoreCase(userId)) {
                     if (Tool.instance().getString(map.get("MARK")).equalsIgnoreCase("1")) {
                        goodBool = true;
                        BlackGood();
                     } else {
                        badBool = true;
                        BlackBad();
                     }
                     break;
                  } else {
                     continue;
                  }
               }
            } else {
               // Count mode: for example, {"GOOD":3} with goodBool false shows the like icon, 3,
               // in black. Each key is handled only if present, so a missing BAD leaves the
               // dislike label as it was.
               try {
                  JSONObject jsonObject = new JSONObject(s);
                  if (jsonObject.has("GOOD")) {
                     goodInt = jsonObject.getInt("GOOD");
                     if (goodBool) {
                        BlackGood();
                     } else
                        whiteGood();
                  }
                  if (jsonObject.has("BAD")) {
                     badInt = jsonObject.getInt("BAD");
                     if (badBool) {
                        BlackBad();
                     } else
                        whiteBad();
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
            editor.commit(); // 提交改变

         }

      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * Catches two app URLs: the publisher list, which opens OriginalActivity, and the "#" subscribe
    * anchor that onPageFinished wires into the page, which runs setSubscribe. Document and image
    * links open in a download dialog. Links on the app's hosts reload in this view, and every
    * other link goes to an external app. Returning true means the WebView follows no link by
    * itself.
    */
   private class MyWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         if ((HttpUtil.MAIN_URL + "cjnews/list.htm?openId=" + openId).equals(url)) {
            goToOpenList();
         } else if ((HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "" +
               "&show=false#").equals(url)) {
            setSubscribe();
         } else {
            Log.d(TAG, url);
            // The extension test is case-sensitive, so ".PDF" falls through to the host check.
            if (url.endsWith(".pdf") || url.endsWith(".doc")
                  || url.endsWith(".docx") || url.endsWith(".xls") || url.endsWith(".xlsx")
                  || url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".png") || url
                  .endsWith(".jpeg")) { // 是否是pdf,word文档
               // Opens the file through NoticeDetailActivity, which gets the handler and dialog
               // for its progress. If that throws, false is returned and the WebView loads the URL
               // itself.
               boolean handled = false;
               try {
                  String mTitle = Tool.instance().getString(originalBean.getTitle());
                  String id = Tool.instance().getString(docid);
                  showDialogLoading(mTitle);
                  NoticeDetailActivity.instance(mContext, url, mTitle, id, handler, dialog, "公司公告").initOperation();
                  return true;
               } catch (Exception e) {
                  return handled;
               }
            } else if (isAppHost(url)) {
               view.loadUrl(url);
            } else {
               try {
                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
         return true;
      }

      /**
       * Compares the host, ignoring case, with the hosts of MAIN_URL and ORIGINAL_DETAIL_WEB. A
       * URL with no host, such as a relative or javascript: link, returns false.
       */
      private boolean isAppHost(String url) {
         String host = Uri.parse(url).getHost();
         if (host == null) {
            return false;
         }
         return host.equalsIgnoreCase(Uri.parse(String.valueOf(HttpUtil.MAIN_URL)).getHost())
               || host.equalsIgnoreCase(Uri.parse(String.valueOf(HttpUtil.ORIGINAL_DETAIL_WEB)).getHost());
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         if ((HttpUtil.MAIN_URL + "cjnews/list.htm?openId=" + openId).equals(url)) {
            goToOpenList();
         } else if ((HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "" +
               "&show=" + isSubscribe + "#").equals(url)) {
            setSubscribe();
         } else {
            super.onPageStarted(view, url, favicon);
         }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         if ((HttpUtil.MAIN_URL + "cjnews/list.htm?openId=" + openId).equals(url)) {
            goToOpenList();
         } else if ((HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "" +
               "&show=false#").equals(url)) {
            setSubscribe();
         } else {
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                  "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            String jsStr = "document.getElementById('sub').onclick=function(){document.location='" +
                  HttpUtil.MAIN_URL + "newsadapter/cjnews/read_news.htm?id=" + docid + "&show=false#';};";
            view.loadUrl("javascript:" + jsStr);
            view.loadUrl("javascript:setSubValue(" + isSubscribe + ")");// 调用js做回调
            if (presenter != null) {
               presenter.getCjnewsReadNews(docid);
            }
            Log.i("tag", "isSubscribe2:" + isSubscribe);
         }
         super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError
            error) {
         // This overload exists from API 23 and is also called for failing sub-resources, so one
         // broken image also shows the failure toast.
         super.onReceivedError(view, request, error);
         showToast("加载失败");
      }
   }

   @Override
   public void showReadNewsInfo(ReadNewsInfoEntityResult result) {
      if (result != null && result.news != null) {
         ReadNewsInfoEntity tempResult = result.news;
         if (tempResult != null && (tempResult.openId != 0 || tempResult.userId != 0)) {
            userid = tempResult.userId;
            openId = tempResult.openId;
            cjtype = tempResult.cjtype;
            openNameStr = tempResult.openName;
            openName.setText(Tool.instance().getString(tempResult.openName));
            if (presenter != null) {
               presenter.getCheckOpenSub("" + cjtype, "" + tempResult.openId, "" + tempResult
                     .userId);
               //类型，openID,用户id
            }
         }
      }
   }

   /**
    * Shows the backdrop and input bar, hides the bottom bar and opens the keyboard; the hint shows
    * whom a reply goes to.
    */
   private void showInputEdit(String message) {
      backgroundComment.setVisibility(View.VISIBLE);
      inputCommentLinear.setVisibility(View.VISIBLE);
      bottomLinear.setVisibility(View.GONE);
      inputEditComment.setHint(message);
      Tool.instance().displaySoftKeyBoard(inputEditComment);
   }

   /**
    * 隐藏评论的布局
    */
   private void hideCommentLayout() {
      // Counterpart of showInputEdit: restores the bottom bar and closes the keyboard.
      backgroundComment.setVisibility(View.GONE);
      inputCommentLinear.setVisibility(View.GONE);
      bottomLinear.setVisibility(View.VISIBLE);
      Tool.instance().hideKeyboard(inputEditComment);
   }

   private void submitViewComment(String nickName) {
      // Only the exact empty string is rejected, so whitespace-only text is sent. originalUserId
      // is sent as the reply target, and the result arrives in showCommentPostData.
      String commentStr = inputEditComment.getText().toString();
      if (commentStr.equals("")) {
         showToast(getResources().getString(R.string.pleaseInputMore));
      } else {
         showProgress();
         presenter.getCommentPostData("NEWS", "NEWS", docid, commentStr, originalUserId, "", false);
      }
   }

   @Override
   public void showReportCommentData(ArrayList<CommentsResult> result) {
      if (result != null) {
         commentContact = result;
         showLinearView(commentContact);
      }
   }

   @Override
   public void onClickCommentItem(String type, CommentsResult commentsResult) {
      if (type.equals("DELETE")) {
         showDialogMyComment(getResources().getString(R.string.deleteMyComment), commentsResult);
      } else if (type.equals("COMMENT")) {
         originalUserId = "" + commentsResult.userId;
         showInputEdit(getResources().getString(R.string.reply) + commentsResult.nickName + ":");
      }
   }

   private void showDialogMyComment(String message, final CommentsResult commentsResult) {
      // Choosing delete sends the comment id with "NEWS" types and waits behind the progress
      // indicator for showDeleteComment.
      new MaterialDialog.Builder(this).title(getResources().getString(R.string.toasts))
            .titleColorRes(R.color.gray_chatText)
            .items(MENU_RPLY_ITEMS)
            .itemsColorRes(R.color.black)
            .dividerColorRes(R.color.black)
            .theme(Theme.LIGHT)
            .itemsCallback(new MaterialDialog.ListCallback() {
               @Override
               public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                  switch (which) {
                     case 0:
                        originalUserId = "" + commentsResult.userId;
                        showInputEdit(getResources().getString(R.string.reply) + commentsResult.nickName + ":");
                        break;
                     case 1:
                        showProgress();
                        presenter.getDeleteComment("" + commentsResult.id, "NEWS", "NEWS");
                        break;
                     default:
                        break;
                  }
               }
            })
            .positiveText("取消").show();
   }

   private void showInputDialog() {
      // An empty name is refused with a toast. Otherwise the name is saved with the contact's
      // other fields unchanged. The pending comment is not sent afterwards, so the user taps send
      // again.
      new MaterialDialog.Builder(this)
            .title(R.string.setNickName)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .theme(Theme.LIGHT)
            .positiveText(R.string.confirm)
            .input("", "", new MaterialDialog.InputCallback() {
               @Override
               public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                  nickName = input.toString();
                  if (nickName.equals("")) {
                     showToast(getResources().getString(R.string.NickNameNotNull));
                  } else {
                     showProgress();
                     UserContact userContact = UserHabit.hostUserContact;
                     presenter.getSaveNickNameData(nickName, userContact.getCity(), userContact
                           .getDepartment(), userContact.getPosition(), userContact.getDuty(),
                            userContact.getInterest_area(), userContact.getResearch_subject(),
                           userContact.getTeam_name());
                  }
               }
            }).show();
   }

   @Override
   public void showCommentPostData(HttpResult result) {
      hideProgress();
      hideCommentLayout();
      if (result != null && result.ret != null) {
         if (result.ret > 0) {
            showToast(result.message);
            inputEditComment.setText("");
            presenter.getReportCommentData(1, 20, "NEWS", "NEWS", docid);
            hideWebView();
         } else
            showToast(result.message);
      }
      presenter.getCommentNumber(docid, "NEWS");
   }

   @Override
   public void showSaveNickNameData(HttpResult result) {
      hideProgress();
      hideCommentLayout();
      if (result != null && result.ret != null) {
         if (result.ret > 0) {
            showToast(result.message);
            UserHabit.hostUserContact.setNickName(nickName);
            UserHabit.setHostUserContact(UserHabit.hostUserContact);
         } else
            showToast(result.message);
      }
   }

   @Override
   public void onClickCommendListener(TextView tvCommend, CommentsResult reportCommentItemEntity) {
      this.tvCommend = tvCommend;
      if (presenter != null) {
         presenter.getCommentCommendNumber(reportCommentItemEntity.commentType, reportCommentItemEntity
               .docIdType, "" + reportCommentItemEntity.id);
      }
   }

   @Override
   public void showCommentCommendNumber(CommentCommendResult result) {
      if (result != null) {
         TypefaceHelper.getInstance().setTypeface(tvCommend, "iconfont.ttf");
         tvCommend.setText(getResources().getString(R.string.commend) + " " + result.GOOD);
      }
   }

   private void showLinearView(ArrayList<CommentsResult> commentContact) {
      if (commentContact != null) {
         reportDetailsComment = new ReportDetailsComment(this);
         reportDetailsComment.addViewComment(commentDetailsLinear, commentContact, this);
      }
   }

   @Override
   public void showDeleteComment(HttpResult result) {
      hideProgress();
      if (result != null && result.ret != null) {
         if (result.ret > 0) {
            showToast(result.message);
            presenter.getReportCommentData(1, 20, "NEWS", "NEWS", docid);
         } else
            showToast(result.message);
      }
      presenter.getCommentNumber(docid, "NEWS");
   }

   @Override
   public void showCommentNumberData(CommentNumebrResult result) {
      if (result != null) {
         if (result.count > 0) {
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText("" + result.count);
         } else
            commentNum.setVisibility(View.GONE);
      }
   }

   @Override
   public void showSubscribeCheckOpenSub(HttpResult result) {
      hideProgress();
      if (result != null && result.ret != null) {
         if (result.ret == 1) {
            isSubscribe = true;
            subscribeOpenNameBt.setText("- 已订阅");
            subscribeOpenNameBt.setTextColor(getResources().getColor(R.color.gray));
            subscribeOpenNameBt.setBackgroundResource(R.drawable.view_all_bg_no_stroke);
         } else
            isSubscribe = false;
         if (isSubscribe) {
            webView.loadUrl("javascript:setSubValue(" + isSubscribe + ")");// 调用js做回调
         }
         markSubFlag = true;
      }

   }

   @Override
   public void showSubscribeSaveorDeleteOpenSub(HttpResult result) {
      hideProgress();
      if (result != null && result.ret != null && result.ret > 0) {
         if (isSubscribe) {
            isSubscribe = false;
            subscribeOpenNameBt.setText("+ 订阅");
            subscribeOpenNameBt.setTextColor(getResources().getColor(R.color.white));
            subscribeOpenNameBt.setBackgroundResource(R.drawable.view_all_red_bg);
         } else {
            isSubscribe = true;
            subscribeOpenNameBt.setText("- 已订阅");
            subscribeOpenNameBt.setTextColor(getResources().getColor(R.color.gray));
            subscribeOpenNameBt.setBackgroundResource(R.drawable.view_all_bg_no_stroke);
         }
         webView.loadUrl("javascript:setSubValue(" + isSubscribe + ")");// 调用js做回调
         Log.i("tag", "isSubscribe3:" + isSubscribe);
      }

   }

   /**
    * The dialog is created once; its window content can only be set after show(). Later calls
    * reset the bar to 0 and the title to the loading text. The same dialog and the handler below
    * go to NoticeDetailActivity to show its progress.
    */
   private void showDialogLoading(String textTitle) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      if (dialog == null) {
         dialog = builder.create();
         dialog.show();
         Window dialogWindow = dialog.getWindow();
         dialogWindow.setContentView(R.layout.layout_dialog_downloading);
         dialogWindow.setGravity(Gravity.CENTER);
         initDialogs(dialog, textTitle);
         WindowManager.LayoutParams params = dialogWindow.getAttributes();
         dialogWindow.setAttributes(params);
      } else {
         if (pdfName != null)
            pdfName.setText("  " + textTitle);
         if (progressLoad != null) {
            progressLoad.setProgress(0);
            loadingParsent.setText("0%");
            downLoadTitle.setText(mContext.getString(R.string.isLoading));
         }
         dialog.show();
      }
   }

   /**
    * Looks up the progress views inside the dialog window, which the handler and later
    * showDialogLoading calls update; the close button only dismisses the dialog.
    */
   private void initDialogs(AlertDialog dialog, String names) {
      progressLoad = (ProgressBar) dialog.findViewById(R.id.progress_load);
      progressLoad.setProgress(0);
      loadingParsent = (TextView) dialog.findViewById(R.id.loading_parsent);
      downLoadTitle = (TextView) dialog.findViewById(R.id.downLoad_title);
      pdfName = (TextView) dialog.findViewById(R.id.pdf_name);
      pdfName.setText("  " + names);
      TextView castClose = (TextView) dialog.findViewById(R.id.cast_close);
      castClose.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            OriginalDetailActivity.this.dialog.dismiss();
         }
      });
   }

   /**
    * Created on the UI thread during construction, so messages run there and may touch views.
    * Message 1001 carries a percentage in obj: 45 shows a bar at 45 and "45%", and 100 shows the
    * finished text and closes the dialog.
    */
   private Handler handler = new Handler() {
      public void handleMessage(Message msg) {//处理消息
         super.handleMessage(msg);
         if (msg.what == 1001) {
            int parsent = Integer.parseInt(msg.obj.toString());
            progressLoad.setProgress(parsent);
            loadingParsent.setText(parsent + "%");
            if (parsent == 100) {
               downLoadTitle.setText("下载完成");
               dialog.dismiss();
            } else {
               downLoadTitle.setText(mContext.getString(R.string.isLoading));
            }
         }
      }
   };

}
