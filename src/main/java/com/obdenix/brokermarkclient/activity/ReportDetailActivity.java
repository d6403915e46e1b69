/*
 * Shows the detail page of one research report and everything the user can do from it.
 * initOperation reads docid and optional ifid from the intent, then loadPage fetches the detail
 * JSON on a worker thread and stores its maps in fields. It then posts code 200 to handler, whose
 * main-thread branch runs init to fill the views, build the attachment rows and write a
 * read-history row. Comments, comment counts and likes arrive through ReportCommentPresenterImpl
 * callbacks, and the watchlist state arrives through MySelectSearchActivityPresenterImpl
 * callbacks. Stock searches run in SearchAsyncTask and return through handler, and audio playback
 * goes through the shared ReadReportListUtil task list. A few fields steer later steps: search
 * chooses how a search response is parsed, isTimelineCb picks the share scene, and originalUserId
 * picks the reply target.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.drawable.ThemeDrawable;
import com.rey.material.util.ViewUtil;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.AddMyStockAdapter;
import com.obdenix.brokermarkclient.dao.UserNotes;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.respository.impl.ReportCommentRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.tool.ToolJson;
import com.obdenix.brokermarkclient.util.FileOpenIntentUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.MapUtils;
import com.obdenix.brokermarkclient.util.RankConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.stock.MyStock;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.widget.AttachmentButton;
import com.obdenix.brokermarkclient.widget.DetailBottomBar;
import com.obdenix.brokermarkclient.widget.RadioView;
import com.obdenix.brokermarkclient.widget.ReportDetailsComment;
import com.obdenix.brokermarkclient.widget.TextViewSelection;
import com.obdenix.brokermarkclient.widget.TypefaceView;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.reportcomment.ReportCommentPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectSearchActivityPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySearchStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSearchVo;
import com.obdenix.brokermarkclientv2.selectStock.activity.MyStockAddActivity;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.RangeBar;
import com.obdenix.brokermarkclientv2.widget.RingProgressBar;
import com.fenlerel.common.utils.FileUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the presenter view interfaces, so the two presenters call back into the show* and
 * display* methods on the main thread. It also implements the comment-row, seek-bar and range-bar
 * listener interfaces, so those widgets report to this activity.
 */
