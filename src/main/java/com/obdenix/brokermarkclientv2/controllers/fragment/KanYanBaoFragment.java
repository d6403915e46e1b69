/*
 * Shows research reports in a scrolling list split into six tabs, each with its own cached list
 * and its own page number in tabPages. A tab choice, from either tab bar or a horizontal swipe,
 * goes through checkTabTitle to getServerData, which shows the tab's cached list or asks for page
 * 1; refresh and load more go through getRefreshData, which records the page and calls
 * KanYanBaoPresenterlmpl. The presenter answers through the show methods, which replace or append
 * the tab's list and hand it to setAdapter only while that tab is selected. A second tab bar,
 * tabStrip, floats above the list and onScroll shows it once the tab header inside the list has
 * scrolled past the top. HomePagePresenterImpl supplies only the message count shown in the search
 * bar.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ClassificationActivity;
import com.obdenix.brokermarkclient.activity.CloudHistoryActivity;
import com.obdenix.brokermarkclient.activity.CollectionActivity;
import com.obdenix.brokermarkclient.activity.DownloadListActivity;
import com.obdenix.brokermarkclient.activity.InvestorRelatDetailActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.activity.SearchActivity;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.local.impl.HomeDataLocalRepositoryImpl;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.respository.impl.HomeDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.KanYanBaoDataRepositoryImpl;
import com.obdenix.brokermarkclient.util.DensityUtil;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.kyb.adapter.KanYanBaoReportAdapter;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.HomePagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.KanYanBaoPresenterlmpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.HomeSearchView;
import com.obdenix.brokermarkclientv2.widget.ResearchReportView;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.HeaderDividerView;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.HeaderOperationViewView;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.HeaderViewPagerTitleView;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.SmoothListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 看研报模块管理类
 */
public class KanYanBaoFragment extends BaseMainMVPFragment implements View.OnClickListener, ResearchReportView.checkTabTitleListener, SmoothListView.ISmoothListViewListener,KanYanBaoPresenterlmpl.View, View.OnTouchListener, AdapterView.OnItemClickListener,HomePagePresenterImpl.View {

    /** 看研报搜索 */
    private HomeSearchView search;
    /**
     * Shortcut labels wired to onClick in initSearch; customerName gets no listener and is only
     * made visible when a local name is stored.
     */
    private TextView class_qurey;
    private TextView customerName;
    private TextView native_report;
    private TextView my_collect;
    private TextView history_read;
    private LinearLayout loadingKybLinear;
    private String sourcetype = "all";
    /**
     * Index of the selected tab, 0 to 5. It picks which list setAdapter shows, which presenter
     * call getRefreshData makes, and which list onItemClick reads; onTouch keeps it in that range
     * by wrapping.
     */
    private int typeId = 0;

    /** 点击tab栏 */
    private ResearchReportView tabStrip;
    /** 研报listview */
    private RefreshExpListView listView;

    /**
     * One adapter serves all six tabs; setAdapter swaps its backing list instead of building a new
     * adapter, so the list view keeps the same adapter for its whole life.
     */
    private KanYanBaoReportAdapter kanYanBaoReportAdapter;
    private Handler mHandler = new Handler();

    /**
     * Page counter of the selected tab. It is set to 1 on refresh or on a first load, goes up by
     * one on load more, and takes a cached tab's own page when that tab is selected again.
     */
    private int page = 1;

    /**
     * Page of the last request made for each tab, in typeId order. Each show method treats its
     * tab's page 1 as a replacement and any later page as an append, and shows its list only while
     * its tab is selected.
     */
    private int[] tabPages = {1, 1, 1, 1, 1, 1};

