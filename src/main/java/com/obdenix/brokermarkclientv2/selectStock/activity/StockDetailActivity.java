/*
 * Drives a single-stock detail screen: one list whose header rows hold a details view, an intraday
 * chart and a tab header, followed by the rows of whichever of five tabs is selected. On creation
 * it reads the stock identifiers from the launching intent, asks the presenter for details and
 * page 1 of the first tab, and opens a WebSocket that first requests the full intraday series.
 * Once that series arrives, the socket reconnects for single-point updates, which are appended and
 * drawn while the list is at rest. Presenter replies arrive through the show* callbacks, which
 * clear a tab's list on page 1, append rows and pass them to adapter setters that swap the list's
 * adapter only when the tab changes. Paging uses the shared page field plus a per-tab
 * SparseIntArray saved on each tab switch, and a scroll listener shows a sticky copy of the tabs
 * once the in-list tab header passes the top.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ConferenceDetailContent;
import com.obdenix.brokermarkclient.activity.NewsGatherActivity;
import com.obdenix.brokermarkclient.activity.NoticeDetailActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.model.mystock.Eents;
import com.obdenix.brokermarkclient.data.model.mystock.MeetingDataPOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewsResult;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNoticePOJO;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockResult;
import com.obdenix.brokermarkclient.data.respository.impl.OneStockRepositoryImpl;
import com.obdenix.brokermarkclient.util.DensityUtil;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.OneStockPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneDetailsVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneStockViewsVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.OneStockMeetingAdapter;
import com.obdenix.brokermarkclientv2.selectStock.adapter.OneStockNewsAdapter;
import com.obdenix.brokermarkclientv2.selectStock.adapter.OneStockNoticeAdapter;
import com.obdenix.brokermarkclientv2.selectStock.adapter.OneStockReportAdapter;
import com.obdenix.brokermarkclientv2.selectStock.adapter.OneStockViewAdapter;
import com.obdenix.brokermarkclientv2.socket.WebSocketClient;
import com.obdenix.brokermarkclientv2.socket.WebSocketClientCallback;
import com.obdenix.brokermarkclientv2.utils.JsonConverDataUtil;
import com.obdenix.brokermarkclientv2.utils.OneStockDataHandle;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.OneStockTitleView;
import com.obdenix.brokermarkclientv2.widget.stockdetail.HeaderDrawLineView;
import com.obdenix.brokermarkclientv2.widget.stockdetail.OneStockSidingView;
import com.obdenix.brokermarkclientv2.widget.stockdetail.StockOperationView;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.SmoothListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for refresh and load-more, presenter results, tab taps, chart mode
 * clicks, socket frames and row clicks, so all of these callbacks share the fields below.
 */
