/*
 * Drives a home screen: presenters fetch banners, daily and commentary news, hot reports, index
 * figures, site messages and a license notice, and call back into the display and show methods,
 * which fill a banner ViewPager with its row of dots, a RecyclerView adapter and several header
 * views. Banner autoplay runs on LoopHandler: each update message advances the pager and queues
 * the next one after MSG_DELAY, while dragging, onStop and onResume pause or restart it through
 * the same handler. The banner count bannerNum is shared by addPointView, setChoicePoint and the
 * handler, and addPointView sets it together with the dot views. App bar offset changes fade
 * between two toolbars, and clicks open the matching activities.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.MyInfoActivity;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.OverseasPointActivity;
import com.obdenix.brokermarkclient.activity.SearchActivity;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.local.impl.HomeDataLocalRepositoryImpl;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.respository.impl.HomeDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.KanYanBaoDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.LoginUserRepositoryImpl;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;
import com.obdenix.brokermarkclientv2.controllers.adapter.DownStartPageImage;
import com.obdenix.brokermarkclientv2.controllers.adapter.NewHomePageAdapter;
import com.obdenix.brokermarkclientv2.controllers.adapter.TouchImageAdapter;
import com.obdenix.brokermarkclientv2.kyb.activity.KybIndexLineActivity;
import com.obdenix.brokermarkclientv2.playcenter.ReadReportCenterActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.HomePagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.KanYanBaoPresenterlmpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MyMeetingPublishActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.statistics.TestActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.MySubscribeActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.selectStock.activity.MySelectStockActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.DailySelectedView;
import com.obdenix.brokermarkclientv2.widget.MarqueeTextView;
import com.obdenix.brokermarkclientv2.widget.MyViewPager;
import com.obdenix.brokermarkclientv2.widget.recyclerview.IRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the view interfaces of both presenters, so their results arrive through the overrides
 * below; it also serves as the click listener for the header views and as the item listener for
 * NewHomePageAdapter.
 */
public class NewHomePageFragment extends BaseMainMVPFragment implements HomePagePresenterImpl.View, View.OnClickListener, KanYanBaoPresenterlmpl.View, NewHomePageAdapter.OnItemClickListener {


    /**
     * Milliseconds between a pull-to-refresh gesture and the reload in onRefreshData.
     */
    private static final long REFRESH_DELAY = 100;
    @BindView(R.id.customer_name)
    TextView customerName;
    @BindView(R.id.info_center_num)
    TextView infoCenterNum;
    /**
     * Created together with the fragment, so it is bound to the looper of the thread that
     * constructs the fragment; the weak reference lets handleMessage skip all work once the
     * fragment is gone.
     */
    private LoopHandler handler = new LoopHandler(new WeakReference<>(this));
    /**
     * Runs the banner autoplay. Every handled message first drops any queued MSG_UPDATE_IMAGE, so
     * a tick only continues when its own case queues a new one. That is how MSG_KEEP_SILENT
     * pauses, and how duplicate ticks queued from several places collapse into a single chain.
     */
    private static class LoopHandler extends Handler {
        private static final int SCROLL_TO_TOP = 5;
        private static final int SCROLL_TO_BOTTOM = 6;
        /**
         * 更新图片的消息
         */
        protected static final int MSG_UPDATE_IMAGE = 1;
        /**
         * 暂停轮播的消息
         */
        protected static final int MSG_KEEP_SILENT = 2;
        /**
         * 恢复轮播的消息
         */
        protected static final int MSG_BREAK_SILENT = 3;
        /**
         * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使下一页的页号错误
         */
        protected static final int MSG_PAGE_CHANGED = 4;
        /**
         * 消息延时
         */
        protected static final long MSG_DELAY = 5000;

        /**
         * 使用弱引用持有外部类引用->防止内存泄漏
         */
        private WeakReference<NewHomePageFragment> weakReference;

        /**
         * Index of the page last shown by autoplay, or -1 just after the last page so that the
         * next increment lands on 0; onPageSelected overwrites it after a swipe.
         */
        private int currentItem = 0;

        protected LoopHandler(WeakReference<NewHomePageFragment> wk) {
            this.weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewHomePageFragment activity = weakReference.get();
            if (activity == null) {
                //Fragment已经回收，无需再处理UI了
                return;
            }
            //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
            if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                // With bannerNum 3 and currentItem 0, this tick shows page 1. The next shows page
                // 2, which is the last, so currentItem becomes -1, and the one after that
                // increments to 0 and shows the first page again. Both branches below queue the
                // next tick after MSG_DELAY.
                case MSG_UPDATE_IMAGE:
                    currentItem++;
                    // This also catches a stored index that is no longer below the banner count,
                    // for example after a reload with fewer pages.
                    if (currentItem >= activity.bannerNum) {
                        currentItem = 0;
                    }
                    activity.viewPageHome.setCurrentItem(currentItem);
                    // Keeps the dots in step with the page; this relies on pointChoiceLinear
                    // holding bannerNum dot views.
                    activity.setChoicePoint(currentItem);
                    if (currentItem == activity.bannerNum - 1) {
                        currentItem = -1;
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    } else {
                        //准备下次播放
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    }
                    break;
                case MSG_KEEP_SILENT:
                    //只要不发送消息就暂停了
                    break;
                // Restarts autoplay: any pending tick was already dropped above, so one fresh tick
                // replaces it.
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    //记录当前的页号，避免播放的时候页面显示不正确。
                    currentItem = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    }

