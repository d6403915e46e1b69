/*
 * Shows click statistics for meetings or opinions, chosen by the "type" intent extra, for one
 * subject identified by openId. A change of subject or chart tab, or a pull-to-refresh, goes
 * through changeData. That method resets paging, asks the presenter for the first page of rows,
 * and loads a chart page into the WebView with the stored session cookie and custom headers. The
 * presenter answers through the View callbacks: row pages accumulate in searcheAll and are redrawn
 * as tappable rows, while histogram and sector data go to their chart widgets. A popup under the
 * title switches openId, and tapping a sector slice rotates the chart to bring that slice to 90
 * degrees.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;
import com.obdenix.brokermarkclient.data.model.statistics.Searches;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.DataStatisticsRepositoryImpl;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.widget.HistogramView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.statistics.DataStatisticsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.DataStatisticsTv;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;
import com.obdenix.brokermarkclientv2.widget.PullableScrollView;
import com.obdenix.brokermarkclientv2.widget.sector.FanItem;
import com.obdenix.brokermarkclientv2.widget.sector.OnFanItemClickListener;
import com.obdenix.brokermarkclientv2.widget.sector.SectorChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * The activity itself is the click listener for the back button, title and both tabs. It also
 * receives pull-to-refresh callbacks and sector slice clicks.
 */