public class ReportDetailActivity extends SwipeBaseActivity implements View.OnClickListener,ReportCommentPresenterImpl.View,
        ReportDetailsComment.OnClickCommendListener, RadioView.onChangeSeekbarStatus,
        MySelectSearchActivityPresenterImpl.View, RangeBar.OnRangeBarListener{

    /**
     * Bottom bar whose btn_other opens the small comment/like dialog. Its progressBar is handed to
     * the collection toggle.
     */
    private DetailBottomBar detailBottomBar;
    private Button backBottom;
    private TextView radio_horn;
    private Button btnCollection;
    /**
     * Summary text widget; its text size follows the stored font-size position, and its text is
     * the source of the share description.
     */
    private TextViewSelection detailSummary;
    private TextView detailTitle;
    private TextView detailOriginalTitle;
    private TextView detailTime;
    private TextView detailEvent;
    private TextView detailStock;
    TextView report_detail_analysts;
    LinearLayout report_detail_tags;
    private TextView doccolumnDescAndTypeName;
    private TextView detailIndustry;
    private TextView detailAdjustReason;
    private TextView detailPositiveReason;
    private TextView detailNegativeReason;
    private TextView detailFocusCompany;
    /**
     * Hidden in findViewsById.
     */
    private ProgressBar collenctionProgressBar;
    private PopupWindow popupWindow;
    private ProgressDialog progressDialog;
    LinearLayout attachmentLayout;
    /**
     * These maps and lists are filled together by loadPage from one detail response and stay null
     * until then. init checks only doc (and notes) for null before reading report, reportSearch
     * and attachments, so all of them are expected from the same response.
     */
    private Map<String, Object> report;
    private Map<String, Object> notes;
    private Map<String, Object> reportSearch;
    private Map<String, Object> doc;
    private List<Map<String, Object>> analyst;
    private List<Map<String, Object>> attachments;
    private LinearLayout noteView;
    private TextView notedTime,myNotesContent;
    private ReportCommentPresenterImpl presenter;
    private TypefaceView marketLike, marketDislike;
    private boolean badBool;
    private boolean goodBool;
    private List<Map<String, Object>> listMap;
    /**
     * Both lists are read from HttpUtil's shared fields when the activity is constructed.
     * industryList maps "key" codes to display names, and userRight holds per-broker readable and
     * downloadable flags.
     */
    private List<Map<String, Object>> industryList = HttpUtil.industryList;
    private List<Map<String, Object>> userRight = HttpUtil.userRightList;
    /**
     * Report id from the intent. It keys the detail request, the notes request, comments, playback
     * tasks, read history and the share URL.
     */
    private String docid;
    /**
     * Optional id; when non-null it is appended as "&ifid=" to the detail request URL.
     */
    private String ifid;
    /**
     * Set in init from STKCODE only when both stock name and code are present. It is used to match
     * the watchlist and to launch MyStockAddActivity.
     */
    private String stockCode;
    /**
     * Report title plus the recommendation text, kept as HTML. The wx_collection share branch
     * overwrites it with its plain-text form, and later shares and play tasks then use that.
     */
    private String title;
    private ImageLoader imageLoader;
    ScrollView reportScrollView;
    /**
     * This handler is bound to the looper of the thread that constructs the activity, which is the
     * main thread, so every branch may touch views. Codes: 200 means the detail loaded, -100 means
     * the load failed with a text in obj, 120 and 119 carry stock lists from SearchAsyncTask, DOWNLOADFINISH
     * opens a fetched attachment, and 1 reports download progress. hideProgress runs first for
     * every code.
     */
    private Handler handler = new Handler() {
        // The first hideProgress clears the spinner shown by initOperation or by a comment action,
        // whatever the message code.
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            // The scroll view has stayed INVISIBLE since findViewsById, so the page only appears
            // once init has filled it. setCollectionListener runs first so the bottom-bar and
            // comment-input listeners exist when the content shows.
            if (msg.what == 200) {
                setCollectionListener();
                init();
                reportScrollView.setVisibility(View.VISIBLE);
            }
            else if (msg.what == -100) {
                // Shows the failure text and then closes the page. msg.obj must be non-null here
                // because toString is called on it.
                hideProgress();
                reportScrollView.setVisibility(View.VISIBLE);
                Toast.makeText(ReportDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == 300) {
                // 无处理
            } else if (msg.what == ConVaule.DOWNLOADFINISH) {
                // toastBool is true only between onResume and onPause, so a download that finishes
                // while the page is in the background does not open the file.
                if (toastBool) {
                    if (!ReportDetailActivity.this.isFinishing()) {
                        if (msg.obj != null) {
                            // obj is a space-separated string. Field 0 is the attachment id given
                            // to getReportInfo and to openFile, and field 1 is passed on to
                            // openFile. By default the path is the pdf cache plus objid and type.
                            String[] dataArr = msg.obj.toString().split(" ");
                            Map<String, String> reportInfo = Tool.instance().getReportInfo(dataArr[0]);
                            String type = Tool.instance().getString(reportInfo.get("type"));
                            String path = new FileUtils().getPdfPath() + Tool.instance().getString(reportInfo.get("objid")) + "." + type;
                            String title = Tool.instance().getString(reportInfo.get("title"));
                            // arg1 == 1 marks a read-only fetch, which is saved in the image cache
                            // instead. Fields 2 and 3 then give the title and extension, e.g. "abc
                            // x Name pdf" opens imageCachePath + "abc.pdf" titled "Name".
                            if (msg.arg1 == 1) {
                                type = dataArr[3];
                                title = dataArr[2];
                                path = new FileUtils().getImageCachePath() + dataArr[0] + "." + type;
                            }
                            FileOpenIntentUtil.openFile(ReportDetailActivity.this, path, title, dataArr[0], dataArr[1]);
                        }
                    }
                }
            } else if (msg.what == 120) {
                // Code 120 carries the user's own stock list (search == 1). It is shown with
                // adapter mode 1 under the current-result title.
                searchResultTitle.setText(getResources().getString(R.string.currentResult));
                AddMyStockAdapter adapter = new AddMyStockAdapter(ReportDetailActivity.this, searchMyList, 1);
                selectStockList.setAdapter(adapter);
            } else if (msg.what == 119) {
                // Code 119 carries query results (search == 2). Adapter mode 2 receives the search
                // hits, and setList also gives it the user's own list. search ends at 2 so a later
                // response is still parsed as a query result.
                AddMyStockAdapter adapter = new AddMyStockAdapter(ReportDetailActivity.this, searchList, 2);
                adapter.setList(searchMyList);
                selectStockList.setAdapter(adapter);
                search = 0;
                AddMyStockAdapter searchAdapter = new AddMyStockAdapter(ReportDetailActivity.this, searchList, 2);
                searchAdapter.setList(searchMyList);
                selectStockList.setAdapter(searchAdapter);
                searchAdapter.setList(searchMyList);
                searchResultTitle.setText(getResources().getString(R.string.searchResult));
                search = 2;
            } else if (msg.what == 1) {
                // obj is the download percentage as text. A value of 0 is not pushed to the ring
                // bar. At 100 the title switches to the finished text and the loading popup is
                // dismissed.
                String parsent = msg.obj == null ? "" : msg.obj.toString();
                int currentProgress = Tool.instance().getInt(parsent);
                if (progressLoad != null && currentProgress != 0) {
                    progressLoad.setProgress(currentProgress);
                }
                if (currentProgress == 100) {
                    downLoadTitle.setText("下载完成");
                    if (popwindowLoading != null && popwindowLoading.isShowing()) {
                        popwindowLoading.dismiss();
                    }
                } else {
                    downLoadTitle.setText(getResources().getString(R.string.isLoading));
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Request code for CommentActivity, handled in onActivityResult.
     */
    protected static final int COMMENTCODE_OK = 100;
    /**
     * These four fields are copied from the chosen contact in showDialogReport.
     */
    private Boolean mIsGroup;
    private int groupid;
    private String userid;
    private int appid;
    private TextView collectionTitle;
    private TextView dislikeTitle;
    private TextView likeTitle;
    private TextView share;
    private Toast toast;
    private Typeface font;
    private boolean toTalk = false;
    private String nickName;
    private Typeface mFont;
    private TextView pdfName, downLoadTitle, loadingParsent;
    /**
     * Receives the notes list response that getNotesInfo requests through BaseAsyncTask. notesList
     * is replaced only when the response has a non-empty "notes" array; otherwise the previous
     * list stays.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == ConVaule.SUCCESS) {
                    if (msg.obj != null) {
                        String jsonStr = msg.obj.toString();
                        try {
                            JSONObject object = new JSONObject(jsonStr);
                            if (object.has("notes")) {
                                JSONArray array = object.getJSONArray("notes");
                                // An empty array is detected by comparing its JSON text with "[]",
                                // ignoring case.
                                if (array != null && !Tool.instance().getString(array.toString()).equalsIgnoreCase("[]")) {
                                    notesList = JsonConvertor.jsonToList(array.toString( ), UserNotes.class);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    };
    private int attachmentSize;
    private String currentFile;
    private String attachemntFiletype;
    /**
     * Overwritten for every attachment row built in init, so it ends as the OBJID of the last
     * attachment that has one. showDialogReport uses it for the large-image URL.
     */
    private String objidIcon;
    /**
     * Ring bar inside the download popup, created by initDialogs. handler code 1 updates it, and
     * it stays null until the first download starts.
     */
    private RingProgressBar progressLoad;
    private List<UserNotes> notesList;
    private PopupWindow popwindows;
    private TextView selectStkcodeTitle;
    private PopupWindow popupWindowReport;
    private PopupWindow popwindowLoading;
    private Toast mToast;
    private RadioView radioView;
    private TextView talkTitle, notesTitle;
    private TextView isAddStock;
    private Object _originalAuthor;
    private IWXAPI api;
    private Button btn_comment;
    private boolean isChangeSpeed;
    /**
     * Parsed by SearchAsyncTask: searchMyList holds the user's own stocks and searchList holds
     * query hits. Both are given to the adapters in handler.
     */
    private List<MyStock> searchMyList, searchList;
    /**
     * Watchlist groups from displayMySelectStock; doAdd copies them into the intent, so that
     * callback must have run first.
     */
    private List<MySelectStockVO> result;
    /**
     * 1 means the pending SearchAsyncTask response is the user's own list, and 2 means a query
     * search. onPostExecute reads it when the response arrives, not when the request was sent.
     */
    private int search;
    /**
     * A fling of at least 300 px horizontally closes the page; shorter flings are not consumed.
     * For example, e1.x = 100 and e2.x = 450 gives 350, so finish() runs with the right-slide
     * animations; a leftward swing uses the left ones.
     */
    GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int race_range = 300;
            float slipping_x = e2.getX() - e1.getX();
            if (Math.abs(slipping_x) < race_range) {
                return false;
            } else {
                if (slipping_x > 0) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_right);
                } else if (slipping_x < 0) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_left);
                }
                return true;
            }
        }
    };
    private EditText selectStockEd;
    private TextView selectStockCancle;
    private ListView selectStockList;
    private GestureDetector gestureDetector;
    /**
     * Set from BROKERID in init; it stays "" when that key is absent. hasRight and
     * hasReadableRight then match only an entry whose brokerId is "".
     */
    private String brokerId = "";
    private int commentCount = 0;
    /**
     * Report summary, used for the play task content and the read-history excerpt; it stays ""
     * when SUMMARY is absent.
     */
    private String summary = "";
    /**
     * Chosen by the share button before shareFriendCircle runs: 1 for wx_friend, 0 for
     * wx_friend_circle, 2 for wx_collection.
     */
    private int isTimelineCb = 0;
    private int statesNumberGood = 0;
    private int statesNumberBad = 0;
    private int statesNumberOld = 0;
    private int firstIn = 0;
    private boolean pasue;
    private AnimationDrawable animation;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Like and dislike counts from MarketServer's non-detail response. whiteGood, BlackGood,
     * BlackBad and whiteBad render them.
     */
    private int goodInt;
    private int badInt;
    /**
     * Target of a reply: "" for a top-level comment, or a comment author's user id when replying.
     * It is sent with the post and checked against the user's own id.
     */
    private String originalUserId = "";
    /**
     * Width of one of five bottom tabs after a 90 px allowance, e.g. a 1080 px screen gives (1080
     * - 90) / 5 = 198.
     */
    private int tabWidth;

    private String attachemntObjid;
    private String attachmentFileName;
    private String attachementPageNum;
    /**
     * Opens the local database holding the read_history and download_pdf_info tables used by
     * dbInsert and cheakPdfExistInDB.
     */
    private DatabaseHelper readHistoryDatabaseHelper;
    private ReportDetailsComment reportDetailsComment;
    private int countPage = 1;
    private TextView tvCommend;
    /**
     * Empty, so initMenu hands the base class no menu items.
     */
    public String[] MENU_ITEMS = new String[]{
    };

    /** 语音合成对象 */
    private SpeechSynthesizer mTts;
    /**
     * Every callback is empty, so speech events are received but not acted on.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                String info) {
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

    /**
     * 下次点击朗读按钮时是否显示播放面板
     */
    private boolean isShowPlay = true;

    /**
     * The order is fixed: ButterKnife.bind must run before initOperation, which uses bound views
     * such as buttonBackReport, showInputEdit and backgroundComment. findViewsById must also run
     * first because initOperation uses share, btnCollection and radioView. radioView.setMtts comes
     * last because docid is only set inside initOperation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        DisplayMetrics dm = Tool.instance().getDisplayMetrics(ReportDetailActivity.this);
        ButterKnife.bind(this);
        // Example: 1080 px wide gives 198 px per tab.
        tabWidth = (dm.widthPixels - 90) / 5;
        initView();
        findViewsById();
        initOperation();
        // initOperation has just set ADJUST_NOTHING; this later call wins and leaves the window
        // with ADJUST_RESIZE and the keyboard hidden.
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        invalidateOptionsMenu();
        radioView.setMtts(docid);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_home_detail;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.reportDetails));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_details_toolbar_menu, menu);
        return true;
    }

    /**
     * Re-enables opening finished downloads and refetches the notes each time the page returns.
     * setPlayStatus brings the pause button back in line with the shared play list, which other
     * screens can change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        toastBool = true;
        getNotesInfo();
        setPlayStatus();
    }

    /**
     * The pause button shows the xf04c glyph only while this docid's task exists, is playing and
     * is not paused; in all other cases it shows xf04b. The seek bar is reset to the stored speech
     * speed.
     */
    private void setPlayStatus(){
        Map<String,String> map = new HashMap<>();
        map.put("id",docid);
        PlayTask task = ReadReportListUtil.instance().getExistTask(map);
        if (task != null){
            if (task.isPlay() && !task.isPasue()) {
                radioView.getBtn_pause().setText(R.string.btn_xf04c);
                radioView.getBtn_pause().setTypeface(font);
            }else{
                radioView.getBtn_pause().setText(R.string.btn_xf04b);
                radioView.getBtn_pause().setTypeface(font);
            }
        }else{
            radioView.getBtn_pause().setText(R.string.btn_xf04b);
            radioView.getBtn_pause().setTypeface(font);
        }
        radioView.getSeekBar().setProgress(ApplicationParams.getSpeakSpeed());
    }


    private boolean toastBool;

    /**
     * Applies the speech parameters; speed comes from the stored setting, the other values are
     * fixed. mTts must be created before this runs.
     */
    private void set_mTts(){
        mTts.setParameter("voice_name", "xiaoyan");
        mTts.setParameter("speed",
                "" + ApplicationParams.getSpeakSpeed());
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "100");
        mTts.setParameter("stream_type", "3");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * Looks up the plain views and sets their starting state. The scroll view starts INVISIBLE and
     * is shown by handler code 200 or -100. setFontSizeWeb runs last because it needs
     * detailSummary to be found already.
     */
    private void findViewsById() {
        detailBottomBar = (DetailBottomBar) findViewById(R.id.detail_bottom_bar);
        btnCollection = (Button) findViewById(R.id.detail_button_collection);
        collenctionProgressBar = (ProgressBar) findViewById(R.id.collectionProgressBar);
        collenctionProgressBar.setVisibility(View.GONE);
        detailTitle = (TextView) findViewById(R.id.report_detail_title);
        detailOriginalTitle = (TextView) findViewById(R.id.report_detail_originaltitle);
        detailTime = (TextView) findViewById(R.id.report_detail_time);
        detailEvent = (TextView) findViewById(R.id.report_detail_event);
        detailSummary = (TextViewSelection) findViewById(R.id.report_detail_content);
        detailSummary.setFocusable(false);
        detailStock = (TextView) findViewById(R.id.report_detail_stock);
        report_detail_analysts = (TextView) findViewById(R.id.report_detail_analysts);
        report_detail_tags = (LinearLayout) findViewById(R.id.report_detail_tags);
        attachmentLayout = (LinearLayout) findViewById(R.id.report_detail_attachment_layout);
        reportScrollView = (ScrollView) findViewById(R.id.report_detail_scrollview);
        reportScrollView.setVisibility(View.INVISIBLE);
        reportScrollView.scrollTo(0, 20); // 调整ScrollView的初始位置
        doccolumnDescAndTypeName = (TextView) findViewById(R.id.report_detail_doccolumnDescAndTypeName);
        detailIndustry = (TextView) findViewById(R.id.report_detail_industry);
        detailAdjustReason = (TextView) findViewById(R.id.report_detail_adjustreason);
        detailPositiveReason = (TextView) findViewById(R.id.report_detail_positivefactor);
        detailNegativeReason = (TextView) findViewById(R.id.report_detail_negativefactor);
        detailFocusCompany = (TextView) findViewById(R.id.report_detail_focuscompany);
        radio_horn = (TextView) findViewById(R.id.radio_horn);
        radioView = (RadioView) findViewById(R.id.radioView);
        backBottom = (Button) findViewById(R.id.btn_back_bottom);
        notesTitle = (TextView) findViewById(R.id.tv_bottom_notes);
        selectStkcodeTitle = (TextView) findViewById(R.id.tv_bottom_select_stkcode);
        collectionTitle = (TextView) findViewById(R.id.tv_bottom_collection);
        talkTitle = (TextView) findViewById(R.id.tv_bottom_tallk);
        likeTitle = (TextView) findViewById(R.id.tv_bottom_like);
        dislikeTitle = (TextView) findViewById(R.id.tv_bottom_dislike);
        noteView = (LinearLayout) findViewById(R.id.MyNotes);
        notedTime = (TextView) findViewById(R.id.notesTime);
        myNotesContent = (TextView) findViewById(R.id.my_notes_content);
        isAddStock = (TextView) findViewById(R.id.isAddStock);
        TypefaceHelper.getInstance().setTypeface(isAddStock,"iconfont.ttf");
        share = (TextView) findViewById(R.id.detail_share_button);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        setFontSizeWeb(ApplicationParams.getWebViewFontSize());
    }


    /**
     * The launching intent must carry extras with docid and optionally ifid. The collection tag
     * starts as false and loadPage may switch it to true. The progress spinner shown before
     * loadPage is cleared by handler. The first comment page (page 1, size 20) and the comment
     * count are requested right away; they do not wait for the detail.
     */
    public void initOperation() {
        share.setOnClickListener(this);
        imageLoader = new ImageLoader(this);
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.
                SOFT_INPUT_STATE_HIDDEN | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        font = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        readHistoryDatabaseHelper = new DatabaseHelper(this);
        Bundle extras = getIntent().getExtras();
        docid = extras.getString("docid");
        ifid = extras.getString("ifid");
        commentContact = new ArrayList<>();
        btnCollection.setTypeface(font);
        radio_horn.setTypeface(font);
        // A Boolean tag; init casts it back to boolean to choose the collection icon.
        btnCollection.setTag(false);
        collectionTitle.setText(getResources().getString(R.string.btn_collection_x));
        collectionTitle.setTypeface(font);
        badBool = false;
        goodBool = false;
        share.setText(getResources().getString(R.string.share_icon));
        share.setTypeface(font);

        detailSummary.setDocId(docid);
        showProgress();
        loadPage();

        // Picks the playlist icon by whether a task with this docid is already in the shared read
        // list.
        Map<String,String > map = new  HashMap<>();
        map.put("id",docid);
        if (!ReadReportListUtil.instance().isExist(map)){
            radioView.getImg_radio().setBackgroundResource(R.drawable.add_music_list);
        }else{
            radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
        }
        radio_horn.setOnClickListener(this);
        radioView.getBtn_stop().setOnClickListener(this);
        radioView.getBtn_pause().setOnClickListener(this);
        radioView.getImg_radio().setOnClickListener(this);
        notesTitle.setOnClickListener(this);

        TypefaceHelper.getInstance().setTypeface(talkTitle,"iconfont.ttf");
        talkTitle.setText(getResources().getString(R.string.commentIcon));
        TypefaceHelper.getInstance().setTypeface(likeTitle,"iconfont.ttf");
        likeTitle.setText(getResources().getString(R.string.read_report_icon));

        TypefaceHelper.getInstance().setTypeface(dislikeTitle,"iconfont.ttf");
        dislikeTitle.setText(getResources().getString(R.string.report_fontsize_icon));

        TypefaceHelper.getInstance().setTypeface(notesTitle,"iconfont.ttf");
        notesTitle.setText(getResources().getString(R.string.report_share_icon));
        setTypeface(buttonBackReport, getResources().getString(R.string.road_show_back));
        // likeTitle gets this same listener twice; the second call only replaces the first.
        likeTitle.setOnClickListener(this);
        talkTitle.setOnClickListener(this);
        likeTitle.setOnClickListener(this);
        dislikeTitle.setOnClickListener(this);
        collectionTitle.setOnClickListener(this);
        selectStkcodeTitle.setOnClickListener(this);
        buttonBackReport.setOnClickListener(this);
        backBottom.setOnClickListener(this);

        showInputEdit.setOnClickListener(this);
        backgroundComment.setOnClickListener(this);
        // Presenter results come back through showReportCommentData and showCommentNumberData.
        presenter = new ReportCommentPresenterImpl(mExecutor, mMainThread, this, new ReportCommentRepositoryImpl());
        presenter.getReportCommentData(1,20,"REPORT","REPORT", docid);
        presenter.getCommentNumber(docid,"REPORT");
    }

    /**
     * Asks for the notes of this docid; the response goes to mHandler, not to handler.
     */
    private void getNotesInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("docid", docid);
        new BaseAsyncTask(ReportDetailActivity.this, HttpUtil.NOTES_LIST, map, false, mHandler).execute();
    }


    /**
     * Runs from handler code 200. It reveals btn_other, which opens the type-2 dialog, and starts
     * the live counter for the 125-character comment box; e.g. 30 typed characters show 95
     * remaining.
     */
    private void setCollectionListener() {
        detailBottomBar.btn_other.setVisibility(View.VISIBLE);
        detailBottomBar.btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelfStockDialog(2);
            }
        });
        inputEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int leng = s.length();
                leng =  125 - leng;
                canInputWords.setText("还可以输入" + leng + "个字");

            }
        });
        commentConfirm.setOnClickListener(this);
    }

    private TextView searchResultTitle;

    /**
     * Builds the stock popup on first use and reuses it after that, so the listeners are attached
     * only once. Whether new or reused, it then sets search to 1 and fetches the user's own list,
     * whose result arrives as handler code 120.
     */
    private void searchPop(){

            View parent = getWindow().getDecorView();
            if (popupWindow == null) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.self_select_stock_item, null, false);
                popupWindow = Tool.instance().getPopupWindow(view, this);
                selectStockEd = (EditText) view.findViewById(R.id.select_stock_ed);
                selectStockCancle = (TextView) view.findViewById(R.id.select_stock_cancle);
                searchResultTitle = (TextView) view.findViewById(R.id.search_result_title);
                selectStockList = (ListView) view.findViewById(R.id.select_stock_list);
                selectStockCancle.setOnClickListener(this);
                selectStockEd.addTextChangedListener(searchTextWatcher);
                Tool.instance().displaySoftKeyBoard(selectStockEd);
                selectStockEd.setEnabled(true);
                selectStockEd.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // 66 为回车键
                        if (keyCode == KeyEvent.KEYCODE_ENTER){
                            String edText = selectStockEd.getText().toString();
                            if (TextUtils.isEmpty(edText)){
                                showToast("搜索名称不能为空");
                            }else{
                                search = 2;
                                // Query searches are capped at 20 rows. search is set to 2 before
                                // the request so the response is parsed as search results.
                                getSeverData(HttpUtil.SEARCH_STCOK_URL + "rowlimit=20&query=" + edText);
                            }
                        }
                        // Returning false lets the key event continue to the EditText's default
                        // handling.
                        return false;
                    }
                });
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
            }else{
                popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, 0);
            }
            search = 1;
            getSeverData(HttpUtil.MYSTOCK_URL);
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

    /**
     * Cancels the shared toast so it does not outlive the page on back.
     */
    public  void cancelToast() {
        if (mToast!=null) {
            mToast.cancel();
        }
    }

    /**
     * Reuses one Toast object, so rapid messages replace each other instead of queueing.
     */
    @Override
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(ReportDetailActivity.this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * The response is parsed according to the current value of search.
     */
    private void getSeverData(String url){
        SearchAsyncTask task = new SearchAsyncTask();
        task.execute(url);
    }

    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {
        Log.i("zl","result.size="+result.size());
        isAddStock.setText(getResources().getString(R.string.Icon_ADD)+" 添加自选股");
        for (int i=0;i<result.size();i++){
            if (result.get(i).stkcode != null && result.get(i).stkcode.equals(stockCode)){
                isAddStock.setText(getResources().getString(R.string.Icon_SAME)+"     删除自选股");
                break;
            }
        }
    }

    @Override
    public void displayMySelectStock(List<MySelectStockVO> result) {
        // Stored for doAdd, which passes a copy to MyStockAddActivity.
        this.result = result;
    }

    @Override
    public void displayMySearchStockList(ArrayList<MySearchStockVO> result, HashMap<Integer, Boolean> isSelect, int setSeacrhAdapterTyep) {

    }

    @Override
    public void displayAddStock(HttpResult result) {

    }

    @Override
    public void displayLastReadListView(ArrayList<MyStockSearchVo> result) {
    }

    @Override
    public void displayHotStockListView(ArrayList<MyStockSearchVo> result) {
    }

    /**
     * Opens the watchlist-add screen with request code 5; onActivityResult then calls
     * initPresenter again so the add/delete label refreshes. mPresenter comes from initPresenter,
     * which init calls only when the stock row is shown.
     */
    private void doAdd(){
        Log.i("zl","stockCode="+stockCode);
        Intent intent = new Intent(this, MyStockAddActivity.class);
        Bundle prams = new Bundle();
        prams.putSerializable("map",mPresenter.getMap(Tool.instance().getInt(stockCode)));
        intent.putExtra("bundle", prams);
        intent.putExtra("flag", "list");
        intent.putExtra("isSearchList", true);
        intent.putExtra("stockGroup", new ArrayList(result));
        intent.putExtra("code",stockCode);

        startActivityForResult(intent, 5);
    }

    /**
     * Type 1 shows the stock layout full width. Any other type shows the comment/like layout 250
     * px wide, placed one button-width left of btn_other and 60 px down: e.g. btn_other at x = 800
     * and 100 px wide gives lp.x = 700. The layout parameters are applied after show().
     */
    private void setSelfStockDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        AlertDialog dialog = builder.create();
        View dialogContent;
        if (type == 1) {
            dialogContent = View.inflate(getApplicationContext(), R.layout.self_select_stock_item, null);
        } else {
            dialogContent = View.inflate(getApplicationContext(), R.layout.ohter_dialog, null);
            initDialog(dialogContent);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(dialogContent, 0, 0, 0, 0);
        dialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (type == 1) {
            lp.width = dm.widthPixels;
        } else {
            int[] location = new int[2];
            detailBottomBar.btn_other.getLocationOnScreen(location);
            int px = location[0];
            lp.x = px - detailBottomBar.btn_other.getWidth();
            lp.y = 60;
            lp.width = 250;
        }
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
    }



    /**
     * The comment button opens CommentActivity with COMMENTCODE_OK and reads TITLE from doc, so it
     * relies on the detail having loaded. The like/dislike views are kept in fields for later
     * updates.
     */
    private void initDialog(View dialogContent) {
        btn_comment = (Button) dialogContent.findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportDetailActivity.this, CommentActivity.class);
                intent.putExtra("docid", docid);
                intent.putExtra("TITLE", doc.get("TITLE").toString());
                startActivityForResult(intent, COMMENTCODE_OK);
            }
        });
        marketLike = (TypefaceView) dialogContent.findViewById(R.id.marketLike);
        marketDislike = (TypefaceView) dialogContent.findViewById(R.id.marketDislike);
    }

    /**
     * Runs on the main thread from handler code 200, after loadPage has filled the maps. It sets
     * the collection state, note preview, header, stock, title, industry, tags, attachment rows
     * and optional reason sections. Its last step writes the read-history row.
     */
    private void init() {
        SubmitClicklogUtil.instance().statisticsLog(this, 43);
        if ((boolean) btnCollection.getTag()) {
            collectionTitle.setText(getResources().getString(R.string.btn_collection_x_b));
            collectionTitle.setTypeface(font);
        }
        if ( notes != null) {
            // The note preview is shown only when content_short is non-empty.
            String content_short = notes.get("content_short").toString();
            if (content_short == null || content_short.equals("")) {
                noteView.setVisibility(View.GONE);
            }else{
                noteView.setVisibility(View.VISIBLE);
                myNotesContent.setText("  "+content_short);
                // Characters 5 to 15 of a "yyyy-MM-dd HH:mm..." timestamp give "MM-dd HH:mm", and
                // the dashes become slashes, giving "MM/dd HH:mm".
                notedTime.setText(notes.get("updateTime").toString().substring(5,16).replace("-","/"));
            }
        }
        if ( doc != null ) {
            String writetime = doc.get("WRITETIME").toString();
            detailTime.setText(writetime);
            title = doc.get("TITLE").toString();
            String brokerAndAuthor = "";
            String originalAuthor = "";
            /**
             * 券商 | 作者
             */
            _originalAuthor = doc.get("ORIGINALAUTHOR");

            String brokername = "";
            Object _brokername = reportSearch.get("BROKERNAME");
            if (_brokername != null) {
                brokername = _brokername.toString();
            }
            brokerAndAuthor += brokername;

            Object _brokerId = reportSearch.get("BROKERID");
            if (_brokerId != null) {
                brokerId = _brokerId.toString();
            }
            // An author string equal to the checked literal adds nothing after the broker name.
            if ( _originalAuthor != null) {
                originalAuthor = _originalAuthor.toString();
                if (!"无作者".equals(originalAuthor)) {
                    // Splits on single spaces or commas. "A,B C" gives A, B and C, so the line
                    // reads "Broker | A B C". Adjacent separators produce empty items, which
                    // appear as extra spaces.
                    String[] _analysts = originalAuthor.split(" |,");
                    for (int i = 0;i<_analysts.length;i++) {
                        if (i == 0) {
                            brokerAndAuthor += (" | " + _analysts[i]);
                        }else {
                            brokerAndAuthor += (" " + _analysts[i]);
                        }
                    }
                }
            }

            report_detail_analysts.setText(brokerAndAuthor);

            String doccolumndesc = report.get("DOCCOLUMNDESC").toString();
            String doctypename = report.get("DOCTYPENAME").toString();
            doccolumnDescAndTypeName.setText(doccolumndesc + " | " + doctypename);

            Object _stkname = reportSearch.get("STKNAME");
            Object _stkcode = reportSearch.get("STKCODE");
            // The stock line, the add/delete control and the watchlist presenter are set up only
            // when both name and code exist; otherwise only the stock line is hidden.
            if (_stkname != null && _stkcode != null) {
                stockCode = _stkcode.toString();
                detailStock.setText(_stkname.toString() + "(" + _stkcode.toString() + ")");
                detailStock.setVisibility(View.VISIBLE);
                isAddStock.setVisibility(View.VISIBLE);
                isAddStock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAdd();
                    }
                });
                initPresenter();
            } else {
                detailStock.setVisibility(View.GONE);
            }

            // RankConvertor builds the recommendation from both numeric ranks and their raw origin
            // values. The result is appended to the title, which is then rendered as HTML.
            int investrank = (int) reportSearch.get("INVESTRANK");
            int industryRank = (int) reportSearch.get("INDUSTRYRANK");
            Object _investrankorigin = reportSearch.get("INVESTRANKORIGIN");
            Object _industryOrign = reportSearch.get("INDUSTRYRANKORIGIN");
            String recommendation = RankConvertor.getRecommendationByRank(investrank, _investrankorigin, industryRank, _industryOrign);
            title += " " + recommendation;
            detailTitle.setText(Html.fromHtml(title));
            // Shows the raw code with a prefix, then swaps in the name of the first industryList
            // entry whose key equals it. The line is hidden when the code is absent or the list is
            // empty.
            Object _obdenixIndustryCode = report.get("SINITEKINDUSTRYCODE");
            if (_obdenixIndustryCode != null) {
                String obdenixIndustryCode = _obdenixIndustryCode.toString();
                detailIndustry.setText("相关代码:" + obdenixIndustryCode);
                if (industryList != null && industryList.size() > 0) {
                    for (int i = 0;i<industryList.size();i++) {
                        Map<String,Object> map = industryList.get(i);
                        String key = Tool.instance().getString(map.get("key"));
                        if (key.equals(obdenixIndustryCode)) {
                            detailIndustry.setText(map.get("name").toString());
                            break;
                        }
                    }
                    detailIndustry.setVisibility(View.VISIBLE);
                }else {
                    detailIndustry.setVisibility(View.GONE);
                }
            } else {
                detailIndustry.setVisibility(View.GONE);
            }

            // Adds one label view and then one 18sp view per tag, each with 10 px right padding.
            // The views are appended to report_detail_tags.
            Object _tagline = reportSearch.get("TAGLINE");
            if (_tagline != null ) {
                TextView textView = new TextView(this);
                textView.setTextSize(18);
                textView.setText("标签:");
                report_detail_tags.addView(textView);
                String[] tags = StringUtils.stringSplit(_tagline.toString());
                for (int i = 0;i<tags.length;i++) {
                    TextView tvTag = new TextView(this);
                    tvTag.setTextSize(18);
                    tvTag.setTextColor(getResources().getColor(R.color.textcolor));
                    tvTag.setText(tags[i]);
                    tvTag.setPadding(0,0,10,0);
                    report_detail_tags.addView(tvTag);
                }
                report_detail_tags.setVisibility(View.VISIBLE);
            } else {
                report_detail_tags.setVisibility(View.GONE);
            }
            // Builds one clickable AttachmentButton row per attachment. Each button's id is its
            // list index, and the click listener uses that id to look the attachment up again.
            if (attachments.size() > 0) {
                for (int i = 0; i < attachments.size(); i++) {
                    final LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(4);
                    row.setVerticalGravity(4);
                    row.setHorizontalGravity(4);
                    String attachemntFullName = attachments.get(i).get("NAME").toString();
                    // The text after the last dot is taken as the type. Names longer than 20
                    // characters are cut: "quarterly_outlook_report_full.pdf" becomes
                    // "quarterly_outlook_re...pdf", without the dot.
                    int nameLength = attachemntFullName.lastIndexOf(".");
                    String name = attachemntFullName.substring(0,nameLength);
                    String attachmentType = attachemntFullName.substring(nameLength + 1);
                    if (name.length() > 20){
                        attachemntFullName = name.substring(0,20) + "..." + attachmentType ;
                    }
                    Object _pagenum = attachments.get(i).get("PAGENUM");
                    Object _contentSize = attachments.get(i).get("CONTENTSIZE");
                    Object objid = attachments.get(i).get("OBJID");
                    if (objid != null){
                        objidIcon = objid.toString();
                    }
                    // Appends the page count and the size in thousands using integer division,
                    // e.g. PAGENUM 12 and CONTENTSIZE 2500000 add " 12页 " and " 2500k"; sizes
                    // below 1000 show as 0k.
                    if (_pagenum != null) {
                        attachemntFullName += (" " + _pagenum.toString()  + "页 ");
                    }
                    if (_contentSize != null ) {
                        int contentSize = (int) _contentSize;
                        attachemntFullName += (" " + contentSize/1000 + "k");
                    }
                    mFont = Tool.instance().getTypeface(getApplicationContext());
                    final AttachmentButton tvAttachment = new AttachmentButton(this,MapUtils.getFileType(attachmentType));
                    tvAttachment.getTv_type().setTypeface(mFont);
                    tvAttachment.getTv_type().setTextColor(getResources().getColor(R.color.button));
                    // The icon is chosen by substring, so "docx" counts as doc and "pptx" as ppt;
                    // any other type gets an empty icon.
                    if(attachmentType.contains("pdf")){
                        tvAttachment.getTv_type().setText(R.string.btn_pdf);
                    }else if(attachmentType.contains("doc")){
                        tvAttachment.getTv_type().setText(R.string.btn_doc);
                    }else if(attachmentType.contains("ppt")){
                        tvAttachment.getTv_type().setText(R.string.btn_ppt);
                    }else{
                        tvAttachment.getTv_type().setText("");
                    }
                    tvAttachment.getTv_type().setVisibility(View.VISIBLE);
                    tvAttachment.setClickable(true);
                    tvAttachment.setTextViewText(attachemntFullName);
                    tvAttachment.getTextView1().setTextSize(13);
                    // view.getId() in downloadListener relies on this id matching the attachment's
                    // index.
                    tvAttachment.setId(i);
                    tvAttachment.setTag(attachemntFullName);

                    // Both rights depend on the report's broker. When both are true, the
                    // downloadable label is set after the readable one and replaces it.
                    final boolean hasReadable = hasReadableRight(brokerId);
                    final boolean hasDownload = hasRight(brokerId);
                    if(hasReadable){
                        setTypeface(tvAttachment.getReadableTv(), getResources().getString(R.string.readable));
                    }
                    if (hasDownload) {
                        setTypeface(tvAttachment.getReadableTv(), getResources().getString(R.string.downloadable));
                    }
                    if (hasReadable || hasDownload) {
                        tvAttachment.getReadableTv().setVisibility(View.VISIBLE);
                    }else {
                        tvAttachment.getReadableTv().setVisibility(View.GONE);
                    }

                    final View.OnClickListener downloadListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int _id = view.getId();
                            final String attachemntObjids = Tool.instance().getString(attachments.get(_id).get("OBJID"));
                            final String docIds = Tool.instance().getString(attachments.get(_id).get("DOCID"));
                            String attachmentFileNames = Tool.instance().getString(attachments.get(_id).get("NAME"));
                            int nameLengths = attachmentFileNames.lastIndexOf(".");
                            String attachemntFiletype = attachmentFileNames.substring(nameLengths + 1);
                            String currentFiles = new FileUtils().getPdfPath() + attachemntObjids + "." + attachemntFiletype;
                            // Without read rights only the rights notice is shown. With download
                            // rights, a file is opened from the pdf cache only if it exists there
                            // and is recorded in download_pdf_info; otherwise it is downloaded
                            // with flag true. With read rights only, the image cache is checked
                            // and a missing file is downloaded with flag false. Progress and
                            // completion come back to handler as codes 1 and DOWNLOADFINISH.
                            if (hasReadable){
                                if (hasDownload) {
                                    if( new FileUtils().isPdfExist(currentFiles) && cheakPdfExistInDB(attachemntObjids)){//先从自己软件的缓存中加载pdf文件
                                        if (!FileOpenIntentUtil.openFile(ReportDetailActivity.this,currentFiles,attachmentFileNames,attachemntObjids,docIds)){
                                            Toast.makeText(ReportDetailActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        String attachemntName = Tool.instance().getString(attachments.get(_id).get("NAME"));
                                        showDialogLoading(attachemntName);
                                        Tool.instance().getReportAttach(ReportDetailActivity.this, attachments, _id, handler, popwindowLoading,true);
                                    }
                                }else {
                                    currentFiles = new FileUtils().getImageCachePath() + attachemntObjids + "." + attachemntFiletype;
                                    if( new FileUtils().isPdfExist(currentFiles)){//先从自己软件的缓存中加载pdf文件
                                        if (!FileOpenIntentUtil.openFile(ReportDetailActivity.this,currentFiles,attachmentFileNames,attachemntObjids,docIds)){
                                            Toast.makeText(ReportDetailActivity.this, "打开失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        String attachemntName = Tool.instance().getString(attachments.get(_id).get("NAME"));
                                        showDialogLoading(attachemntName);
                                        Tool.instance().getReportAttach(ReportDetailActivity.this, attachments, _id, handler, popwindowLoading,false);
                                    }
                                }
                            }else {
                                Tool.instance().showRightStatement(ReportDetailActivity.this);
                            }
                        }
                    };
                    tvAttachment.setOnClickListener(downloadListener);
                    // The text colour shows read rights: the attachment colour when readable, gray
                    // when not.
                    if (hasReadable){
                        tvAttachment.setTextColor(getResources().getColor(R.color.attachment));
                    }else {
                        tvAttachment.setTextColor(getResources().getColor(R.color.gray));
                    }
                    row.addView(tvAttachment);
                    attachmentLayout.addView(row);
                }
            }
            String originalTitle = doc.get("ORIGINALTITLE").toString();
            detailOriginalTitle.setText("原始标题:" + originalTitle);
            detailOriginalTitle.setTextSize(10);
            // The event, adjust reason, positive factor, negative factor and focus company
            // sections are each shown only when their key is present and hidden otherwise.
            Object _event = report.get("EVENT");
            if (_event != null) {
                String event = _event.toString();
                detailEvent.setVisibility(View.VISIBLE);
                detailEvent.setText("事件:" + event);
            } else {
                detailEvent.setVisibility(View.GONE);
            }
            Object _adjustReason = report.get("ADJUSTREASON");
            if (_adjustReason != null) {
                String adjustReason = _adjustReason.toString();
                detailAdjustReason.setText("调整原因:\n" + adjustReason);
                detailAdjustReason.setVisibility(View.VISIBLE);
            } else {
                detailAdjustReason.setVisibility(View.GONE);
            }
            Object _positiveFactor = report.get("POSITIVEFACTOR");
            if (_positiveFactor != null) {
                String positiveFactor = _positiveFactor.toString();
                detailPositiveReason.setText("正面因素:\n" + positiveFactor);
                detailPositiveReason.setVisibility(View.VISIBLE);
            } else {
                detailPositiveReason.setVisibility(View.GONE);
            }
            Object _negativeFactor = report.get("NEGATIVEFACTOR");
            if (_negativeFactor != null) {
                String negativeFactor = _negativeFactor.toString();
                detailNegativeReason.setText("风险提示:\n" + negativeFactor);
                detailNegativeReason.setVisibility(View.VISIBLE);
            } else {
                detailNegativeReason.setVisibility(View.GONE);
            }
            Object _focusCompany = report.get("FOCUSCOMPANY");
            if (_focusCompany != null) {
                String focusCompany = _focusCompany.toString();
                Object _subIndustryRank = report.get("SUBINDUSTRYRANK");
                String subIndustryRank = Tool.instance().getString(_subIndustryRank);
                // The sub-industry rank text is appended directly after the company name, with no
                // separator.
                focusCompany += subIndustryRank;
                detailFocusCompany.setText("关注公司:" + focusCompany);
                detailFocusCompany.setVisibility(View.VISIBLE);
            } else {
                detailFocusCompany.setVisibility(View.GONE);
            }
            // summary is also the content used for playback tasks; it keeps its earlier value, ""
            // on first load, when SUMMARY is absent.
            Object _summary = doc.get("SUMMARY");
            if (_summary != null) {
                summary = _summary.toString();
                detailSummary.setVisibility(View.VISIBLE);
                detailSummary.setText(summary, TextView.BufferType.NORMAL);
                detailSummary.setFocusable(true);
            }else {
                detailSummary.setVisibility(View.GONE);
            }
            // The history excerpt is the first 100 characters plus "...", so a 250-character
            // summary becomes 103 characters.
            String shortSummary = summary;
            if (summary.length()>100){
                shortSummary = summary.substring(0,100) + "...";
            }
            // The history line is broker, then " | author" when an author exists, then two spaces
            // and "column | type".
            if (!originalAuthor.equals("")){
                originalAuthor = " | " + originalAuthor;
            }
            dbInsert(title, brokername + originalAuthor + "  " + doccolumndesc + " | " + doctypename, shortSummary, docid);
        }
    }

    private MySelectSearchActivityPresenterImpl mPresenter;

    /**
     * Builds the watchlist presenter once and on each call requests both the group list and the
     * stock list. The results arrive in displayMySelectStock and displayMySelectStockFragmentList.
     */
    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new MySelectSearchActivityPresenterImpl(mExecutor, mMainThread, this, new StockRepositoryImpl(this));
        }
        mPresenter.getMySelectStockList();
        mPresenter.getMySelectStockFragmentList(true);
    }


    /**
     * Creates a full-screen, focusable popup with a transparent background on first use.
     * initDialogs wires its views and sets the name. Later calls reuse the popup and only update
     * the shown file name.
     */
    private void showDialogLoading(String name){
        View parent = getWindow().getDecorView();
        if (popwindowLoading == null){
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_downloading, null, false);
            popwindowLoading = new PopupWindow(view);
            popwindowLoading.setFocusable(true);
            popwindowLoading.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindowLoading.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindowLoading.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popwindowLoading.setBackgroundDrawable(dw);
            initDialogs(view, name);
            popwindowLoading.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }else{
            popwindowLoading.showAtLocation(parent, Gravity.CENTER, 0, 0);
            if (pdfName != null) {
                pdfName.setText("  " + name);
            }
        }
    }

    /**
     * Keeps the progress ring and title in fields so handler code 1 can update them during the
     * download. The close control only dismisses the popup.
     */
    private void initDialogs(View view, String names) {
        progressLoad = (RingProgressBar) view.findViewById(R.id.progress_load);
        loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);
        pdfName = (TextView) view.findViewById(R.id.pdf_name);
        pdfName.setText("  " + names);
        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindowLoading.dismiss();
            }
        });
    }

    /**
     * Runs the request on a plain thread, and every outcome reaches the main thread only through
     * handler. A session-expired flag or an "error" key ends in code -100 with a message; so do a
     * null response and any exception, which is also written to the crash file.
     */
    private void loadPage(){
        new Thread() {
            @Override
            public void run() {
                try {
                    String url;
                    if (ifid == null) {
                        url = HttpUtil.ATTACHMENTLIST_URL + docid;
                    } else {
                        url = HttpUtil.ATTACHMENTLIST_URL + docid + "&ifid=" + ifid ;
                    }
                    String jsonString = HttpUtil.getRequest(url,ReportDetailActivity.this);
                    if(jsonString != null ){
                        Map<String,Object> map = new Gson().fromJson(jsonString, new TypeToken<Map<String,Object>>(){}.getType());
                        // Either key marks a failure response; session expiry is checked first and
                        // takes precedence over "error".
                        if (map != null && map.get("check_session_status") != null || map.get("error") != null) {
                            if (map.get("check_session_status") != null) {
                                Message msg = new Message();
                                msg.what = -100;
                                msg.obj = "登录状态过期";
                                handler.sendMessage(msg);
                            } else if (map.get("error") != null){
                                Message msg = new Message();
                                msg.what = -100;
                                msg.obj = map.get("error");
                                handler.sendMessage(msg);
                            }
                        }else {
                            // The fields are assigned before sendMessage, so init sees them when
                            // it handles the 200 message.
                            report = JsonConvertor.getMapInMap(jsonString,"report");
                            notes = JsonConvertor.getMapInMap(jsonString,"notes");
                            doc = JsonConvertor.getMapInMap(jsonString,"doc");
                            attachments = JsonConvertor.getList(jsonString,"attachments");
                            reportSearch = JsonConvertor.getMapInMap(jsonString,"reportSearch");
                            analyst = JsonConvertor.getList(jsonString,"analysts");
                            ToolJson.inStance().setAnalyst(analyst);
                            List<Map<String,Object>> collectionList = JsonConvertor.getList(jsonString,"lists");
                            // Any entry under "lists" means the report is already collected; init
                            // reads this tag to pick the filled icon.
                            if (collectionList.size() > 0) {
                                //收藏状态
                                btnCollection.setTag(true);
                            }
                            Message msg = new Message();
                            msg.what = 200;
                            handler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = -100;
                        msg.obj = "数据获取异常,请稍后在试";
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tool.instance().saveCrashInfo2File(e,ReportDetailActivity.this);
                    Message msg = new Message();
                    msg.what = -100;
                    msg.obj = "数据获取异常,请稍后在试";
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Passes touches through unchanged, and onTouchEvent never consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Deletes any earlier row for this docid and then inserts a new one. Each report therefore
     * keeps one history row, stamped with the local "yyyy-MM-dd HH:mm" time of the latest view.
     * The first of the six columns is inserted as null.
     */
    private void dbInsert(String title, String broker, String summary, String docid){
        SQLiteDatabase db = readHistoryDatabaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from read_history where docid = ?", new String[]{docid});
        if (cursor.getCount() > 0){
            db.execSQL("delete from read_history where docid = ?",new String[]{docid});
        }
        cursor.close();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String date = formatter.format(curDate);
        db.execSQL("insert into read_history values(?,?,?,?,?,?)", new Object[]{null, date, title, broker, summary , docid});
        db.close();
    }

    /**
     * True when download_pdf_info has a row for objid. The download branch in init needs this
     * together with the cached file before it opens the file directly.
     */
    private boolean cheakPdfExistInDB(String objid){
        SQLiteDatabase db = readHistoryDatabaseHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from download_pdf_info where objid = ?",new String[]{objid});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count>0;
    }

    /**
     * Uses the first userRight entry whose brokerId text equals the given id. Its "downloadable"
     * text is read with Boolean.parseBoolean, so only "true" in any case gives true. With no
     * match, or no list, the result is false.
     */
    private boolean hasRight(String brokerId) {
        if (userRight != null ) {
            for (int i = 0;i<userRight.size();i++) {
                Object _brokerId = userRight.get(i).get("brokerId");
                if (_brokerId != null && brokerId.equals(_brokerId.toString())) {
                    return Boolean.parseBoolean(userRight.get(i).get("downloadable").toString());
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as hasRight, but it reads the "readable" flag.
     */
    private boolean hasReadableRight(String brokerId) {
        if (userRight != null ) {
            for (int i = 0;i<userRight.size();i++) {
                Object _brokerId = userRight.get(i).get("brokerId");
                if (_brokerId != null && brokerId.equals(_brokerId.toString())) {
                    return Boolean.parseBoolean(userRight.get(i).get("readable").toString());
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 201:
                // Only result 202 from request 201 opens the share dialog. groupId arrives as a
                // string and defaults to 0 when missing.
                if (resultCode == 202){
                    Bundle bundle = data.getExtras();
                    String userId = bundle.getString("UserId");
                    String userName = bundle.getString("UserName");
                    int appId = bundle.getInt("AppId");
                    int groupId = 0;
                    if (bundle.getString("groupId")!= null) {
                        groupId = Integer.parseInt(bundle.getString("groupId"));
                    }
                    Boolean isGroup = bundle.getBoolean("isGroup");
                    showDialogReport(userId,userName,appId,isGroup,groupId);
                }
                break;
            // doc must already be loaded, since TITLE is read from it.
            case COMMENTCODE_OK:
                // Opens the comment list for this report with the left-slide animation.
                if (resultCode == RESULT_OK && data != null){
                    Intent intent = new Intent(this,CommentListActivity.class);
                    intent.putExtra("DOCID",docid);
                    intent.putExtra("TITLE",doc.get("TITLE").toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_left);
                }
                break;
            case 5:
                // Returning from MyStockAddActivity reloads both watchlist lists, so the
                // add/delete label matches.
                initPresenter();
                break;
            default:
                break;
        }
    }
    /**
     * Stores the chosen contact in fields and builds the popup on first call only. Its user name,
     * title, author and icon are filled at that time, and later calls show the popup as first
     * built. The left button shows a toast and dismisses; the right button only dismisses.
     */
    private void showDialogReport(String userId, String userName, int appId, Boolean isGroup, int groupId) {
        mIsGroup = isGroup;
        groupid = groupId;
        userid = userId;
        appid = appId;
        View parent = getWindow().getDecorView();
        if (popupWindowReport == null){
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.show_report_dialog, null, false);
            popupWindowReport = Tool.instance().getPopupWindow(view, this);
            popupWindowReport.setOutsideTouchable(true);
            TextView mUserName = (TextView) view.findViewById(R.id.id_userName);
            TextView dialogTitle = (TextView) view.findViewById(R.id.title);
            TextView dialogIntroduce = (TextView) view.findViewById(R.id.report_detail_introduce);
            TextView mAuthor = (TextView) view.findViewById(R.id.id_author);
            EditText text = (EditText) view.findViewById(R.id.id_Msg);
            mUserName.setText("推荐给" + userName + ":");
            dialogTitle.setText(Html.fromHtml(title));
            dialogIntroduce.setText("标题:" + Html.fromHtml(title));
            mAuthor.setText("作者:" + _originalAuthor);

            ImageView dialogIcon = (ImageView) view.findViewById(R.id.report_icon);
            String imageUrl = HttpUtil.REPORTLIST_LARGEIMAGE_URL + objidIcon;
            imageLoader.DisplayImage(imageUrl,dialogIcon,true);
            TextView leftBtn = (TextView) view.findViewById(R.id.leftBtn);
            TextView rightBtn = (TextView) view.findViewById(R.id.rightBtn);
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(ReportDetailActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
                    popupWindowReport.dismiss();
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowReport.dismiss();
                }
            });
            popupWindowReport.showAtLocation(parent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
        }else{
            popupWindowReport.showAtLocation(parent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
        }
    }
    /**
     * isDetail chooses how MarketServer reads the response.
     */
    private void getServerData(boolean isDetail,String url){
        new MarketServer(isDetail).execute(url);
    }

    /**
     * Posts idtype and type REPORT to the given URL. A null result, from failure or an exception,
     * is ignored in onPostExecute.
     */
    private class MarketServer extends AsyncTask<String,String,String>{
        private boolean isDetail;
        private  MarketServer(boolean isDetail){
            this.isDetail = isDetail;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            Map<String,String> map = new HashMap<>();
            map.put("idtype","REPORT");
            map.put("type","REPORT");
            try {
                result = HttpUtil.getPostRequest(ReportDetailActivity.this,params[0], map,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s!= null) {
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
               // The detail response is stored in listMap, and the loop stops at the first entry
               // whose USER_ID matches the current user, ignoring case.
               if (isDetail) {
                listMap = JsonConvertor.jsonArray2List(s);
                String userId = UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : null;

                for (Map<String,Object> map : listMap){
                    if (Tool.instance().getString(map.get("USER_ID")).equalsIgnoreCase(userId)) {
                        break;
                    }
                }
               }else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only keys present in the response overwrite the stored like and dislike
                    // counts.
                    if (jsonObject.has("GOOD")) {
                        goodInt = jsonObject.getInt("GOOD");
                    }
                    if (jsonObject.has("BAD")) {
                        badInt = jsonObject.getInt("BAD");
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
     * Neutral like style: the count when positive, otherwise the fallback label, always in black.
     */
    private void  whiteGood(){
        TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
        if (goodInt > 0) {
            likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
        }else {
            likeTitle.setText(getResources().getString(R.string.commend) + " 赞");
        }
        likeTitle.setTextColor(getResources().getColor(R.color.black));
    }
    /**
     * Highlighted like style; it changes the view only when the count is positive.
     */
    private void  BlackGood(){
        if (goodInt > 0) {
            TypefaceHelper.getInstance().setTypeface(likeTitle, "iconfont.ttf");
            likeTitle.setText(getResources().getString(R.string.commend) + " " + goodInt);
            likeTitle.setTextColor(getResources().getColor(R.color.red_backgroud_v2));
        }
    }
    /**
     * Highlighted dislike style; the text and colour change only when the count is positive.
     */
    private void BlackBad(){
        TypefaceHelper.getInstance().setTypeface(dislikeTitle,"iconfont.ttf");
        if (badInt > 0) {
            dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
            dislikeTitle.setTextColor(getResources().getColor(R.color.red_backgroud_v2));
        }
    }
    /**
     * Neutral dislike style: the count when positive, otherwise the fallback label, always in
     * black.
     */
    private void whiteBad(){
        TypefaceHelper.getInstance().setTypeface(dislikeTitle,"iconfont.ttf");
        if (badInt > 0) {
            dislikeTitle.setText(getResources().getString(R.string.disCommend) + " " + badInt);
        }else{
            dislikeTitle.setText(getResources().getString(R.string.disCommend) + " 扔");
        }
        dislikeTitle.setTextColor(getResources().getColor(R.color.black));
    }
    /**
     * Called by RadioView with whether the speed is being changed.
     */
    @Override
    public void checkChangeSpeed(boolean speed) {
        isChangeSpeed = speed;
    }
    @BindView(R.id.button_back_report)
    Button buttonBackReport;
    @BindView(R.id.can_input_words)
    TextView canInputWords;
    @BindView(R.id.show_inputEdit)
    TextView showInputEdit;
    @Override
    public void onClick(View v) {
        // The share URL is the share base plus docid. It is built on every click, though only the
        // share and copy cases use it.
        String url = HttpUtil.REPORTDETAIL_SHARE + docid;
        switch (v.getId()) {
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
                break;
            case R.id.btn_back_bottom:
                // finish() comes before onBackPressed(), and both close this page.
                finish();
                onBackPressed();
                break;
            case R.id.button_back_report:
                backToPreviousActivity();
                break;
            case R.id.show_inputEdit:
                originalUserId = "";
                showInputEdit(getResources().getString(R.string.iwantsaid));
                break;
            case R.id.tv_bottom_select_stkcode://自选股
             searchPop();
                break;
            case R.id.tv_bottom_collection:
            case R.id.action_item2://收藏报告
                Tool.instance().setCollectionInfo(this, docid, collectionTitle, detailBottomBar.progressBar);
                break;
            case R.id.tv_bottom_tallk://评论
                // Scrolls to just above the comment block: e.g. a details height of 3000 px and a
                // 120 px comment title scroll to y = 2880.
                reportScrollView.scrollTo(0, detailsLinearHeight.getHeight() - commentTitle.getHeight());
                break;
            case R.id.tv_bottom_like://朗读
                // Toggles the playback panel: shown with its status refreshed when isShowPlay is
                // true, hidden otherwise, and the flag flips after each tap.
                if (isShowPlay) {
                    try {
                        SubmitClicklogUtil.instance().statisticsLog(mContext, 47);
                        setPlayStatus();
                        radioView.setVisibility(View.VISIBLE);
                        radio_horn.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    radioView.setVisibility(View.GONE);
                }
                isShowPlay = !isShowPlay;
                break;
            case R.id.tv_bottom_dislike://字体大小
                showChangeTextStyle();
                break;
            case R.id.tv_bottom_notes://分享
                showBottomSheet();
                break;
            case R.id.comment_confirms:
                // A user without a nickname sets one first; the comment is posted on a later tap.
                if (UserHabit.getHostUserContact().getNickName().equals("")) {
                    showInputDialog();
                }else{
                    //发表评论
                    if (originalUserId != null && originalUserId.equals(UserHabit.getHostUserInfo().getUserId())){
                        // Trace for a top-level comment: originalUserId is "", which does not
                        // equal the user's id, is not null, and fails the inner check, so the
                        // comment is submitted. If originalUserId is null, nothing happens.
                        showToast("不能回复自己的评论!");
                    }else if (originalUserId != null){
                        if (originalUserId.equals(UserHabit.getHostUserInfo().getUserId()) && !originalUserId.equals("")) {
                            showToast("不能回复自己的评论!");
                        }else{
                            submitViewComment(UserHabit.getHostUserContact().getNickName());
                        }
                    }
                }
                break;
            case R.id.id_outsideView:
                if (popwindowLoading != null && popwindowLoading.isShowing()) {
                    popwindowLoading.dismiss();
                }
                break;
            case R.id.wx_friend:
                SubmitClicklogUtil.instance().statisticsLog(mContext, 46);
                // The isTimelineCb value set here is turned into the request scene inside
                // shareFriendCircle.
                isTimelineCb = 1;
                shareFriendCircle(url, title, shortContent());
                if(mBottomSheetDialog!= null&& mBottomSheetDialog.isShowing()){
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.wx_friend_circle:
                isTimelineCb = 0;
                SubmitClicklogUtil.instance().statisticsLog(mContext, 46);
                shareFriendCircle(url, title, shortContent());
                if(mBottomSheetDialog!= null&& mBottomSheetDialog.isShowing()){
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.wx_collection:
                isTimelineCb = 2;
                // This converts the field itself to plain text, so later uses of title see it
                // without HTML.
                if (title != null) {
                    title= Html.fromHtml(title).toString();
                }
                shareFriendCircle(url, title, shortContent());
                if(mBottomSheetDialog!= null&& mBottomSheetDialog.isShowing()){
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.wx_crop:
                // Copies the share URL, trimmed, to the clipboard.
                copy(url, ReportDetailActivity.this);
                showToast("复制成功");
                if(mBottomSheetDialog!= null&& mBottomSheetDialog.isShowing()){
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.change_font_size_layout:
            case R.id.font_size_cancel:
                if (popwindows != null && popwindows.isShowing()) {
                    (popwindows).dismiss();
                }
                break;
            case R.id.btn_pause:
                // The map's id identifies the task in the shared list; author, title and content
                // feed playback. A new task is added, marked as the current id and started right
                // away.
                Map<String,String> map = new HashMap<>();
                map.put("id",docid);
                map.put("author", Tool.instance().getString(_originalAuthor));
                map.put("title",title);
                map.put("content",summary);
                map.put("type","txt");
                if (!ReadReportListUtil.instance().isExist(map)) {
                    PlayTask playTask = new PlayTask(map, this);
                    ReadReportListUtil.instance().addReportTaskToList(playTask);
                    radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                    showToast("已添加至播放列表");
                    ReadReportListUtil.instance().setPlayId(docid);
                    playTask.play();
                    radioView.getBtn_pause().setText(R.string.btn_xf04c);
                    radioView.getBtn_pause().setTypeface(font);
                }else {
                    // For an existing task: if it is playing, the icon is set from its current
                    // pause state before pause() is called on it; if it is not playing, play()
                    // starts it and shows the xf04c glyph.
                    PlayTask task = ReadReportListUtil.instance().getExistTask(map);
                    ReadReportListUtil.instance().setPlayId(docid);
                    if (task.isPlay()) {
                        if (!task.isPasue()) {
                            radioView.getBtn_pause().setText(R.string.btn_xf04b);
                            radioView.getBtn_pause().setTypeface(font);
                        }else{
                            radioView.getBtn_pause().setText(R.string.btn_xf04c);
                            radioView.getBtn_pause().setTypeface(font);
                        }
                        task.pause();
                    }else {
                        task.play();
                        radioView.getBtn_pause().setText(R.string.btn_xf04c);
                        radioView.getBtn_pause().setTypeface(font);
                    }
                }
                break;
            case R.id.btn_stop:
                // Stops this docid's task if it exists, then resets the icon and hides the panel.
                Map<String,String> maps = new HashMap<>();
                maps.put("id",docid);
                PlayTask task = ReadReportListUtil.instance().getExistTask(maps);
                if (task != null) {
                    task.stop();
                }
                radioView.getBtn_pause().setText(R.string.btn_xf04b);
                radioView.getBtn_pause().setTypeface(font);
                radioView.setVisibility(View.GONE);
                break;
            case R.id.img_radio:
                // Adds the report to the play list without starting it the first time; once it is
                // already listed, the tap opens the play center.
                Map<String,String> mapRadio = new HashMap<>();
                mapRadio.put("id",docid);
                mapRadio.put("author", Tool.instance().getString(_originalAuthor));
                mapRadio.put("title",title);
                mapRadio.put("content",summary);
                mapRadio.put("type","txt");
                if (!ReadReportListUtil.instance().isExist(mapRadio)) {
                    ReadReportListUtil.instance().addReportToList(mapRadio,this);
                    radioView.getImg_radio().setBackgroundResource(R.drawable.play_center_black);
                    showToast("已添加至播放列表");
                }else{
                    startActivity(new Intent(this, ReadReportCenterActivity.class));
                }
                break;
            case R.id.select_stock_cancle:
                // Hides the keyboard before dismissing the search popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (selectStockEd != null) {
                        Tool.instance().hideKeyboard(selectStockEd);
                    }
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the font-size popup once, as a full-screen, focusable window with a transparent
     * background. It is shown as a drop-down offset by the title's width from
     * reportDetailLinearTitle.
     */
    private void showChangeTextStyle() {
        getWindow().getDecorView();
        if (popwindows == null) {
            View view = LayoutInflater.from(ReportDetailActivity.this).inflate(R.layout.layout_text_size_view, null, false);
            popwindows = new PopupWindow(view);
            popwindows.setFocusable(true);
            popwindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindows.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindows.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popwindows.setBackgroundDrawable(dw);

            popwindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            initFilterView(view);
            popwindows.showAsDropDown(reportDetailLinearTitle, reportDetailLinearTitle.getWidth(), 0);
        } else {
            popwindows.showAsDropDown(reportDetailLinearTitle, reportDetailLinearTitle.getWidth() , 0);
        }
    }

    /**
     * Wires the cancel controls to onClick(View) and the RangeBar to onClick(int). The bar starts
     * at the stored font position.
     */
    private void initFilterView(View view){
        TextView fontSizeCancel = (TextView) view.findViewById(R.id.font_size_cancel);
        RangeBar fontSizeBar = (RangeBar) view.findViewById(R.id.font_size_bar);
        RelativeLayout changeFontSizeLayout = (RelativeLayout) view.findViewById(R.id.change_font_size_layout);
        changeFontSizeLayout.setOnClickListener(this);
        fontSizeCancel.setOnClickListener(this);
        fontSizeBar.setOnRangeBarListener(this);
        fontSizeBar.setmSelectPosition(ApplicationParams.getWebViewFontSize());
    }

    /**
     * Called by the RangeBar; it stores the position so later pages open at the same size, then
     * applies it.
     */
    @Override
    public void onClick(int position) {
        ApplicationParams.setWebViewFontSize(position);
        setFontSizeWeb(position);
    }

    /**
     * Positions 0 to 3 map to 13, 16, 19 and 23 sp; any other value leaves the size as it is.
     */
    private void setFontSizeWeb(int position){
        if (position == 0){
            detailSummary.setTextSize(13);
        }else if (position == 1){
            detailSummary.setTextSize(16);
        }else if (position == 2){
            detailSummary.setTextSize(19);
        }else if (position == 3){
            detailSummary.setTextSize(23);
        }
    }

    /**
     * Shows the dim background and the input row, hides the bottom bar, and opens the keyboard on
     * the input. The hint shows whether this is a new comment or a reply.
     */
    private void showInputEdit(String hint) {
        backgroundComment.setVisibility(View.VISIBLE);
        inputCommentLinear.setVisibility(View.VISIBLE);
        bottomLinear.setVisibility(View.GONE);
        inputEditComment.setHint(hint);
        Tool.instance().displaySoftKeyBoard(inputEditComment);
    }

    /**
     * Reverses showInputEdit and closes the keyboard.
     */
    private void hideCommentLayout() {
        backgroundComment.setVisibility(View.GONE);
        inputCommentLinear.setVisibility(View.GONE);
        bottomLinear.setVisibility(View.VISIBLE);
        Tool.instance().hideKeyboard(inputEditComment);
    }

    /**
     * An empty box shows a toast and sends nothing. Otherwise the comment is posted with
     * originalUserId as the reply target; the spinner is cleared in showCommentPostData.
     */
    private void submitViewComment(String name){
        String commentStr = inputEditComment.getText().toString();
        if (commentStr.equals("")){
            showToast(getResources().getString(R.string.pleaseInputMore));
        }else {
            showProgress();
            presenter.getCommentPostData("REPORT", "REPORT", docid, commentStr, originalUserId,"",false);
        }
    }

    @Override
    public void showReportCommentData(ArrayList<CommentsResult> commentsResults) { //评论
        // A null result keeps the comments already shown.
        if (commentsResults != null) {
            commentContact = commentsResults;
            showLinearView(commentContact);
        }
    }

    @Override
    public void showReadNewsInfo(ReadNewsInfoEntityResult result) {

    }

    @Override
    public void showSubscribeCheckOpenSub(HttpResult result) {

    }

    @Override
    public void showSubscribeSaveorDeleteOpenSub(HttpResult result) {

    }

    @Override
    public void onClickCommentItem(String type,final CommentsResult commentsResult) {
        // Only "DELETE" and "COMMENT" act; any other type is ignored. A reply stores the author's
        // id before opening the input.
        if (type.equals("DELETE")){
            showDialogMyComment(getResources().getString(R.string.deleteMyComment),commentsResult);
        }else if (type.equals("COMMENT")){
            originalUserId = commentsResult.userId + "";
            showInputEdit(getResources().getString(R.string.reply) + commentsResult.nickName + ":");
        }
    }

    /**
     * Item order matters: index 0 is reply and index 1 is delete in showDialogMyComment.
     */
    private static final String[] MENU_RPLY_ITEMS = new String[]{
            "回复评论",
            "删除评论",
    };
    /**
     * Lists the reply and delete actions for a comment; reply follows the same path as
     * onClickCommentItem, and delete asks for confirmation.
     */
    private void showDialogMyComment(String deleteToast,final CommentsResult commentsResult) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.toasts))
                .titleColorRes(R.color.gray_chatText)
                .items(MENU_RPLY_ITEMS)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which){
                            case 0:
                                originalUserId = commentsResult.userId + "";
                                showInputEdit(getResources().getString(R.string.reply) + commentsResult.nickName + ":");
                                break;
                            case 1:
                                deleteMyComment(commentsResult);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .positiveText("取消")
                .show();
    }

    /**
     * Only the positive button sends the delete. The result arrives in showDeleteComment, which
     * clears the spinner.
     */
    protected void deleteMyComment(final CommentsResult commentsResult) {
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(mContext)
                .title(getResources().getString(R.string.toasts))
                .content(R.string.deleteMyComment)
                .theme(Theme.LIGHT)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialogs, @NonNull DialogAction which) {
                        showProgress();
                        presenter.getDeleteComment(commentsResult.id + "", "REPORT", "REPORT");
                    }
                });
        simpleDialog.show();
    }

    /**
     * Takes a nickname and saves it with the other contact fields unchanged. An empty entry only
     * shows a toast. The local contact is updated in showSaveNickNameData when the save succeeds.
     */
    private void showInputDialog() {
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
                        }else {
                            showProgress();
                            UserContact hostUserContact = UserHabit.hostUserContact;
                            presenter.getSaveNickNameData(nickName,hostUserContact.getCity(),hostUserContact.getDepartment(),
                                    hostUserContact.getPosition(),hostUserContact.getDuty(),hostUserContact.getInterest_area(),
                                    hostUserContact.getResearch_subject(),hostUserContact.getTeam_name());
                        }
                    }
                }).show();
    }

    /**
     * A positive ret clears the input and reloads the first comment page. The count is refreshed
     * even when the post fails or the result is null.
     */
    @Override
    public void showCommentPostData(HttpResult result) {
        hideProgress();
        hideCommentLayout();
        if (result != null && result.ret != null) {
            if (result.ret>0) {
                showToast(result.message);
                inputEditComment.setText("");
                presenter.getReportCommentData(1, 20, "REPORT", "REPORT", docid);
            }else{
                showToast(result.message);
            }
        }
        presenter.getCommentNumber(docid,"REPORT");
    }

    @Override
    public void showSaveNickNameData(HttpResult result) {
        hideProgress();
        hideCommentLayout();
        if (result != null && result.ret != null) {
            if (result.ret>0) {
                showToast(result.message);
                // Updates the in-memory contact and then stores it, so the comment-confirm check
                // sees the new nickname.
                UserHabit.hostUserContact.setNickName(nickName);
                UserHabit.setHostUserContact(UserHabit.hostUserContact);
            }else{
                showToast(result.message);
            }
        }
    }

    /**
     * Remembers the tapped view so showCommentCommendNumber can update it. A second tap before the
     * response arrives changes which view gets updated.
     */
    @Override
    public void onClickCommendListener(TextView textView, CommentsResult commentsResult) {
        tvCommend = textView;
        if (presenter != null) {
            presenter.getCommentCommendNumber(commentsResult.commentType, commentsResult.docIdType, commentsResult.id + "");
        }
    }

    @Override
    public void showCommentCommendNumber(CommentCommendResult result) {
        // Shows the GOOD count returned for the comment on the view remembered from the last tap.
        if (result != null) {
            TypefaceHelper.getInstance().setTypeface(tvCommend, "iconfont.ttf");
            tvCommend.setText(getResources().getString(R.string.commend) + " " + result.GOOD);
        }
    }
    /**
     * Comments are added through a new ReportDetailsComment into commentDetailsLinear. With an
     * empty list the block and its title are hidden.
     */
    private void showLinearView(ArrayList<CommentsResult> list) {
        if (list.size() > 0 ) {
            commentDetailsLinear.setVisibility(View.VISIBLE);
            commentTitle.setVisibility(View.VISIBLE);
            reportDetailsComment = new ReportDetailsComment(this);
            reportDetailsComment.addViewComment(commentDetailsLinear, list, this);
        }else{
            commentDetailsLinear.setVisibility(View.GONE);
            commentTitle.setVisibility(View.GONE);
        }
    }

    private ArrayList<CommentsResult> commentContact;
    @BindView(R.id.details_linear_height)
    LinearLayout detailsLinearHeight;
    @BindView(R.id.inputEdit_comment)
    EditText inputEditComment;
    @BindView(R.id.input_comment_linear)
    LinearLayout inputCommentLinear;
    @BindView(R.id.bottom_linear)
    LinearLayout bottomLinear;
    @BindView(R.id.comment_confirms)
    TextView commentConfirm;
    @BindView(R.id.background_comment)
    RelativeLayout backgroundComment;
    @BindView(R.id.report_detail_linear_title)
    TextView reportDetailLinearTitle;
    @BindView(R.id.comment_title)
    TextView commentTitle;
    @BindView(R.id.comment_num)
    TextView commentNum;
    @BindView(R.id.comment_details_linear)
    LinearLayout commentDetailsLinear;



    @Override
    public void showDeleteComment(HttpResult result) {
        hideProgress();
        if (result != null && result.ret != null) {
            if (result.ret>0) {
                showToast(result.message);
                presenter.getReportCommentData(1, 20, "REPORT", "REPORT", docid);
            }else{
                showToast(result.message);
            }
        }
        presenter.getCommentNumber(docid,"REPORT");
    }

    @Override
    public void showCommentNumberData(CommentNumebrResult result) {
        if (result != null) {
            // The badge shows only positive counts; a null result leaves it unchanged.
            if (result.count > 0) {
                commentNum.setVisibility(View.VISIBLE);
                commentNum.setText(result.count + "");
            }else{
                commentNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs mTts to be created, and set_mTts to run, before it is called.
     */
    private void speakWords(String speech ) {
        mTts.startSpeaking(speech, mTtsListener);
    }


    /**
     * Cancels the toast field and blocks opening finished downloads while the page is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (toast!= null) {
            toast.cancel();
        }
        toastBool = false;
    }

    @Override
    protected  void  onDestroy(){
        super.onDestroy();
        // Calls ExitApplication.exit on this activity, which onCreate registered, only when it is
        // not embedded in a parent activity.
        if (getParent() == null) {
            ExitApplication.getInstance().exit(this);
        }
    }

    /**
     * Builds a new sheet on each call, but not while the activity is finishing. The sheet is
     * stored in mBottomSheetDialog so the share handlers can dismiss it.
     */
    private void showBottomSheet() {
        if (!isFinishing()) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.Material_App_BottomSheetDialog);
            View v = LayoutInflater.from(this).inflate(R.layout.layout_share_wx_window, null);
            ViewUtil.setBackground(v, new ThemeDrawable(R.array.bg_window));
            initDialogBottom(v);
            mBottomSheetDialog.contentView(v).show();
        }
    }
    /**
     * All four share options and the outside area report to onClick(View).
     */
    private void initDialogBottom(View view) {
        TextView shareTitle = (TextView) view.findViewById(R.id.share_title);
        shareTitle.setText(getResources().getString(R.string.shareReport));
        LinearLayout wxFriend = (LinearLayout) view.findViewById(R.id.wx_friend);
        LinearLayout wxFriendCircle = (LinearLayout) view.findViewById(R.id.wx_friend_circle);
        LinearLayout wxCollection = (LinearLayout) view.findViewById(R.id.wx_collection);
        LinearLayout wxCrop = (LinearLayout) view.findViewById(R.id.wx_crop);
        View outWindow= view.findViewById(R.id.id_outsideView);
        outWindow.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxFriendCircle.setOnClickListener(this);
        wxCollection.setOnClickListener(this);
        wxCrop.setOnClickListener(this);
    }

    //分享到微信，scene 由 isTimelineCb 决定（0 朋友圈，1 好友，2 收藏）
    private void shareFriendCircle(String url,String shareTitle,String shareDesc) {
        // Nothing is sent when the chat app is not installed; a toast says so instead.
        if (!Tool.instance().isInstaill(this,"com.tencent.mm")) {
            Tool.instance().showTextToast(this, getString(R.string.NoWechat));
        }else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msgCicle = new WXMediaMessage(webpage);
            msgCicle.title = shareTitle;
            msgCicle.description = shareDesc;
            // The app launcher icon is converted to bytes and used as the share thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_kyb);
            msgCicle.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
            // A "webpage" prefix plus the current millis gives each request its own transaction
            // id.
            reqCircle.transaction = buildTransaction("webpage");
            reqCircle.message = msgCicle;

            // Maps the button choice to the SDK scene, where 0 is a chat session, 1 the timeline
            // and 2 favorites: wx_friend_circle (0) goes to 1, wx_friend (1) goes to 0, and
            // wx_collection stays 2.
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
        }
    }
    /**
     * Uses the text-only clipboard manager and trims whitespace from the copied text.
     */
    public  void copy(String content, Context context){
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
    /**
     * With a null type only the millis are used.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns the top of the window's visible display frame, which is the height of the status bar
     * above it.
     */
    private int getTitleHeight(){
        Rect r = new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        return statusBarHeight;
    }

    /**
     * The share description is the first 200 characters of the shown summary, or all of it if it
     * is shorter.
     */
    private String shortContent() {
        String content = detailSummary.getText().toString();
        int a = 200;
        if (content.length() > a) {
            content = content.substring(0, a);
        }
        return content;
    }


    /**
     * Refreshes the comment count when the page comes back, for example from the comment list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getCommentNumber(docid,"REPORT");
    }

    /**
     * Posts to the given URL with no parameters. onPostExecute runs on the main thread and parses
     * the JSON as a MyStock list according to search. It then hands the list to handler as code
     * 120 or 119 rather than touching the views itself.
     */
    private class SearchAsyncTask extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                result = HttpUtil.getPostRequest(ReportDetailActivity.this,params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace( );
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (search == 1) {
                    Gson gson = new Gson();
                    searchMyList = gson.fromJson(s,new TypeToken<List<MyStock>>(){}.getType());
                    Message message = new Message();
                    message.what = 120;
                    message.obj = searchMyList;
                    handler.sendMessage(message);
                }else if (search == 2) {
                    Gson gson = new Gson();
                    searchList = gson.fromJson(s, new TypeToken<List<MyStock>>() { }.getType());
                    Message message = new Message();
                    message.what = 119;
                    message.obj = searchList;
                    handler.sendMessage(message);
                }
            }
        }
    }
    /**
     * Every edit starts a new query search, capped at 20 rows. Clearing the box shows the
     * empty-name toast instead of searching.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String edText = selectStockEd.getText().toString();
            if (TextUtils.isEmpty(edText)){
                showToast("搜索名称不能为空");
            }else{
                search = 2;
                getSeverData(HttpUtil.SEARCH_STCOK_URL + "rowlimit=20&query=" + edText);
            }
        }
    };

}
