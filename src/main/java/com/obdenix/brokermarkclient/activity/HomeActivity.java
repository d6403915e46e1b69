/*
 * Shows a paged list of research reports loaded from a server URL, with news items at its head, a
 * search box, voice search and a popup for choosing the read mode and language preference.
 * refreshAsyncTask builds the request from loadUrl, currentPage, the search text and ifid. Its
 * answer either replaces the whole list through mainListJsonConvert, when isFirst is true, or is
 * merged in as one page. The results are then pushed into a shared BaseFragmentAdapter. UI work
 * started from background code goes through handler message codes. Setup order matters: initDefine
 * looks up the views, then initOperation reads the intent extras and wires the listeners and
 * footer, then onResume creates the adapter and starts the first automatic refresh. Behaviour
 * differs between running standalone and running inside a parent activity such as MainActivity or
 * SearchActivity.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.BaseFragmentAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.AnimationController;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.ModelSelectView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that serves as its own click listener for the read-mode popup rows, the language rows
 * and the saved-search remind banner, dispatching on view id in onClick.
 */
public class HomeActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements View.OnClickListener {

    private String TAG = "HomeActivity";
    /**
     * Request code passed to startActivityForResult for the speech recognizer; onActivityResult
     * turns the recognized text into a search.
     */
    protected static final int RESULT_SPEECH = 1;
    /**
     * Request code handled in onActivityResult by hiding the no-result panel and reloading the
     * list from page one.
     */
    protected static final int RESULT_REFRESH = 2;
    private RefreshListView mainList;
    private RelativeLayout rvMain;
    private TextView condition;
    private Button btn_menu;
    private Button buttonBack;
    private EditText main_top_panel_etSearch;
    private Button main_top_panel_btSpeak;
    private Button main_top_panel_btShowMode;
    private LinearLayout noResult;
    private SharedPreferences share;
    private SlidingMenu menu;
    /**
     * Copied in onResume from the SHARE_USER_HABIT_BOOL preference, which handler code 150 sets to
     * true before opening a report detail; while true, onResume skips rebuilding the list.
     */
    private boolean isReport;
    /**
     * Index into R.array.readModeArr: 0 streamline, 1 abstract, 2 image-text. onResume overwrites
     * the initial 2 with the stored preference, defaulting to 0.
     */
    private int read_model = 2;
    private LinearLayout loading;
    private TextView tv_msg;
    private InfoCustomButton remindSecondTitle;
    private View home_top_panel_result;
    private View top_panel_search;
    private View searchView;
    /**
     * popwindow控件引用
     */
    private PopupWindow popupWindow;
    private ModelSelectView streamline;
    private ModelSelectView abstractView;
    private ModelSelectView imgText;
    private ModelSelectView allReport;
    private ModelSelectView chinaReport;
    private ModelSelectView englistReport;

    private List<Map<String, Object>> mData;
    private HashMap<String, Map<String, Object>> attImageMap;
    private Map<String, Object> summaryMap;
    private Map<String, List<Map<String, Object>>> reportAttMap;
    private Map<String, Object> newspr;
    /**
     * A value of -1 means no total is known yet; mainListJsonConvert relies on this to avoid
     * showing the new-items banner on the first load.
     */
    private int _totalResultcount = -1;
    /**
     * Row count of the most recent answer, compared against the page size of 20 to decide whether
     * the footer is shown and whether another page can be requested.
     */
    private int _currentPageResultCount;
    /**
     * One-based page number appended to the request URL; reset to 1 on every refresh and search
     * change, and increased by one when the list is scrolled to the end.
     */
    private int currentPage;
    private BaseFragmentAdapter adapter;
    /**
     * News rows from the answer, plus a trailing "查看更多" entry that mainListJsonConvert appends;
     * the same rows are also inserted at the head of mData.
     */
    private List<Map<String, Object>> newsData;
    private TextView tv_new_items_amount;
    /**
     * Set only when the HOMEPAGE extra is present. It gates saving the read mode, caching the main
     * list JSON and showing the new-items banner.
     */
    private boolean isHomePage = false;
    private LinearLayout list_footer;
    /**
     * Prevents a second page load from starting while one is running; cleared in onPostExecute and
     * by handler codes 1 and -2.
     */
    private boolean isLoading = false;
    /**
     * Taken from the isCollection extra; when still true in onResume, the list reloads on every
     * resume.
     */
    private boolean isCollection;
    /**
     * Id of a saved search. When present, it triggers searchSaveThread and lets the handler show
     * the remind banner.
     */
    private String searchSaveId;
    /**
     * Filled by searchSaveThread from the saved-search answer and handed to the adapter.
     */
    private String lastSearchTime;
    /**
     * Base list URL, defaulting to REPORTLIST_URL unless a non-empty url extra is given;
     * refreshAsyncTask appends its parameters with "&".
     */
    private String loadUrl;
    /**
     * Optional value from the ifid extra, appended as the ifid parameter to each list request.
     */
    private String ifid;
    private AnimationController animationController;
    /**
     * While true, the next answer replaces the entire list and news strip. Pull and auto refresh
     * set it to true, and the end of each scroll-to-end event sets it to false, so later answers
     * are merged page by page.
     */
    private boolean isFirst = true;
    /**
     * Every text change reloads page one, and the current text is sent as the search parameter.
     */
    private EditTextDelay etSearchTitle;
    private TextView searchIcon;
    private boolean isNotification;
    private String notificationUri;
    private String listTitle = "";