    /**
     * One list per tab, by typeId: 0 hot, 1 select, 2 first cover, 3 first, 4 upgrade, 5 sell. A
     * tab whose list is not empty is shown from this cache when it is selected again, without a
     * new request.
     */
    private List<KybHotVo> kybHotVoList = new ArrayList<>();
    private List<KybHotVo> kybMySelectVoList = new ArrayList<>();
    private List<KybHotVo> kybFirstCoverVoList = new ArrayList<>();
    private List<KybHotVo> kybFirstVoList = new ArrayList<>();
    private List<KybHotVo> kybUpGradeVoList = new ArrayList<>();
    private List<KybHotVo> kybSellVoList = new ArrayList<>();
    /**
     * Created in getInitData, which runs at the end of initListView; getRefreshData calls it with
     * no null check, so no tab change or refresh may reach getRefreshData before then.
     */
    private KanYanBaoPresenterlmpl kanYanBaoPresenterlmpl;

    /**
     * Used on this screen only to read the message count, which arrives in
     * showKybInfoCenterNumber.
     */
    private HomePagePresenterImpl mPresenter;


    /**
     * Header views added to suspensionlist in initListView; headerPagerView is added last and
     * holds the tab bar that scrolls with the list, kept in step with tabStrip by checkTabTitle.
     */
    private HeaderViewPagerTitleView headerPagerView;
    private SmoothListView suspensionlist;
    private HeaderDividerView headerDividerView;
    private HeaderOperationViewView headerOperationView;

    private View itemHeaderAdView;  //广告位
    private View itemHeaderFilterView;  //筛选
    /**
     * Held in dp, converted from pixel values in onScroll; a negative top means the view has moved
     * partly above the list's top edge.
     */
    private int adViewTopSpace; //广告位距离顶部距离
    private int filterViewTopSpace; //筛选距离顶部距离
    private int adViewHeight;   //广告位高度
    private int filterViewPosition; //筛选位置