public class StockDetailActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener, OneStockPresenterImpl.View, OneStockTitleView.checkTabTitleListener, HeaderDrawLineView.ChartClickListener, WebSocketClientCallback, AdapterView.OnItemClickListener {
    /**
     * Sticky tab bar outside the list; it is hidden while the in-list tab header is on screen and
     * shown once that header scrolls past the top, and checkTabTitle keeps its selection in step
     * with the header.
     */
    @BindView(R.id.stock_title)
    OneStockTitleView stockTitle;
    /**
     * Single list that carries the header views filled in initView and then the rows of the
     * current tab's adapter.
     */
    @BindView(R.id.suspension_stock_list)
    SmoothListView suspensionStockList;
    /**
     * Header holding the in-list copy of the tabs (getKybtab); it is filled last, so its index is
     * taken as filterViewPosition.
     */
    private OneStockSidingView headerPagerView;
    /**
     * Chart header, drawn from oneStockAll and fed chart-mode data through PaseJson.
     */
    private HeaderDrawLineView headerDrawLineView;
    private StockOperationView stockOperationView;
    /**
     * Stock code from the intent; every presenter list and details request uses it.
     */
    private String stkcode;
    private OneStockPresenterImpl mPresenter;
    /**
     * Page counter of the current tab. It is reset to 1 on refresh or when opening an
     * empty tab. Switching to a tab that already has rows restores the value that tab last had.
     */
    private int page = 1;
    /**
     * Page counter per tab, keyed by tab index, written when leaving a tab and read back (default
     * 1) when returning to it.
     */
    private SparseIntArray tabPages = new SparseIntArray();
    /**
     * Full-series command; socket replies are routed by exact string equality of the callback's
     * command with this field or commandLast.
     */
    private String commandAll;
    private WebSocketClient webSocketClientStock;
    private String commandLast;
    /**
     * Intraday points parsed from the full reply; null until that reply arrives, then grown by one
     * map per live update.
     */
    private List<Map<String, Object>> oneStockAll;
    /**
     * Rows per tab (0 reports, 1 notices, 2 meetings, 3 views, 4 news), kept across tab switches
     * so a tab that already has rows reappears without a request.
     */
    private List<KybHotVo> reportList = new ArrayList<>();
    private ArrayList<OneStockResult> noticeList = new ArrayList<>();
    private ArrayList<Eents> meetingList = new ArrayList<>();
    private ArrayList<OneStockViewsVO> viewsList = new ArrayList<>();
    private ArrayList<OneStockNewsResult> newsList = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 4; it starts at 0 to match the report adapter attached in
     * initView and picks the list and request in getServerData, getRefreshData and onItemClick.
     */
    private int typeId;
    /**
     * Header child found once at adapter position 1 and then reused to measure its top and height
     * in dp.
     */
    private View itemHeaderAdView;
    private boolean isScrollIdle;
    /**
     * Top of that header in dp; it starts at 0, so the first onScroll measures, and once it is
     * negative with the list idle, onScroll stops measuring.
     */
    private int adViewTopSpace;
    private int adViewHeight;
    /**
     * Adapter currently attached to the list; the setters compare against it so setAdapter runs
     * only on a tab change, not on every page.
     */
    private Adapter lastAdapter;
    /**
     * The report adapter is created in initView; the other four are created the first time their
     * tab gets data.
     */
    private OneStockMeetingAdapter oneStockMeetingAdapter;
    private OneStockViewAdapter oneStockViewsAdapter;
    private OneStockReportAdapter oneStockReportAdapter;
    private OneStockNewsAdapter oneStockNewsAdapter;
    private OneStockNoticeAdapter oneStockNoticeAdapter;
    /**
     * True while the list is at rest (SCROLL_STATE_IDLE), as it is when the screen opens; live
     * points collect without being drawn while it scrolls.
     */
    private boolean isStop = true;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //菜单项点击
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: binding must come before initViewTextView and initView use the bound views,
     * and initView must attach headers and the adapter before initParam sets the list loading and
     * starts requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViewTextView();
        initView();
        initParam();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_stock_detail_v2;
    }

    @Override
    protected void initParam() {
        // The title joins name and code, e.g. stkname "X" and stkcode "123" give "X(123)".
        stkcode = getIntent().getStringExtra("stkcode");
        String stkname = getIntent().getStringExtra("stkname");
        stkKey = getIntent().getStringExtra("stkKey");
        setMiddleTitle(stkname + "(" + stkcode + ")");
        // Presenter built with the base activity's executor and main-thread objects; its results
        // come back through this activity's show* methods.
        mPresenter = new OneStockPresenterImpl(mExecutor, mMainThread, StockDetailActivity.this, new OneStockRepositoryImpl());
        suspensionStockList.setLoading(true);
        // Details and page 1 of reports are asked for together because typeId starts at 0, the
        // report tab.
        mPresenter.getOneStockDetails(stkcode, 1);
        mPresenter.getOneStockReport(stkcode, 1);
        // Both commands embed stkKey, e.g. stkKey "K" gives "INDEX_CODE K RTALLJSON" and
        // "INDEX_CODE K RTLASTJSON".
        commandAll = "INDEX_CODE " + stkKey + " RTALLJSON";
        commandLast = "INDEX_CODE " + stkKey + " RTLASTJSON";
        // The socket starts with the full-series command; the switch to commandLast happens only
        // after a non-empty full reply.
        webSocketClientStock = new WebSocketClient("ws://hq.example/websocket/spring-websocket/hq", commandAll, StockDetailActivity.this);
        webSocketClientStock.createSocket();
        showProgress();
    }

    @Override
    protected void initView() {
        ArrayList<String> lists = new ArrayList<>();
        lists.add("1");
        // The details view is filled with a one-element list here; its data comes later through
        // setData in showOneStcokDetail.
        stockOperationView = new StockOperationView(StockDetailActivity.this);
        stockOperationView.fillView(lists, suspensionStockList);
        headerDrawLineView = new HeaderDrawLineView(StockDetailActivity.this, StockDetailActivity.this);
        headerDrawLineView.fillView("", suspensionStockList);
        headerPagerView = new OneStockSidingView(StockDetailActivity.this, StockDetailActivity.this);
        headerPagerView.fillView("", suspensionStockList);
        // Index of the last header. For example, with 4 header views it is 3, and onScroll reads
        // the tab header as child 3 - firstVisibleItem.
        filterViewPosition = suspensionStockList.getHeaderViewsCount() - 1;
        // The report adapter starts with a null list and is attached first because tab 0 is the
        // initial tab; showOneStockReport fills it through setAdapter.
        oneStockReportAdapter = new OneStockReportAdapter(mContext, null);
        suspensionStockList.setAdapter(oneStockReportAdapter);
        lastAdapter = oneStockReportAdapter;
        suspensionStockList.setOnItemClickListener(this);
        suspensionStockList.setRefreshEnable(true);
        suspensionStockList.setLoadMoreEnable(true);
        suspensionStockList.setSmoothListViewListener(this);
        suspensionStockList.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {

            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                // isStop gates drawing in setStringAvailable: points still append while scrolling,
                // and the first frame after the list settles draws the backlog.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isStop = true;
                        Log.d("onScroll", "0--true");
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isStop = false;
                        Log.d("onScroll", "1--false");
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Log.d("onScroll", "2--false");
                        isStop = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("onScroll", firstVisibleItem + " " + visibleItemCount + " " + totalItemCount);
                // Measures while scrolling, or while idle with the header top at or below the list
                // top; idle with a negative top skips all of this.
                if (!isScrollIdle || adViewTopSpace >= 0) {
                    // getChildAt counts visible children, so adapter position 1 is child 1 -
                    // firstVisibleItem, e.g. child 1 when firstVisibleItem is 0; an index out of
                    // range yields null and the lookup is retried next time.
                    if (itemHeaderAdView == null)
                        itemHeaderAdView = suspensionStockList.getChildAt(1 - firstVisibleItem);
                    if (itemHeaderAdView != null) {
                        // px2dip turns pixel positions into dp, so the comparisons below are in
                        // dp.
                        adViewTopSpace = DensityUtil.px2dip(StockDetailActivity.this, itemHeaderAdView.getTop());
                        adViewHeight = DensityUtil.px2dip(StockDetailActivity.this, itemHeaderAdView.getHeight());
                    }
                    // Same cached lookup for the tab header, found as child filterViewPosition -
                    // firstVisibleItem.
                    if (itemHeaderFilterView == null)
                        itemHeaderFilterView = suspensionStockList.getChildAt(filterViewPosition - firstVisibleItem);
                    if (itemHeaderFilterView != null) {
                        filterViewTopSpace = DensityUtil.px2dip(StockDetailActivity.this, itemHeaderFilterView.getTop());
                    }
                    // A positive top means the in-list tab header is still below the list top, so
                    // the sticky copy stays hidden; at zero or above it is shown.
                    if (filterViewTopSpace > 0) {
                        stockTitle.setVisibility(View.GONE);
                    } else {
                        stockTitle.setVisibility(View.VISIBLE);
                    }
                    // These two checks override the measurement: once the first visible row is
                    // past the tab header the sticky bar shows even if the cached top is stale,
                    // and at row 0 it is hidden.
                    if (firstVisibleItem > filterViewPosition) {
                        stockTitle.setVisibility(View.VISIBLE);
                    }
                    if (firstVisibleItem == 0) {
                        stockTitle.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Registers this activity for taps on the sticky tab bar, which lead to checkTabTitle.
     */
    private void initViewTextView() {
        stockTitle.setOnCheckClickListener(this);
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    /**
     * Handles each text frame from the socket. A commandAll frame is parsed into the point list
     * and, if non-empty, drawn before the socket is closed and reopened with commandLast, so the
     * full series is fetched once. A commandLast frame must parse to a map whose "command" field
     * is RTLASTJSON; its "data" text is parsed again into one point.
     */
    @Override
    public void setStringAvailable(String command, String s) {
        Log.d("StockDetailActivity---", s);
        if (command.equals(commandAll)) {
            oneStockAll = OneStockDataHandle.getOneStockAllData(s);
            if (oneStockAll != null && oneStockAll.size() > 0) {
                drawLine();
                // Close, set the command, then create, so the new connection sends commandLast
                // instead of commandAll.
                webSocketClientStock.closeSocket(true);
                webSocketClientStock.setCommand(commandLast);
                webSocketClientStock.createSocket();

            }
        } else if (command.equals(commandLast)) {
            Map<String, Object> mapLast = JsonConverDataUtil.getMap(s);
            if (mapLast != null) {
                String command1 = Tool.instance().getString(mapLast.get("command"));
                if (command1.equals("RTLASTJSON")) {
                    final Map<String, Object> lastData = JsonConverDataUtil.getMap(Tool.instance().getString(mapLast.get("data")));
                    // Appended even while the list scrolls; drawing waits for the next frame that
                    // arrives with isStop true, which draws every point collected so far.
                    oneStockAll.add(lastData);

                    if (isStop) {
                        // addView and setSellBuyDetails go through runOnUiThread, while drawLine
                        // below is called directly on the callback's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headerDrawLineView.addView(lastData);
                                headerDrawLineView.setSellBuyDetails(oneStockAll);
                            }
                        });
                    }
                    if (isStop) {
                        drawLine();
                    }
                }
            }
        }
    }

    /**
     * Redraws the chart from the whole point list, not just the newest point.
     */
    private void drawLine() {
        headerDrawLineView.drawTimeView(oneStockAll);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stock_detail_toolbar_menu, menu);
        return true;
    }

    /**
     * Reloads details and page 1 of the tab that is showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_item1:
                if (mPresenter != null) {
                    showProgress();
                    mPresenter.getOneStockDetails(stkcode, 1);
                    // onRefresh sets page to 1 and re-requests the current tab, so the visible
                    // list is replaced when page 1 returns.
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnCompleted(String command, Exception ex) {

    }

    @Override
    public void setDataAvailable(String command, DataEmitter emitter, ByteBufferList bb) {
    }

    @Override
    public void setClosedCallback(String command, Exception ex) {

    }

    /**
     * Pull-to-refresh asks for page 1 of the current tab; the show* reply clears that tab's list
     * because page is 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getRefreshData(typeId);
    }

    /**
     * Increments before requesting, e.g. after pages 1 and 2 it asks for 3, and the reply appends
     * because page is no longer 1.
     */
    @Override
    public void onLoadMore() {
        page = page + 1;
        getRefreshData(typeId);
    }

    /**
     * Reconnects after onPause closed the socket.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("MainActivity", "onRestart");
        buildWebSocket();

    }

    /**
     * Reuses the existing client, which keeps whatever command was last set on it (commandLast
     * once the full series has arrived); only a new client starts from commandAll.
     */
    private void buildWebSocket() {
        if (webSocketClientStock != null) {
            webSocketClientStock.createSocket();
        } else {
            webSocketClientStock = new WebSocketClient("ws://hq.example/websocket/spring-websocket/hq", commandAll, StockDetailActivity.this);
            webSocketClientStock.createSocket();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MainActivity", "onPause");
        closeSocketMethod();
    }

    private void closeSocketMethod() {
        if (webSocketClientStock != null)
            webSocketClientStock.closeSocket(true);
    }

    /**
     * Null details leave the view unchanged; the statistics log call with value 3 runs either way.
     */
    @Override
    public void showOneStcokDetail(OneDetailsVo oneDetailsVo) {
        if (oneDetailsVo != null) {
            stockOperationView.setData(oneDetailsVo);
        }
        SubmitClicklogUtil.instance().statisticsLog(mContext, 3);
    }

    /**
     * Chart-mode data requested by ChartClick; null or empty lists are ignored, so the chart keeps
     * what it had.
     */
    @Override
    public void showFormerComplexRightsList(ArrayList<List<String>> list) {
        if (list != null && list.size() > 0)
            headerDrawLineView.PaseJson(list);
    }

    /**
     * Every show* callback stops the refresh and load-more spinners and the loading flag before
     * checking the payload, so a null reply still stops them. With page 1 the tab's list is
     * replaced; later pages append.
     */
    @Override
    public void showOneStockReport(List<KybHotVo> kybHotVoLists) {
        hideProgress();
        suspensionStockList.stopRefresh();
        suspensionStockList.stopLoadMore();
        suspensionStockList.setLoading(false);
        if (kybHotVoLists != null) {
            if (page == 1) {
                reportList.clear();
            }
            reportList.addAll(kybHotVoLists);
            setAdapter(reportList);
        }
    }

    @Override
    public void showOneStockNotice(OneStockNoticePOJO stockNoticePOJO) {
        hideProgress();
        suspensionStockList.stopRefresh();
        suspensionStockList.stopLoadMore();
        suspensionStockList.setLoading(false);
        if (stockNoticePOJO != null) {
            if (page == 1) {
                noticeList.clear();
            }
            // Notice rows come from the result's list field, then go through setAdapterNotice.
            noticeList.addAll(stockNoticePOJO.list);

            setAdapterNotice(noticeList);
        }
    }

    @Override
    public void showOneStockMeetting(MeetingDataPOJO meetingDataPOJO) {
        hideProgress();
        suspensionStockList.stopRefresh();
        suspensionStockList.stopLoadMore();
        suspensionStockList.setLoading(false);
        if (meetingDataPOJO != null) {
            if (page == 1) {
                meetingList.clear();
            }
            // Meeting rows come from the result's events field.
            meetingList.addAll(meetingDataPOJO.events);
            setAdapterMeeting(meetingList);
        }
    }

    @Override
    public void showOneStockView(List<OneStockViewsVO> oneStockViewsVO) {
        hideProgress();
        suspensionStockList.stopRefresh();
        suspensionStockList.stopLoadMore();
        suspensionStockList.setLoading(false);
        if (oneStockViewsVO != null) {
            if (page == 1) {
                viewsList.clear();
            }
            viewsList.addAll(oneStockViewsVO);
            setAdapterViews(viewsList);
        }
    }

    @Override
    public void showOneStockNews(ArrayList<OneStockNewsResult> news) {
        hideProgress();
        suspensionStockList.stopRefresh();
        suspensionStockList.stopLoadMore();
        suspensionStockList.setLoading(false);
        if (news != null) {
            if (page == 1) {
                newsList.clear();
            }
            newsList.addAll(news);
            setAdapterNews(newsList);
        }

    }

    /**
     * Positions 0 to 3 are the rows ahead of the data and do nothing; the data index is position -
     * 4, e.g. position 6 opens the third row of the list selected by typeId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 4) {
            int i = position - 4;
            if (typeId == 0) {
                if (reportList.size() > 0) {
                    KybHotVo kybHotVo = reportList.get(i);
                    Intent intentDetails = new Intent(StockDetailActivity.this, ReportDetailActivity.class);
                    intentDetails.putExtra("docid", kybHotVo.docid);
                    startActivity(intentDetails);
                }
            } else if (typeId == 1) {
                if (noticeList.size() > 0) {
                    OneStockResult noticeListvo = noticeList.get(i);
                    String mUrl = noticeListvo.url;
                    String mTitle = Tool.instance().getString(noticeListvo.title);
                    // The loading dialog is shown first, then the dialog and the handler below,
                    // which updates it on message 1001, are handed to
                    // NoticeDetailActivity.instance.
                    showDialogLoading(mTitle);
                    NoticeDetailActivity.instance(mContext, mUrl, mTitle, "", handler, dialog, "").initOperation();

                }
            } else if (typeId == 2) {
                if (meetingList.size() > 0) {
                    Eents meetingListVo = meetingList.get(i);
                    Intent intent = new Intent(mContext, ConferenceDetailContent.class);
                    intent.putExtra("id", meetingListVo.id);
                    startActivity(intent);
                }
            } else if (typeId == 3) {
                if (viewsList.size() > 0) {
                    OneStockViewsVO viewsListVo = viewsList.get(i);
                    OriginalBean bean = new OriginalBean();
                    // Appending "" turns the time value into the string the bean expects.
                    bean.setDtime(viewsListVo.time + "");
                    bean.setAuthor(viewsListVo.author);
                    bean.setTitle(viewsListVo.title);
                    bean.setAttach_type(viewsListVo.attach_type);
                    bean.setId(viewsListVo.id);
                    Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            } else if (typeId == 4) {
                if (newsList.size() > 0) {
                    OneStockNewsResult newsListVo = newsList.get(i);
                    Intent intent = new Intent(getApplicationContext(), NewsGatherActivity.class);
                    // The URL is the HttpUtil click prefix with the row id appended.
                    intent.putExtra("URL", HttpUtil.CJNEWS_CLICK + newsListVo.id);
                    intent.putExtra("TITLE", newsListVo.title);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Stores the current page under the old tab index before typeId changes, then restores the new
     * tab's page or 1. Example: at page 3 on tab 0, switching to tab 2 stores 0→3, and returning
     * later restores page 3 if the report list still has rows.
     */
    @Override
    public void checkTabTitle(int i) {
        tabPages.put(typeId, page);
        typeId = i;
        page = tabPages.get(i, 1);
        suspensionStockList.setAutoRefesh();
        stockTitle.setVisibility(View.GONE);

        // Both tab bars are reset to unselected and the chosen index is selected in each, so the
        // sticky bar and in-list header match.
        setBackColor(headerPagerView.getKybtab());
        setBackColor(stockTitle);
        switch (i) {
            case 0:
                setSelect(headerPagerView.getKybtab().getHotReportResearch());
                setSelect(stockTitle.getHotReportResearch());
                break;
            case 1:
                setSelect(headerPagerView.getKybtab().getSelectReportResearch());
                setSelect(stockTitle.getSelectReportResearch());
                break;
            case 2:
                setSelect(headerPagerView.getKybtab().getFirstReportResearch());
                setSelect(stockTitle.getFirstReportResearch());
                break;
            case 3:
                setSelect(headerPagerView.getKybtab().getRaiseReportResearch());
                setSelect(stockTitle.getRaiseReportResearch());
                break;
            case 4:
                setSelect(headerPagerView.getKybtab().getSellReportResearch());
                setSelect(stockTitle.getSellReportResearch());
                break;
            default:
                break;
        }
        getServerData(i);
    }

    /**
     * A tab with rows only reattaches its adapter and keeps the restored page, so load-more
     * continues from there. An empty tab resets page to 1, attaches its empty list so the previous
     * tab's rows disappear, and requests page 1.
     */
    private void getServerData(int tag) {
        switch (tag) {
            case 0:
                if (reportList != null && reportList.size() > 0) {
                    setAdapter(reportList);
                } else {
                    showProgress();
                    page = 1;
                    setAdapter(reportList);
                    suspensionStockList.setLoading(true);
                    mPresenter.getOneStockReport(stkcode, page);
                }
                break;
            case 1:
                if (noticeList != null && noticeList.size() > 0) {
                    setAdapterNotice(noticeList);
                } else {
                    showProgress();
                    page = 1;
                    setAdapterNotice(noticeList);
                    suspensionStockList.setLoading(true);
                    mPresenter.getOneStockNotice(stkcode, page);
                }
                break;
            case 2:
                if (meetingList != null && meetingList.size() > 0) {
                    setAdapterMeeting(meetingList);
                } else {
                    showProgress();
                    page = 1;
                    setAdapterMeeting(meetingList);
                    suspensionStockList.setLoading(true);
                    mPresenter.getOneStockMeeting(stkcode, page);
                }
                break;
            case 3:
                if (viewsList != null && viewsList.size() > 0) {
                    setAdapterViews(viewsList);
                } else {
                    showProgress();
                    page = 1;
                    setAdapterViews(viewsList);
                    suspensionStockList.setLoading(true);
                    mPresenter.getOneStockView(stkcode, page);
                }
                break;
            case 4:
                if (newsList != null && newsList.size() > 0) {
                    setAdapterNews(newsList);
                } else {
                    showProgress();
                    page = 1;
                    setAdapterNews(newsList);
                    suspensionStockList.setLoading(true);
                    mPresenter.getOneStockNews(stkcode, page);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Report rows go into the adapter made in initView; the list's adapter is swapped only when
     * another tab's adapter is attached, which also hides the sticky bar. With fewer than 8 rows,
     * e.g. a 5-row page, scrollTo(0, 0) is called and the sticky bar hidden.
     */
    private void setAdapter(List<KybHotVo> kybMySelectVoList) {
        oneStockReportAdapter.setList(kybMySelectVoList);
        if (lastAdapter != oneStockReportAdapter) {
            suspensionStockList.setAdapter(oneStockReportAdapter);
            lastAdapter = oneStockReportAdapter;
            stockTitle.setVisibility(View.GONE);
        }
        oneStockReportAdapter.notifyDataSetChanged();
        if (kybMySelectVoList.size() < 8) {
            suspensionStockList.scrollTo(0, 0);
            stockTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates the adapter around the given list and attaches it. Later calls hand
     * the list over again, swap adapters only if another tab's is attached, and notify. The
     * fewer-than-8 rule matches setAdapter.
     */
    private void setAdapterNews(ArrayList<OneStockNewsResult> newsList) {
        if (oneStockNewsAdapter == null) {
            oneStockNewsAdapter = new OneStockNewsAdapter(StockDetailActivity.this, newsList);
            suspensionStockList.setAdapter(oneStockNewsAdapter);
            lastAdapter = oneStockNewsAdapter;
        } else {
            oneStockNewsAdapter.setList(newsList);
            if (lastAdapter != oneStockNewsAdapter) {
                suspensionStockList.setAdapter(oneStockNewsAdapter);
                lastAdapter = oneStockNewsAdapter;
                stockTitle.setVisibility(View.GONE);
            }
            oneStockNewsAdapter.notifyDataSetChanged();
        }

        if (newsList.size() < 8) {
            suspensionStockList.scrollTo(0, 0);
            stockTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Notice rows, with the same create-once-then-reuse flow as setAdapterNews.
     */
    private void setAdapterNotice(ArrayList<OneStockResult> noticeList) {
        if (oneStockNoticeAdapter == null) {
            oneStockNoticeAdapter = new OneStockNoticeAdapter(StockDetailActivity.this, noticeList);
            suspensionStockList.setAdapter(oneStockNoticeAdapter);
            lastAdapter = oneStockNoticeAdapter;
        } else {
            oneStockNoticeAdapter.setList(noticeList);
            if (lastAdapter != oneStockNoticeAdapter) {
                suspensionStockList.setAdapter(oneStockNoticeAdapter);
                lastAdapter = oneStockNoticeAdapter;
                stockTitle.setVisibility(View.GONE);
            }
            oneStockNoticeAdapter.notifyDataSetChanged();
        }
        if (noticeList.size() < 8) {
            suspensionStockList.scrollTo(0, 0);
            stockTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Meeting rows, with the same flow as setAdapterNews.
     */
    private void setAdapterMeeting(ArrayList<Eents> meetingList) {
        if (oneStockMeetingAdapter == null) {
            oneStockMeetingAdapter = new OneStockMeetingAdapter(StockDetailActivity.this, meetingList);
            suspensionStockList.setAdapter(oneStockMeetingAdapter);
            lastAdapter = oneStockMeetingAdapter;
        } else {
            oneStockMeetingAdapter.setList(meetingList);
            if (lastAdapter != oneStockMeetingAdapter) {
                suspensionStockList.setAdapter(oneStockMeetingAdapter);
                lastAdapter = oneStockMeetingAdapter;
                stockTitle.setVisibility(View.GONE);
            }
            oneStockMeetingAdapter.notifyDataSetChanged();
        }
        if (meetingList.size() < 8) {
            suspensionStockList.scrollTo(0, 0);
            stockTitle.setVisibility(View.GONE);
        }
    }

    /**
     * View rows, with the same flow as setAdapterNews.
     */
    private void setAdapterViews(ArrayList<OneStockViewsVO> viewsList) {
        if (oneStockViewsAdapter == null) {
            oneStockViewsAdapter = new OneStockViewAdapter(StockDetailActivity.this, viewsList);
            suspensionStockList.setAdapter(oneStockViewsAdapter);
            lastAdapter = oneStockViewsAdapter;
        } else {
            oneStockViewsAdapter.setList(viewsList);
            if (lastAdapter != oneStockViewsAdapter) {
                suspensionStockList.setAdapter(oneStockViewsAdapter);
                lastAdapter = oneStockViewsAdapter;
                stockTitle.setVisibility(View.GONE);
            }
            oneStockViewsAdapter.notifyDataSetChanged();
        }
        if (viewsList.size() < 8) {
            suspensionStockList.scrollTo(0, 0);
            stockTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Marks one tab as selected and paints it with the red background colour from the
     * week-calendar library's resources.
     */
    public void setSelect(TextView tv) {
        tv.setSelected(true);
        tv.setBackgroundColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
    }

    /**
     * Resets all five tabs of a bar to unselected with the black background; checkTabTitle calls
     * it on both bars before setSelect.
     */
    public void setBackColor(OneStockTitleView reportView) {

        reportView.getHotReportResearch().setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        reportView.getHotReportResearch().setSelected(false);

        //选股逻辑
        reportView.getSelectReportResearch().setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        reportView.getSelectReportResearch().setSelected(false);

        //首次覆盖
        reportView.getFirstReportResearch().setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        reportView.getFirstReportResearch().setSelected(false);

        // 上调评级
        reportView.getRaiseReportResearch().setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        reportView.getRaiseReportResearch().setSelected(false);

        //下调评级
        reportView.getSellReportResearch().setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        reportView.getSellReportResearch().setSelected(false);
    }

    /**
     * Requests the stored page for the given tab without touching lists or adapters; the show*
     * reply decides between replace and append. Any tag outside 0 to 4 sends nothing.
     */
    private void getRefreshData(int tag) {
        switch (tag) {
            case 0:
                mPresenter.getOneStockReport(stkcode, page);
                break;
            case 1:
                mPresenter.getOneStockNotice(stkcode, page);
                break;
            case 2:
                mPresenter.getOneStockMeeting(stkcode, page);
                break;
            case 3:
                mPresenter.getOneStockView(stkcode, page);
                break;
            case 4:
                mPresenter.getOneStockNews(stkcode, page);
                break;
            default:break;
        }
    }

    /**
     * Maps chart buttons to the second argument of getFormerComplexRights: types 1 and 3 send "",
     * 2 sends "1", 4 sends "back", and any other type sends nothing. The result arrives in
     * showFormerComplexRightsList.
     */
    @Override
    public void ChartClick(int type) {
        switch (type) {
            case 1:
                mPresenter.getFormerComplexRights(stkKey, "");
                break;
            case 2:
                mPresenter.getFormerComplexRights(stkKey, "1");
                break;
            case 3:
                mPresenter.getFormerComplexRights(stkKey, "");
                break;
            case 4:
                mPresenter.getFormerComplexRights(stkKey, "back");
                break;
            default:break;
        }
    }

    @OnClick(R.id.cast_close)
    public void onClick() {
    }

    /**
     * Builds the dialog once: show() runs before setContentView on its window, and initDialogs
     * then looks up views in that content, so the content must be set first. Later calls reset the
     * name, the bar to 0 and the label to 0%, and show the same dialog.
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
            if (pdfName != null)
                pdfName.setText("  " + name);

            if (progressLoad != null) {
                progressLoad.setProgress(0);
                loadingParsent.setText("0%");
                downLoadTitle.setText(mContext.getString(R.string.isLoading));
            }
            dialog.show();
        }
    }

    /**
     * Caches the progress bar and text views that handleMessage writes to; the close view
     * dismisses the dialog.
     */
    private void initDialogs(AlertDialog view, String names) {
        progressLoad = (ProgressBar) view.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);
        pdfName = (TextView) view.findViewById(R.id.pdf_name);
        pdfName.setText("  " + names);
        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Dialog views set by initDialogs; they stay null until the first notice row is opened, and
     * handleMessage writes to them without null checks.
     */
    private TextView downLoadTitle, loadingParsent, pdfName;
    private ProgressBar progressLoad;
    private AlertDialog dialog;
    /**
     * Only message 1001 is handled: obj's text is parsed as a percent, e.g. "45" sets the bar to
     * 45 and the label to "45%", and 100 switches to the completion title and dismisses the
     * dialog. Non-numeric text throws NumberFormatException.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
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
    /**
     * Key from the intent; it builds both socket commands and is sent with chart requests in
     * ChartClick.
     */
    private String stkKey;
    /**
     * Top of the in-list tab header in dp, measured in onScroll; at zero or below, the sticky bar
     * is shown.
     */
    private int filterViewTopSpace;
    private int filterViewPosition;
    /**
     * Tab header child, cached after the first lookup in onScroll.
     */
    private View itemHeaderFilterView;

    /**
     * Closes the socket when the activity is destroyed, in addition to the close in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webSocketClientStock.closeSocket(true);
    }
}
