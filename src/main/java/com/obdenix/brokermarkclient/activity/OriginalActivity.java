/*
 * Shows a paged list of original viewpoints fetched from the server, with search, pull-to-refresh,
 * load-more, and swipe edit and delete. getServerData builds the request from intent extras, the
 * newspr filter map, the typed query and the open-id switch, then runs a BaseAsyncTask that posts
 * its reply to mHandler. The handler parses the reply, adds each page to listAll and AllMap, sets
 * the footer's load state and hands the list to parserJson, which binds one of two adapters.
 * Shared countPage is raised by load-more, set back to 1 by refresh, search, publish results and
 * deletes, and lowered again when a fetch fails. onCreate must read the intent in initDefine
 * before initOperation uses isMine and starts the first fetch.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.Pr;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyMessageRepositoryImpl;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.OriginalPublishPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.OriginalAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryAuthorityHandleActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.publish.TextPublishActivity;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenu;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuCreator;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuItem;
import com.obdenix.brokermarkclientv2.widget.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原创观点列表
 */
public class OriginalActivity extends SwipeBaseActivity implements OriginalPublishPresenterImpl.View, OriginalAdapter.onClickSlidingMenu {

    /**
     * Kept as a field so it can be cast to Activity for BaseAsyncTask and used for toasts.
     */
    private Context context = this;
    /**
     * Used when not in "mine" mode; listViewIsMIN is used in "mine" mode, and the handler makes
     * only one of the two visible.
     */
    private RefreshListView listView;
    private RefreshListView listViewIsMIN;
    private OriginalAdapter mAdapter;
    private OriginalAdapter mAdapger_ISMIN;
    /**
     * Page number of the most recent request, starting at 1 and shared by search, refresh,
     * load-more and failure handling.
     */
    private int countPage = 1;
    /**
     * Items from the most recent page only; listAll holds the running total.
     */
    private List<OriginalBean> resultJson = null;
    private List<OriginalBean> listAll;
    private Map<String, Object> AllMap;
    /**
     * 是否是我自己发布的原创观点
     */
    private boolean isMine;

    /**
     * Gets three labels appended on each changeItemAndTitle call and is cleared only by the
     * non-seller open-publish toggle.
     */
    private List<String> origList = new ArrayList<>();
    /**
     * When true, requests carry an openIds parameter built from GlobalCache.userOpenList.
     */
    private boolean choiceOpenId = false;
    private MaterialSearchView searchView;
    private TextView searchIcon;
    /**
     * Set in initDefine when the host user's type is "20"; it changes what each popup entry and
     * publish action opens.
     */
    private boolean isSeller = false;
    private TextView lookOpenPublish;

    private OriginalPublishPresenterImpl presenter;
    /**
     * Typed search text; a non-empty value overrides every other "search" parameter in
     * getServerData.
     */
    private String searchStr = "";
    private  String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDefine must run before initOperation, because the title, the endpoint and the list
        // shown all depend on isMine, which initDefine reads from the intent.
        super.onCreate(savedInstanceState);
        initSearchView();
        initDefine();
        initOperation();
        initPresenter();
        // Rebuilds the options menu now that isMine is known, so onCreateOptionsMenu picks the
        // right menu resource.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // "Mine" mode gets its own toolbar menu and everyone else gets the plain search menu; the
        // action_search item is then looked up in whichever menu was inflated.
        if (isMine) {
            getMenuInflater().inflate(R.menu.original_toolbar_menu, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_search_view, menu);
        }
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.original_activity;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    private void initPresenter() {
        presenter = new OriginalPublishPresenterImpl(mExecutor, mMainThread, this, new MyMessageRepositoryImpl());
    }

