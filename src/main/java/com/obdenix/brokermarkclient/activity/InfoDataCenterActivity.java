/*
 * Shows a paged list of notification entries split across ten tabs; each tab matches one server
 * source code, except tab 0, which sends none. A tab click or a pull-to-refresh calls showData,
 * which starts GetServerData with the page number held in countPage. Its reply is posted to
 * handler, whose case is the tab index; that case parses the page, merges it into the tab's cached
 * list and hands both to the one shared adapter through paserJson. The cached lists and their
 * boolean flags let onAutoRefresh redraw a tab without a request until a filter change or a batch
 * action clears the flags. An edit mode lets rows be checked and then marked read, marked unread
 * or deleted in bulk, and a filter panel sets the day and read-status filters and the
 * subscriptions kept on the server.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.AsyncTask;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.InfoCenterDataAdapter;
import com.obdenix.brokermarkclient.dao.InfoDataCenterEntity;
import com.obdenix.brokermarkclient.dao.Queues;
import com.obdenix.brokermarkclient.interfaces.HorizontalScrollViewListener;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.MyHorizontalScrollView;
import com.obdenix.brokermarkclient.widget.NewsGatherItemView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 信息中心页面
 */
public class InfoDataCenterActivity extends BaseActivity {
    private MainHeadView mainTitle;
    private TextView tv_msg;
    /**
     * list_footer is the paging footer. loading shows while a next page is being fetched and
     * tv_msg shows otherwise, and OnScrollToEnd uses loading's visibility as its in-flight guard.
     */
    private LinearLayout infoTitle, loading, list_footer;
    private RefreshListView refreshInfoList;
    private TextView checkToReaded, checkToNoRead, deleteCheck, mDialogDays
            , idDialogCheckRead;
    private LinearLayout checkLinear;
    private Button mySubscibeReport, mySubscibeStock, mySubscibeHot;
    private Dialog dialog;
    //定义PopupWindow
    private PopupWindow mWindow;
    /**
     * One cached list per tab, indexed 0 to 9 in tab-strip order. Each one gathers the pages
     * fetched for its tab and is cleared when a page-1 reply arrives.
     */
    private List<Queues> allInfoData, noticeInfoData, bondInfoData, quickInfoData,
            investigateInfoData, meetingInfoData, reportInfoData, newsInfoData,
            remindData, rtqData;
    /**
     * The last parsed reply for each tab, kept so getDataNew can read its page number and
     * last-page marker when the list is scrolled to the end.
     */
    private InfoDataCenterEntity infoEntity, infoEntity1, infoEntity2, infoEntity3, infoEntity4,
            infoEntity5, infoEntity6, infoEntity7, infoEntity8, infoEntity9;
    /**
     * Page number sent with the next request. Refresh and filtering reset it to 1, and handler
     * reads it again when the reply arrives to decide whether to clear the cache.
     */
    private int countPage = 1;
    /**
     * Index of the current tab, 0 to 9. Only setSelect assigns it, and refresh, paging and
     * select-all read it.
     */
    private int positions = 0;
    private InfoCenterDataAdapter adapter;
    /**
     * Edit state passed to the adapter: 0 normal, 1 editing, 2 after select-all, 3 after
     * select-all is cancelled.
     */
    private int isEdit = 0;
    /**
     * True while edit mode is off; the close button flips it each time it is pressed.
     */
    private boolean isCheck = true;
    private boolean homeBool;
    private PopupWindow mTitleWindow;
    private TextView searchCondition;
    private CheckBox mMailBox;
    /**
     * When false, the next checkbox change skips the email save request; the listener sets it back
     * to true after every change.
     */
    private boolean mMailBool = true;
    private boolean mSmsBool = true;
    private boolean reportSub = false;
    private boolean hotSub = false;
    private boolean stockSub = false;
    private String idCheck;
    private MyHorizontalScrollView horizontalScroll;
    private Typeface font;
    private int tabWidth;
    /**
     * 状态栏的高度
     **/
    private int statusBarHeight;
    /**
     * Filter values sent with every list request; an empty string means no filter. ItemOnclick
     * sets statu to "0" or "1" and sets days to the picked label.
     */
    private String statu = "", days = "";
    /**
     * A flag is true once its tab's list has loaded and nothing has invalidated it since; reTquese
     * returns a cached list only while its flag is set.
     */
    private boolean allInfoBool, noticeInfoBool, bondInfoBool, quickInfoBool,
            investigateInfoBool, meetingInfoBool, reportInfoBool, newsInfoBool,
            remindBool, rtqBool;

    /**
     * True while the tab strip sits at its left edge. It decides whether a click on tab 6 scrolls
     * the strip or loads the tab.
     */
    private boolean showAll = true;
    private int lastSelect = 0;
    private TextView noDatas;
    //通知类型
    private String noteType;
    /**
     * Which subscription the pending delete is for: 1 report, 2 stock, 3 hot, the same numbers
     * setSelectMySub takes. The delete reply is matched against the value set by the last delete
     * started.
     */
    private int deleteType;

    public String getNoteType() {
        return noteType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initDefine must run first, because initOperation and addListener use the views it looks
        // up.
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
        addListener();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_info_center_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    public void initDefine() {
        //清除通知栏信息
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification this app has posted as soon as the screen opens.
        mNotificationManager.cancelAll();
        font = Tool.instance().getFont(this);
        mainTitle = (MainHeadView) findViewById(R.id.infoCenter_mainTitle);
        infoTitle = (LinearLayout) findViewById(R.id.infoTitle);
        checkLinear = (LinearLayout) findViewById(R.id.checkLinear);
        refreshInfoList = (RefreshListView) findViewById(R.id.refreshInfoList);
        checkToReaded = (TextView) findViewById(R.id.checkToReaded);
        checkToNoRead = (TextView) findViewById(R.id.checkToNoRead);
        deleteCheck = (TextView) findViewById(R.id.deleteCheck);
        searchCondition = (TextView) findViewById(R.id.search_condition);


        horizontalScroll = (MyHorizontalScrollView) findViewById(R.id.horizontal_scroll);
        horizontalScroll.setHorizontalScrollBarEnabled(false);
        refreshInfoList.setDividerHeight(0);
        noDatas = (TextView) findViewById(R.id.if_unsuccss);
        setFooterView();
    }


    /**
     * 设置列表Footer
     */
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        // Stays hidden until a scroll to the end starts a page load.
        list_footer.setVisibility(View.GONE);
        // Added before paserJson ever sets an adapter, since older ListView versions accept footer
        // views only before setAdapter.
        refreshInfoList.addFooterView(list_footer);
    }