    @BindView(R.id.backcolorTv)
    TextView backColorTv;//标题背景色
    @BindView(R.id.home_head_scroll)
    RelativeLayout homeHeadScroll;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.toolbar1)
    View mToolbar1;
    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.home_pager_search)
    TextView homePagerSearch;
    @BindView(R.id.view_page_home)
    MyViewPager viewPageHome;
    @BindView(R.id.reduction_index)
    TextView reductionIndex;
    @BindView(R.id.kyb_main_index)
    TextView kybMainIndex;
    @BindView(R.id.play_center)
    ImageView playCenter;
    @BindView(R.id.reduction_index_percent)
    TextView reductionIndexPercent;
    @BindView(R.id.handle_home_button)
    LinearLayout handleHomeButton;
    @BindView(R.id.home_tab_title)
    LinearLayout homeTabTitle;
    @BindView(R.id.toolbar2)
    View mToolbar2;
    @BindView(R.id.image_title_stock)
    ImageView imageTitleStock;
    @BindView(R.id.image_title_subcribe)
    ImageView imageTitleSubcribe;
    @BindView(R.id.image_title_calendar)
    ImageView imageTitleCalendar;
    @BindView(R.id.search_icon_home)
    ImageView searchIconHome;
    @BindView(R.id.site_message)
    TextView siteMessage;
    @BindView(R.id.check_License)
    MarqueeTextView checkLicense;
    @BindView(R.id.isread_text1)
    TextView isreadText1;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.my_selectStock)
    LinearLayout mySelectStock;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.isread_text2)
    TextView isreadText2;
    @BindView(R.id.my_subscribeReport)
    LinearLayout mySubscribeReport;
    @BindView(R.id.my_conferenceCalendar)
    LinearLayout myConferenceCalendar;
    @BindView(R.id.id_my_viewIssue)
    LinearLayout idMyViewIssue;

    @BindView(R.id.message_layout)
    RelativeLayout messageLayout;
    @BindView(R.id.home_page_head_linear)
    LinearLayout homePageHeadLinear;
    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.point_choice_tv)
    TextView pointChoiceTv;
    @BindView(R.id.point_choice_linear)
    LinearLayout pointChoiceLinear;
    @BindView(R.id.home_head)
    RelativeLayout homeHead;


    @BindView(R.id.recyclerview)
    IRecyclerView recyclerview;//上拉加载的控件

    /**
     * A new instance is created on each banner load; displayNewsBannerKeyword updates whichever
     * instance is current.
     */
    private TouchImageAdapter touchAdapter;

    private NewHomePageAdapter newHomePageAdapter;
    public static final String TAG = "HomePageFragment";
    /**
     * First page the pager shows in initView, before any banner data arrives.
     */
    private int initPositon;//ViewPager的初始位置


    private HomePagePresenterImpl mPresenter;
    /**
     * Daily news rows for newHomePageAdapter; displayNewsDaily swaps in the presenter's list.
     */
    private List<NormalItemVO> AllnewsDaliyList;
    private List<NormalItemVO> AllnewsOriginalList;
    private List<KybHotVo> kanyanbaoNumberList; //看研报公众号数据
    private List<KybHotVo> kanyanbaoReportList; //看研报数据

    /**
     * Banner pages that back the pager and the dot count. It is the list object received in
     * displayNewsBanner, which displayNewsBannerKeyword later extends in place with the keyword
     * page.
     */
    private List<NewsBannerVO> bannerVOLists;
    /**
     * Keyword page currently appended to bannerVOLists, kept so that the next keyword replaces it
     * instead of adding another page.
     */
    private NewsBannerVO bannerKeyword;

    /**
     * Number of banner pages and dots. LoopHandler and setChoicePoint read it, and only
     * addPointView's UI runnable writes it.
     */
    private int bannerNum = 0;
    /**
     * docid of the last news item seen by setAdapter; it gates the kyb_number_more click and is
     * handed to the adapter.
     */
    private String kybNumberId;
    private KanYanBaoPresenterlmpl kanYanBaoPresenterlmpl;


    /**
     * Raw screen coordinates of the last ACTION_DOWN on the banner, used to judge the drag
     * direction.
     */
    private int lastX;
    private int lastY;
    /**
     * Link of the latest site message entry that had one, sent with the TestActivity intent when
     * the message is clicked; it stays empty until such an entry arrives.
     */
    private String linkStr = "";
    /**
     * Index value shown in kybMainIndex; the percent methods multiply it to get the absolute
     * change.
     */
    private float index;

    private int heightViewToHide;
    /**
     * Latest hot report results, cleared and refilled on each showHotReport.
     */
    private List<KybHotVo> kybHotVoList = new ArrayList<>();
    private int scrollHeight;
    private int scrollHeightLast;

    @Override
    protected int getLayoutId() {
        return R.layout.new_fragment_home_pager_v2;
    }


    @Override
    protected void initViews(LayoutInflater layout) {
        // Binds the annotated fields to the base class's view before initView touches them.
        ButterKnife.bind(this, view);
        initView();
        initListener();
    }


    /**
     * Creates empty lists and hands them to NewHomePageAdapter, sets icon font glyphs on the
     * header buttons, installs an empty banner adapter with the page listener, and shows the
     * customer name when one is stored.
     */
    private void initView() {
        AllnewsDaliyList = new ArrayList<>();
        AllnewsOriginalList = new ArrayList<>();
        kanyanbaoNumberList = new ArrayList<>();
        kanyanbaoReportList = new ArrayList<>();
        // Sets the icon font before the text, so that the string resources render in that
        // typeface.
        TypefaceHelper.getInstance().setTypeface(user, "iconfont.ttf");
        user.setText(getResources().getString(R.string.accountNumber));
        TypefaceHelper.getInstance().setTypeface(message, "iconfont.ttf");
        message.setText(getResources().getString(R.string.messagev2));

        homePagerSearch.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_search_red));
        TypefaceHelper.getInstance().setTypeface(homePagerSearch, "iconfont.ttf");

        homePagerSearch.setText(getResources().getString(R.string.search01) + getResources().getString(R.string.search_txt));

        // Starts with a null list; displayNewsBanner replaces the adapter once banners arrive.
        touchAdapter = new TouchImageAdapter(getActivity(), null);
        viewPageHome.setAdapter(touchAdapter);
        viewPageHome.setCurrentItem(initPositon);
        viewPageHome.setOnPageChangeListener(new NewHomePageFragment.MyPageChangeListener());

        imageTitleCalendar.setOnClickListener(this);
        imageTitleStock.setOnClickListener(this);
        imageTitleSubcribe.setOnClickListener(this);
        searchIconHome.setOnClickListener(this);

        siteMessage.setOnClickListener(this);


        // The adapter receives these list objects; later result handlers hand it replacements
        // through its setters.
        newHomePageAdapter = new NewHomePageAdapter(getActivity(), this, kanyanbaoNumberList, AllnewsDaliyList, AllnewsOriginalList, kanyanbaoReportList);
        newHomePageAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(newHomePageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The name view is shown only when a name is stored; otherwise it keeps its layout
        // visibility.
        if (!ApplicationParams.getLocalName().equals("")) {
            customerName.setVisibility(View.VISIBLE);
            customerName.setText(ApplicationParams.getLocalName());
        }
    }

    private void initListener() {
        homePagerSearch.setOnClickListener(this);

        mySubscribeReport.setOnClickListener(this);
        myConferenceCalendar.setOnClickListener(this);
        mySelectStock.setOnClickListener(this);
        user.setOnClickListener(this);
        message.setOnClickListener(this);
        idMyViewIssue.setOnClickListener(this);
        playCenter.setOnClickListener(this);

        // Lets the banner swipe inside its scrolling parent. Each event first claims the gesture
        // for the pager, and a move whose vertical travel exceeds its horizontal travel hands the
        // gesture back so the page can scroll. Returning false leaves the pager's own swipe
        // handling in place.
        viewPageHome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NewHomePageFragment.this.viewPageHome.getParent().requestDisallowInterceptTouchEvent(true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        break;

                    case MotionEvent.ACTION_MOVE: //如果X轴位移大于Y轴位移，禁止父类contrl控制，否则，相反。

                        // Distances are measured from the ACTION_DOWN point, not from the previous
                        // move, so the whole drag decides. For example, a move 40 px right and 10
                        // px down keeps the gesture with the pager.
                        int deltaY = y - lastY;

                        int deltaX = x - lastX;

                        if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            NewHomePageFragment.this.viewPageHome.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            NewHomePageFragment.this.viewPageHome.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;

                    default:
                        break;
                }
                return false;

            }
        });


        // Fades between the expanded header (mToolbar1) and the collapsed bar (mToolbar2) as the
        // app bar scrolls; verticalOffset is 0 when the bar is fully expanded and goes negative as
        // it collapses.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    mToolbar1.setVisibility(View.VISIBLE);
                    mToolbar2.setVisibility(View.GONE);
                    backColorTv.setVisibility(View.GONE);
                    setToolbar1Alpha(255);
                } else {
                    // Fully collapsed: only the second toolbar shows, fully opaque.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        mToolbar1.setVisibility(View.GONE);
                        mToolbar2.setVisibility(View.VISIBLE);
                        backColorTv.setVisibility(View.VISIBLE);
                        setToolbar2Alpha(255);

                    } else {
                        // Within the first 255 px of scrolling, the first toolbar fades; an offset
                        // of -100 gives alpha 155. Past that point the second toolbar shows, with
                        // alpha 255 minus the offset after Tool.px2dip converts it and it is
                        // capped at 255, so a converted value of 100 gives an alpha of 155.
                        int alphaDip = 255 - Math.abs(verticalOffset);
                        if (alphaDip < 0) {
                            mToolbar1.setVisibility(View.GONE);
                            mToolbar2.setVisibility(View.VISIBLE);
                            backColorTv.setVisibility(View.VISIBLE);
                            int i = Tool.instance().px2dip(getActivity(), Math.abs(verticalOffset));
                            if (i > 255) {
                                i = 255;
                            }
                            setToolbar2Alpha(Math.abs(255 - i));
                        } else {
                            mToolbar1.setVisibility(View.VISIBLE);
                            mToolbar2.setVisibility(View.GONE);
                            backColorTv.setVisibility(View.VISIBLE);
                            setToolbar1Alpha(alphaDip);
                        }
                    }
                }


            }
        });

        // A pull-to-refresh reloads after REFRESH_DELAY, and showHotReport ends the spinner
        // through refreshComplete. Load-more does nothing.
        recyclerview.setLoadingListener(new IRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshData();
                    }
                }, REFRESH_DELAY);
            }

            @Override
            public void onLoadMore() {

            }
        });


    }


    /**
     * Repeats the network loads from initParams, leaving out the local info-center count and the
     * start page image.
     */
    private void onRefreshData() {
        mPresenter.getNewsBanner();
        mPresenter.getDaily();
        mPresenter.getComment();
        mPresenter.getKybInfoCenterNum();
        mPresenter.getSiteMessageInfo();
        mPresenter.getCheckLicenseDataInfo();
        kanYanBaoPresenterlmpl.getHotReport(1);
    }

    /**
     * 设置toolbar1背景透明度
     */
    public void setToolbar1Alpha(int alpha) {

        // alpha runs from 0 to 255. mutate() gives each background its own drawable state, so
        // changing its alpha does not change other views that share the same resource. Example:
        // alpha 155 sets the search text to 77 (integer half) and the strip under the title to
        // 100, the inverse fade.
        user.setTextColor(Color.argb(alpha, 255, 255, 255));
        message.setTextColor(Color.argb(alpha, 255, 255, 255));
        //设置信息数数量文字颜色和背景透明度
        infoCenterNum.setTextColor(Color.argb(alpha, 210, 27, 31));
        infoCenterNum.getBackground().mutate().setAlpha(alpha);
        //设置搜索按钮文字颜色和背景透明度
        homePagerSearch.setTextColor(Color.argb(alpha / 2, 255, 255, 255));
        homePagerSearch.getBackground().mutate().setAlpha(alpha);
        //设置播放中心背景透明度
        playCenter.getBackground().mutate().setAlpha(alpha);
        //设置标题栏下方的背景透明度
        backColorTv.getBackground().mutate().setAlpha(255 - alpha);
    }

    /**
     * 设置toolbar2背景透明度
     */
    public void setToolbar2Alpha(int alpha) {
        // Applies the same alpha to the three title icons and to the search icon background.
        imageTitleStock.getDrawable().setAlpha(alpha);
        imageTitleSubcribe.getDrawable().setAlpha(alpha);
        imageTitleCalendar.getDrawable().setAlpha(alpha);
        searchIconHome.getBackground().mutate().setAlpha(alpha);

    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        Log.d(TAG, "initParams");
        // mExecutor and mMainThread come from the base class, and results come back through this
        // fragment's View methods. The local info-center count and the start page image are
        // requested only here, not on refresh.
        mPresenter = new HomePagePresenterImpl(mExecutor, mMainThread, this, new HomeDataRepositoryImpl(), new HomeDataLocalRepositoryImpl(), new LoginUserRepositoryImpl());
        mPresenter.getNewsBanner();
        mPresenter.getDaily();
        mPresenter.getComment();
        mPresenter.getKybInfoCenterLocalNum();
        mPresenter.getKybInfoCenterNum();
        mPresenter.getSiteMessageInfo();
        mPresenter.getCheckLicenseDataInfo();
        mPresenter.getStartPageImage();

        // Hands the context to SubmitClicklogUtil for its upload on each initParams call.
        SubmitClicklogUtil.instance().uploadDataToServer(mContext);


        // Hot reports come back through showHotReport.
        kanYanBaoPresenterlmpl = new KanYanBaoPresenterlmpl(mExecutor, mMainThread, this, new KanYanBaoDataRepositoryImpl());
        kanYanBaoPresenterlmpl.getHotReport(1);


    }


    /**
     * Marks dot i as selected and every other dot gray. Each of the first bannerNum children of
     * pointChoiceLinear is cast to TextView, so the dots must already be built for the current
     * count. An i outside 0..bannerNum-1 leaves all dots gray.
     */
    public void setChoicePoint(int i) {
        for (int j = 0; j < bannerNum; j++) {
            if (j == i) {
                ((TextView) pointChoiceLinear.getChildAt(j))
                        .setBackgroundResource(R.drawable.view_all_bg_no_stroke);
            } else {
                ((TextView) pointChoiceLinear.getChildAt(j))
                        .setBackgroundResource(R.drawable.view_all_bg_gray);
            }
        }
    }

    @Override
    protected void onFragmentSelected() {
        Log.d(TAG, "onFragmentSelected");
    }

    @Override
    protected void onFragmentUnselected() {
        Log.d(TAG, "onFragmentUnselected");
    }


    /**
     * One listener serves the header views and the adapter row ids handled further down; each case
     * starts the screen for its id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.site_message:
                //跳转站内消息页面
                Intent intentTest = new Intent(getActivity(), TestActivity.class);
                // linkStr holds the link from the latest displaySiteMessage, or is empty if no
                // entry had one.
                intentTest.putExtra("link", linkStr);
                startActivity(intentTest);
                break;
            case R.id.message:
                //系统消息
                Intent intentMessage = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intentMessage);
                break;
            case R.id.user://我的
                Intent intentUser = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intentUser);
                break;
            // The search bar and the collapsed bar's search icon open the same screen.
            case R.id.home_pager_search:
            case R.id.search_icon_home:
                Intent intents = new Intent(getActivity(), SearchActivity.class);
                startActivity(intents);
                break;
            case R.id.play_center:
                Intent intentPlay = new Intent(mContext, ReadReportCenterActivity.class);
                startActivity(intentPlay);
                break;

            // The title icons in the collapsed bar open the same screens, with the same extras, as
            // the matching header entries below.
            case R.id.image_title_stock:
                Intent intentStock = new Intent(getActivity(), MySelectStockActivity.class);
                intentStock.putExtra("TYPE", "SELECTSTOCK");
                startActivity(intentStock);
                break;

            case R.id.image_title_subcribe:
                Intent intentSubs = new Intent(getActivity(), MySubscribeActivity.class);
                startActivity(intentSubs);
                break;

            case R.id.image_title_calendar:
                Intent intentMeetings = new Intent(mContext, MyMeetingPublishActivity.class);
                intentMeetings.putExtra("IntentType", "1");
                startActivity(intentMeetings);
                break;


            case R.id.my_selectStock:
                Intent intent = new Intent(getActivity(), MySelectStockActivity.class);
                intent.putExtra("TYPE", "SELECTSTOCK");
                startActivity(intent);
                break;

            case R.id.my_subscribeReport:
                Intent intentSub = new Intent(getActivity(), MySubscribeActivity.class);
                startActivity(intentSub);
                break;
            case R.id.my_conferenceCalendar:
                Intent intentMeeting = new Intent(mContext, MyMeetingPublishActivity.class);
                intentMeeting.putExtra("IntentType", "1");
                startActivity(intentMeeting);
                break;
            case R.id.id_my_viewIssue:
                Intent intentIndex = new Intent(mContext, KybIndexLineActivity.class);
                startActivity(intentIndex);
                break;
            // These ids are not among the bound fields; the fragment was passed to
            // NewHomePageAdapter's constructor. This action only runs once setAdapter has found a
            // news item and set kybNumberId.
            case R.id.kyb_number_more:
                if (!(kybNumberId == null) && !kybNumberId.equals("")) {
                    Intent intentKybNumber = new Intent(mContext, OriginalActivity.class);
                    intentKybNumber.putExtra("openId", kybNumberId);
                    intentKybNumber.putExtra("TITLE", "看研报");
                    mContext.startActivity(intentKybNumber);
                }
                break;
            case R.id.look_more_daily:
                Intent intentOverSeas = new Intent(getActivity(), OverseasPointActivity.class);
                intentOverSeas.putExtra("title", getResources().getString(R.string.InformationAggregation));
                startActivity(intentOverSeas);
                break;
            case R.id.look_more_comment:
                Intent intentOriginal = new Intent(mContext, OriginalActivity.class);
                intentOriginal.putExtra("cjtype", "2");
                startActivity(intentOriginal);
                break;
            // Switches the host activity to tab 1; this requires the host to be MainActivity.
            case R.id.look_more_hot_report:
                ((MainActivity) getActivity()).checkTabTitle(1);
                break;
        }
    }

    /**
     * Binds the fields to the root view returned by the base class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Refreshes the unread count each time the fragment resumes. backstage comes from the base
     * class; when it is false, MSG_BREAK_SILENT drops any queued tick and queues one after
     * MSG_DELAY, which restarts autoplay.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getKybInfoCenterNum();
        if (!backstage) {
            handler.sendEmptyMessage(LoopHandler.MSG_BREAK_SILENT);
        }
    }

    /**
     * When backstage is set, MSG_KEEP_SILENT drops the queued tick and schedules none, which
     * pauses autoplay until something sends a new tick.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, " onStop ");
        if (backstage) {
            handler.sendEmptyMessage(LoopHandler.MSG_KEEP_SILENT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Shows the notice only when the JSON field ret reads "0". The message is repeated 15 times,
     * each copy followed by two spaces, which gives the marquee a long run of text. Any other ret
     * hides the view, and a null string or null map leaves it as it was.
     */
    @Override
    public void displayCheckLicense(String result1) {
        if (result1 != null) {
            Map<String, Object> map = JsonConvertor.getMap(result1);
            if (map != null) {
                if (Tool.instance().getString(map.get("ret")).equals("0")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < 15; i++) {
                        stringBuffer.append(Tool.instance().getString(map.get("message")));
                        stringBuffer.append("  ");
                    }
                    checkLicense.setText(stringBuffer.toString());
                    checkLicense.setVisibility(View.VISIBLE);
                } else {
                    checkLicense.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * A null or empty list leaves the current pages and dots in place. The keyword banner is
     * requested in every case and arrives in displayNewsBannerKeyword, which adds nothing unless
     * bannerVOLists has been set.
     */
    @Override
    public void displayNewsBanner(final List<NewsBannerVO> bannerVOList) {

        if (bannerVOList != null) {
            if (bannerVOList.size() > 0) {
                bannerVOLists = bannerVOList;

                // addPointView runs on a new thread. It posts the bannerNum update, dot rebuild
                // and first tick back to the UI thread.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                addPointView();
                            }
                        }
                ).start();

                // A fresh adapter is set so that the pager rebuilds its pages for the new list.
                touchAdapter = new TouchImageAdapter(getActivity(), bannerVOList);
                viewPageHome.setAdapter(touchAdapter);
                touchAdapter.notifyDataSetChanged();

            }
        }
        mPresenter.getNewsBannerKeywords();
    }

    /**
     * Rebuilds one dot per banner and schedules an autoplay tick. If the fragment is detached,
     * nothing changes.
     */
    private void addPointView() {

        // Called on the worker thread from displayNewsBanner and on the UI thread from
        // displayNewsBannerKeyword. Either way the work goes through runOnUiThread, which runs it
        // at once when already on the UI thread, so views and bannerNum change only there.
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {

                            // bannerNum is set in the same runnable that rebuilds the dots, so the
                            // count and the dot views change together.
                            bannerNum = bannerVOLists.size();
                            pointChoiceLinear.removeAllViews();
                            for (int i = 0; i < bannerNum; i++) {
                                TextView textView = new TextView(getActivity());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getActivity().getResources().getDimensionPixelSize(R.dimen.font6), getActivity().getResources().getDimensionPixelSize(R.dimen.font6));
                                // Each dot is a square view sized by the font6 dimension, with 10
                                // px side margins; it starts gray until setChoicePoint highlights
                                // one.
                                params.setMargins(10, 0, 10, 0);
                                textView.setLayoutParams(params);
                                textView.setBackgroundResource(R.drawable.view_all_bg_gray);
                                pointChoiceLinear.addView(textView);
                            }
                            // Every rebuild queues a tick. If one was already pending, the next
                            // handled message removes the extra, which leaves a single chain.
                            handler.sendEmptyMessageDelayed(LoopHandler.MSG_UPDATE_IMAGE, LoopHandler.MSG_DELAY);
                        }
                    }
            );
        }
    }


    /**
     * Needs bannerVOLists from an earlier displayNewsBanner; otherwise the keyword is dropped.
     * Example: three banners plus a keyword give four pages and four dots, and a second keyword
     * still gives four.
     */
    @Override
    public void displayNewsBannerKeyword(NewsBannerVO results) {
        if (results != null) {
            if (bannerVOLists != null) {
                // The keyword banner becomes the last page, in place of the one added before, so
                // the dots are rebuilt to count it.
                bannerVOLists.remove(bannerKeyword);
                bannerKeyword = results;
                bannerVOLists.add(results);
                // The current adapter gets the same list object again, followed by a notify, so
                // the pager picks up the changed count.
                touchAdapter.setmList(bannerVOLists);
                touchAdapter.notifyDataSetChanged();
                addPointView();
            }
        }
    }

    /**
     * Stores the presenter's list, hands it to the adapter, and redraws all rows.
     */
    @Override
    public void displayNewsDaily(List<NormalItemVO> newsDaliyPOJOList) {
        Log.d(TAG, newsDaliyPOJOList.size() + "");
        AllnewsDaliyList = newsDaliyPOJOList;
        newHomePageAdapter.setDaliyList(AllnewsDaliyList);
        newHomePageAdapter.notifyDataSetChanged();
    }

    /**
     * Same as displayNewsDaily, for the commentary list.
     */
    @Override
    public void displayNewsComment(List<NormalItemVO> newsOriginalList) {
        Log.d(TAG, newsOriginalList.size() + "");
        AllnewsOriginalList = newsOriginalList;
        newHomePageAdapter.setOriginalList(AllnewsOriginalList);
        newHomePageAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the value as index for the percent methods to multiply later; a null result keeps the
     * old value and text.
     */
    @Override
    public void showKybIndex(PathDao pathDao) {
        Log.d(TAG, "showKybIndex");
        if (pathDao != null) {
            index = pathDao.getData();
            kybMainIndex.setText("" + pathDao.getData());
        }
    }


    /**
     * Colors the percent, the index and the change red when the percent is positive, stock green
     * when it is negative and black at zero; only positive values get a plus sign. The change is
     * index times percent over 100, formatted by Tool and then parsed back to a float: with index
     * 2000 and percent 1.5 the change shown is 30. It uses the index stored by showKybIndex or
     * showKybIndexData, or 0 if neither has run.
     */
    @Override
    public void showKybIndexPercent(PathDao pathDao) {

        Log.d(TAG, "showKybIndexPercent");
        if (pathDao != null) {
            float indexPercent = pathDao.getData();
            if (indexPercent > 0) {
                reductionIndexPercent.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.red));
                kybMainIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.red));
                reductionIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.red));
                reductionIndexPercent.setText("+" + Tool.instance().getDecimalFormatString(indexPercent) + "%");
            } else if (indexPercent < 0) {
                reductionIndexPercent.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.stock_green));
                kybMainIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.stock_green));
                reductionIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.stock_green));
                reductionIndexPercent.setText(Tool.instance().getDecimalFormatString(indexPercent) + "%");
            } else {
                reductionIndexPercent.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.black));
                kybMainIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.black));
                reductionIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.black));
                reductionIndexPercent.setText(Tool.instance().getDecimalFormatString(indexPercent) + "%");
            }
            float reducIndex = Tool.instance().getFloat(Tool.instance().getDecimalFormatString(index * (indexPercent / 100)));
            reductionIndex.setText("" + reducIndex);
        }
    }


    /**
     * Works like showKybIndexPercent but takes both values from one result: getAvgPrice for the
     * index and getData for the percent. A positive percent is formatted with "##0.00" and any
     * other with "##0.0", and the change uses "##0.0"; for example, an average price of 3000 with
     * -2 percent gives a change of -60.
     */
    public void showKybIndexData(PathDao pathDao) {
        Log.d(TAG, "showKybIndexPercent");
        if (pathDao != null) {
            index = pathDao.getAvgPrice();

            kybMainIndex.setText((Tool.instance().getDecimalFormatString(pathDao.getAvgPrice(), "##0.00")).toString());
            float indexPercent = pathDao.getData();
            if (indexPercent > 0) {
                reductionIndexPercent.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.red));
                kybMainIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.red));
                reductionIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.red));
                reductionIndexPercent.setText("+" + Tool.instance().getDecimalFormatString(indexPercent, "##0.00") + "%");
            } else if (indexPercent < 0) {
                reductionIndexPercent.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.stock_green));
                kybMainIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.stock_green));
                reductionIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.stock_green));
                reductionIndexPercent.setText(Tool.instance().getDecimalFormatString(indexPercent, "##0.0") + "%");
            } else {
                reductionIndexPercent.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.black));
                kybMainIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.black));
                reductionIndex.setTextColor(MyApplication.getInstance().getContext().getResources().getColor(R.color.black));
                reductionIndexPercent.setText(Tool.instance().getDecimalFormatString(indexPercent, "##0.0") + "%");
            }
            float reducIndex = Tool.instance().getFloat(Tool.instance().getDecimalFormatString(index * (indexPercent / 100), "##0.0"));
            reductionIndex.setText("" + reducIndex);
        }
    }

    /**
     * Shows the info center count through the base class's showInfoCenterNumber when a value
     * object arrives; the two flags set the unread markers whether or not that object is null.
     */
    @Override
    public void showKybInfoCenterNumber(InfoCenterDataNumVo infoCenterDataNumVo, boolean IsReadSubscribes, boolean isRead) {
        if (infoCenterDataNumVo != null) {
            showInfoCenterNumber(infoCenterDataNumVo.number, infoCenterNum);
        }
        if (IsReadSubscribes) {
            isreadText2.setVisibility(View.VISIBLE);
        } else {
            isreadText2.setVisibility(View.GONE);
        }
        Log.i("zl", "isread1=" + isRead);
        if (isRead) {
            isreadText1.setVisibility(View.VISIBLE);
        } else {
            isreadText1.setVisibility(View.GONE);
        }
    }


    /**
     * Fills linearLayout with at most num rows from the list, each a DailySelectedView, and adds a
     * 2 px gray line after each row with index 0 to num-2. With num 3 and five items, it adds rows
     * 0, 1 and 2, with lines after the first two. num is also passed to each row's click listener,
     * where it selects the detail type.
     */
    private void showItemViews(final List<NormalItemVO> newsItemPOJOList, LinearLayout linearLayout, int num) {
        linearLayout.removeAllViews();
        for (int i = 0; i < newsItemPOJOList.size(); i++) {
            final NormalItemVO newsItemPOJO = newsItemPOJOList.get(i);
            if (i == num) {
                break;
            }
            String commentCount = "";
            // A count of zero leaves the text empty instead of showing 0.
            if (newsItemPOJO.commentCount > 0) {
                commentCount = newsItemPOJO.commentCount + "评";
            }
            String readCount = "";
            if (newsItemPOJO.readcount > 0) {
                readCount = newsItemPOJO.readcount + "阅";
            }

            String author = "";
            if (newsItemPOJO.author != null) {
                author = newsItemPOJO.author;
            }
            String openName = "";
            if (newsItemPOJO.openName != null) {
                openName = newsItemPOJO.openName;
            }

            // The author is dropped when it only repeats the account name, so the name is not
            // shown twice.
            if (!openName.equals("")) {
                if (openName.equals(author)) {
                    author = "";
                }
            }
            DailySelectedView dailySelectedView = new DailySelectedView(MyApplication.getInstance().getContext());
            dailySelectedView.setDaliyImage(newsItemPOJO.imgUrl);
            dailySelectedView.setDaliyTitle(newsItemPOJO.title);
            dailySelectedView.setDaliyTime(newsItemPOJO.description, openName, author, commentCount);
            dailySelectedView.setOnClickListener(new OnCheckItemListener(newsItemPOJO, num));
            linearLayout.addView(dailySelectedView);
            if (i < (num - 1)) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                textView.setLayoutParams(params);
                textView.setBackgroundColor(getResources().getColor(R.color.gray_line_v2));
                linearLayout.addView(textView);
            }
        }
    }

    /**
     * Acts only on errorCode 200 and a result that is more than brackets, which excludes an empty
     * JSON array. Each entry adds its createTime line and its HTML content converted to plain
     * text, and entries are joined by newlines, so two entries give "t1\nc1\nt2\nc2". The view is
     * made visible only when text was built, and nothing here hides it.
     */
    @Override
    public void displaySiteMessage(HttpResult result1) {
        if (result1 != null) {
            if (result1.errorCode == 200) {
                if (!result1.resultJson.replace("[", "").replace("]", "").equals("")) {
                    List<Map<String, Object>> list = JsonConvertor.jsonArray2List(result1.resultJson);
                    if (list != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < list.size(); i++) {
                            if (i != 0) {
                                stringBuffer.append("\n");
                            }
                            stringBuffer.append(Tool.instance().getString(list.get(i).get("createTime")));
                            stringBuffer.append("\n");
                            String html = com.obdenix.brokermarkclient.tool.Tool.instance().getString(list.get(i).get("content"));
                            if (html != null && !html.equals("")) {
                                stringBuffer.append(Html.fromHtml(html).toString());
                            }
                            // Each entry with a non-empty link overwrites linkStr, so the last
                            // such entry wins.
                            if (!Tool.instance().getString(list.get(i).get("link")).equals("")) {
                                linkStr = Tool.instance().getString(list.get(i).get("link"));
                            }
                        }
                        if (stringBuffer.toString().length() > 0) {
                            siteMessage.setVisibility(View.VISIBLE);
                            siteMessage.setText(stringBuffer.toString());
                        }
                    }
                }
            }
        }
    }


    @Override
    public void showProgress() {


    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Ends the pull-to-refresh spinner, copies the results into kybHotVoList, splits them with
     * setAdapter, and then hands the new lists and the openId to the adapter. setAdapter replaces
     * the list fields with new objects, so the setter call is needed for the adapter to see them.
     */
    @Override
    public void showHotReport(List<KybHotVo> kybHotVoLists) {

        if (recyclerview != null) {
            recyclerview.refreshComplete();
        }
        kybHotVoList.clear();
        kybHotVoList.addAll(kybHotVoLists);
        setAdapter(kybHotVoList);

        newHomePageAdapter.setNumberReportList(kanyanbaoNumberList, kanyanbaoReportList);
        newHomePageAdapter.setOpenId(kybNumberId);
        newHomePageAdapter.notifyDataSetChanged();

    }

    /**
     * Only splits the results. News items go to kanyanbaoNumberList, and kybNumberId is set to the
     * docid of the last one; up to five non-news items go to kanyanbaoReportList. A null or empty
     * list returns early and leaves both lists as they were.
     */
    private void setAdapter(List<KybHotVo> kybMySelectVoList) {
        if (kybMySelectVoList != null && kybMySelectVoList.size() > 0) {
            List<KybHotVo> list = new ArrayList<>();
            for (int i = 0; i < kybMySelectVoList.size(); i++) {
                KybHotVo normalItem = kybMySelectVoList.get(i);
                if (normalItem.isNews) {
                    kybNumberId = normalItem.docid;
                    list.add(normalItem);
                }
            }
            kanyanbaoNumberList = list;

            //设置研报
            List<KybHotVo> listReport = new ArrayList<>();
            int num = 0;
            for (int i = 0; i < kybMySelectVoList.size(); i++) {
                KybHotVo normalItem = kybMySelectVoList.get(i);
                if (!normalItem.isNews) {
                    num = num + 1;
                    // The counter reaches 6 on the sixth report and the loop stops before adding
                    // it, so at most five are kept.
                    if (num == 6) {
                        break;
                    }
                    listReport.add(normalItem);
                }
            }
            kanyanbaoReportList = listReport;
        } else {
            return;
        }
    }

    @Override
    public void showMySelectReport(List<KybHotVo> kybMySelectVoList) {


    }

    @Override
    public void showFirstReport(List<KybHotVo> kybFirstVoList) {

    }

    @Override
    public void showUpGradeReport(List<KybHotVo> kybFirstVoList) {

    }

    @Override
    public void showSellReport(List<KybHotVo> kybFirstVoList) {

    }

    @Override
    public void showFirstResearchReport(List<KybHotVo> kybHotVoList) {

    }


    @Override
    public void onclickItem(View view, int groupPosition, int childPosition) {

    }

    @Override
    public void onclickMenuItem(View view, String name) {

    }

    @Override
    public void onclickTopItem(View view, String name) {

    }

    /**
     * Status 1 downloads the start page image described by the result, and any other status
     * deletes the stored one; a null result or object leaves it alone.
     */
    @Override
    public void displayStartPageInfo(HomeStartPageResult homeStartPageResult) {
        if (homeStartPageResult != null && homeStartPageResult.object != null) {
            if (homeStartPageResult.object.status == 1) {
                DownStartPageImage.getInstence(mContext).downStartImage(homeStartPageResult.object);
            } else {
                DownStartPageImage.getInstence(mContext).deleteStartImage();
            }
        } else {
            return;
        }
    }


    /**
     * Opens the detail screen for one row; the OriginalBean copies the time, author, title,
     * attachment type, id and openid from the item.
     */
    private class OnCheckItemListener implements View.OnClickListener {
        private NormalItemVO normalItemVO;
        private int num;

        public OnCheckItemListener(NormalItemVO newsItemPOJO, int num) {
            this.normalItemVO = newsItemPOJO;
            this.num = num;
        }

        @Override
        public void onClick(View v) {
            OriginalBean bean = new OriginalBean();
            bean.setDtime("" + normalItemVO.dtime);
            bean.setAuthor(normalItemVO.author);
            bean.setTitle(normalItemVO.title);
            bean.setAttach_type(normalItemVO.attach_type);
            bean.setId("" + normalItemVO.id);
            bean.setOpenId(normalItemVO.openid);
            Intent intent = new Intent(mContext, OriginalDetailActivity.class);
            intent.putExtra("bean", bean);
            // num is the row limit passed to showItemViews: 3 sends type "1", 5 sends "2", and any
            // other limit sends no type.
            if (num == 3) {
                intent.putExtra("type", "1");
            } else if (num == 5) {
                intent.putExtra("type", "2");
            }
            startActivity(intent);
        }
    }


    /**
     * Dragging pauses autoplay, and going idle schedules the next tick after MSG_DELAY.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Dragging sends MSG_KEEP_SILENT, which drops the queued tick. Going idle queues a tick
         * directly, so it can sit beside a tick that is already queued until the next handled
         * message removes the extra.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中，暂停轮播
                    handler.sendEmptyMessage(LoopHandler.MSG_KEEP_SILENT);
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                    break;
                case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                    handler.sendEmptyMessageDelayed(LoopHandler.MSG_UPDATE_IMAGE,
                            LoopHandler.MSG_DELAY);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The dots and the autoplay index follow a manual swipe here.
            setChoicePoint(position);
            // The next tick advances from the page the user landed on; for example, landing on
            // page 1 makes the next tick show page 2.
            handler.currentItem = position;

        }

    }



}
