/*
 * Shows one portfolio: its name, author, dates and read count, a two-page pager of balance figures
 * that flips on its own every few seconds, a chart page loaded into a WebView, and a list of the
 * weight changes from the latest adjustment. initParam reads the portfolioid extra and asks the
 * presenter for the details and the adjustment history. The presenter answers through the View
 * callbacks, which fill the header, the pager, the dot indicators and the history list. A popup
 * from the toolbar opens the edit screens or deletes the portfolio, and coming back from an edit
 * screen with RESULT_OK reissues both requests. LoopHandler drives the auto-flip, and the pager's
 * touch listener decides whether a swipe goes to the pager or to the scrolling parent.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.BalancesBean;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.model.combination.DetailsListBean;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.CombinationRepositoryImpl;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.combination.CombinationPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.combination.adapter.CombinationDeatilsPagerAdapter;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;
import com.obdenix.brokermarkclientv2.widget.AdjustDetailsView;
import com.obdenix.brokermarkclientv2.widget.MyViewPager;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;
import com.obdenix.brokermarkclientv2.widget.PullableScrollView;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinationDetailsActivity extends BaseActivity implements
        CombinationPresenterImpl.View, AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener {


    @BindView(R.id.combination_details_name)
    TextView combinationDetailsName;

    @BindView(R.id.combination_details_industry)
    TextView combinationDetailsIndustry;

    @BindView(R.id.combination_details_date)
    TextView combinationDetailsDate;

    @BindView(R.id.combination_details_remark)
    TextView combinationDetailsRemark;

    @BindView(R.id.headIcon_img)
    RoundImageView headIconImg;

    @BindView(R.id.combination_details_author)
    TextView combinationDetailsAuthor;

    @BindView(R.id.combination_details_readCount)
    TextView combinationDetailsReadCount;

    @BindView(R.id.view_page_combination)
    MyViewPager viewPageCombination;

    @BindView(R.id.point_choice_tv)
    TextView pointChoiceTv;

    @BindView(R.id.point_choice_linear)
    LinearLayout pointChoiceLinear;

    @BindView(R.id.details_webview)
    WebView detailsWebview;

    @BindView(R.id.alter_history)
    LinearLayout alterHistory;

    @BindView(R.id.refresh_scroll)
    PullableScrollView refreshScroll;

    @BindView(R.id.refresh_view_user)
    PullToRefreshLayout refreshView;


    /**
     * Adapter for the two balance pages; it is created empty in initView and filled in
     * showCombinationDetailsInfo.
     */
    private CombinationDeatilsPagerAdapter combinationAdapter;
    /**
     * Action popup, built on first use and then reused; null until the toolbar action is first
     * chosen.
     */
    private PopupWindow popwindow;
    /**
     * Set only by onRefresh, so showCombinationDetailsInfo can end a pull-to-refresh; it stays
     * null for the first load.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private CombinationPresenterImpl combinationPresenter;
    /**
     * Portfolio id from the launching intent; every request, the chart URL and both edit screens
     * use it.
     */
    private String portfolioid;

    private int initPositon;
    /**
     * The handler holds the activity only weakly, so auto-flip messages still in the queue do not
     * keep a finished activity reachable.
     */
    private LoopHandler handler = new LoopHandler(new WeakReference<CombinationDetailsActivity>(
            this));
    /**
     * Number of dot indicators to draw, set from the page count in addPointView.
     */
    private int bannerNum;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the pager, used on ACTION_MOVE to measure
     * the direction of the drag.
     */
    private int lastX;
    private int lastY;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initParam and initView, because both use the bound views.
        ButterKnife.bind(this);
        initParam();
        initView();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.meeting_publish_toolbar_menu, menu);
        return true;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_combination_details_view;
    }

    @Override
    protected void initParam() {
        // This progress is hidden by whichever comes first: the details callback or the chart page
        // finishing.
        showProgress();
        portfolioid = getIntent().getStringExtra("portfolioid");
        //网络请求组合
        combinationPresenter = new CombinationPresenterImpl(mExecutor, mMainThread, this, new CombinationRepositoryImpl());
        // Both requests are asynchronous; their results arrive in showCombinationDetailsInfo and
        // showCombinationAdjustDetailsInfo.
        combinationPresenter.getCombinationDetailsInfo(portfolioid, "");
        combinationPresenter.getAdjustDetailsInfo(portfolioid);
    }

    @Override
    protected void initView() {
        setMiddleTitle("组合详情");
        refreshView.setOnRefreshListener(this);

        //配置走势图Webview
        detailsWebview.getSettings().setJavaScriptEnabled(true);
        detailsWebview.setWebViewClient(new MyWebViewClient());
        // The chart request carries the app-id and session headers, and the portfolio id goes in
        // the query string, so initParam must already have set portfolioid.
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("X-OBDENIX-APPID", "YOUR_APP_ID");
        additionalHttpHeaders.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("", ""));
        detailsWebview.loadUrl(HttpValues.BALANCE_MOBILE_CHART_URL + "?portfolioid=" + portfolioid, additionalHttpHeaders);
        //设置Viewpage的适配器
        combinationAdapter = new CombinationDeatilsPagerAdapter(this, null);
        viewPageCombination.setAdapter(combinationAdapter);
        refreshScroll.setVerticalScrollBarEnabled(false);
        viewPageCombination.setOnPageChangeListener(new MyPageChangeListener());

        //viepager 监听滑动事件
        viewPageCombination.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //在onTouch中阻止事件分发
                viewPageCombination.getParent().requestDisallowInterceptTouchEvent(true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int gapY = y - lastY;
                        int gapX = x - lastX;
                        if (Math.abs(gapX) < Math.abs(gapY)) {
                            viewPageCombination.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            viewPageCombination.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the event to the pager's own handling, so paging still
                // works.
                return false;
            }
        });
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayouts) {
        // Nothing is loaded on pull-up; the footer is closed at once.
        pullToRefreshLayouts.loadmoreFinish(0);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayouts) {
        // Kept so showCombinationDetailsInfo can finish the refresh; only the details are
        // reloaded, not the adjustment history.
        pullToRefreshLayout = pullToRefreshLayouts;
        combinationPresenter.getCombinationDetailsInfo(portfolioid, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Handles the three popup rows, which initView(View) wires up, and the action_item1 id,
        // which opens the popup.
        Intent intent;
        switch (v.getId()) {
            case R.id.alter_combination_info://修改组合信息
                intent = new Intent(CombinationDetailsActivity.this, BuildNewCombinationActivity.class);
                intent.putExtra("portfolioid", portfolioid);
                intent.putExtra("isEdit", "1");
                // onActivityResult checks for request codes 2 and 4 before it reloads.
                startActivityForResult(intent, 2);
                if (popwindow != null && popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                break;
            case R.id.alter_combination_stock://编辑成分股
                intent = new Intent(CombinationDetailsActivity.this, CombinationEditIngredientsActivity.class);
                intent.putExtra("portfolioid", portfolioid);
                startActivityForResult(intent, 4);
                if (popwindow != null && popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                break;
            case R.id.delete_combination_info://删除组合
                // The progress is hidden again in showDeleteCombination.
                showProgress();
                combinationPresenter.DeleteCombination(portfolioid);
                if (popwindow != null && popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                break;
            case R.id.action_item1://组合更多操作
                showCombinationHandleChoice();
                break;
        }
    }

    private void showCombinationHandleChoice() {
        View view = getWindow().getDecorView();
        // The popup is inflated and configured only once; later calls show the same instance
        // again, anchored at the toolbar's right edge.
        if (popwindow == null) {
            view = LayoutInflater.from(CombinationDetailsActivity.this).inflate(R.layout.show_combination_handle_view, null, false);
            popwindow = new PopupWindow(view);
            popwindow.setFocusable(true);// 取得焦点
            //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
            popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popwindow.setBackgroundDrawable(dw);
            initView(view);//初始化自定义view
            popwindow.showAsDropDown(toolbar, toolbar.getWidth(), 0);
        } else {
            popwindow.showAsDropDown(toolbar, toolbar.getWidth(), 0);
        }
    }

    /**
     * Sends clicks on the three popup rows to onClick, which tells them apart by id.
     */
    private void initView(View view) {
        TextView alter_combination_info = (TextView) view.findViewById(R.id.alter_combination_info);
        TextView alter_combination_stock = (TextView) view.findViewById(R.id.alter_combination_stock);
        TextView delete_combination_info = (TextView) view.findViewById(R.id.delete_combination_info);

        alter_combination_info.setOnClickListener(this);
        alter_combination_stock.setOnClickListener(this);
        delete_combination_info.setOnClickListener(this);
    }

    @Override
    public void showCreateCombination(HttpResult result) {

    }

    @Override
    public void showCompareCombinationName(HttpResult result) {

    }

    @Override
    public void showConfUsageSnip(CombinationEntityResult result) {

    }

    @Override
    public void showCombinationList(AlPortfoliosListResult result) {

    }


    @Override
    public void showCombinationAdjustDetailsInfo(AdjustDetailsResult result) {
        // Old rows are cleared first so a reload does not stack duplicates; a missing or empty
        // list leaves the section blank.
        alterHistory.removeAllViews();
        if (result.adjusts == null || result.adjusts == null || result.adjusts.size() <= 0) {
            return;
        }
        // Only the details of the first adjustment are shown.
        List<DetailsListBean> adjustList = result.adjusts.get(0).details;

        for (int i = 0; i < adjustList.size(); i++) {
            DetailsListBean adjustListEntity = adjustList.get(i);
            // Rows are added only for stocks whose weight changed in this adjustment.
            if (adjustListEntity.weight != adjustListEntity.preWeight) {
                AdjustDetailsView adjustDetailsView = new AdjustDetailsView(CombinationDetailsActivity.this);
                adjustDetailsView.getAdjustStock().setText(adjustListEntity.stkcode);
                adjustDetailsView.getAdjustStkname().setText(adjustListEntity.stkname);
                // Weights are fractions shown as percentages: a preWeight of 0.15 becomes 15
                // before Tool formats it and the percent sign is appended.
                adjustDetailsView.getAdjustWaveFrom().setText(Tool.instance().getFloatDecimalFormatString(adjustListEntity.preWeight * 100) + "%");
                adjustDetailsView.getAdjustWaveTo().setText(Tool.instance().getFloatDecimalFormatString(adjustListEntity.weight * 100) + "%");
                adjustDetailsView.getAdjustRemark().setText("调整说明:" + adjustListEntity.remark);
                adjustDetailsView.getAdjustTime().setText(MyDateUtils.instance().toDateMinSecMint(adjustListEntity.updatetime + ""));

                // A new position (preWeight 0) or a raised weight is shown as a buy in red, and
                // anything else as a sell in green. A move from 0.10 to 0.30 is a buy; a move from
                // 0.30 to 0.10 is a sell.
                if (adjustListEntity.preWeight == 0 || adjustListEntity.weight > adjustListEntity.preWeight) {
                    adjustDetailsView.getSpaceLine().setBackgroundColor(getResources().getColor(R.color.stockRedColor));
                    adjustDetailsView.getAdjustType().setText("买入");
                    adjustDetailsView.getAdjustType().setBackgroundResource(R.drawable.view_all_red_bg);
                    adjustDetailsView.getAdjustWaveArrow().setBackgroundResource(R.drawable.right_red);
                } else {
                    adjustDetailsView.getSpaceLine().setBackgroundColor(getResources().getColor(R.color.stock_green));
                    adjustDetailsView.getAdjustType().setBackgroundResource(R.drawable.view_all_green_bg);
                    adjustDetailsView.getAdjustType().setText("卖出");
                    adjustDetailsView.getAdjustWaveArrow().setBackgroundResource(R.drawable.right_green);
                }
                alterHistory.addView(adjustDetailsView);
            }
        }
    }

    @Override
    public void showDeleteCombination(HttpResult result) {
        // A null result only hides the progress.
        hideProgress();
        if (result == null) {
            return;
        }
        // A positive ret counts as success: the activity reports RESULT_OK to its caller and
        // closes. Otherwise the server's message is shown and the screen stays open.
        if (result.ret != null && result.ret > 0) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast(result.message);
        }
    }


    @Override
    public void showAdjustStockCombination(AdjustStockResult result) {

    }

    @Override
    public void showSaveAdjustStockCombination(HttpResult result) {

    }

    @Override
    public void showCombinationDetailsInfo(CombinationDetailsResult result) {
        hideProgress();
        // Ends a pull-to-refresh if one started this load; on the first load the field is still
        // null.
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        if (result != null && result.portfolio != null) {
            combinationDetailsName.setText(result.portfolio.name);
            combinationDetailsRemark.setText(result.portfolio.remark);
            combinationDetailsDate.setText("创建日期：" + MyDateUtils.instance().toDate(result.portfolio.createTime + ""));
            combinationDetailsAuthor.setText(result.portfolio.realName);
            combinationDetailsReadCount.setText("阅读数量：" + result.portfolio.readCount);
            // The avatar URL is the head-image base followed by the author's userid.
            UniversalImageLoader.imageloader(HttpUtil.HEADIMAGE_URL + result.portfolio.userid, headIconImg);
        }
        if (result != null && result.balanceresult != null && result.balanceresult.balances != null
                && !result.balanceresult.balances.isEmpty()) {
            // The first balance entry is split into two pages. The first page carries the profit
            // figures (PROFIT, BALANCE_PROFIT and the index and margin profits). The second
            // carries NETVALUE, ADJUST_PROFIT, TOTAL_CAPITAL, MARKET_VALUE, AVAILABLE_MONEY and
            // HOLD_PERC. The other constructor slots are zero.
            List<BalancesBean> balancesNow = new ArrayList<>();
            BalancesBean bean = result.balanceresult.balances.get(0);
            BalancesBean balancesBean = new BalancesBean(0, 0, 0, bean.PROFIT,0, bean.BALANCE_PROFIT,0, 0,0,0,0,bean.INDEX_PROFIT, bean.MARGIN_PROFIT,bean.INDEX_TOTAL_PROFIT, bean.TOTAL_MARGIN_PROFIT);
            balancesNow.add(balancesBean);
            BalancesBean balancesBeans = new BalancesBean(0, 0,bean.NETVALUE,0,bean.ADJUST_PROFIT,0,bean.TOTAL_CAPITAL,bean.MARKET_VALUE,bean.AVAILABLE_MONEY,bean.HOLD_PERC,0,0,0,0,0);
            balancesNow.add(balancesBeans);
            combinationAdapter.setmList(balancesNow);
            combinationAdapter.notifyDataSetChanged();
            // Drawing the dots also schedules the first auto-flip tick.
            addPointView(balancesNow);
        }
    }

    //添加小圆点
    private void addPointView(List<BalancesBean> bannersList) {
        // Draws one dot per page, all in the selected gray style until setChoicePoint marks the
        // current one, then queues the first MSG_UPDATE_IMAGE after MSG_DELAY; nothing happens if
        // the activity is finishing.
        bannerNum = bannersList.size();
        if (!CombinationDetailsActivity.this.isFinishing()) {
            CombinationDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pointChoiceLinear.removeAllViews();
                    for (int i = 0; i < bannerNum; i++) {
                        TextView pointView = new TextView(CombinationDetailsActivity.this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.font6), getResources().getDimensionPixelSize(R.dimen.font6));
                        layoutParams.setMargins(10, 0, 10, 0);
                        pointView.setLayoutParams(layoutParams);
                        pointView.setBackgroundResource(R.drawable.view_all_bg_gray);
                        pointChoiceLinear.addView(pointView);
                    }
                    handler.sendEmptyMessageDelayed(LoopHandler.MSG_UPDATE_IMAGE, LoopHandler.MSG_DELAY);
                }
            });

        }
    }


    /**
     * Because shouldOverrideUrlLoading returns true, links inside the chart page are not loaded;
     * the client also hides the progress once the page finishes.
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
            hideProgress();

        }
    }

    //轮播图改变小圆点和viewpage显示
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setChoicePoint(position);
            // Tells the handler which page is really shown, so the next tick moves on from it and
            // not from an old count.
            handler.obtainMessage(LoopHandler.MSG_PAGE_CHANGED, position, 0).sendToTarget();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_SETTLING:
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    handler.sendEmptyMessage(LoopHandler.MSG_KEEP_SILENT);//拖拽时停止轮播
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    handler.sendEmptyMessageDelayed(LoopHandler.MSG_UPDATE_IMAGE, LoopHandler.MSG_DELAY);
                    break;
            }
        }
    }

    /**
     * Only the first two dots are updated, matching the two pages built in
     * showCombinationDetailsInfo. The selected dot gets the gray style, the other gets the
     * no-stroke style, and dots that do not exist yet are skipped.
     */
    public void setChoicePoint(int page) {
        for (int i = 0; i < 2; i++) {
            TextView pointView = (TextView) pointChoiceLinear.getChildAt(i);
            if (pointView != null) {
                if (i == page) {
                    pointView.setBackgroundResource(R.drawable.view_all_bg_gray);
                } else {
                    pointView.setBackgroundResource(R.drawable.view_all_bg_no_stroke);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2 and 4 are the edit-info and edit-stocks screens started from onClick; both
        // requests are reissued so the changes show.
        if ((requestCode == 2 || requestCode == 4) && resultCode == RESULT_OK) {
            combinationPresenter.getCombinationDetailsInfo(portfolioid, "");
            combinationPresenter.getAdjustDetailsInfo(portfolioid);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // backstage comes from BaseActivity; when it is false, the auto-flip restarts.
        if (!backstage) {
            // 开始自动轮播
            handler.sendEmptyMessage(LoopHandler.MSG_BREAK_SILENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing only cancels the pending tick; onResume later sends MSG_BREAK_SILENT to schedule
        // a new one.
        if (backstage) {
            // 如果处于后台，则停止自动轮播，使资源充分释放
            handler.sendEmptyMessage(LoopHandler.MSG_KEEP_SILENT);
        }
    }


    /**
     * 自动轮播机制
     * Handler
     *
     */
    private static class LoopHandler extends Handler {

        /**
         * Message codes: a flip tick, pause, resume, and a report of the page the user moved to.
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        protected static final int MSG_KEEP_SILENT = 2;
        protected static final int MSG_BREAK_SILENT = 3;
        protected static final int MSG_PAGE_CHANGED = 4;
        //轮播图播放时间间隔——4s
        protected static final long MSG_DELAY = 4000;

        /**
         * Index of the page the next tick moves on from; it is -1 after page 1, so the next
         * increment wraps to page 0.
         */
        private int currentItem = 0;
        private WeakReference<CombinationDetailsActivity> weakReference;

        protected LoopHandler(WeakReference<CombinationDetailsActivity> wk) {
            this.weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CombinationDetailsActivity activity = weakReference.get();
            // A message that arrives after the activity has been collected is dropped.
            if (activity == null) {
                return;
            }
            // Every message except MSG_PAGE_CHANGED first clears any pending MSG_UPDATE_IMAGE, so
            // at most one tick is queued from here. MSG_KEEP_SILENT pauses the loop just by
            // cancelling that tick, and MSG_BREAK_SILENT restarts it without doubling the rate.
            if (msg.what != MSG_PAGE_CHANGED && activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // Ticks alternate between the two pages. From 0, a tick shows page 1 and
                    // resets the counter to -1; the next tick shows page 0, and so on. Each tick
                    // queues the next one MSG_DELAY later.
                    currentItem++;
                    activity.viewPageCombination.setCurrentItem(currentItem);
                    // 准备下次播放
                    activity.setChoicePoint(currentItem);
                    if (currentItem == 1) {
                        currentItem = -1;
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    } else {
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
                    break;
                case MSG_KEEP_SILENT:
                    // 只要不发送消息就暂停了
                    break;
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // 记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1 == 1 ? -1 : msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }


}