    /**
     * 具体操作
     */
    public void initOperation() {
        Intent intent = getIntent();
        // The boolean extra keyed by HomeFragmentActivity's class name marks a launch from the
        // home screen. It sets the title here, and displayPopupWindow uses it to shorten the
        // filter panel by the status bar height.
        homeBool = intent.getBooleanExtra(HomeFragmentActivity.class.getName(), false);
        if (homeBool) {
            mainTitle.setTitleText(getResources().getString(R.string.infoCenter));
        }

        mainTitle.getTvStatistics().setText(getResources().getString(R.string.filtrate));
        mainTitle.setShowTvStatistics(View.VISIBLE);
        mainTitle.getClose().setText(getResources().getString(R.string.edit));
        mainTitle.getClose().setVisibility(View.VISIBLE);

        // The tab titles come from a string array whose order sets each tab's index. That index
        // must match the source codes in GetServerData and the cases of handler.
        String[] array = getResources().getStringArray(R.array.infoDataTitle);
        allInfoData = new ArrayList<>();
        noticeInfoData = new ArrayList<>();
        bondInfoData = new ArrayList<>();
        quickInfoData = new ArrayList<>();
        investigateInfoData = new ArrayList<>();
        meetingInfoData = new ArrayList<>();
        reportInfoData = new ArrayList<>();
        newsInfoData = new ArrayList<>();
        remindData = new ArrayList<>();
        rtqData = new ArrayList<>();
        // Tabs are added in order, so child i of infoTitle is tab i; setSelect and the scroll
        // listener depend on that.
        for (int i = 0; i < array.length; i++) {
            addTabText(array[i], i);
        }

        // This progress dialog closes when the first GetServerData finishes, or in onDestroy.
        dialog = Tool.instance().showRoundProcessDialog(this);
        // A NOTETYPE extra opens the tab whose source code matches it; for example CONF selects
        // and loads tab 5. A value that matches no branch loads no list at all.
        if (getIntent().getStringExtra("NOTETYPE") != null) {
            noteType = getIntent().getStringExtra("NOTETYPE");
            if (noteType.equals("GG")) {
                setSelect(1);
                showData(1);
            } else if (noteType.equals("BONDGG")) {
                setSelect(2);
                showData(2);
            } else if (noteType.equals("CAST")) {
                setSelect(3);
                showData(3);
            } else if (noteType.equals("INVESTOR")) {
                setSelect(4);
                showData(4);
            } else if (noteType.equals("CONF")) {
                setSelect(5);
                showData(5);
            } else if (noteType.equals("REPORT")) {
                // Tabs 6 to 9 lie past the visible width. The strip is therefore relabelled as
                // scrolled and moved to its right end before the tab is selected.
                showTitleLast();
                new ScrollToLast().execute();
                setSelect(6);
                showData(6);
            } else if (noteType.equals("NEWS")) {
                showTitleLast();
                new ScrollToLast().execute();
                setSelect(7);
                showData(7);
            } else if (noteType.equals("ALERT")) {
                showTitleLast();
                new ScrollToLast().execute();
                setSelect(8);
                showData(8);
            } else if (noteType.equals("RTQ")) {
                showTitleLast();
                new ScrollToLast().execute();
                setSelect(9);
                showData(9);
            }
        } else {
            // With no extra, tab 0, which addTabText pre-selects, loads with no source filter.
            showData(0);
        }
    }

    /**
     * Repeats the scroll listener's branch for a scrolled strip: tab 6 takes the report label and
     * showAll turns false, so a later click on tab 6 loads it instead of scrolling.
     */
    private void showTitleLast() {
        horizontalScroll.setFillViewport(true);
        TextView tv = (TextView) infoTitle.getChildAt(6);
        tv.setTextSize(12f);
        tv.setText(getResources().getString(R.string.reportIcon) + " " + "\u62A5\u544A");
        tv.setTypeface(font);
        showAll = false;
    }

    /**
     * 监听
     */
    private void addListener() {
        checkToReaded.setOnClickListener(this);
        checkToNoRead.setOnClickListener(this);
        deleteCheck.setOnClickListener(this);
        mainTitle.getTvStatistics().setOnClickListener(this);
        mainTitle.getCheckAll().setOnClickListener(this);
        mainTitle.getClose().setOnClickListener(this);
        refreshInfoList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads page 1 from the server, so handler clears the
                // tab's cached list before adding the new page.
                showNoDataHint(false);
                countPage = 1;
                //下拉刷新
                showData(positions);
            }

            @Override
            public void OnScrollToEnd() {
                // loading is visible while a page request is in flight, so this check stops a
                // second request for the same page; onPostExecute hides it again whatever the
                // result.
                if (loading.getVisibility() != View.VISIBLE) {
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    getPositionData();
                }

            }