    /**
     * Set by onScrollStateChanged; while true and the ad header's top is negative, onScroll skips
     * all measuring and leaves tabStrip as it is.
     */
    private boolean isScrollIdle;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kanyanbao_v2;
    }

    /**
     * The search bar runs first because it finds tabStrip, and initListView ends in getInitData,
     * whose results reach setAdapter, which changes tabStrip's visibility.
     */
    @Override
    protected void initViews(LayoutInflater layout) {
        initSearch();
        initListView();
    }

    /**
     * 搜索栏
     */
    private void initSearch(){
        search = (HomeSearchView) findViewById(R.id.kyb_search);
        // Both search bar views use the bundled icon font, so their string resources are drawn
        // with that font's glyphs.
        TypefaceHelper.getInstance().setTypeface(search.getHomeSearchEd(),"iconfont.ttf");
        search.getHomeSearchEd().setText(getResources().getString(R.string.search01) + getResources().getString(R.string.search_txt));
        TypefaceHelper.getInstance().setTypeface(search.getMessageSearch(),"iconfont.ttf");
        search.getMessageSearch().setText(getResources().getString(R.string.messagev2));
        class_qurey = (TextView) findViewById(R.id.class_qurey);
        customerName = (TextView) findViewById(R.id.customer_name);
        native_report = (TextView) findViewById(R.id.native_report);
        my_collect = (TextView) findViewById(R.id.my_collect);
        history_read = (TextView) findViewById(R.id.history_read);
        class_qurey.setOnClickListener(this);
        native_report.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        history_read.setOnClickListener(this);

        search.getMessageSearch().setOnClickListener(this);
        search.getHomeSearchEd().setOnClickListener(this);
        tabStrip = (ResearchReportView) findViewById(R.id.kyb_tab);
        listView = (RefreshExpListView) findViewById(R.id.kyb_hot_list);
        loadingKybLinear = (LinearLayout) findViewById(R.id.loading_kyb_linear);
        // Taps on the floating tab bar come back to checkTabTitle through this listener.
        tabStrip.setOnCheckClickListener(this);

        //设置本地姓名
        if (!ApplicationParams.getLocalName().equals("")) {
            customerName.setVisibility(View.VISIBLE);
            customerName.setText(ApplicationParams.getLocalName());
        }
    }

    /*滑动listView的初始化*/
    private void initListView() {
        suspensionlist = (SmoothListView) findViewById(R.id.suspensionlist);
        // This class's onTouch turns horizontal swipes into tab changes, and onItemClick opens the
        // tapped report.
        suspensionlist.setOnTouchListener(this);
        suspensionlist.setOnItemClickListener(this);
        // Four placeholder strings give the operation header a list to fill; their text is not
        // used anywhere else in this class.
        ArrayList<String> lists = new ArrayList<>();
        for (int i = 0; i < 4; i++) {

            lists.add("item---->" + i);
        }


        // Headers are added in this order: divider, operation, divider, tab title. onItemClick
        // maps a row to a report by subtracting 5, so the number of rows before the first report
        // must stay in step with the headers added here.
        headerDividerView = new HeaderDividerView(getActivity());
        headerDividerView.fillView("", suspensionlist);
        headerOperationView = new HeaderOperationViewView(getActivity(), this);
        headerOperationView.fillView(lists, suspensionlist);
        headerDividerView.fillView("", suspensionlist);

        headerPagerView = new HeaderViewPagerTitleView(getActivity(), this);
        headerPagerView.fillView("", suspensionlist);

        //最后一个头部即tab栏所在位置
        filterViewPosition = suspensionlist.getHeaderViewsCount() - 1;

        // Starts on kybHotVoList because typeId starts at 0 and the first request in getInitData
        // is for the hot tab.
        kanYanBaoReportAdapter = new KanYanBaoReportAdapter(mContext, kybHotVoList);
        suspensionlist.setAdapter(kanYanBaoReportAdapter);

        // Pull to refresh and load more call onRefresh and onLoadMore through the listener set
        // next.
        suspensionlist.setRefreshEnable(true);
        suspensionlist.setLoadMoreEnable(true);
        suspensionlist.setSmoothListViewListener(this);
        suspensionlist.setOnScrollListener(new SmoothListView.OnSmoothScrollListener() {


            @Override
            public void onSmoothScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state counts; flinging and touch scrolling both make it false, so
                // measuring resumes as soon as the list moves.
                isScrollIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At rest with the ad header already partly off the top, the last measured values
                // and tabStrip's visibility are left unchanged.
                if (isScrollIdle && adViewTopSpace < 0) {

                } else {
                    // The ad header is looked up once, as child 1 - firstVisibleItem, which is its
                    // index among visible children only while row 1 is on screen; once found it is
                    // cached and only its position is read again.
                    if (itemHeaderAdView == null) {
                        itemHeaderAdView = suspensionlist.getChildAt(1 - firstVisibleItem);
                    }

                    if (itemHeaderAdView != null) {
                        // Pixel values are converted to dp so the sign checks below work on the
                        // same scale as the stored fields.
                        adViewTopSpace = DensityUtil.px2dip(getActivity(), itemHeaderAdView.getTop());
                        adViewHeight = DensityUtil.px2dip(getActivity(), itemHeaderAdView.getHeight());
                    }
                    // Found the same way as the ad header, at filterViewPosition minus the first
                    // visible row, then cached.
                    if (itemHeaderFilterView == null) {
                        itemHeaderFilterView = suspensionlist.getChildAt(filterViewPosition - firstVisibleItem);
                    }
                    if (itemHeaderFilterView != null) {
                        filterViewTopSpace = DensityUtil.px2dip(getActivity(), itemHeaderFilterView.getTop());
                    }
                    // The in-list tab bar still below the top, say 12 dp, hides tabStrip; at -3 dp
                    // it has reached the top, so tabStrip shows in its place.
                    if (filterViewTopSpace > 0) {
                        tabStrip.setVisibility(View.GONE);
                    } else {
                        tabStrip.setVisibility(View.VISIBLE);
                    }
                    // These two checks run last and override the one above: past the tab header
                    // row tabStrip always shows, even if the cached value is stale, and at the
                    // very top it is always hidden.
                    if (firstVisibleItem > filterViewPosition) {
                        tabStrip.setVisibility(View.VISIBLE);
                    }
                    if (firstVisibleItem == 0) {
                        tabStrip.setVisibility(View.GONE);
                    }
                }
            }
        });

        getInitData();
    }

    private void getInitData() {
        // The executor and main thread come from the base fragment; the presenter calls back into
        // the show methods and hideProgress of this class.
        kanYanBaoPresenterlmpl = new KanYanBaoPresenterlmpl(mExecutor, mMainThread, this, new KanYanBaoDataRepositoryImpl());
        suspensionlist.setLoading(true);
        // page and tabPages[0] are both 1 here, so showHotReport replaces the hot list with this
        // first response.
        kanYanBaoPresenterlmpl.getHotReport(page);

        mPresenter = new HomePagePresenterImpl(mExecutor,mMainThread,this,new HomeDataRepositoryImpl(),new HomeDataLocalRepositoryImpl());
        // Reads the stored message count; the answer arrives in showKybInfoCenterNumber.
        mPresenter.getKybInfoCenterLocalNum();

    }

    /**
     * 研报热点数据
     *
     * @param kybHotVoLists
     */
    @Override
    public void showHotReport(List<KybHotVo> kybHotVoLists) {
        // tabPages[0] was set when the request was made, so a page 1 response replaces the list
        // and any later page appends; if the list holds 20 items and page 3 brings 10, it ends
        // with 30. The data is kept even when another tab is selected and is shown when tab 0 is
        // picked.
        if(tabPages[0] == 1){
            kybHotVoList.clear();
        }
        kybHotVoList.addAll(kybHotVoLists);
        if(typeId == 0){
            setAdapter(kybHotVoList);
        }
    }

    /**
     * 精选研报
     *
     * @param kybMySelectVoLists
     */
    @Override
    public void showMySelectReport(List<KybHotVo> kybMySelectVoLists) {
        // Same replace or append rule for tab 1, keyed on tabPages[1].
        if(tabPages[1] == 1){
            kybMySelectVoList.clear();
        }
        kybMySelectVoList.addAll(kybMySelectVoLists);
        if(typeId == 1){
            setAdapter(kybMySelectVoList);
        }
    }

    /**
     * 实时研报
     *
     * @param kybHotVoList
     */
    @Override
    public void showFirstResearchReport(List<KybHotVo> kybHotVoList) {
        // Fills tab 3, kybFirstVoList, and is keyed on tabPages[3], not on the cover list of tab
        // 2.
        if(tabPages[3] == 1){
            kybFirstVoList.clear();
        }
        kybFirstVoList.addAll(kybHotVoList);
        if(typeId == 3){
            setAdapter(kybFirstVoList);
        }
    }

    /**
     * 实时覆盖
     *
     * @param kybFirstVoLists
     */
    @Override
    public void showFirstReport(List<KybHotVo> kybFirstVoLists) {
        // Fills tab 2, kybFirstCoverVoList, keyed on tabPages[2].
        if(tabPages[2] == 1){
            kybFirstCoverVoList.clear();
        }
        kybFirstCoverVoList.addAll(kybFirstVoLists);
        if(typeId == 2){
            setAdapter(kybFirstCoverVoList);
        }
    }

    /**
     * 评级调高
     *
     * @param kybUpGradeVoLists
     */
    @Override
    public void showUpGradeReport(List<KybHotVo> kybUpGradeVoLists) {
        // Same replace or append rule for tab 4, keyed on tabPages[4].
        if(tabPages[4] == 1){
            kybUpGradeVoList.clear();
        }
        kybUpGradeVoList.addAll(kybUpGradeVoLists);
        if(typeId == 4){
            setAdapter(kybUpGradeVoList);
        }
    }

    /**
     * 评级调低
     *
     * @param kybSellVoLists
     */
    @Override
    public void showSellReport(List<KybHotVo> kybSellVoLists) {
        // Same replace or append rule for tab 5, keyed on tabPages[5].
        if(tabPages[5] == 1){
            kybSellVoList.clear();
        }
        kybSellVoList.addAll(kybSellVoLists);
        if(typeId == 5){
            setAdapter(kybSellVoList);
        }
    }

    /**
     * The banner, news, license, index, start page and site message callbacks of the home
     * presenter's view do nothing on this screen.
     */
    @Override
    public void displayNewsBanner(List<NewsBannerVO> result) {

    }

    @Override
    public void displayNewsBannerKeyword(NewsBannerVO results) {

    }
    @Override
    public void displayNewsDaily(List<NormalItemVO> newsItemPOJOList) {

    }

    @Override
    public void displayNewsComment(List<NormalItemVO> newsItemPOJOList) {

    }

    @Override
    public void displayCheckLicense(String result) {

    }

    @Override
    public void showKybIndex(PathDao pathDao) {

    }

    @Override
    public void showKybIndexPercent(PathDao pathDao) {

    }

    @Override
    public void showKybInfoCenterNumber(InfoCenterDataNumVo infoCenterDataNumVo, boolean isReadSubscribes, boolean isReadMyStock) {
        // A null result leaves the count as it was; otherwise the number goes to the search bar's
        // count view through the inherited showInfoCenterNumber.
        if(infoCenterDataNumVo != null){
            showInfoCenterNumber(infoCenterDataNumVo.number,search.getInfoCenterNum());
        }
    }

    @Override
    public void displayStartPageInfo(HomeStartPageResult startPageResult) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideProgress() {
        // Each finished request reloads the stored message count. mPresenter is assigned only
        // after the first report request is made in getInitData, so the check keeps an early
        // callback from failing.
        if(mPresenter != null){
            mPresenter.getKybInfoCenterLocalNum();
        }
    }

    @Override
    public void displaySiteMessage(HttpResult result) {

    }

    /**
     * Ends the refresh, load more and loading states, then points the shared adapter at the given
     * tab's list. With fewer than 7 items it also applies scrollTo(0, 0) and hides tabStrip; a tab
     * with 4 reports thus leaves only the in-list tab bar in view.
     */
    private void setAdapter(List<KybHotVo> kybMySelectVoList) {
        suspensionlist.stopRefresh();
        suspensionlist.stopLoadMore();
        suspensionlist.setLoading(false);
        kanYanBaoReportAdapter.setList(kybMySelectVoList);
        kanYanBaoReportAdapter.notifyDataSetChanged();
        if (kybMySelectVoList.size() < 7) {
            suspensionlist.scrollTo(0, 0);
            tabStrip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    public void onClick(View view) {
        // Each shortcut and both parts of the search bar open their own screen; any other view id
        // does nothing.
        switch (view.getId()) {
            case R.id.class_qurey:
                startActivity(new Intent(mContext, ClassificationActivity.class));
                break;
            case R.id.native_report:
                startActivity(new Intent(mContext, DownloadListActivity.class));
                break;
            case R.id.my_collect:
                startActivity(new Intent(mContext, CollectionActivity.class));
                break;
            case R.id.history_read:
                startActivity(new Intent(mContext, CloudHistoryActivity.class));
                break;
            case R.id.home_search_ed:
                Intent intents = new Intent(getActivity(), SearchActivity.class);
                startActivity(intents);
                break;
            case R.id.message_search:
                Intent intentMessage = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intentMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 实现滑动
     */
    private float x;
    private float ux;

    /**
     * Only down and up are read. A leftward drag of more than 250 px moves to the next tab and
     * wraps 5 to 0, a rightward one moves back and wraps 0 to 5; down at 600 and up at 300 gives
     * 300, so typeId 2 becomes 3. Returning false lets the list still scroll and handle clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getRawX();

                break;
            case MotionEvent.ACTION_UP:
                ux = event.getRawX();
                if (x - ux > 250) {
                    typeId++;
                    if (typeId == 6) {
                        typeId = 0;
                    }
                    checkTabTitle(typeId);
                } else if (ux - x > 250) {
                    typeId--;
                    if (typeId == -1) {
                        typeId = 5;
                    }
                    checkTabTitle(typeId);
                }
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KybHotVo kybHotVo = null;
        // Rows below 5 are headers and are ignored; from 5 on, position minus 5 indexes the
        // selected tab's list, so position 7 opens item 2. An empty list leaves kybHotVo null,
        // which startToIntent ignores.
        if (position >= 5){
            int i = position - 5;
            if (typeId == 0){
                if (kybHotVoList.size() > 0){
                    kybHotVo = kybHotVoList.get(i);
                }
            }else if (typeId == 1){
                if (kybMySelectVoList.size() > 0){
                    kybHotVo = kybMySelectVoList.get(i);
                }
            }else if (typeId == 2){
                if (kybFirstCoverVoList.size() > 0){
                    kybHotVo = kybFirstCoverVoList.get(i);
                }
            }else if (typeId == 3){
                if (kybFirstVoList.size() > 0){
                    kybHotVo = kybFirstVoList.get(i);
                }
            }else if (typeId == 4){
                if (kybUpGradeVoList.size() > 0){
                    kybHotVo = kybUpGradeVoList.get(i);
                }
            }else if (typeId == 5){
                if (kybSellVoList.size() > 0){
                    kybHotVo = kybSellVoList.get(i);
                }
            }
            startToIntent(kybHotVo);
        }
    }

    /**
     * 打开对应的研报详情
     * @param kybHotVo  实体类
     */
    private void startToIntent(KybHotVo kybHotVo){
        // News items open OriginalDetailActivity with an OriginalBean built from the item; other
        // items go by type, REPORT to ReportDetailActivity with docid and RESEARCH to
        // InvestorRelatDetailActivity with docid as a string. Any other type opens nothing.
        if ((kybHotVo != null)){
            if (kybHotVo.isNews == true){
                OriginalBean bean = new OriginalBean();
                // Time and id are turned into strings by joining them with an empty string.
                bean.setDtime(kybHotVo.time + "");
                bean.setAuthor(kybHotVo.author);
                bean.setTitle(kybHotVo.title);
                bean.setAttach_type(kybHotVo.attach_type);
                bean.setId(kybHotVo.id + "");
                Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }else {
                if (kybHotVo.type.equals("REPORT")) {
                    Intent intentDetails = new Intent(mContext, ReportDetailActivity.class);
                    intentDetails.putExtra("docid", kybHotVo.docid);
                    mContext.startActivity(intentDetails);
                }else if (kybHotVo.type.equals("RESEARCH")){
                    Intent intent = new Intent(mContext, InvestorRelatDetailActivity.class);
                    intent.putExtra("OBJID", "" + kybHotVo.docid);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void checkTabTitle(int i) {
        // Both tab bars are cleared and then the same tab is marked on each, so the in-list bar
        // and tabStrip always agree. A value outside 0 to 5 clears both bars, marks nothing and,
        // in getServerData, loads nothing.
        typeId = i;
        setBackColor(headerPagerView.getKybtab());
        setBackColor(tabStrip);
        switch (i) {
            case 0:
                setSelect(headerPagerView.getKybtab().getHotReportResearch());
                setSelect(tabStrip.getHotReportResearch());
                break;
            case 1:
                setSelect(headerPagerView.getKybtab().getSelectReportResearch());
                setSelect(tabStrip.getSelectReportResearch());
                break;
            case 2:
                setSelect(headerPagerView.getKybtab().getFirstReportCover());
                setSelect(tabStrip.getFirstReportCover());
                break;
            case 3:
                setSelect(headerPagerView.getKybtab().getFirstReportResearch());
                setSelect(tabStrip.getFirstReportResearch());
                break;
            case 4:
                setSelect(headerPagerView.getKybtab().getRaiseReportResearch());
                setSelect(tabStrip.getRaiseReportResearch());
                break;
            case 5:
                setSelect(headerPagerView.getKybtab().getSellReportResearch());
                setSelect(tabStrip.getSellReportResearch());
                break;
        }
        getServerData(i);
    }

    /**
     * Marks one label selected with the red background; setBackColor undoes this for all six
     * labels of a bar.
     */
    public void setSelect(TextView tv) {
        tv.setSelected(true);
        tv.setBackgroundColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
    }

    /**
     * Puts every label of one bar back to the white background and unselected, before
     * checkTabTitle marks the chosen one.
     */
    public void setBackColor(ResearchReportView reportView) {
        reportView.getHotReportResearch().setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        reportView.getHotReportResearch().setSelected(false);
        reportView.getSelectReportResearch().setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        reportView.getSelectReportResearch().setSelected(false);
        reportView.getFirstReportCover().setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        reportView.getFirstReportCover().setSelected(false);
        reportView.getFirstReportResearch().setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        reportView.getFirstReportResearch().setSelected(false);
        reportView.getRaiseReportResearch().setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        reportView.getRaiseReportResearch().setSelected(false);
        reportView.getSellReportResearch().setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        reportView.getSellReportResearch().setSelected(false);
    }

    /**
     * A tab with cached items is shown at once and page takes that tab's last requested page, so a
     * later load more goes on from there: with tabPages[1] at 3 the next load more asks for page
     * 4. An empty tab shows its empty list, turns the loading indicator on and asks for page 1,
     * which makes its show method replace the list.
     */
    private void getServerData(int tag) {
        switch (tag) {
            case 0:
                if (kybHotVoList != null && kybHotVoList.size() > 0) {
                    page = tabPages[0];
                    setAdapter(kybHotVoList);
                } else {
                    setAdapter(kybHotVoList);
                    suspensionlist.setLoading(true);
                    page = 1;
                    getRefreshData(0);
                }
                break;
            case 1:
                if (kybMySelectVoList != null && kybMySelectVoList.size() > 0) {
                    page = tabPages[1];
                    setAdapter(kybMySelectVoList);
                } else {
                    setAdapter(kybMySelectVoList);
                    suspensionlist.setLoading(true);
                    page = 1;
                    getRefreshData(1);
                }
                break;
            case 2:
                if (kybFirstCoverVoList != null && kybFirstCoverVoList.size() > 0) {
                    page = tabPages[2];
                    setAdapter(kybFirstCoverVoList);
                } else {
                    setAdapter(kybFirstCoverVoList);
                    suspensionlist.setLoading(true);
                    page = 1;
                    getRefreshData(2);
                }
                break;
            case 3:
                if (kybFirstVoList != null && kybFirstVoList.size() > 0) {
                    page = tabPages[3];
                    setAdapter(kybFirstVoList);
                } else {
                    setAdapter(kybFirstVoList);
                    suspensionlist.setLoading(true);
                    page = 1;
                    getRefreshData(3);
                }
                break;
            case 4:
                if (kybUpGradeVoList != null && kybUpGradeVoList.size() > 0) {
                    page = tabPages[4];
                    setAdapter(kybUpGradeVoList);
                } else {
                    setAdapter(kybUpGradeVoList);
                    suspensionlist.setLoading(true);
                    page = 1;
                    getRefreshData(4);
                }
                break;
            case 5:
                if (kybSellVoList != null && kybSellVoList.size() > 0) {
                    page = tabPages[5];
                    setAdapter(kybSellVoList);
                } else {
                    setAdapter(kybSellVoList);
                    suspensionlist.setLoading(true);
                    page = 1;
                    getRefreshData(5);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // page belongs to the selected tab; getRefreshData stores the new value in tabPages before
        // the request is sent.
        page++;
        getRefreshData(typeId);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the matching show method clear the tab's list when the answer arrives,
        // instead of appending to it.
        page = 1;
        getRefreshData(typeId);
    }

    /**
     * Storing page in tabPages before the request is what tells the show method whether to replace
     * or append. Tabs 2 and 3 also pass a fixed category string with the page; the other tabs send
     * only the page, and any tag outside 0 to 5 sends nothing.
     */
    private void getRefreshData(int tag){
        tabPages[tag] = page;
        switch (tag) {
            case 0:
                kanYanBaoPresenterlmpl.getHotReport(page);
                break;
            case 1:
                kanYanBaoPresenterlmpl.getMySelectReport(page);
                break;
            case 2:
                kanYanBaoPresenterlmpl.getFirstCover("recom",page);
                break;
            case 3:
                kanYanBaoPresenterlmpl.getFirstReport("investor",page);
                break;
            case 4:
                kanYanBaoPresenterlmpl.getUpGrade(page);
                break;
            case 5:
                kanYanBaoPresenterlmpl.getSellReport(page);
                break;
            default:
                break;
        }
    }
}