    /**
     * 处理界面更新消息
     */
    private Handler handler = new Handler() {
        // Before each message is handled, the no-result panel and the footer are synced with the
        // current counts. Codes: DOWNLOADFINISH, 150 open detail, 1 bind list, 300 open store,
        // 400 change mode, 401 restore mode, -100 error toast, -2 load error, 500 new-items
        // banner.
        @Override
        public void handleMessage(Message msg) {

            // 判断当前列表是否有数据
            if (_totalResultcount == 0) {
                noResult.setVisibility(View.VISIBLE);
            } else {
                noResult.setVisibility(View.GONE);

                // listTitle stays empty unless a condition extra was given, so the remind banner
                // only appears for a titled list opened from a saved search.
                if (!listTitle.equals("")) {
                    //需要设置搜索订阅查看才显示
                    if (searchSaveId != null) {
                        setRemindInfo();
                    }
                }
            }

            // 20 is the page size. A shorter page means there is nothing more to load, so the
            // load-more footer is hidden; for example, a last page of 7 rows hides it.
            if (_currentPageResultCount < 20) {
                list_footer.setVisibility(View.GONE);
            } else {
                list_footer.setVisibility(View.VISIBLE);
            }

            if (msg.what == ConVaule.DOWNLOADFINISH) {// 提示下载完成
                Tool.instance().showTextToast(HomeActivity.this, "下载完成");

            } else if (msg.what == 150) { // 跳转明细界面
                // Marks that a detail page is being opened, so that onResume on return keeps the
                // list and scroll position instead of reapplying the mode.
                share.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, true).commit();
                Intent intent;
                String docid;
                intent = new Intent(HomeActivity.this, ReportDetailActivity.class);
                docid = msg.obj.toString();
                intent.putExtra("docid", docid);
                startActivity(intent);

                // When the activity runs inside a parent, the transition must be set on the parent
                // for it to take effect.
                if (getParent() != null) {
                    getParent().overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_left);
                } else {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            } else if (msg.what == 1) {// 刷新当前活动
                if (adapter == null) {
                    Log.i("zl", "msg.what == 1");
                    adapter = new BaseFragmentAdapter(read_model, mData,
                            attImageMap, summaryMap, HomeActivity.this, reportAttMap, newsData, lastSearchTime, handler);
                    mainList.setAdapter(adapter);
                } else {
                    adapter.setNewsList(newsData);
                    adapter.setList(mData);
                    adapter.setListMap(reportAttMap);
                    adapter.setMap(summaryMap);
                    adapter.setMapInMapInMap(attImageMap);
                    adapter.setReadMode(read_model);
                    adapter.notifyDataSetChanged();
                }
                // Scrolls to the first row of the page just loaded, 50 pixels from the top. For
                // example, page 3 gives position (3 - 1) * 20 + 1 = 41.
                mainList.setSelectionFromTop((currentPage - 1) * 20 + 1, 50);
                isLoading = false;

            } else if (msg.what == 300) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing for the Google search app; this is reached from the
                // confirm button of googleVoiceDialog.
                intent.setData(Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
                startActivity(intent);

            } else if (msg.what == 400) { // 切换阅读模式
                // Code 400 comes from the mode rows in onClick. The chosen mode is saved as the
                // user's habit only on the home page, and any other list just redraws with it.
                list_footer.setVisibility(View.VISIBLE);
                if (isHomePage) {
                    SharePreferenceUtil.saveReadMode(HomeActivity.this, read_model);
                }
                adapter.setReadMode(read_model);
                adapter.notifyDataSetChanged();
                Tool.instance().showTextToast(HomeActivity.this, msg.obj.toString().trim());

            } else if (msg.what == 401) { // 恢复阅读模式
                // Code 401 is sent by onResume to reapply the stored mode. It hides both footer
                // views and creates the adapter if none exists yet.
                tv_msg.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                if (isHomePage) {
                    SharePreferenceUtil.saveReadMode(HomeActivity.this, read_model);
                }
                if (adapter == null) {
                    Log.i("zl", "new BaseFragmentAdapter");
                    adapter = new BaseFragmentAdapter(read_model, mData, attImageMap, summaryMap,
                            HomeActivity.this, reportAttMap, newsData, lastSearchTime, handler);
                    mainList.setAdapter(adapter);
                } else {
                    adapter.setReadMode(read_model);
                    adapter.notifyDataSetChanged();
                }

            } else if (msg.what == -100) { // 提示错误信息
                Tool.instance().showTextToast(HomeActivity.this, msg.obj.toString().trim());

            } else if (msg.what == -2) {
                // Clears isLoading so a later scroll to the end can retry the page load.
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
                Tool.instance().showTextToast(HomeActivity.this, msg.obj.toString().trim());
                isLoading = false;

            } else if (msg.what == 500) {
                // msg.obj holds the growth in the total result count computed in
                // mainListJsonConvert; for example, a total rising from 120 to 125 shows 更新5篇研报.
                tv_new_items_amount.setText("更新" + msg.obj + "篇研报");
                tv_new_items_amount.setVisibility(View.VISIBLE);
                animationController.fadeOut(tv_new_items_amount, 1000, 2000);
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tool.instance().setCrashHandler(this);

        // initDefine must run before initOperation, because initOperation attaches listeners to
        // the views that initDefine looks up.
        initDefine();
        initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_home;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    private void initDefine() {
        tv_new_items_amount = (TextView) findViewById(R.id.new_items_amount);

        top_panel_search = findViewById(R.id.top_panel_search);
        home_top_panel_result = findViewById(R.id.home_top_panel);
        // The result header starts hidden and the search panel visible; initOperation swaps them
        // when the activity runs standalone.
        home_top_panel_result.setVisibility(View.GONE);
        top_panel_search.setVisibility(View.VISIBLE);

        condition = (TextView) findViewById(R.id.mian_condition);
        buttonBack = (Button) findViewById(R.id.home_button_back);
        main_top_panel_etSearch = (EditText) findViewById(R.id.etSearch);
        btn_menu = (Button) findViewById(R.id.btn_menu);
        main_top_panel_btSpeak = (Button) findViewById(R.id.btnSpeak);
        main_top_panel_btShowMode = (Button) findViewById(R.id.btn_listview_showmode);
        noResult = (LinearLayout) findViewById(R.id.main_noresult);
        mainList = (RefreshListView) findViewById(R.id.mainlist);
        remindSecondTitle = (InfoCustomButton) findViewById(R.id.remindSecondTitle);

        searchView = findViewById(R.id.searchView);
        rvMain = (RelativeLayout) findViewById(R.id.rvMain);
        etSearchTitle = (EditTextDelay) findViewById(R.id.etSearch_title);
        searchIcon = (TextView) findViewById(R.id.search_icon);

        // The search icon is a glyph taken from the iconfont.ttf asset, so its text is a string
        // resource rather than an image.
        TypefaceHelper.getInstance().setTypeface(searchIcon, "iconfont.ttf");
        searchIcon.setText(getResources().getString(R.string.search01));
        etSearchTitle.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {
            @Override
            public void onTextChanger(String text) {
                // The page is reset but isFirst is not, so the answer either replaces the whole
                // list or replaces it through the page-one path of the merge code.
                currentPage = 1;
                refreshAsyncTask();
            }
        });
    }

    /**
     * 按钮处理事件， 异步线程 进行数据操作
     */
    private void initOperation() {

        // Icon font applied to the back, menu, search, voice and mode buttons below, whose labels
        // are glyphs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        currentPage = 1;

        isCollection = false;

        _currentPageResultCount = 0;

        loadUrl = HttpUtil.REPORTLIST_URL;

        // Intent extras choose which list is shown: a notification to forward, a title, a saved
        // search, a custom URL, preloaded JSON and whether this is the home page.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            isNotification = bundle.getBoolean("NOTIFICATION", false);
            notificationUri = bundle.getString("NOTIFICATION_URI", null);
            Object title = bundle.get("condition");
            if (title != null) {
                listTitle = title.toString();
            }
            searchSaveId = bundle.getString("searchSaveId");
            ifid = bundle.getString("ifid");
            isCollection = bundle.getBoolean("isCollection", false);
            String url = bundle.getString("url");

            // A null or empty url keeps REPORTLIST_URL.
            if (!"".equals(url) && url != null) {
                loadUrl = url;
            }
            Object defaultJsonObj = bundle.get("DEFAULTJSON");
            if (defaultJsonObj != null) {
                String defaultjson = defaultJsonObj.toString();
                if (!"".equals(defaultjson)) {
                    // Preloaded JSON fills the list before any request. Passing true as
                    // defaultFlag stops mainListJsonConvert from showing the new-items banner.
                    mainListJsonConvert(defaultjson, true);
                }
            }

            // Only the presence of HOMEPAGE matters; its value is not read.
            if (bundle.get("HOMEPAGE") != null) {
                isHomePage = true;
            }
        }

        // 判断上一次使用的阅读模式
        share = getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT, Context.MODE_PRIVATE);
        // Resets the detail-opened flag at creation, so a true value left from an earlier session
        // cannot make onResume skip the first load.
        share.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false).commit();
        animationController = new AnimationController();

        // 单独打开的列表
        if (getParent() == null) {
            // With no parent, the activity is a standalone list: it shows the title header and the
            // search view, and gets a back button.
            home_top_panel_result.setVisibility(View.VISIBLE);
            top_panel_search.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            condition.setText(listTitle);

            buttonBack.setTypeface(font);
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RESULT_OK is only reported when no page load is running, but the activity
                    // finishes in both cases.
                    if (!isLoading) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                }
            });
        } else {
            // 从主界面切换进入的
            String localClassName = getParent().getLocalClassName();

            // getLocalClassName gives the name relative to the package, so this branch applies
            // only when hosted as a tab in MainActivity; only there are the menu, search, voice
            // and mode buttons wired.
            if (localClassName.equals("activity.MainActivity")) {
                // 获取菜单按钮以及关联事件
                menu = (SlidingMenu) getParent().findViewById(MainActivity.MENUID);
                btn_menu.setTypeface(font);
                btn_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menu != null) {
                            menu.toggle();
                        }

                    }
                });

                // 获取搜索按钮以及关联事件
                main_top_panel_etSearch.setTypeface(font);
                // Tapping the search field opens SearchActivity with an empty query rather than
                // searching in this list.
                main_top_panel_etSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                        intent.putExtra("search", "");
                        startActivity(intent);
                    }
                });

                // 获取语音按钮以及关联事件
                main_top_panel_btSpeak.setTypeface(font);
                main_top_panel_btSpeak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                "en-US");
                        // startActivityForResult throws ActivityNotFoundException when no speech
                        // recognizer is installed, which leads to the download prompt.
                        try {
                            startActivityForResult(speechIntent, RESULT_SPEECH);
                        } catch (ActivityNotFoundException e) {
                            // 语音功能有问题则提示下载google查询包
                            googleVoiceDialog();
                        }
                    }
                });

                // 获取显示模式按钮以及关联事件
                main_top_panel_btShowMode.setTypeface(font);
                main_top_panel_btShowMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modeClick();
                    }
                });

            }

            if (localClassName.equals("SearchActivity")) {
                // When hosted by SearchActivity, the search panel is shown and the inline search
                // view is hidden.
                home_top_panel_result.setVisibility(View.GONE);
                top_panel_search.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
            }
        }

        noResult.setVisibility(View.GONE);
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer row carries the tag "footer" from setFooterView, so taps on it do
                // nothing.
                if (!view.getTag().toString().equals("footer")) {

                    // List positions run one ahead of data indexes. For example, with two news
                    // rows plus the "查看更多" entry, newsData has size 3: positions 1 and 2 open news
                    // items 0 and 1, position 3 opens the full news list, and position 4 maps to
                    // mData index 3, the first report.
                    if (newsData != null && newsData.size() > 0 && position <= newsData.size()) {
                        if (position < newsData.size()) {
                            Map<String, Object> map = newsData.get(position - 1);
                            OriginalBean bean = new OriginalBean();
                            bean.setDtime(Tool.instance().getString(map.get("dtime")));
                            bean.setAuthor(Tool.instance().getString(map.get("author")));
                            bean.setTitle(Tool.instance().getString(map.get("title")));
                            bean.setAttach_type(Tool.instance().getString(map.get("attach_type")));
                            bean.setId(Tool.instance().getString(map.get("id")));
                            Intent intent = new Intent(HomeActivity.this, OriginalDetailActivity.class);
                            intent.putExtra("bean", bean);
                            startActivity(intent);
                        } else if (position == newsData.size()) {
                            Intent intentOriginal = new Intent(HomeActivity.this, OriginalActivity.class);
                            // EditArray flattens the JSON-array strings in newspr before the map
                            // is passed on as a Serializable extra.
                            EditArray();
                            intentOriginal.putExtra("newspr", (Serializable) newspr);
                            if (mData != null && mData.size() > 0) {
                                intentOriginal.putExtra("doccolumn", Tool.instance().getString(mData.get(0).get("doccolumn")));
                            }
                            startActivity(intentOriginal);
                        }
                    } else {

                        Map<String, Object> map;
                        String docid;


                        map = new HashMap<String, Object>();
                        docid = mData.get(position - 1).get("OBJID").toString();
                        // Marks the row as read in the local data, so the adapter shows it as read
                        // when the list is next drawn.
                        mData.get(position - 1).remove("READ_LOG");
                        mData.get(position - 1).put("READ_LOG", "1");

                        // 浏览完，该条数据需要设为已读
                        Message msg = new Message();
                        msg.what = 150;
                        msg.obj = docid;
                        handler.sendMessage(msg);
                    }
                }
            }

        });

        mainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.i("zl", "onRefresh");
                // Setting isFirst makes the next answer replace the entire list.
                if (!isFirst) {
                    isFirst = true;
                }
                currentPage = 1;
                refreshAsyncTask();
            }

            @Override
            public void onAutoRefresh() {
                Log.i("zl", "onAutoRefresh");
                currentPage = 1;
                refreshAsyncTask();
                // isFirst is set after the task starts, but the task only reads it in
                // onPostExecute on the main thread, which runs after this method returns.
                if (!isFirst) {
                    isFirst = true;
                }
            }

            @Override
            public void OnScrollToEnd() {
                Log.i("zl", "OnScrollToEnd");
                // Another page is requested only when the last page was full and the total is not
                // exceeded. For example, with 45 results, pages 1 and 2 return 20 rows each and
                // trigger loads, while page 3 returns 5 rows, so the next scroll shows the
                // last-page toast.
                if (_currentPageResultCount >= 20
                        && _currentPageResultCount <= _totalResultcount) {
                    if (!isLoading) {
                        currentPage++;
                        isLoading = true;
                        tv_msg.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        refreshAsyncTask();
                    }
                } else if (_currentPageResultCount >= 0
                        && _currentPageResultCount < 20 && !isLoading) {
                    // The last-page toast is suppressed on the first scroll-end event after a
                    // refresh, because isFirst is still true at that point.
                    if (!isFirst) {
                        if (list_footer != null) {
                            list_footer.setVisibility(View.GONE);
                        }
                        Tool.instance().showTextToast(HomeActivity.this,
                                R.string.alreadylastPage);
                    }
                }

                // Clearing isFirst here means every later answer goes through the page merge path
                // in onPostExecute.
                if (isFirst) {
                    isFirst = false;
                }
            }
        });

        // Creates list_footer, tv_msg and loading, which the handler and the refresh task use, so
        // it must run before any list message is handled.
        setFooterView();
        list_footer.setVisibility(View.GONE);
        if (searchSaveId != null) {
            // Fetches the saved search's last search time in the background.
            searchSaveThread(searchSaveId);
        }
        if (isNotification && notificationUri != null) {
            // 如果这里是从通知跳转的话
            try {
                // The notification payload is JSON text. A NOTE_TYPE of PUSH_DOWN, in any letter
                // case, opens the report push screen; other types get an intent built by Tool. Any
                // failure is only logged.
                Map<String, Object> map = JsonConvertor.getMap(notificationUri);
                if (Tool.instance().getString(map.get("NOTE_TYPE"))
                        .equalsIgnoreCase("PUSH_DOWN")) {
                    Intent intent = new Intent(this, ReportPushActivity.class);
                    intent.putExtra("REPORTPUSH", true);
                    startActivity(intent);
                } else {
                    Intent intent = Tool.instance().getNotificationIntent(map);
                    if (intent != null) {
                        Log.i(TAG, "start subscribe activity:" + intent);
                        startActivity(intent);
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "error:" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Turns the array-shaped strings in newspr into comma lists, so that ["a","b"] becomes a,b,
     * for searches, cjtypes, doccolumns and sources. An empty doccolumns is filled from the first
     * row's doccolumn. newspr must already have been set by mainListJsonConvert.
     */
    private void EditArray() {
        String search;
        String cjtypes;
        String sources;
        String doccolumns;
        search = Tool.instance().getString(newspr.get("searches"));
        if (!search.equals("")) {
            search = search.replace("[", "").replace("]", "")
                    .replaceAll("\"", "");
            newspr.put("searches", search);
        }
        cjtypes = Tool.instance().getString(newspr.get("cjtypes"));
        if (!cjtypes.equals("")) {
            cjtypes = cjtypes.replace("[", "").replace("]", "")
                    .replaceAll("\"", "");
            newspr.put("cjtypes", cjtypes);
        }
        doccolumns = Tool.instance().getString(newspr.get("doccolumns"));
        if (!doccolumns.equals("")) {
            doccolumns = doccolumns.replace("[", "").replace("]", "")
                    .replaceAll("\"", "");
            newspr.put("doccolumns", doccolumns);
        } else {
            if (mData != null && mData.size() > 0) {
                newspr.put("doccolumns", Tool.instance().getString(mData.get(0).get("doccolumn")));
            }
        }
        sources = Tool.instance().getString(newspr.get("sources"));
        if (!sources.equals("")) {
            sources = sources.replace("[", "").replace("]", "")
                    .replaceAll("\"", "");
            newspr.put("sources", sources);
        }
    }

    // 显示提醒信息，点击跳到提醒界面
    private void setRemindInfo() {
        // Shows the saved-search info banner; taps on it go to onClick, which opens RemindActivity
        // with searchSaveId.
        remindSecondTitle.setVisibility(View.VISIBLE);
        remindSecondTitle.getTextTitle().setText(R.string.showRemindInfo);
        remindSecondTitle.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        remindSecondTitle.getImage().setImageResource(R.drawable.icon_info);
        remindSecondTitle.getTextContent().setVisibility(View.GONE);
        remindSecondTitle.getImage().setVisibility(View.VISIBLE);
        remindSecondTitle.setOnClickListener(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // 判断是否需要改变列表显示模式
        read_model = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 0);
        isReport = share.getBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false);
        // The flag is consumed here, so only the first resume after opening a detail skips the
        // rebuild.
        if (isReport) {
            share.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false).commit();
        }
        if (!isReport) {
            // An existing adapter only gets the stored mode reapplied through message 401. On the
            // first resume, an adapter is built over whatever data is present, possibly preloaded,
            // and autoRefresh loads page one.
            if (adapter != null) {
                sendMessage(401, getResources().getStringArray(R.array.readModeArr)[read_model]);
            } else {//第一次加载数据
                Log.i("zl", "onResume");
                adapter = new BaseFragmentAdapter(read_model, mData, attImageMap, summaryMap,
                        HomeActivity.this, reportAttMap, newsData, lastSearchTime, handler);
                mainList.setAdapter(adapter);
                // Cleared on the first load so the collection check below does not start a second
                // refresh.
                isCollection = false;
                mainList.autoRefresh();
            }
        }

        // The home page only redraws on resume, while collection lists reload every time.
        if (isHomePage) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        else if (isCollection) {
            mainList.autoRefresh();
        }

        if (lastSearchTime != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void searchSaveThread(final String searchId) {
        Log.i("zl", "searchSaveThread");

        new Thread() {
            @Override
            public void run() {
                super.run();
                // The saved-search URL is SEARCHSUBSCRIBE_URL followed directly by the id.
                String url = HttpUtil.SEARCHSUBSCRIBE_URL + searchId;
                try {
                    String jsonString = HttpUtil.getPostRequest(HomeActivity.this, url, null, false);
                    if (jsonString != null) {
                        Map<String, Object> map = JsonConvertor.getMap(jsonString);
                        if (map != null) {
                            // Written on this background thread; the adapter receives the value
                            // only through the posted Runnable on the main thread.
                            lastSearchTime = (String) map.get("lastSearchTime");
                            // An adapter made in onResume before this answer holds no time, so
                            // it is given it and redraws.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.setLastSearchTime(lastSearchTime);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 使用异步，刷新当前活动列表
     */
    private void refreshAsyncTask() {
        Log.i("zl", "refreshAsyncTask");
        new AsyncTask<String, String, String>() {

            // Captured in onPreExecute on the main thread, because doInBackground must not read
            // the view.
            String searchText = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                searchText = etSearchTitle.getText().toString();
            }

            @Override
            protected String doInBackground(String... params) {
                String jsonString = "";
                try {
                    // For example, page 2 with the search "a b" appends &page=2&search=a+b, since
                    // URLEncoder encodes a space as +.
                    String url = loadUrl + "&page=" + String.valueOf(currentPage) + "&search=" + URLEncoder.encode(searchText, "UTF-8");
                    if (ifid != null) {
                        url += "&ifid=" + ifid;
                    }

                    jsonString = HttpUtil.getPostRequest(HomeActivity.this, url, null, false);
                } catch (SocketTimeoutException e) {
                    // Failures are reported through the handler because this runs off the main
                    // thread; the empty string is still returned.
                    sendMessage(-100, "连接超时");
                    e.getStackTrace();
                } catch (Exception e) {
                    sendMessage(-100, "刷新数据异常");
                    e.getStackTrace();
                }
                Log.i("zl", "jsonString=" + jsonString);
                return jsonString;
            }

            @Override
            protected void onPostExecute(String jsonString) {
                if (jsonString != null) {
                    try {
                        // In full-reload mode, the whole answer is cached as the last main list
                        // JSON, but only on the home page inside MainActivity and only when it is
                        // not a session-check answer.
                        if (isFirst) {
                            mainListJsonConvert(jsonString, false);
                            if (getParent() != null
                                    && getParent().getLocalClassName().equals("activity.MainActivity")) {
                                if (isHomePage) {
                                    if (JsonConvertor.getMap(jsonString).get("check_session_status") == null) {
                                        SharePreferenceUtil.saveLastMainListJson(HomeActivity.this, jsonString);
                                    }
                                }
                            }

                            sendMessage(1, null);
                        } else {
                            // In page mode, page one clears each collection before adding to it
                            // and later pages append; map keys already present are overwritten by
                            // the newer page.
                            List<Map<String, Object>> addData = JsonConvertor.getList(
                                    jsonString, "reports");
                            _currentPageResultCount = addData.size();
                            if (currentPage == 1) {
                                // The total is only refreshed on page one, and later pages keep
                                // the earlier figure.
                                _totalResultcount = (Integer) JsonConvertor.getMapInMap(jsonString, "pagedresult").get("totalResults");
                                noResult.setVisibility(_totalResultcount == 0 ? View.VISIBLE : View.GONE);
                            }

                            if (addData.size() > 0) {
                                Log.i(TAG, "Total reports:" + addData.size());
                                HashMap<String, Map<String, Object>> addAttImageMap = JsonConvertor
                                        .getMapInMapInMap(jsonString, "attImageMap");
                                Map<String, Object> addSummaryMap = JsonConvertor.getMapInMap(jsonString, "summaryMap");
                                Map<String, List<Map<String, Object>>> reportAtt = JsonConvertor.searchJsonConvertor(jsonString, "reportAttachMap");

                                Log.i("zl", "onPostExecute");

                                if (mData == null) {
                                    mData = new ArrayList<Map<String, Object>>();
                                } else {
                                    if (currentPage == 1) {
                                        mData.clear();
                                    }
                                }
                                mData.addAll(addData);

                                if (addAttImageMap != null) {
                                    if (attImageMap == null) {
                                        attImageMap = new HashMap<String, Map<String, Object>>();
                                    }
                                    if (currentPage == 1) {
                                        attImageMap.clear();
                                    }
                                    attImageMap.putAll(addAttImageMap);
                                }

                                if (addSummaryMap != null) {
                                    if (summaryMap == null) {
                                        summaryMap = new HashMap<String, Object>();
                                    }
                                    if (currentPage == 1) {
                                        summaryMap.clear();
                                    }
                                    summaryMap.putAll(addSummaryMap);
                                }

                                if (reportAtt != null) {
                                    if (reportAttMap == null) {
                                        reportAttMap = new HashMap<String, List<Map<String, Object>>>();
                                    }
                                    if (currentPage == 1) {
                                        reportAttMap.clear();
                                    }
                                    reportAttMap.putAll(reportAtt);
                                }

                                // Relies on the adapter that onResume created before the first
                                // load.
                                adapter.setList(mData);
                                adapter.setListMap(reportAttMap);
                                adapter.setMap(summaryMap);
                                adapter.setMapInMapInMap(attImageMap);
                                adapter.notifyDataSetChanged();
                            } else {
                                Log.i(TAG, "No reports.");
                                // An empty first page empties the list, while an empty later page
                                // leaves the loaded rows as they are.
                                if (currentPage == 1 && mData != null) {
                                    mData.clear();
                                    adapter.setList(mData);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        sendMessage(-100, "刷新数据异常");
                        e.getStackTrace();
                    }

                }
                // Runs even after a failed or empty answer, so the pull header closes and
                // isLoading is cleared.
                mainList.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
                isLoading = false;
            }
        }.execute();
    }

    /**
     * 初始化加载更多视图
     */
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The "footer" tag lets the item click listener tell this row apart from data rows.
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        // The footer row is added to the list after the news and report rows.
        mainList.addFooterView(list_footer);
    }

    /**
     * 发送异步消息
     *
     * @param what 操作标识
     * @param obj  消息内容
     */
    private void sendMessage(int what, String obj) {
        // Queues the message on the handler, so the UI work runs on the main thread even when this
        // is called from doInBackground.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_SPEECH:
                if (resultCode == RESULT_OK && null != data) {

                    // The first recognition result is passed as the query to SearchActivity.
                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                    intent.putExtra("search", text.get(0));
                    startActivity(intent);
                }
                break;

            case RESULT_REFRESH: // 从当前页面返回需要刷新
                noResult.setVisibility(View.GONE);
                mainList.autoRefresh();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化dialog控件(提示是否需要google查询组件)
     */
    protected void googleVoiceDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HomeActivity.this);
        builder.setMessage("使用语音功能需要Google 搜索的支持，是否下载？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Message 300 makes the handler open the store page for the Google search
                        // app.
                        handler.sendEmptyMessage(300);
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 提供研报列表的json转换为集合
     *
     * @param json 根据url抓取研报列表的Json数据
     */
    private void mainListJsonConvert(String json, boolean defaultFlag) {
        Log.i("zl", "mainListJsonConvert");

        // An answer that carries check_session_status is left unprocessed, so the current list
        // data stays as it was.
        if (JsonConvertor.getMap(json).get("check_session_status") == null) {
            mData = JsonConvertor.getList(json, "reports");
            newsData = JsonConvertor.getList(json, "news");
            newspr = JsonConvertor.getMapInMap(json, "news_pr");
            // Appends the "查看更多" entry and puts all news rows at the head of mData. For example, 2
            // news rows and 20 reports give newsData a size of 3 and mData a size of 23.
            if (newsData != null && newsData.size() > 0) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", "查看更多");
                map.put("imagePic", "false");
                newsData.add(map);
                mData.addAll(0, newsData);
            }
            summaryMap = JsonConvertor.getMapInMap(json, "summaryMap");
            attImageMap = JsonConvertor.getMapInMapInMap(json, "attImageMap");
            reportAttMap = JsonConvertor.searchJsonConvertor(json, "reportAttachMap");

            int old = _totalResultcount;
            _totalResultcount = (Integer) JsonConvertor.getMapInMap(json, "pagedresult").get("totalResults");
            // For example, an old total of 120 and a new one of 125 give 5 and the banner; the
            // first load, with an old value of -1, preloaded JSON and non-home lists show nothing.
            int dif = _totalResultcount - old;
            if (old >= 0 && dif > 0 && !defaultFlag && isHomePage) {
                Message msg = new Message();
                msg.obj = dif;
                msg.what = 500;
                handler.sendMessage(msg);
            }

            if (mData != null) {
                // This count includes the news rows, so a first answer with news can reach the
                // page size of 20 with fewer reports.
                _currentPageResultCount = mData.size();
            }
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        // Hides the new-items banner so it is not still showing when the user returns.
        tv_new_items_amount.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");

        // Only a standalone instance calls ExitApplication's exit; a hosted instance leaves that
        // to its parent.
        if (getParent() == null) {
            ExitApplication.getInstance().exit(this);
        }
        super.onDestroy();
    }

    /**
     * 模式点击事件
     */
    private void modeClick() {
        // The popup is built and wired only once. The first call shows it centred, and later calls
        // reshow it at the bottom right when it is hidden.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.set_read_model, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
            popupWindow.setAnimationStyle(R.style.dialogAnimation);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.update();

            String[] readMode = getResources().getStringArray(R.array.readModeArr);

            Button readModelCancel = (Button) view.findViewById(R.id.readModelCancel);
            ModelSelectView changeReadModel = (ModelSelectView) view.findViewById(R.id.changeReadModel);
            streamline = (ModelSelectView) view.findViewById(R.id.streamline);
            abstractView = (ModelSelectView) view.findViewById(R.id.abstractView);
            imgText = (ModelSelectView) view.findViewById(R.id.imgText);
            // The image-text row and, below, the English row are hidden, so those options cannot
            // be chosen from the popup.
            imgText.getModelView().setVisibility(View.GONE);

            setModelImg();

            changeReadModel.getModelBtn().setText(R.string.changeReadModel);
            changeReadModel.getModelBtn().setTextColor(getResources().getColor(R.color.gray));
            changeReadModel.getModelBtn().setTextSize(15);

            // Assigns the labels from readModeArr to the three mode rows by index; an array with
            // fewer entries leaves the remaining rows without a label or listener.
            for (int i = 0; i < readMode.length; i++) {
                switch (i) {
                    case 0:
                        streamline.getModelBtn().setText(readMode[0]);
                        streamline.getModelBtn().setTag(10);
                        streamline.setOnClickListener(this);
                        break;
                    case 1:
                        abstractView.getModelBtn().setText(readMode[1]);
                        abstractView.getModelBtn().setTag(11);
                        abstractView.setOnClickListener(this);
                        break;
                    case 2:
                        imgText.getModelBtn().setText(readMode[2]);
                        imgText.getModelBtn().setTag(12);
                        imgText.setOnClickListener(this);
                        break;

                    default:
                        break;

                }
            }
            readModelCancel.setOnClickListener(this);
            readModelCancel.setTag(13);

            // 语言偏好
            String[] lgPrefArr = getResources().getStringArray(R.array.lgPrefArr);

            ModelSelectView languagePreference = (ModelSelectView) view.findViewById(R.id.languagePreference);
            allReport = (ModelSelectView) view.findViewById(R.id.allReport);
            chinaReport = (ModelSelectView) view.findViewById(R.id.chinaReport);
            englistReport = (ModelSelectView) view.findViewById(R.id.englistReport);

            englistReport.getModelView().setVisibility(View.GONE);

            languagePreference.getModelBtn().setText(R.string.languagePreference);
            languagePreference.getModelBtn().setTextColor(getResources().getColor(R.color.gray));
            languagePreference.getModelBtn().setTextSize(15);

            allReport.getModelBtn().setText(lgPrefArr[0]);
            allReport.setOnClickListener(this);

            chinaReport.getModelBtn().setText(lgPrefArr[1]);
            chinaReport.setOnClickListener(this);

            englistReport.getModelBtn().setText(lgPrefArr[2]);
            englistReport.setOnClickListener(this);
        } else if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
        // Each time the popup is opened, the current language preference is fetched so the
        // matching row gets its tick.
        new LanguagePrefTask().execute(HttpUtil.GETSEARCHLANGPREF_URL);
    }

    private void setModelImg() {
        // Ticks the row for the current read_model; a value outside 0 to 2 leaves the ticks
        // unchanged.
        if (read_model == 0) {
            streamline.getModelImg().setVisibility(View.VISIBLE);
            abstractView.getModelImg().setVisibility(View.GONE);
            imgText.getModelImg().setVisibility(View.GONE);
        } else if (read_model == 1) {
            abstractView.getModelImg().setVisibility(View.VISIBLE);
            streamline.getModelImg().setVisibility(View.GONE);
            imgText.getModelImg().setVisibility(View.GONE);
        } else if (read_model == 2) {
            imgText.getModelImg().setVisibility(View.VISIBLE);
            streamline.getModelImg().setVisibility(View.GONE);
            abstractView.getModelImg().setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remindSecondTitle:
                Intent intent = new Intent(HomeActivity.this, RemindActivity.class);
                intent.putExtra("searchId", searchSaveId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.streamline:
                read_model = 0;
                setModelImg();
                // Message 400 applies the mode to the adapter and shows the mode name as a toast.
                sendMessage(400, getResources().getStringArray(R.array.readModeArr)[0]);
                break;
            case R.id.abstractView:
                read_model = 1;
                setModelImg();
                sendMessage(400, getResources().getStringArray(R.array.readModeArr)[1]);
                break;
            case R.id.imgText:
                read_model = 2;
                setModelImg();
                sendMessage(400, getResources().getStringArray(R.array.readModeArr)[2]);
                break;
            case R.id.allReport:
                // The preference value 0, 1 or 2 is appended to the save URL, and the answer's
                // searchlang value moves the tick.
                new LanguagePrefTask().execute(HttpUtil.SAVESEARCHLANGPREF_URL + "0");
                break;
            case R.id.chinaReport:
                new LanguagePrefTask().execute(HttpUtil.SAVESEARCHLANGPREF_URL + "1");
                break;
            case R.id.englistReport:
                new LanguagePrefTask().execute(HttpUtil.SAVESEARCHLANGPREF_URL + "2");
                break;

            default:
                break;
        }
        // Every click, including the remind banner, closes the popup if it is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置语言偏好图片
     *
     * @param prefIcon 语言偏好序号
     */
    private void setLanguagePrefIcon(int prefIcon) {
        // Clears all three ticks first, so a value outside 0 to 2 leaves no row ticked.
        allReport.getModelImg().setVisibility(View.GONE);
        chinaReport.getModelImg().setVisibility(View.GONE);
        englistReport.getModelImg().setVisibility(View.GONE);

        if (prefIcon == 0) {
            allReport.getModelImg().setVisibility(View.VISIBLE);
        } else if (prefIcon == 1) {
            chinaReport.getModelImg().setVisibility(View.VISIBLE);
        } else if (prefIcon == 2) {
            englistReport.getModelImg().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 语言偏好异步操作
     */
    private class LanguagePrefTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;

            try {
                result = HttpUtil.getPostRequest(HomeActivity.this, params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An answer without searchlang changes nothing, and a null answer shows the
                    // error toast instead.
                    if (jsonObject.has("searchlang")) {

                        int searchLang = jsonObject.getInt("searchlang");
                        setLanguagePrefIcon(searchLang);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.error1), Toast.LENGTH_SHORT).show();
            }

        }

    }

}