            @Override
            public void onAutoRefresh() {
                // autoRefresh, used by tab clicks and edit actions, redraws from the tab's cache
                // when reTquese finds a loaded list and asks the server only otherwise. The same
                // list goes in as both paserJson arguments, so the adapter gets the whole cache as
                // the new page.
                showNoDataHint(false);
                countPage = 1;
                List<Queues> list = reTquese();
                if (list != null && list.size() > 0) {
                    paserJson(list, list);
                    refreshInfoList.onRefreshComplete();
                } else {
                    showData(positions);
                }

            }
        });

        horizontalScroll.setScrollViewListener(new HorizontalScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // x is the strip's scroll offset. At 0, tab 6 shows its start label and a click
                // only scrolls; at any other offset it shows the report label and loads when
                // clicked.
                TextView tv = (TextView) infoTitle.getChildAt(6);
                tv.setTextSize(12f);
                if (x == 0) {
                    tv.setText(getResources().getString(R.string.btn_xf141));
                    tv.setTypeface(font);
                    showAll = true;
                } else {
                    tv.setText(getResources().getString(R.string.reportIcon) + " " + "\u62A5\u544A");
                    tv.setTypeface(font);
                    showAll = false;
                }
            }
        });
    }

    /**
     * 根据位置刷新数据
     */
    private void getPositionData() {
        // Paging reads the entity last parsed for the current tab. Before that tab's first reply
        // arrives the entity is null, and getDataNew returns without sending a request.
        if (positions == 0) {
            getDataNew(infoEntity);
        } else if (positions == 1) {
            getDataNew(infoEntity1);
        } else if (positions == 2) {
            getDataNew(infoEntity2);
        } else if (positions == 3) {
            getDataNew(infoEntity3);
        } else if (positions == 4) {
            getDataNew(infoEntity4);
        } else if (positions == 5) {
            getDataNew(infoEntity5);
        } else if (positions == 6) {
            getDataNew(infoEntity6);
        } else if (positions == 7) {
            getDataNew(infoEntity7);
        } else if (positions == 8) {
            getDataNew(infoEntity8);
        } else if (positions == 9) {
            getDataNew(infoEntity9);
        }
    }

    /**
     * Returns the current tab's cached list only when it holds rows and its flag is set. Otherwise
     * it returns null, which callers take as a cue to ask the server; an index outside 0 to 9 also
     * gives null.
     */
    private List<Queues> reTquese() {
        if (positions == 0) {
            if (allInfoData.size() > 0 && allInfoBool) {
                return allInfoData;
            }
        } else if (positions == 1) {
            if (noticeInfoData.size() > 0 && noticeInfoBool) {
                return noticeInfoData;
            }
        } else if (positions == 2) {
            if (bondInfoData.size() > 0 && bondInfoBool) {
                return bondInfoData;
            }
        } else if (positions == 3) {
            if (quickInfoData.size() > 0 && quickInfoBool) {
                return quickInfoData;
            }
        } else if (positions == 4) {
            if (investigateInfoData.size() > 0 && investigateInfoBool) {
                return investigateInfoData;
            }
        } else if (positions == 5) {
            if (meetingInfoData.size() > 0 && meetingInfoBool) {
                return meetingInfoData;
            }
        } else if (positions == 6) {
            if (reportInfoData.size() > 0 && reportInfoBool) {
                return reportInfoData;
            }
        } else if (positions == 7) {
            if (newsInfoData.size() > 0 && newsInfoBool) {
                return newsInfoData;
            }
        } else if (positions == 8) {
            if (remindData.size() > 0 && remindBool) {
                return remindData;
            }
        } else if (positions == 9) {
            if (rtqData.size() > 0 && rtqBool) {
                return rtqData;
            }
        }
        return null;

    }

    /**
     * 判断是否为最后一页，然后请求数据
     */
    private void getDataNew(InfoDataCenterEntity InfoDataCenters) {
        boolean bool;
        try {
            // The page counts as last only when the reply has a page block whose lastPage value
            // parses as true; any other text counts as not last. A null entity throws here, and
            // the method returns without a request.
            bool = (InfoDataCenters.getPr() != null && InfoDataCenters.getPr().getLastPage() != null)
                    && Boolean.parseBoolean(Tool.instance().getString(InfoDataCenters.getPr().getLastPage()));
        } catch (NullPointerException e) {
            return;
        }
        if (!bool) {
            // The next page is the reply's own page plus one, so a reply for page 2 sets countPage
            // to 3. handler then appends that page to the tab's list instead of replacing it.
            countPage = Integer.parseInt(Tool.instance()
                    .getString(InfoDataCenters.getPr().getPage())) + 1;
            showData(positions);
        } else {
            // On the last page no request is made, and the footer swaps its spinner for the
            // message text.
            Toast.makeText(this, R.string.alreadyLastPage, Toast.LENGTH_SHORT).show();
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加TabText
     */
    private void addTabText(String title, int position) {
        TextView tab = new TextView(this);
        if (position == 0) {
            tab.setText(getResources().getString(R.string.infoAllData) + " " + title);
        } else if (position == 1) {
            tab.setText(getResources().getString(R.string.noticeIcon) + " " + title);
        } else if (position == 2) {
            tab.setText(getResources().getString(R.string.bondgg) + " " + title);
        } else if (position == 3) {
            tab.setText(getResources().getString(R.string.quickInfoIcon) + " " + title);
        } else if (position == 4) {
            tab.setText(getResources().getString(R.string.invesIcon) + " " + title);
        } else if (position == 5) {
            tab.setText(getResources().getString(R.string.meetingIcon) + " " + title);
        } else if (position == 6) {
            // Tab 6 starts with its start label alone and no title; the scroll listener and
            // showTitleLast swap this label as the strip moves.
            tab.setText(getResources().getString(R.string.btn_xf141));
        } else if (position == 7) {
            tab.setText(getResources().getString(R.string.newsIcon) + " " + title);
        } else if (position == 8) {
            tab.setText(getResources().getString(R.string.remind) + " " + title);
        } else if (position == 9) {
            tab.setText(getResources().getString(R.string.line_chart) + " " + title);
        }
        tab.setTypeface(font);
        tab.setTextColor(getResources().getColor(R.color.gray));
        tab.setFocusable(true);
        tab.setSingleLine();
        tab.setTextSize(12f);
        tab.setGravity(Gravity.CENTER);
        tab.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
        DisplayMetrics dm = Tool.instance().getDisplayMetrics(this);
        // Each tab is one seventh of the screen width less its 20 px of margins, so seven tabs
        // fill the screen and the rest scroll. On a 1080 px screen, 1080 / 7 = 154 by integer
        // division, which gives a 134 px tab plus 10 px on each side.
        tabWidth = (dm.widthPixels / 7) - 20;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 0, 10, 0);
        tab.setLayoutParams(params);
        // The tag holds the tab index, which the click listener reads back.
        tab.setTag(position);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the strip is at its start (showAll), clicking tab 6 only scrolls to the
                // end and loads nothing, and the current tab stays. Once scrolled, tab 6 behaves
                // like any other tab.
                int clicked = (Integer) v.getTag();
                if (clicked == 6 && showAll) {
                    horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                } else if (clicked == 6 && !showAll) {
                    setSelect(clicked);
                    refreshInfoList.autoRefresh();
                } else if (clicked != 6) {
                    setSelect(clicked);
                    refreshInfoList.autoRefresh();
                }
                // Every click, including the scroll-only one on tab 6, jumps the list back to its
                // first row.
                refreshInfoList.setSelection(0);
            }
        });
        // Tab 0 starts selected, which matches lastSelect's initial value of 0.
        if (position == 0) {
            tab.setSelected(true);
            tab.setTextSize(12f);
            tab.setTextColor(getResources().getColor(R.color.button));
        }
        infoTitle.addView(tab);
    }

    /**
     * lastSelect starts at 0, which matches tab 0 being pre-selected in addTabText. The previous
     * tab is reset only when a different tab is chosen. The chosen tab becomes the one that
     * refresh and paging load.
     */
    private void setSelect(int position) {
        // getChildAt depends on the strip holding nothing but the tabs, in index order.
        TextView tab = (TextView) infoTitle.getChildAt(position);
        tab.setTextSize(12f);
        tab.setTextColor(getResources().getColor(R.color.button));
        tab.setSelected(true);
        if (lastSelect != position) {
            TextView last = (TextView) infoTitle.getChildAt(lastSelect);
            last.setTextSize(12f);
            last.setTextColor(getResources().getColor(R.color.gray));
            last.setSelected(false);
        }

        lastSelect = position;
        positions = position;
    }

    /**
     * 下载数据
     */
    private void showData(int positions) {
        // The tab index comes from the parameter and the page from countPage. The source and
        // filters go into the POST body that GetServerData builds.
        String Info_url = HttpUtil.IFQUEUE_LIST_URL + "?page=" + countPage + "&pageSize=20";
        getSeverData(Info_url, positions);
    }

    private void getSeverData(String url, int number) {
        // The tab index travels with the task, so its reply lands in that tab's handler case.
        GetServerData getServerData = new GetServerData(number);
        getServerData.execute(url);
    }

    /**
     * Each case is the tab index carried in msg.what. It parses the JSON text in msg.obj, keeps
     * the entity for paging, clears the cache when countPage is 1, appends the page and marks the
     * tab loaded. For example, page 1 with 20 rows leaves 20 cached, and page 2 with 20 more
     * leaves 40.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    infoEntity = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list = infoEntity.getQueues();
                    // countPage is read when the reply arrives, not when the request was sent.
                    if (countPage == 1) {
                        allInfoData.clear();
                    }
                    allInfoData.addAll(list);
                    paserJson(allInfoData, list);
                    allInfoBool = true;
                    break;
                case 1:
                    infoEntity1 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list1 = infoEntity1.getQueues();
                    if (countPage == 1) {
                        noticeInfoData.clear();
                    }
                    noticeInfoData.addAll(list1);
                    paserJson(noticeInfoData, list1);
                    noticeInfoBool = true;
                    break;
                case 2:
                    infoEntity2 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list2 = infoEntity2.getQueues();
                    if (countPage == 1) {
                        bondInfoData.clear();
                    }
                    bondInfoData.addAll(list2);
                    paserJson(bondInfoData, list2);
                    bondInfoBool = true;
                    break;
                case 3:
                    infoEntity3 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list3 = infoEntity3.getQueues();
                    if (countPage == 1) {
                        quickInfoData.clear();
                    }
                    quickInfoData.addAll(list3);
                    paserJson(quickInfoData, list3);
                    quickInfoBool = true;
                    break;
                case 4:
                    infoEntity4 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list4 = infoEntity4.getQueues();
                    if (countPage == 1) {
                        investigateInfoData.clear();
                    }
                    investigateInfoData.addAll(list4);
                    paserJson(investigateInfoData, list4);
                    investigateInfoBool = true;
                    break;
                case 5:
                    infoEntity5 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list5 = infoEntity5.getQueues();
                    if (countPage == 1) {
                        meetingInfoData.clear();
                    }
                    meetingInfoData.addAll(list5);
                    paserJson(meetingInfoData, list5);
                    meetingInfoBool = true;
                    break;
                case 6:
                    infoEntity6 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list6 = infoEntity6.getQueues();
                    if (countPage == 1) {
                        reportInfoData.clear();
                    }
                    reportInfoData.addAll(list6);
                    paserJson(reportInfoData, list6);
                    reportInfoBool = true;
                    break;
                case 7:
                    infoEntity7 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list7 = infoEntity7.getQueues();
                    if (countPage == 1) {
                        newsInfoData.clear();
                    }
                    newsInfoData.addAll(list7);
                    paserJson(newsInfoData, list7);
                    newsInfoBool = true;
                    break;
                case 8:
                    infoEntity8 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list8 = infoEntity8.getQueues();
                    if (countPage == 1) {
                        remindData.clear();
                    }
                    remindData.addAll(list8);
                    paserJson(remindData, list8);
                    remindBool = true;
                    break;
                case 9:
                    infoEntity9 = InfoDataCenterEntity.getInfoDataCenterEntity(msg.obj.toString());
                    List<Queues> list9 = infoEntity9.getQueues();
                    if (countPage == 1) {
                        rtqData.clear();
                    }
                    rtqData.addAll(list9);
                    paserJson(rtqData, list9);
                    rtqBool = true;
                    break;

            }
        }
    };
    private Handler setStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj holds a number from the adapter, which paserJson hands this handler to. Any
            // non-zero value shows the three action labels in the button colour, and zero greys
            // them.
            if (msg.what == ConVaule.SUCCESS.intValue()) {
                int number = Integer.parseInt(msg.obj.toString());
                if (number != 0) {
                    checkToReaded.setTextColor(getResources().getColor(R.color.button));
                    checkToNoRead.setTextColor(getResources().getColor(R.color.button));
                    deleteCheck.setTextColor(getResources().getColor(R.color.button));
                } else {
                    checkToReaded.setTextColor(getResources().getColor(R.color.gray));
                    checkToNoRead.setTextColor(getResources().getColor(R.color.gray));
                    deleteCheck.setTextColor(getResources().getColor(R.color.gray));
                }

            }
        }
    };

    /**
     * 解析数据
     */
    private void paserJson(List<Queues> InfoData, List<Queues> InfoDatas) {
        // An empty or null page shows the no-data hint, which also hides the footer, but the
        // adapter is still updated below.
        if (InfoDatas == null || InfoDatas.size() <= 0) {
            showNoDataHint(true);
        }
        // One adapter is built on the first reply and then reused. Later calls pass it the full
        // cached list, the new page, the edit state and the page number.
        if (adapter == null) {
            adapter = new InfoCenterDataAdapter(InfoData, this, isEdit, countPage, setStatusHandler);
            refreshInfoList.setAdapter(adapter);
        } else {
            adapter.setList(InfoData, InfoDatas, isEdit, countPage);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.complateT:
                /**
                 * 筛选
                 * **/
                displayPopupWindow();
                break;
            case R.id.close:
                // Entering edit mode: the autoRefresh hands isEdit 1 to the adapter, the action
                // bar appears, the close label switches, and check-all takes the header button's
                // place.
                if (isCheck) {
                    isEdit = 1;
                    checkLinear.setVisibility(View.VISIBLE);
                    refreshInfoList.autoRefresh();
                    mainTitle.getClose().setText(getResources().getString(R.string.complate));
                    mainTitle.getCheckAll().setVisibility(View.VISIBLE);
                    mainTitle.getButton().setVisibility(View.GONE);
                    isCheck = false;
                } else {
                    // Leaving edit mode empties the adapter's checked list before the redraw; init
                    // then restores the check-all label and greys the action labels.
                    isEdit = 0;
                    if (adapter.getListsCheck() != null && adapter.getListsCheck().size() > 0) {
                        adapter.getListsCheck().clear();
                    }
                    refreshInfoList.autoRefresh();
                    checkLinear.setVisibility(View.GONE);
                    mainTitle.getClose().setText(getResources().getString(R.string.edit));
                    mainTitle.getCheckAll().setVisibility(View.GONE);
                    mainTitle.getButton().setVisibility(View.VISIBLE);
                    isCheck = true;
                    init();
                }
                break;
            case R.id.checkAll:
                // Toggles select-all. Selecting copies the current tab's cached list, in the same
                // order, into the adapter's checked list; a tab with none (empty, or its rows not
                // yet come) gives an empty one. Cancelling empties it.
                if (isEdit == 2) {
                    // Cancelling select-all sets isEdit to 3 rather than 0, so the action bar
                    // stays visible and the list stays in edit mode.
                    isEdit = 3;
                    if (adapter.getListsCheck() != null && adapter.getListsCheck().size() > 0) {
                        adapter.getListsCheck().clear();
                    }
                    refreshInfoList.autoRefresh();
                    init();
                } else {
                    isEdit = 2;
                    List<Queues> listss = new ArrayList<>();
                    List<Queues> list = reTquese();
                    // Tracing [a, b, c]: i=2 inserts c to give [c], i=1 gives [b, c] and i=0 gives
                    // [a, b, c]. A null list starts i at -1, so the loop is skipped.
                    for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--) {
                        listss.add(0, list.get(i));
                    }
                    adapter.setListsCheck(listss);
                    refreshInfoList.autoRefresh();
                    mainTitle.getCheckAll().setText(getResources().getString(R.string.cancel));
                    // All three actions show as enabled at once, without waiting for the adapter's
                    // count message.
                    checkToReaded.setTextColor(getResources().getColor(R.color.button));
                    checkToNoRead.setTextColor(getResources().getColor(R.color.button));
                    deleteCheck.setTextColor(getResources().getColor(R.color.button));
                }
                break;
            case R.id.checkToReaded: {
                refreshInfoList.setSelection(0);
                // The checked ids go to the batch read endpoint with status 1 here and 0 in the
                // unread case, the same codes the filter panel uses. An empty id string sends
                // nothing.
                String idCheck = getCheckItem(adapter.getListsCheck());
                if (!idCheck.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ids", idCheck);
                    map.put("status", "1");
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_BATCH_READ_URL, map, false, readHandler).execute();
                }
                break;
            }
            case R.id.checkToNoRead: {
                refreshInfoList.setSelection(0);
                String idCheck = getCheckItem(adapter.getListsCheck());
                if (!idCheck.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ids", idCheck);
                    map.put("status", "0");
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_BATCH_READ_URL, map, false, readHandler).execute();
                }
                break;
            }
            case R.id.deleteCheck: {
                // Delete reports to the same readHandler, so success drops every cache and reloads
                // the list.
                String idCheck = getCheckItem(adapter.getListsCheck());
                if (!idCheck.equals("")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ids", idCheck);
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_BATCH_DELETE_URL, map, false, readHandler).execute();
                }
                break;
            }
            case R.id.button:
                // This is the filter panel's cancel button, bound in initDialog; it only closes
                // the panel.
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
            case R.id.id_my_subscibe_hot:
                Map<String, String> mapHot = new HashMap<>();
                mapHot.put("keytype", "HOT");
                // Each subscription button toggles: a key that is not subscribed is saved, and a
                // subscribed one is deleted. deleteType records which key the delete reply belongs
                // to, because subDeleteHandler reads no key from the reply.
                if (!hotSub) {
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_SAVE_SUB_URL, mapHot, false, subHandler).execute();
                } else {
                    deleteType = 3;
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_DELETE_SUB_URL, mapHot, false, subDeleteHandler).execute();
                }
                break;
            case R.id.id_my_subscibe_report:
                Map<String, String> mapReport = new HashMap<>();
                mapReport.put("keytype", "REPORT");
                if (!reportSub) {
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_SAVE_SUB_URL, mapReport, false, subHandler).execute();
                } else {
                    deleteType = 1;
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_DELETE_SUB_URL, mapReport, false, subDeleteHandler).execute();
                }
                break;
            case R.id.id_my_subscibe_stock:
                Map<String, String> mapStock = new HashMap<>();
                mapStock.put("keytype", "STOCK");
                if (!stockSub) {
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_SAVE_SUB_URL, mapStock, false, subHandler).execute();
                } else {
                    deleteType = 2;
                    new BaseAsyncTask(this, HttpUtil.IFQUEUE_DELETE_SUB_URL, mapStock, false, subDeleteHandler).execute();
                }
                break;
            case R.id.id_dialog_check_read:
                // The two filter fields open a picker: 2 lists the read-status choices and 1 lists
                // the day choices.
                getTiltePopupWindow(2);
                break;
            case R.id.id_dialogDays:
                getTiltePopupWindow(1);
                break;
            case R.id.id_select:
                // Applying the filter restarts at page 1 and updates the condition line. It also
                // drops every tab's cache in showSearchCondition, then reloads the current tab.
                countPage = 1;
                showSearchCondition();
                showData(positions);
                if (mWindow != null && mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Restores the check-all label and greys the three action labels; it runs when edit mode ends
     * or select-all is cancelled.
     */
    private void init() {
        mainTitle.getCheckAll().setText(getResources().getString(R.string.checkAll));
        checkToReaded.setTextColor(getResources().getColor(R.color.gray));
        checkToNoRead.setTextColor(getResources().getColor(R.color.gray));
        deleteCheck.setTextColor(getResources().getColor(R.color.gray));
    }

    private Handler readHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS.intValue()) {
                Map<String, Object> map = JsonConvertor.getMap(msg.obj.toString());
                // A ret above 0 counts as success: the checked list empties, every tab's cache
                // flag drops so each tab is fetched again when next shown, and the list reloads.
                // Any other value shows a failure toast.
                int ret = Integer.parseInt(Tool.instance().getString(map.get("ret")));
                if (ret > 0) {
                    if (adapter.getListsCheck() != null && adapter.getListsCheck().size() > 0) {
                        adapter.getListsCheck().clear();
                    }
                    allInfoBool = noticeInfoBool = bondInfoBool = quickInfoBool = investigateInfoBool =
                            meetingInfoBool = reportInfoBool = newsInfoBool = remindBool = rtqBool = false;
                    refreshInfoList.autoRefresh();
                } else {
                    Toast.makeText(InfoDataCenterActivity.this, "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    private Handler subHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS.intValue()) {
                Map<String, Object> mapStauts = JsonConvertor.getMap(msg.obj.toString());
                // The saved record comes back under object, and its keytype decides which flag
                // turns true and which button is redrawn. Success needs both a ret above 0 and the
                // exact saved-message text.
                Map<String, Object> map = JsonConvertor.getMapInMap(msg.obj.toString(), "object");
                if (mapStauts != null) {
                    int ret = Integer.parseInt(Tool.instance().getString(mapStauts.get("ret")));
                    String message = Tool.instance().getString(mapStauts.get("message"));
                    if (ret > 0 && message.equals("已保存")) {
                        String type = Tool.instance().getString(map.get("keytype"));
                        if (type.equals("REPORT")) {
                            reportSub = true;
                            setSelectMySub(1);
                        } else if (type.equals("STOCK")) {
                            stockSub = true;
                            setSelectMySub(2);
                        } else if (type.equals("HOT")) {
                            hotSub = true;
                            setSelectMySub(3);
                        }
                    }
                }
            }
        }
    };

    private Handler subDeleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS.intValue()) {
                Map<String, Object> mapStauts = JsonConvertor.getMap(msg.obj.toString());
                // Success needs a ret above 0 and the exact deleted-message text. The key comes
                // from deleteType, not from the reply.
                int ret = Integer.parseInt(Tool.instance().getString(mapStauts.get("ret")));
                String message = Tool.instance().getString(mapStauts.get("message"));
                if (ret > 0 && message.equals("已删除")) {
                    if (deleteType == 1) {
                        reportSub = false;
                        setSelectMySub(1);
                    } else if (deleteType == 2) {
                        stockSub = false;
                        setSelectMySub(2);
                    } else if (deleteType == 3) {
                        hotSub = false;
                        setSelectMySub(3);
                    }
                }
            }
        }
    };

    // 获取已有选中状态的id
    private String getCheckItem(List<Queues> listCheck) {
        // Joins the ids of the checked rows with commas, in list order, so ids 5, 8 and 9 give
        // "5,8,9". An id that reads as empty adds nothing, but its comma is still written. A null
        // or empty list gives the empty string, which callers take as nothing to send.
        String ids = "";
        if (listCheck != null && listCheck.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < listCheck.size(); i++) {
                String entity = Tool.instance().getString(listCheck.get(i).getId());
                if (!entity.equals("")) {
                    buffer.append(entity);
                }
                if (i != listCheck.size() - 1) {
                    buffer.append(",");
                }
            }
            ids = buffer.toString();
        }
        return ids;
    }

    private void showSearchCondition() {
        StringBuffer buffer = new StringBuffer();
        // A day value of 7 is left out of the text, because the clear button shows 7 while setting
        // days to empty. Any other non-empty days value is shown, and statu "0" and "1" each add
        // their own label.
        if (!days.equals("7") && !days.equals("")) {
            buffer.append("  " + "最近:" + days + "天");
        }
        if (!statu.equals("")) {
            if (statu.equals("0")) {
                buffer.append("  " + "状态:未读");
            } else if (statu.equals("1")) {
                buffer.append("  " + "状态:已读");
            }
        }
        // The line hides only when both filters are empty, so days of 7 with no status still shows
        // the line with only its prefix.
        if (days.equals("") && statu.equals("")) {
            searchCondition.setVisibility(View.GONE);
        } else {
            searchCondition.setText("当前查询条件" + "  " + buffer.toString());
            searchCondition.setVisibility(View.VISIBLE);
        }
        // Every tab's cache flag is cleared, so each tab is fetched again under the new filter
        // when next shown.
        rtqBool = false;
        remindBool = false;
        newsInfoBool = false;
        reportInfoBool = false;
        meetingInfoBool = false;
        investigateInfoBool = false;
        quickInfoBool = false;
        bondInfoBool = false;
        noticeInfoBool = false;
        allInfoBool = false;

    }

    /**
     * 浮动标题面板
     */
    private void getTiltePopupWindow(int number) {
        // A new picker view and window are built on every call, unlike the filter panel, which is
        // built once.
        View parentView = getWindow().getDecorView();
        View view = LayoutInflater.from(this).inflate(R.layout.text_popupwindow_view, null, false);
        mTitleWindow = Tool.instance().getPopupWindow(view, this);
        mTitleWindow.setAnimationStyle(R.style.dialogAnimationLR);
        mTitleWindow.setOutsideTouchable(true);
        initTitleDialog(view, number);
        mTitleWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    private void initTitleDialog(View view, int type) {
        View mOutsideView = view.findViewById(R.id.id_outsideView);
        LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.id_dialogLayout);
        mOutsideView.setOnClickListener(this);
        String[] titleArr = null;
        if (type == 1) {
            titleArr = getDayType();
        } else if (type == 2) {
            titleArr = getReadStatu();
        }
        if (titleArr != null && titleArr.length > 0) {
            for (int i = 0; i < titleArr.length; i++) {
                NewsGatherItemView itemView = new NewsGatherItemView(this);
                itemView.getmLayout().setPadding(0, getResources().getDimensionPixelOffset(
                        R.dimen.font10), 0, getResources().getDimensionPixelOffset(
                        R.dimen.font10));
                itemView.getmNewsItem1().setText(titleArr[i]);
                itemView.getmNewsItem3().setVisibility(View.GONE);
                // Each row keeps its label, its index and the picker type for ItemOnclick.
                itemView.setOnClickListener(new ItemOnclick(titleArr[i], i, type));
                mLayout.addView(itemView);
            }
        }
    }

    private String[] getDayType() {
        String[] array = getResources().getStringArray(R.array.daysArr);
        return array;
    }

    private String[] getReadStatu() {
        String[] array = getResources().getStringArray(R.array.readStatu);
        return array;
    }

    /**
     * 点击设置
     * item功能
     */
    private class ItemOnclick implements View.OnClickListener {
        private String mString;
        private int mPosition;
        private int tp;

        private ItemOnclick(String string, int i, int types) {
            mString = string;
            mPosition = i;
            tp = types;
        }

        @Override
        public void onClick(View v) {
            // A day choice stores its label as the days filter. A status choice maps index 0 to no
            // filter, 1 to "0" and 2 to "1". Nothing is fetched until the select button is
            // pressed.
            if (tp == 1) {
                mDialogDays.setText(mString);
                days = mString;
            } else if (tp == 2) {
                idDialogCheckRead.setText(mString);
                if (mPosition == 0) {
                    statu = "";
                } else if (mPosition == 1) {
                    statu = "0";
                } else if (mPosition == 2) {
                    statu = "1";
                }
            }
            if (mTitleWindow != null && mTitleWindow.isShowing()) {
                mTitleWindow.dismiss();
            }
        }
    }

    /**
     * 创建PopupWindow
     */
    public void displayPopupWindow() {
        View parentView = getWindow().getDecorView();
        // The panel is built once and reused; later openings only show it again at the stored
        // status bar offset.
        if (mWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.filtrate_diolog, null, false);
            mWindow = Tool.instance().getPopupWindow(view, this);
            mWindow.setAnimationStyle(R.style.dialogAnimationLR);
            mWindow.setOutsideTouchable(true);
            Rect rect = new Rect();
            Window window = getWindow();
            View View = window.getDecorView();
            View.getWindowVisibleDisplayFrame(rect);
            // The top of the visible frame is the status bar height. When the screen was opened
            // from home, the panel's height leaves that much out.
            statusBarHeight = rect.top;

            if (homeBool) {
                mWindow.setHeight(parentView.getMeasuredHeight() - statusBarHeight);
            } else {
                mWindow.setHeight(parentView.getMeasuredHeight());
            }
            initDialog(view);
            mWindow.showAtLocation(parentView, Gravity.CENTER, 0, statusBarHeight);
        } else {
            mWindow.showAtLocation(parentView, Gravity.CENTER, 0, statusBarHeight);
        }
        // Every opening asks the server for the current subscriptions and email setting, and
        // mListSubsHandler applies them to the buttons and checkbox.
        new BaseAsyncTask(this, HttpUtil.IFQUEUE_LIST_SUBS_URL, null, false, mListSubsHandler).execute();
    }


    private void initDialog(View view) {
        MainHeadView dialogHeadView = (MainHeadView) view.findViewById(R.id.id_dialogHeadView);
        mDialogDays = (TextView) view.findViewById(R.id.id_dialogDays);
        idDialogCheckRead = (TextView) view.findViewById(R.id.id_dialog_check_read);
        Button selectBtn = (Button) view.findViewById(R.id.id_select);
        mySubscibeReport = (Button) view.findViewById(R.id.id_my_subscibe_report);
        mySubscibeStock = (Button) view.findViewById(R.id.id_my_subscibe_stock);
        mySubscibeHot = (Button) view.findViewById(R.id.id_my_subscibe_hot);
        mMailBox = (CheckBox) view.findViewById(R.id.id_mailBox);
        selectBtn.setOnClickListener(this);
        mySubscibeHot.setOnClickListener(this);
        mySubscibeStock.setOnClickListener(this);
        mySubscibeReport.setOnClickListener(this);
        mDialogDays.setOnClickListener(this);
        idDialogCheckRead.setOnClickListener(this);
        dialogHeadView.getTvStatistics().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets the shown values and both filters, but nothing is applied until
                // select is pressed.
                mDialogDays.setText("7");
                idDialogCheckRead.setText("-");
                days = "";
                statu = "";

            }
        });
        mMailBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change sends the new email setting only when mMailBool is true, which holds
                // except just after mListSubsHandler changes the box.
                if (mMailBool) {
                    Map<String, String> map = new HashMap<>();
                    map.put("email", mMailBox.isChecked() + "");
                    new BaseAsyncTask(InfoDataCenterActivity.this, HttpUtil.IFQUEUE_SAVE_SUB_STATUS_URL, map
                            , false, mSaveStatusHandler).execute();
                }
                // Reset after every change, so only that one programmatic change is skipped.
                mMailBool = true;
            }
        });
        dialogHeadView.getTvStatistics().setVisibility(View.VISIBLE);
        dialogHeadView.getTvStatistics().setText(R.string.clear);
        dialogHeadView.getButton().setText(R.string.cancel);
        dialogHeadView.getButton().setTextSize(14);
        dialogHeadView.getButton().setOnClickListener(this);
        dialogHeadView.setTitleText(getString(R.string._screenSubscribe));
    }

    /**
     * 设置选中状态
     */
    private void setSelectMySub(int num) {
        // num 1 is report, 2 is stock and 3 is hot. A subscribed key shows the cancel style and
        // label; an unsubscribed one shows the subscribe style.
        if (num == 1) {
            if (reportSub) {
                mySubscibeReport.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
                mySubscibeReport.setText(getResources().getString(R.string.notSubscribeAttentionReport));
            } else {
                mySubscibeReport.setBackgroundResource(R.drawable.btn_my_subscibe);
                mySubscibeReport.setText(getResources().getString(R.string.SubscribeAttentionReport));
            }
        } else if (num == 2) {
            if (stockSub) {
                mySubscibeStock.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
                mySubscibeStock.setText(getResources().getString(R.string.notSubscribeAttentionStock));
            } else {
                mySubscibeStock.setBackgroundResource(R.drawable.btn_my_subscibe);
                mySubscibeStock.setText(getResources().getString(R.string.SubscribeAttentionStock));
            }
        } else if (num == 3) {
            if (hotSub) {
                mySubscibeHot.setBackgroundResource(R.drawable.btn_cancel_show_my_subscibe);
                mySubscibeHot.setText(getResources().getString(R.string.notSubscribeAttentionhot));
            } else {
                mySubscibeHot.setBackgroundResource(R.drawable.btn_my_subscibe);
                mySubscibeHot.setText(getResources().getString(R.string.SubscribeAttentionhot));
            }
        }
    }


    private Handler mSaveStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS.intValue()) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    // The success toast appears only for a ret above 0; a reply that is not valid
                    // JSON is caught and logged.
                    if (jsonObject.has("ret") && jsonObject.getInt("ret") > 0) {
                        Tool.instance().showTextToast(InfoDataCenterActivity.this, getString(R.string.setSuccess));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler mListSubsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ConVaule.SUCCESS.intValue()) {
                List<Map<String, Object>> list =
                        JsonConvertor.getList(msg.obj.toString(), "subs");
                Map<String, Object> map = JsonConvertor.getMapInMap(msg.obj.toString(), "status");
                // Each listed key is marked subscribed and its button redrawn; keys not in the
                // list keep their flags unchanged.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String keytype = Tool.instance().getString(list.get(i).get("keytype"));
                        if (keytype.equals("REPORT")) {
                            reportSub = true;
                            setSelectMySub(1);
                        } else if (keytype.equals("STOCK")) {
                            stockSub = true;
                            setSelectMySub(2);
                        } else if (keytype.equals("HOT")) {
                            hotSub = true;
                            setSelectMySub(3);
                        }
                    }
                }
                if (map != null) {
                    // Only a true email setting changes the box; a false one leaves the box as it
                    // was.
                    boolean bool = Tool.instance().getBoolean(Tool.instance().getString(map.get("email")));
                    if (bool) {
                        // Cleared before a setChecked that changes the box, so the checkbox
                        // listener skips the save request for this change.
                        mMailBool = mMailBox.isChecked();
                        mMailBox.setChecked(true);
                    }
                    boolean boo2 = Tool.instance().getBoolean(Tool.instance().getString(map.get("sms")));
                    if (boo2) {
                        mSmsBool = false;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked-window error when the activity ends while the progress
        // dialog is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 无数据时显示提示
     */
    private void showNoDataHint(boolean display) {
        // Showing the hint also hides the paging footer; hiding it leaves the footer alone.
        if (display) {
            noDatas.setVisibility(View.VISIBLE);
            list_footer.setVisibility(View.GONE);
        } else {
            noDatas.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the list request off the main thread with the tab's source code and the current
     * filters, then passes the raw reply to handler on the main thread.
     */
    private class GetServerData extends AsyncTask<String, String, String> {
        private int numType;

        public GetServerData(int num) {
            numType = num;
        }


        @Override
        protected String doInBackground(String... params) {
            Map<String, String> map = new HashMap<>();
            // Tab 0 sends no source, so the server filters by status and day alone. Tabs 1 to 9
            // send the same codes that initOperation matches against NOTETYPE.
            if (numType == 1) {
                map.put("source", "GG");
            } else if (numType == 2) {
                map.put("source", "BONDGG");
            } else if (numType == 3) {
                map.put("source", "CAST");
            } else if (numType == 4) {
                map.put("source", "INVESTOR");
            } else if (numType == 5) {
                map.put("source", "CONF");
            } else if (numType == 6) {
                map.put("source", "REPORT");
            } else if (numType == 7) {
                map.put("source", "NEWS");
            } else if (numType == 8) {
                map.put("source", "ALERT");
            } else if (numType == 9) {
                map.put("source", "RTQ");
            }
            // Empty filters are still sent, as empty values under their keys.
            map.put("status", statu);
            map.put("day", days);
            String data = "";
            try {
                // An exception is logged, and the empty string is returned in place of a reply.
                data = HttpUtil.getPostRequest(InfoDataCenterActivity.this, params[0], map, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("zl", "s=" + s);
            // A non-null reply goes to handler with what set to the tab index. handler runs after
            // this method returns, so the footer is reset before the list is redrawn.
            if (s != null) {
                showNoDataHint(false);
                Message message = new Message();
                message.what = numType;
                message.obj = s;
                handler.sendMessage(message);
            } else {
                showNoDataHint(true);
            }

            // The first request to finish closes the progress dialog opened in initOperation;
            // later calls find it already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The refresh and paging indicators are reset whatever the outcome, which also ends
            // OnScrollToEnd's in-flight guard.
            refreshInfoList.onRefreshComplete();
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the tab strip to its right end 200 ms after being started. The delay gives the tabs
     * added in initOperation time to be laid out, because a scroll before layout has no width to
     * move through. The timer thread hands the scroll to the main thread, which alone may touch
     * the views.
     */
    private class ScrollToLast extends android.os.AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });
                }
            }, 200);
            // Returns at once; the scroll happens later, from the timer's thread, through
            // runOnUiThread.
            return null;
        }
    }
}