public class DataStatisticsDetailsActivity extends BaseActivity implements DataStatisticsPresenterImpl.View, PullToRefreshLayout.OnRefreshListener, OnFanItemClickListener {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.add_meeting_right)
    TextView addMeetingRight;
    @BindView(R.id.histogramView_title)
    TextView histogramViewTitle;
    @BindView(R.id.join_meeting_number)
    TextView joinMeetingNumber;
    @BindView(R.id.data_statistics_web)
    WebView dataStatisticsWeb;
    @BindView(R.id.sector_chart_tab)
    TextView sectorChartTab;
    @BindView(R.id.histogram_chart_tab)
    TextView histogramChartTab;
    @BindView(R.id.statistics_scroll)
    PullableScrollView statisticsScroll; // 滑动布局
    @BindView(R.id.statistics_refresh_layout)
    com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout statisticsRefreshLayout;
    @BindView(R.id.statistics_loading_linear)
    LinearLayout statisticsLoadinLinear;
    @BindView(R.id.SectorChartView_title)
    TextView sectorChartViewTitle;
    @BindView(R.id.SectorChartView)
    SectorChartView SectorChartView;
    @BindView(R.id.data_statistics_histogramView)
    HistogramView dataStatisticsHistogramView;
    @BindView(R.id.data_statistics_content_linear)
    LinearLayout dataStatisticsContentLinear;
    @BindView(R.id.sector_chart_onclick)
    TextView sectorChartOnclick;
    @BindView(R.id.flyTitle)
    RelativeLayout flyTitle;
    /**
     * Created on the first title tap and reused afterwards, so its rows reflect userOpenList as it
     * was at that first tap.
     */
    private PopupWindow popwindow;
    /**
     * Read from the intent in initView; "CONF" and "OPINION" pick the requests, URLs, captions and
     * popup rows. Any other value gets neither list request.
     */
    private String type;

    private DataStatisticsPresenterImpl presenter;

    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Subject whose statistics are requested; the popup's "我的" row sets it back to the empty
     * string.
     */
    private String openId = "";
    /**
     * One-based page number sent to the presenter as a string. While it is 1, the display
     * callbacks clear the accumulated rows before adding the new ones.
     */
    private int page = 1;
    /**
     * Ten ARGB colours handed to the sector chart. They are resolved through the application
     * context when the activity is constructed, so the application must already exist by then.
     */
    private int[] colorStr = {MyApplication.getAppContext().getResources().getColor(R.color.orange_y),
            MyApplication.getAppContext().getResources().getColor(R.color.light_red),
            0xff0000ff,
            0xffff0000,
            0xff00ff00,
            0xffffff00,
            0xff00ffff,
            0xffff00ff,
            MyApplication.getAppContext().getResources().getColor(R.color.light_blue),
            0xff444444};

    /**
     * "1" goes with the sector tab, which initListener selects at start, and "2" with the
     * histogram tab. It is sent as the chartType query parameter of the chart URL.
     */
    private String chartType = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView and initListener touch them.
        ButterKnife.bind(this);
        initParam();
        initView();
        initListener();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_data_statistics_details_layout;
    }

    @Override
    protected void initParam() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels, used later to place the title popup.
        screenWidth = dm.widthPixels;

    }

    private void initListener() {
        back.setOnClickListener(this);
        txtTitle.setOnClickListener(this);
        sectorChartTab.setOnClickListener(this);
        histogramChartTab.setOnClickListener(this);
        statisticsRefreshLayout.setOnRefreshListener(this);

        // Matches the initial chartType of "1" so the tab state and the first request agree.
        sectorChartTab.setSelected(true);
        sectorChartTab.setTextColor(getResources().getColor(R.color.white));

    }

    private int screenWidth;

    /**
     * Every row received since the last first-page load. Row click listeners hold indexes into
     * this list.
     */
    private List<Searches> searcheAll;

    @Override
    protected void initView() {
        searcheAll = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        // Without a type nothing is set up or requested, and the presenter stays null.
        if (type != null) {
            if (type.equals("CONF")) {
                histogramViewTitle.setText("会议点击数统计");
                sectorChartViewTitle.setText("会议点击数统计(机构类型)");
            } else if (type.equals("OPINION")) {
                histogramViewTitle.setText("观点点击数统计");
                sectorChartViewTitle.setText("观点点击数统计(机构类型)");
                joinMeetingNumber.setVisibility(View.GONE);
            }
            // The first entry of the shared open list becomes the initial subject, both in the
            // title and in openId. With no list, a CONF screen keeps its layout title and openId
            // stays empty.
            if (GlobalCache.userOpenList != null && GlobalCache.userOpenList.size() > 0) {
                setTypeface(txtTitle, Tool.instance().getString(GlobalCache.userOpenList.get(0).get("name")) + getResources().getString(R.string.xsj));
                openId = Tool.instance().getString(GlobalCache.userOpenList.get(0).get("openId"));
            } else {
                if (!type.equals("CONF")) {
                    setTypeface(txtTitle, "我的 " + getResources().getString(R.string.xsj));
                }
            }
            // The executor and main-thread objects come from the base class; this activity
            // receives the results through the View interface.
            presenter = new DataStatisticsPresenterImpl(mExecutor, mMainThread, this, new DataStatisticsRepositoryImpl());


            dataStatisticsWeb.getSettings().setJavaScriptEnabled(true);
            // The user agent string is set to the same session value that is sent as the
            // X-OBDENIX-SESSIONID header.
            dataStatisticsWeb.getSettings().setUserAgentString(
                    HttpReqBaseApi.getSessionidHeader("",""));
            dataStatisticsWeb.setWebViewClient(new MyWebViewClient());
            // First load, with the subject chosen above and the sector chart type.
            changeData(openId, chartType);
        }
    }

    /**
     * 请求数据
     *
     * @param openId
     * @param chartType
     */
    private void changeData(String openId, String chartType) {
        // The loading panel is hidden again only by showConfClickLog.
        statisticsLoadinLinear.setVisibility(View.VISIBLE);
        // The list starts again from its first page, which replaces the rows shown.
        page = 1;
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("X-OBDENIX-APPID", "20");
        additionalHttpHeaders.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("",""));

        // This default is only used when type is neither CONF nor OPINION.
        String url = HttpUtil.MAIN_URL + "newsadapter/count/cjnews_usage_chart.htm";
        if ("CONF".equals(type)) {
            // The list request asks for its first page, while the chart is loaded separately
            // into the WebView below.
            presenter.getConfUsageSnip("", "", openId, page + "");
            // For example, with chartType "2" and openId "abc" this gives MEETING_CLICK_LOG_URL +
            // "?chartType=2&openId=abc". An empty openId still sends the parameter, with no value.
            url = HttpValues.MEETING_CLICK_LOG_URL + "?chartType=" + chartType + "&openId=" + openId;
        } else if ("OPINION".equals(type)) {
            presenter.getCjnewsUsageSnip("", "", openId, page + "");
            url = HttpValues.CJNEWS_CLICK_LOG_URL + "?chartType=" + chartType + "&openId=" + openId;
        }
        ShowUrlView(url, dataStatisticsWeb);
    }

    /**
     * Loads url into webView after copying the HTTP client's session cookie into the WebView
     * cookie store, and sends the app id and session headers with the request.
     */
    private void ShowUrlView(String url, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        MyWebViewClient mwvc = new MyWebViewClient();
        mwvc.shouldOverrideUrlLoading(webView, url);
        // createInstance must run before CookieSyncManager.getInstance() is used below, or that
        // call throws.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (HttpUtil.cookieStore != null) {
            if (HttpUtil.cookieStore.getCookies() != null && HttpUtil.cookieStore.getCookies().size() > 0) {
                // Only the first cookie held by the shared HttpClient cookie store is copied.
                Cookie sessionCookie = HttpUtil.cookieStore.getCookies().get(0);
                if (sessionCookie != null) {
                    // For a stored cookie "SID" with value "42" and domain ".host", the WebView
                    // gets "REPORT_SESSION_COOKIE=SID=42; domain=.host" for this url.
                    String cookieString = sessionCookie.getName() + "=" + sessionCookie.getValue()
                            + "; domain=" + sessionCookie.getDomain();
                    cookieManager.setCookie(url, "REPORT_SESSION_COOKIE=" + cookieString);//cookies是在HttpClient中获得的cookie
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
        // 设置Header
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("X-OBDENIX-APPID", "20");
        additionalHttpHeaders.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("",""));
        // These headers go only with this top-level request, not with resources the page loads
        // itself.
        webView.loadUrl(url, additionalHttpHeaders);

    }

    /**
     * Returning true from shouldOverrideUrlLoading stops any navigation started inside the page,
     * so the chart page cannot be left by tapping links. Loads started with loadUrl are not routed
     * through that method.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView finishing its page clears the base class progress, not the loading
            // panel.
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload also fires for failed sub-resources, so one failed image or script
            // also shows the failure toast.
            super.onReceivedError(view, request, error);
            hideProgress();
            showToast("加载失败");

        }
    }

    /**
     * Unlike MyWebViewClient, this client follows each link by loading it into the same WebView.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Stops the pull gesture's spinner only when a refresh or load-more started this request. It
     * then rebuilds every row from searcheAll. For example, a first page of 10 rows followed by a
     * second page of 10 leaves 20 rows, all recreated. A null result leaves the rows unchanged.
     */
    @Override
    public void showConfUsageSnip(DataStatisticsResult result) {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        if (result != null && result.searches != null) {
            dataStatisticsContentLinear.removeAllViews();
            if (page == 1) {
                searcheAll.clear();
            }
            searcheAll.addAll(result.searches);
            for (int i = 0; i < searcheAll.size(); i++) {
                DataStatisticsTv dataStatisticsTv = new DataStatisticsTv(this);
                dataStatisticsTv.setContent(searcheAll.get(i), type);
                // The index stays valid because searcheAll is only cleared or appended to, right
                // before the rows are rebuilt.
                dataStatisticsTv.setOnClickListener(new DataViewClickListener(i));
                dataStatisticsContentLinear.addView(dataStatisticsTv);
            }
        }
    }


    /**
     * Clearing before updating makes each delivery replace the bars instead of adding to them. The
     * loading panel is hidden here whatever data arrives.
     */
    @Override
    public void showConfClickLog(List<Map<String, Object>> listMap, int maxMonthReport, ArrayList<String> list, ArrayList<Integer> listItem, ArrayList<String> listItemYear) {
        statisticsLoadinLinear.setVisibility(View.GONE);
        dataStatisticsHistogramView.setViewType(type);
        dataStatisticsHistogramView.clearData();
        dataStatisticsHistogramView.updateData(listMap, maxMonthReport, list, listItem, listItemYear);
    }

    /**
     * Part of the presenter view contract; this screen shows no industry ranking.
     */
    @Override
    public void showRankByindustryData(HttpResult result1) {

    }

    @Override
    public void showConfJoinLog(ArrayList<ConfClickResult> result) {
    }

    /**
     * Same handling as showConfUsageSnip, for opinion rows.
     */
    @Override
    public void showCjnewsUsageSnip(DataStatisticsResult result) {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        if (result != null && result.searches != null) {
            dataStatisticsContentLinear.removeAllViews();
            if (page == 1) {
                searcheAll.clear();
            }
            searcheAll.addAll(result.searches);

            for (int i = 0; i < searcheAll.size(); i++) {
                DataStatisticsTv dataStatisticsTv = new DataStatisticsTv(this);
                dataStatisticsTv.setContent(searcheAll.get(i), type);
                dataStatisticsTv.setOnClickListener(new DataViewClickListener(i));
                dataStatisticsContentLinear.addView(dataStatisticsTv);
            }
        }
    }

    /**
     * Opens the detail screen for the row at a fixed index in searcheAll.
     */
    private class DataViewClickListener implements View.OnClickListener {

        private int position;

        public DataViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 点击事件
            if (searcheAll != null && searcheAll.get(position) != null) {
                Searches searches = searcheAll.get(position);
                if (searches != null) {
                    // The row's own type, else the screen's. The screen's type stays as it is for
                    // later requests, popup rows and slice captions.
                    String rowType = type;
                    if (searches.TYPE != null) {
                        rowType = searches.TYPE;
                    }
                    Intent intent = null;
                    // Matching is case-sensitive. For example, a row on an OPINION screen with no
                    // TYPE gets rowType "OPINION", which matches none of these branches.
                    if (rowType.equals("CONF")) {
                        intent = new Intent(DataStatisticsDetailsActivity.this, MeetingDetailsInfoActivity.class);
                        intent.putExtra("meetingId", searches.CONF_ID + "");
                        intent.putExtra("meetingName", searches.SUBJECT);
                    } else if (rowType.equals("news")) {
                        intent = new Intent(DataStatisticsDetailsActivity.this, OriginalDetailActivity.class);
                        OriginalBean bean = new OriginalBean();
                        bean.setId(searches.DOCID + "");
                        bean.setTitle(searches.TITLE);
                        intent.putExtra("bean", bean);
                    } else if (rowType.equals("report")) {
                        intent = new Intent(DataStatisticsDetailsActivity.this, ReportDetailActivity.class);
                        intent.putExtra("docid", searches.DOCID + "");
                    }
                    // A row whose type opens no screen does nothing when tapped.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * An empty or null result leaves the previous slices in place. Otherwise the colours and data
     * replace them, and this activity is registered again for slice clicks.
     */
    @Override
    public void showConfJoinLogCustomer(List<Map<String, Object>> result) {
        if (result != null && result.size() > 0) {
            SectorChartView.setFanClickAbleDatas(colorStr, 0.08, result);
            SectorChartView.setOnFanClick(this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayouts) {
        this.pullToRefreshLayout = pullToRefreshLayouts;
        page = 1;
        changeData(openId, chartType);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayouts) {
        this.pullToRefreshLayout = pullToRefreshLayouts;
        page++;
        if ("CONF".equals(type)) {
            presenter.getConfUsageSnip("", "", openId, page + "");
        } else if ("OPINION".equals(type)) {
            presenter.getCjnewsUsageSnip("", "", openId, page + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://左上角返回键
                backToPreviousActivity();
                break;
            case R.id.txtTitle:
                // Without other subjects to choose from, tapping the title does nothing.
                if (GlobalCache.userOpenList != null && GlobalCache.userOpenList.size() > 0)
                    showRecommend();

                break;
            case R.id.sector_chart_tab:
                sectorChartTab.setSelected(true);
                histogramChartTab.setSelected(false);
                sectorChartTab.setTextColor(getResources().getColor(R.color.white));
                histogramChartTab.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
                // Switching tabs changes only the chart type, keeping the current subject, and
                // reloads from the first page.
                chartType = "1";
                changeData(openId, chartType);
                break;
            case R.id.histogram_chart_tab:
                sectorChartTab.setSelected(false);
                sectorChartTab.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
                histogramChartTab.setSelected(true);
                histogramChartTab.setTextColor(getResources().getColor(R.color.white));
                chartType = "2";
                changeData(openId, chartType);
                break;
        }
    }

    /**
     * 标题下方弹框
     */
    private void showRecommend() {
        getWindow().getDecorView();
        int array[] = new int[2];
        if (popwindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.data_type_statistics_view, null, false);
            popwindow = new PopupWindow(view);
            popwindow.setFocusable(true);
            popwindow.setWidth(400);
            popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popwindow.setBackgroundDrawable(dw);
            // Rows are built only here, when the popup is first created.
            initView(view);
            flyTitle.getLocationOnScreen(array);
            // The x offset is measured from the title bar's left edge. For example, on a
            // 1080-pixel-wide screen it is 540 - 200 = 340 pixels for the 400-pixel popup.
            popwindow.showAsDropDown(flyTitle, screenWidth / 2 - popwindow.getWidth() / 2, 0);
        } else {
            flyTitle.getLocationOnScreen(array);
            popwindow.showAsDropDown(flyTitle, screenWidth / 2 - popwindow.getWidth() / 2, 0);
        }
    }

    /**
     * Fills the popup with one row per subject in userOpenList. Each row's listener keeps that
     * subject's map. It is only reached from showRecommend, after the list has been checked to be
     * non-empty.
     */
    private void initView(View view) {
        LinearLayout dataTypeLinear = (LinearLayout) view.findViewById(R.id.data_type_linear);
        dataTypeLinear.removeAllViews();
        // Screens other than CONF get an extra first row, "我的", whose empty openId selects the
        // user's own data.
        if (!"CONF".equals(type)) {
            TextView textViewAll = new TextView(this);
            LinearLayout.LayoutParams layoutParamsAll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewAll.setLayoutParams(layoutParamsAll);
            textViewAll.setTextSize(16);
            textViewAll.setPadding(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp3),
                    getResources().getDimensionPixelSize(R.dimen.dp3), getResources().getDimensionPixelSize(R.dimen.dp6));
            textViewAll.setTextColor(getResources().getColor(R.color.white));
            textViewAll.setGravity(Gravity.CENTER);
            Map<String, Object> map = new HashMap<>();
            map.put("name", "我的");
            map.put("openId", "");
            textViewAll.setText(Tool.instance().getString(map.get("name")));
            textViewAll.setOnClickListener(new OnCheckOpenItemListener(map));
            dataTypeLinear.addView(textViewAll);
        }
        for (int i = 0; i < GlobalCache.userOpenList.size(); i++) {
            // Puts a divider between the "我的" row and the first subject.
            if (!"CONF".equals(type) && i == 0) {
                addLine(dataTypeLinear, i);
            }
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(16);
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp3),
                    getResources().getDimensionPixelSize(R.dimen.dp3), getResources().getDimensionPixelSize(R.dimen.dp6));
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setText(Tool.instance().getString(GlobalCache.userOpenList.get(i).get("name")));
            textView.setOnClickListener(new OnCheckOpenItemListener(GlobalCache.userOpenList.get(i)));
            dataTypeLinear.addView(textView);
            addLine(dataTypeLinear, i);
        }

    }

    /**
     * Makes the clicked subject current: retitles the screen, stores its openId, reloads from page
     * 1 and closes the popup.
     */
    private class OnCheckOpenItemListener implements View.OnClickListener {

        private Map<String, Object> objectMap;

        public OnCheckOpenItemListener(Map<String, Object> stringObjectMap) {
            this.objectMap = stringObjectMap;
        }

        @Override
        public void onClick(View v) {
            if (objectMap != null) {
                // The title font is set before the text, so the xsj string is drawn with
                // iconfont.ttf.
                TypefaceHelper.getInstance().setTypeface(txtTitle, "iconfont.ttf");
                txtTitle.setText(Tool.instance().getString(objectMap.get("name")) + " " + getResources().getString(R.string.xsj));
                openId = Tool.instance().getString(objectMap.get("openId"));
                changeData(openId, chartType);
                if (popwindow != null) {
                    if (popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Adds a 1dp white divider after row i unless i is the last index, though index 0 always gets
     * one. For three subjects on an OPINION screen the order is 我的, line, A, line, B, line, C. A
     * single subject on a CONF screen is followed by one trailing line.
     */
    private void addLine(LinearLayout dataTypeLinear, int i) {
        if (i == 0 || i != GlobalCache.userOpenList.size() - 1) {
            TextView textView1 = new TextView(this);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp1));
            textView1.setLayoutParams(layoutParams1);
            textView1.setBackgroundResource(R.color.white);
            dataTypeLinear.addView(textView1);
        }
    }

    /**
     * True while a slice rotation is running; slice clicks in that time are ignored.
     */
    private boolean fanRoateAniamtionStart;

    @Override
    public void onFanClick(FanItem fanItem) {

        if (fanRoateAniamtionStart) {
            return;
        }

        if (fanRoateAniamtionStart) {
            return;
        }

        // The midpoint of the slice in degrees. For example, a start of 30 and a sweep of 60 give
        // 60.
        float centre = (fanItem.getStartAngle() * 2 + fanItem.getAngle()) / 2;
        // The rotation always falls in (-180, 180], so the chart turns the shorter way. A centre
        // of 60 gives 30 degrees clockwise, and a centre of 300 gives 150.
        float to;
        if (centre >= 270) {//如果中间值大于270的话那么这个时候就是要求旋转角度应该为450减去中间值
            to = 360 - centre + 90;
        } else {
            to = 90 - centre;
        }
        // The pivot is the centre of the fan's rectangle, so the chart turns about its own middle.
        RotateAnimation animation = new RotateAnimation(0, to, SectorChartView.getFanRectF().centerX(), SectorChartView.getFanRectF().centerY());
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fanRoateAniamtionStart = true;//设置为正在动画
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后将最终的状态设置到SectorChartView上并且清除动画
                SectorChartView.setToFirst(fanItem);
                SectorChartView.clearAnimation();
                SectorChartView.invalidate();
                fanRoateAniamtionStart = false;
                // The caption shows the slice's customer name and its percentage formatted by
                // Tool, drawn in the slice's colour.
                if (type.equals("CONF")) {
                    sectorChartOnclick.setText(fanItem.getCustomerName() + "\n会议点击数(机构类型) " + Tool.instance().getDecimalFormatString(fanItem.getPercent()) + "%");
                } else if (type.equals("OPINION")) {
                    sectorChartOnclick.setText(fanItem.getCustomerName() + "\n观点点击数(机构类型) " + Tool.instance().getDecimalFormatString(fanItem.getPercent()) + "%");
                }
                sectorChartOnclick.setTextColor(fanItem.getColor());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Fill-after holds the rotated pose until onAnimationEnd moves the slice to first place in
        // the chart data and clears the animation.
        animation.setFillAfter(true);
        SectorChartView.startAnimation(animation);
    }

}