    private void initSearchView() {
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.color_cursor_white);
        searchView.setSuggestions(getResources().getStringArray(R.array.query_suggestions));
        //设置监听
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query restarts at page 1 and is kept in searchStr, so later load-more
                // pages send the same query.
                countPage = 1;
                searchStr = query;
                getServerData(countPage);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
        // Starts with the search bar hidden until the toolbar search item opens it.
        searchView.closeSearch();
    }

    /**
     * 初始化菜单列表
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            Log.i("zl", "menu_type=" + menu.getViewType());
            Log.i("zl", "menu.getMenuItems().size()=" + menu.getMenuItems().size());
            // Only rows of view type 100 get swipe actions, Edit then Delete, and only when the
            // menu is still empty, so a reused menu does not get duplicate items.
            if (menu.getViewType() == 100 && menu.getMenuItems().size() == 0) {
                SwipeMenuItem editor = new SwipeMenuItem(OriginalActivity.this);
                editor.setBackground(R.color.gray);
                editor.setWidth(200);
                editor.setTitle("编辑");
                editor.setTitleSize(18);
                editor.setTitleColor(getResources().getColor(R.color.white_font1_v2));
                menu.addMenuItem(editor);

                SwipeMenuItem deleteItem = new SwipeMenuItem(OriginalActivity.this);
                deleteItem.setBackground(R.color.red_backgroud_v2);
                deleteItem.setWidth(200);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(getResources().getColor(R.color.white_font1_v2));
                menu.addMenuItem(deleteItem);

            } else {
                // Any other view type has its items removed, so a recycled row does not keep
                // buttons from an editable row.
                if (menu.getMenuItems().size() > 0) {
                    for (int i = 0; i < menu.getMenuItems().size(); i++) {
                        menu.removeMenuItem(menu.getMenuItems().get(i));
                    }
                }
            }
        }
    };
    /**
     * 显示发布类型等
     */
    private PopupWindow popwindow;

    /**
     * 用于刷新数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply hides the progress indicator and records statistic 18, whether it
            // succeeded or not.
            hideProgress();
            SubmitClicklogUtil.instance().statisticsLog(OriginalActivity.this, 18);
            // Shows the list that matches the current mode and ends that list's refresh and
            // load-more spinners.
            if (isMine) {
                listView.setVisibility(View.GONE);
                listViewIsMIN.setVisibility(View.VISIBLE);
                listViewIsMIN.onLoadComplete();
                listViewIsMIN.onRefreshComplete();
            } else {
                listViewIsMIN.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.onLoadComplete();
                listView.onRefreshComplete();
            }
            // Fills the shared stock list in HttpUtil from the saved prefix list if it is still
            // empty.
            if (HttpUtil.pinYinStockList == null || HttpUtil.pinYinStockList.size() == 0) {
                HttpUtil.pinYinStockList = JsonConvertor.getList(ApplicationParams.getPrefixlistData(), "prefixlist");
            }
            if (msg.what == ConVaule.SUCCESS) {
                String json = null;
                Map<String, Object> maps = new HashMap<String, Object>();
                String prStr = null;
                // Reads the "news" array, the "commentNewsMap" map and the "pr" paging object from
                // one reply; if parsing throws, the values that were not reached stay null or
                // empty.
                try {
                    json = new JSONObject(msg.obj.toString()).getJSONArray("news").toString();
                    maps = JsonConvertor.getMap(msg.obj.toString(), "commentNewsMap");
                    prStr = new JSONObject(msg.obj.toString()).getJSONObject("pr").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultJson = JsonConvertor.jsonToList(json, OriginalBean.class);
                Pr pr = JsonConvertor.getObject(prStr, Pr.class);
                if (listAll == null) {
                    listAll = new ArrayList<OriginalBean>();
                }
                // AllMap and listAll survive across pages and are emptied only when page 1 arrives.
                if (AllMap == null) {
                    AllMap = new HashMap<>();
                }
                // Page 1 replaces what is shown; any later page is appended.
                if (countPage == 1) {
                    listAll.clear();
                    AllMap.clear();
                }
                // This amounts to: pr is present, its total page is not null, and the current page
                // number, as a string, differs from it. For example, countPage 2 with totalPage
                // "5" keeps load-more on; countPage 5 with totalPage "5" turns it off and shows
                // the footer.
                if (pr != null && (pr == null || !String.valueOf(countPage).equals(pr.getTotalPage())) && (pr == null || pr.getTotalPage() != null)) {
                    if (isMine) {
                        listViewIsMIN.setLoadEnable(true);
                        listViewIsMIN.setLoadFull(false);
                    } else {
                        listView.setLoadEnable(true);
                        listView.setLoadFull(false);
                    }
                } else {
                    if (isMine) {
                        listViewIsMIN.setLoadEnable(false);
                        listViewIsMIN.setLoadFull(true);
                        listViewIsMIN.setFooterView();
                    } else {
                        listView.setLoadEnable(false);
                        listView.setLoadFull(true);
                        listView.setFooterView();
                    }
                }
                listAll.addAll(resultJson);
                AllMap.putAll(maps);
                parserJson(listAll, AllMap);
            } else {
                // Undoes the increment made by load-more so the next scroll asks for the same page
                // again; for example, a failed page 3 sets countPage back to 2. Page 1 stays at 1.
                if (countPage > 1) {
                    countPage--;
                }
                Tool.instance().showTextToast(context, getString(R.string.noDatas));
            }
        }
    };
    private Map<String, Object> newspr;
    private String lookType;
    private boolean subscribeData;

    public void initDefine() {
        listView = (RefreshListView) findViewById(R.id.my_subscribe_list);
        listViewIsMIN = (RefreshListView) findViewById(R.id.my_subscribe_list_isMIN);
        // Optional filter map whose entries setMapParameter copies into each request.
        newspr = (Map<String, Object>) getIntent().getSerializableExtra("newspr");
        lookType = getIntent().getStringExtra("lookType");
        isMine = getIntent().getBooleanExtra("isMines", false);
        choiceOpenId = getIntent().getBooleanExtra("choiceOpenId", false);
        subscribeData = getIntent().getBooleanExtra("subscribeData", false);


        String searchType=getIntent().getStringExtra("TYPE");
        // TYPE "1" or "2" flips choiceOpenId at start-up, so the first request uses the opposite
        // of the choiceOpenId extra.
        if(searchType!=null&&(searchType.equals("1")||searchType.equals("2"))){
           changeItemAndTitle();
        }


        // Pull-to-refresh drops any typed query and reloads page 1; the same handler is set on
        // both lists.
        listViewIsMIN.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                searchStr = "";
                countPage = 1;
                getServerData(countPage);
            }

            @Override
            public void OnScrollToEnd() {

            }

            @Override
            public void onAutoRefresh() {

            }
        });
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                searchStr = "";
                countPage = 1;
                getServerData(countPage);
            }

            @Override
            public void OnScrollToEnd() {

            }

            @Override
            public void onAutoRefresh() {

            }
        });
        // Load-more raises countPage before fetching; the handler lowers it again if the request
        // fails.
        listViewIsMIN.addFooterView();
        listViewIsMIN.setOnLoadListener(new RefreshListView.OnLoadListener() {
            public void onLoad() {
                countPage++;
                getServerData(countPage);

            }
        });
        listView.addFooterView();
        listView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            public void onLoad() {
                countPage++;
                getServerData(countPage);

            }
        });

        // Both checks guard against missing user info or a missing user type before comparing to
        // "20".
        if (UserHabit.getHostUserInfo() != null) {
            if (UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
                isSeller = true;
            }
        }


    }

    /**
     * 编辑
     */
    private void editor(OriginalBean item) {
        // Items with no attachment type cannot be edited, so nothing opens.
        if (item.getAttach_type() == null) {
            return;
        } else if ((item.getAttach_type() != null && item.cjtype == 4)) {
            Intent intent = new Intent(OriginalActivity.this, MeetingSummaryActivity.class);
            intent.putExtra("meetingId", item.confId + "");
            intent.putExtra("newsId", item.id + "");
            intent.putExtra("meetingName", item.getTitle());
            startActivityForResult(intent, 2);
        } else{
            // Plain-text items open the text editor under request code 1000; HTML items open the
            // link-publish editor under request code 2. Any other attachment type does nothing.
            if (item.getAttach_type().equals("text/plain")){
                Intent intent = new Intent(OriginalActivity.this, TextPublishActivity.class);
                intent.putExtra("bean", item);
                startActivityForResult(intent, 1000);
            } else if (item.getAttach_type().equals("text/html")){
                if (item.cjtype == 4) {
                    Intent intent = new Intent(OriginalActivity.this, OriginalPublishActivity.class);
                    intent.putExtra("bean", item);
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(OriginalActivity.this, OriginalPublishActivity.class);
                    intent.putExtra("bean", item);
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * 删除
     */
    private void doDelete(OriginalBean item) {
        // The id is parsed as an int, so a non-numeric id throws NumberFormatException. The
        // outcome comes back through displayDeleteUrl.
        if (item != null && item.getId() != null) {
            presenter.deleteUrl(Integer.parseInt(item.getId()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and only leaves the screen when search is already
        // closed.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    public void initOperation() {
        // Title order: mine or general first, then the subscription title replaces it when
        // subscribeData is set, and the TITLE extra replaces both when an openId was passed.
        if (isMine) {
            if(getIntent().getStringExtra("OriginalTitle")!=null) {
                setMiddleTitle(getIntent().getStringExtra("OriginalTitle"));
            }else{
                setMiddleTitle(getResources().getString(R.string.myOriginal));
            }

        } else {
            setMiddleTitle(getResources().getString(R.string.original));
        }
        if (subscribeData) {
            setMiddleTitle(getResources().getString(R.string.mySubscribeOriginal));
        }

        // Stored so each later request in getServerData also sends openId.
        openId=getIntent().getStringExtra("openId");

        if(openId!=null){
            setMiddleTitle(getIntent().getStringExtra("TITLE"));
        }

        invalidateOptionsMenu();
        showProgress();
        // Starts the first load with countPage still 1; mHandler hides this progress indicator
        // when the reply arrives.
        getServerData(countPage);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only in "mine" mode; the popup entries and action_item1 all come
        // through here.
        if (isMine) {
            switch (v.getId()) {
                case R.id.wx_publish:
                    // Non-sellers go straight to link publishing under code 2; sellers get a
                    // dialog to choose between link and text publishing.
                    if (!isSeller) {
                        Intent intents = new Intent(OriginalActivity.this, OriginalPublishActivity.class);
                        startActivityForResult(intents, 2);
                    } else {
                        publishType();
                    }
                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                    break;
                case R.id.text_publish:
                    // For sellers this entry opens the meeting-summary editor with isEdit 2 under
                    // code 210 instead of text publishing.
                    if (!isSeller) {
                        Intent intent = new Intent(OriginalActivity.this, TextPublishActivity.class);
                        startActivityForResult(intent, 1000);
                    } else {
                        Intent intent=new Intent(this, MeetingSummaryActivity.class);
                        intent.putExtra("isEdit", 2);
                        startActivityForResult(intent,210);
                    }

                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                    break;
                case R.id.look_open_publish:
                    // Non-sellers flip between their own posts and those of their subscription
                    // accounts, then reload page 1; sellers open the meeting-summary permission
                    // screen instead.
                    if (!isSeller) {
                        origList.clear();
                        changeItemAndTitle();
                        countPage = 1;
                        getServerData(countPage);
                    } else {
                        Intent intentList = new Intent(this,MeetingSummaryAuthorityHandleActivity.class);
                        startActivity(intentList);
                        if (popwindow != null && popwindow.isShowing()) {
                            popwindow.dismiss();
                        }
                    }
                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                    break;
                case R.id.action_item1:
                    showOriginalChoice();
                    break;
            }
        }
    }

    /**
     * 发布类型选择
     */
    private void publishType() {
        List<String> publishListType = new ArrayList<>();
        publishListType.add("微信链接发布");
        publishListType.add("文本发布");
        new MaterialDialog.Builder(this)
                .title("发布类型")
                .titleColorRes(R.color.gray_chatText)
                .items(publishListType)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Dialog index 0 is link publishing (code 2) and index 1 is text
                        // publishing (code 1000), the same codes onActivityResult reloads on.
                        if (which == 0) {
                            Intent intent = new Intent(OriginalActivity.this, OriginalPublishActivity.class);
                            startActivityForResult(intent, 2);
                        } else if (which == 1) {
                            Intent intent = new Intent(OriginalActivity.this, TextPublishActivity.class);
                            startActivityForResult(intent, 1000);
                        }
                    }
                })
                .positiveText("取消")
                .show();
    }

    private void changeItemAndTitle() {
        // Flips choiceOpenId and relabels the popup entry to offer the other view; lookOpenPublish
        // is null until the popup has been built once, hence the checks.
        if (!choiceOpenId) {
            choiceOpenId = true;

            if (lookOpenPublish != null) {
                lookOpenPublish.setText("查看我自己发布的");
            }
            origList.add("查看我自己发布的");
            origList.add("微信链接发布");
            origList.add("文本发布");
            setMiddleTitle(getResources().getString(R.string.openOriginal));
        } else {
            choiceOpenId = false;
            if (lookOpenPublish != null) {
                lookOpenPublish.setText("查看我所在订阅号发布的");
            }
            origList.add("查看我所在订阅号发布的");
            origList.add("微信链接发布");
            origList.add("文本发布");
            setMiddleTitle(getResources().getString(R.string.myOriginal));
        }
    }

    /**
     * The parameter shadows the field, so callers must set the field themselves; this method only
     * reads the value it is given.
     */
    private void getServerData(int countPage) {
        Map<String, String> map = new HashMap<String, String>();
        // Page size is fixed at 20 rows per request.
        map.put("page", countPage + "");
        map.put("pagesize", "20");

        // Later puts overwrite earlier ones. "search" comes from newspr first, then the SEARCH
        // extra, then the typed query, so typed text wins. A cjtypes extra also replaces a cjtypes
        // value taken from newspr.
        if (newspr != null) {
            setMapParameter(map);
        }
        if (getIntent().getStringExtra("cjtype") != null) {
            map.put("cjtype", getIntent().getStringExtra("cjtype"));
        }
        if (getIntent().getStringExtra("cjtypes") != null) {
            map.put("cjtypes", getIntent().getStringExtra("cjtypes"));
        }
        if (getIntent().getStringExtra("doccolumn") != null) {
            map.put("doccolumn", getIntent().getStringExtra("doccolumn"));
        }
        if (getIntent().getStringExtra("SEARCH") != null) {
            map.put("search", getIntent().getStringExtra("SEARCH"));
        }
        if(openId!=null){
            map.put("openId",openId);
        }
        if (searchStr != null && !searchStr.equals("")) {
            map.put("search", searchStr);
        }
        if (subscribeData) {
            map.put("subscribeData", subscribeData + "");
        }
        if (choiceOpenId) {
            map.put("openIds", getOpenIdsStr());
        }
        // "Mine" mode and the general list call different endpoints; both deliver their reply to
        // mHandler.
        if (isMine) {
            new BaseAsyncTask((Activity) context, HttpUtil.ORIGINAL_MY_TOTLE_URL,
                    map, false, mHandler).execute();
        } else {
            new BaseAsyncTask((Activity) context, HttpUtil.ORIGINAL_TOTLE_URL,
                    map, false, mHandler).execute();
        }

    }

    private String getOpenIdsStr() {
        // Joins the "openId" value of each cached entry with commas and no trailing comma; for
        // example, entries a, b and c give "a,b,c", and an empty cache gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < GlobalCache.userOpenList.size(); i++) {
            stringBuffer.append(GlobalCache.userOpenList.get(i).get("openId"));
            if (i != GlobalCache.userOpenList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code reloads page 1 only on its own success code. Code 2 (link publish or
        // meeting edit) accepts 2 or RESULT_OK, code 1000 (text publish) accepts 100, and
        // code 210 (meeting summary) accepts RESULT_OK.
        if (requestCode == 2) {
            if (resultCode == 2 || resultCode == RESULT_OK) {
                countPage = 1;
                getServerData(countPage);
            }
        } else if (requestCode == 1000) {
            if (resultCode == 100) {
                countPage = 1;
                getServerData(countPage);
            }
        } else if (requestCode == 210) {
            if (resultCode == RESULT_OK) {
                countPage = 1;
                getServerData(countPage);
            }
        }
    }

    private void setMapParameter(Map<String, String> map) {
        // lookType "search" sets cjtypes to "2" unless newspr supplies its own cjtypes below.
        if (lookType != null && lookType.equals("search")) {
            map.put("cjtypes", "2");
        }
        // Each newspr value is turned into a string and sent only when it is not empty.
        String searchMap = Tool.instance().getString(newspr.get("search"));
        if (!searchMap.equals("")) {
            map.put("search", searchMap);
        }
        // "searches" is checked after "search", so it wins when both are present.
        String searchsMap = Tool.instance().getString(newspr.get("searches"));
        if (!searchsMap.equals("")) {
            map.put("search", searchsMap);
        }
        String cjtypes = Tool.instance().getString(newspr.get("cjtypes"));
        if (!cjtypes.equals("")) {
            map.put("cjtypes", cjtypes);
        }
        // Both "brokers" and "brokerId" go to the same "broker" parameter, and brokerId wins when
        // both are set.
        String brokers = Tool.instance().getString(newspr.get("brokers"));
        if (!brokers.equals("")) {
            map.put("broker", brokers);
        }
        String brokerid = Tool.instance().getString(newspr.get("brokerId"));
        if (!brokerid.equals("")) {
            map.put("broker", brokerid);
        }

        String analysts = Tool.instance().getString(newspr.get("analysts"));
        if (!analysts.equals("")) {
            map.put("analysts", analysts);
        }
        String doccolumn = Tool.instance().getString(newspr.get("doccolumn"));
        if (!doccolumn.equals("")) {
            map.put("doccolumn", doccolumn);
        }
        String stocks = Tool.instance().getString(newspr.get("stocks"));
        if (!stocks.equals("")) {
            map.put("stocks", stocks);
        }
        String subject = Tool.instance().getString(newspr.get("subject"));
        if (!subject.equals("")) {
            map.put("subject", subject);
        }
    }

    private String getStrArray(String[] array) {
        // Joins the array with commas; for example, {"x","y"} gives "x,y" and an empty array gives
        // an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            stringBuffer.append(array[i]);
            if (i != array.length - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    private void parserJson(List<OriginalBean> listAll, Map<String, Object> map) {
        // Each mode has its own adapter, built on the first reply and afterwards given the new
        // list and told to redraw. The comment map is passed only when the adapter is built.
        if (isMine) {
            if (mAdapger_ISMIN == null) {
                mAdapger_ISMIN = new OriginalAdapter(mContext, listAll, map, this, isMine);
                listViewIsMIN.setAdapter(mAdapger_ISMIN);
            } else {
                mAdapger_ISMIN.setList(listAll);
                mAdapger_ISMIN.setIsMin(true);
                mAdapger_ISMIN.notifyDataSetChanged();
            }
        } else {
            if (mAdapter == null) {
                mAdapter = new OriginalAdapter(mContext, listAll, map, this, isMine);
                listView.setAdapter(mAdapter);
            } else {
                mAdapter.setList(listAll);
                mAdapter.setIsMin(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void displayWebView(OriginalPublishResult result, boolean isHasResult) {

    }

    @Override
    public void displayWebView1(OriginalPublishPOJOResult result, boolean isHasResult) {

    }

    @Override
    public void displayUpdateWebViewContent(HttpResult result, boolean isSuccess) {

    }

    @Override
    public void displayDeleteUrl(HttpResult result) {
        // A ret of 1 means the delete succeeded and page 1 is reloaded; the null check on ret
        // comes before the comparison with 1.
        if (result != null) {
            if (result.ret != null && result.ret == 1) {
                countPage = 1;
                getServerData(countPage);
            }
        }
    }

    @Override
    public void displayPublishInfo(PublishInfoResult result) {

    }

    @Override
    public void displayTextPublish(HttpResult result) {

    }

    @Override
    public void clickMenuItem(int id, int type, int position) {
        Log.i("zl", "position=" + position);
        Log.i("zl", "type=" + type);
        // position indexes listAll directly; type 0 deletes and type 1 edits.
        OriginalBean item = listAll.get(position);
        switch (type) {
            case 0:
                //删除
                doDelete(item);
                break;
            case 1:
                //编辑
                editor(item);
                break;
        }
    }

    private void showOriginalChoice() {
        getWindow().getDecorView();
        // The popup is built and wired only once; later calls reuse it.
        if (popwindow == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.show_publish_choice_view, null, false);
            popwindow = new PopupWindow(view);
            // Focusable, so the popup takes key and touch focus while open.
            popwindow.setFocusable(true);
            popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.update();
            // The popup gets a non-null background, which PopupWindow needs to close on an outside
            // touch.
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popwindow.setBackgroundDrawable(dw);
            initView(view);
            // Anchored below the toolbar and shifted right by the toolbar's width.
            popwindow.showAsDropDown(toolbar, toolbar.getWidth(), 0);
        } else {
            popwindow.showAsDropDown(toolbar, toolbar.getWidth(), 0);
        }
    }

    private void initView(View view) {
        // Each entry sends its click to onClick, which uses the view id to pick the action.
        TextView phoneMeeting = (TextView) view.findViewById(R.id.wx_publish);
        TextView unionResearch = (TextView) view.findViewById(R.id.text_publish);
        // Kept as a field so changeItemAndTitle can relabel this entry after the popup exists.
        lookOpenPublish = (TextView) view.findViewById(R.id.look_open_publish);
        phoneMeeting.setOnClickListener(this);
        unionResearch.setOnClickListener(this);
        lookOpenPublish.setOnClickListener(this);
        // Only non-sellers get these labels set here; sellers keep the labels from the layout.
        if (!isSeller) {
            phoneMeeting.setText("微信链接发布");
            unionResearch.setText("文本发布");
            lookOpenPublish.setText("查看我所在订阅号发布的");
        }
    }
}
