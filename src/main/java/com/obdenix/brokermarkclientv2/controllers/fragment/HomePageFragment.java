/*
 * Drives the app's home screen. It binds the layout's views, asks HomePagePresenterImpl and
 * KanYanBaoPresenterlmpl for banners, daily and comment items, index figures, unread counts, site
 * messages, a license notice and hot reports, and renders each result as the presenters call back
 * through the display and show methods. A pull-to-refresh re-issues most of those requests, and
 * its spinner is closed only from the info-center count callback. Banner auto-rotation runs on the
 * nested LoopHandler, which shares bannerNum and its own currentItem with the page-change listener
 * and setChoicePoint. A scroll listener cross-fades the top header and its scrolled copy according
 * to the scroll offset.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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

import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.MyInfoActivity;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.OverseasPointActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.activity.SearchActivity;
import com.obdenix.brokermarkclient.dao.PathDao;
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
import com.obdenix.brokermarkclientv2.widget.DailyHotReportView;
import com.obdenix.brokermarkclientv2.widget.DailySelectedView;
import com.obdenix.brokermarkclientv2.widget.MarqueeTextView;
import com.obdenix.brokermarkclientv2.widget.MyViewPager;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;
import com.obdenix.brokermarkclientv2.widget.PullableScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseMainMVPFragment implements HomePagePresenterImpl.View, PullToRefreshLayout.OnRefreshListener, View.OnClickListener, KanYanBaoPresenterlmpl.View {

    public static final String TAG = "HomePageFragment";
    /**
     * Holds the fragment only through a WeakReference, so queued banner ticks do not keep it
     * reachable; once it is collected, handleMessage returns at once.
     */
    private LoopHandler handler = new LoopHandler(new WeakReference<>(this));
    /**
     * Initial banner page; nothing in this class assigns it, so it stays 0.
     */
    private int initPositon;
    /**
     * Number of banner pages and dots. It is set only in addPointView on the UI thread, and it is
     * read by the handler's wrap-around and by setChoicePoint. It stays 0 until the first
     * non-empty banner list arrives.
     */
    private int bannerNum = 0;
    private MarqueeTextView checkLicense;
    private RelativeLayout bannerLayout;
    //头标签栏
    private LinearLayout homeTabTitle;
    /**
     * Combined height of the banner, tab title, site message and license rows. It is recomputed on
     * every scroll event, and both the fade and the settle logic measure against it.
     */
    private int heightViewToHide;
    /**
     * Last index value, kept so that showKybIndexPercent and showKybIndexData can turn a
     * percentage into an absolute change.
     */
    private float index;
    private List<NewsBannerVO> bannerVOLists;
    /**
     * Keyword banner appended by the previous displayNewsBannerKeyword call; it is removed before
     * the next one is added.
     */
    private NewsBannerVO bannerKeyword;
    /**
     * Link passed to TestActivity when the site message is tapped. It holds the last non-empty
     * link seen by displaySiteMessage.
     */
    private String linkStr = "";
    //看研报 热点研报
    private List<KybHotVo> kybHotVoList = new ArrayList<KybHotVo>();
    private HomeDataRepositoryImpl mHomeDataRespository;
    private KanYanBaoPresenterlmpl kanYanBaoPresenterlmpl;
    /**
     * docid of the last news-type hot report shown by setAdapter. The "more" button opens
     * OriginalActivity only when this is non-empty.
     */
    private String kybNumberId;
    /**
     * Raw touch position recorded on the banner's ACTION_DOWN and compared on each ACTION_MOVE.
     */
    private int lastX;
    private int lastY;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pager_v2;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        // Views must be bound before initListener attaches listeners to them.
        initView();
        initListener();
    }


    private TextView user;
    private TextView messge;
    private TextView search;
    private ImageView playCenter;
    private LinearLayout daliyLinear;
    private LinearLayout commentLinear;
    private LinearLayout hotReportLinear;
    private LinearLayout idMyViewIssue;
    private LinearLayout myConferenceCalendar;
    private PullToRefreshLayout refreshView;
    private PullableScrollView refresh_scroll;
    private MyViewPager viewPageBanner;
    /**
     * Replaced by displayNewsBanner and updated in place by displayNewsBannerKeyword.
     */
    private TouchImageAdapter touchAdapter;
    private LinearLayout handleHomeButton;
    private RelativeLayout homeHead;
    private LinearLayout my_selectStock;
    private LinearLayout mySubscribeReport;
    private LinearLayout pointChoiceLinear;
    private TextView moreHotReport;
    private TextView point_choice_tv;
    private TextView reductionIndex;
    private TextView reductionIndexPercent;
    private TextView lookMoreDaily;
    private TextView lookMoreComment;
    private TextView kybMainIndex;
    private TextView kybNumberMore;
    private TextView isread1;
    private TextView isread2;
    private TextView infoCenterNum;
    private TextView siteMessage;
    private LinearLayout kybNumber;
    private LinearLayout kybNumberlinear;
    private ImageView imageTitleStock;
    private  ImageView imageTitleSubcribe;
    private ImageView imageTitleCalendar;
    private ImageView searchIconHome;
    private RelativeLayout homeHeadScroll;

    /**
     * Looks up every widget and applies iconfont.ttf to the user, message and search labels. It
     * also installs a banner adapter with no data, so the pager has an adapter before any banners
     * arrive.
     */
    private void initView() {
        user = (TextView) findViewById(R.id.user);
        messge = (TextView) findViewById(R.id.message);
        playCenter = (ImageView) findViewById(R.id.play_center);
        lookMoreDaily = (TextView) findViewById(R.id.look_more_daily);
        lookMoreComment = (TextView) findViewById(R.id.look_more_comment);

        kybMainIndex = (TextView) findViewById(R.id.kyb_main_index);
        reductionIndex = (TextView) findViewById(R.id.reduction_index);
        reductionIndexPercent = (TextView) findViewById(R.id.reduction_index_percent);

        infoCenterNum = (TextView) findViewById(R.id.info_center_num);
        siteMessage = (TextView) findViewById(R.id.site_message);

        daliyLinear = (LinearLayout) findViewById(R.id.daliy_linear);
        commentLinear = (LinearLayout) findViewById(R.id.comment_linear);
        hotReportLinear = (LinearLayout) findViewById(R.id.hot_report_linear);
        kybNumberlinear = (LinearLayout) findViewById(R.id.kyb_details_linear);
        kybNumber = (LinearLayout) findViewById(R.id.kyb_number);
        idMyViewIssue = (LinearLayout) findViewById(R.id.id_my_viewIssue);
        myConferenceCalendar = (LinearLayout) findViewById(R.id.my_conferenceCalendar);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view_user);
        refresh_scroll = (PullableScrollView) findViewById(R.id.refresh_scroll);
        homeTabTitle = (LinearLayout) findViewById(R.id.home_tab_title);
        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        homeHead = (RelativeLayout) findViewById(R.id.home_head);
        homeHeadScroll = (RelativeLayout) findViewById(R.id.home_head_scroll);
        viewPageBanner = (MyViewPager) findViewById(R.id.view_page_home);


        TypefaceHelper.getInstance().setTypeface(user, "iconfont.ttf");
        user.setText(getResources().getString(R.string.accountNumber));
        TypefaceHelper.getInstance().setTypeface(messge, "iconfont.ttf");
        messge.setText(getResources().getString(R.string.messagev2));
        search = (TextView) findViewById(R.id.home_pager_search);
        search.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_search_red));
        TypefaceHelper.getInstance().setTypeface(search, "iconfont.ttf");
        search.setText(getResources().getString(R.string.search01) + getResources().getString(R.string.search_txt));
        // The null list is temporary; displayNewsBanner replaces this adapter when data comes in.
        touchAdapter = new TouchImageAdapter(getActivity(), null);
        viewPageBanner.setAdapter(touchAdapter);
        viewPageBanner.setCurrentItem(initPositon);
        // Keeps the dots and the handler's position in step with manual swipes.
        viewPageBanner.setOnPageChangeListener(new MyPageChangeListener());
        handleHomeButton = (LinearLayout) findViewById(R.id.handle_home_button);

        my_selectStock = (LinearLayout) findViewById(R.id.my_selectStock);
        mySubscribeReport = (LinearLayout) findViewById(R.id.my_subscribeReport);
        pointChoiceLinear = (LinearLayout) findViewById(R.id.point_choice_linear);
        point_choice_tv = (TextView) findViewById(R.id.point_choice_tv);
        checkLicense = (MarqueeTextView) findViewById(R.id.check_License);
        moreHotReport = (TextView) findViewById(R.id.look_more_hot_report);
        kybNumberMore = (TextView) findViewById(R.id.kyb_number_more);


        refresh_scroll.setVerticalScrollBarEnabled(false);
        isread1 = (TextView) findViewById(R.id.isread_text1);
        isread2 = (TextView) findViewById(R.id.isread_text2);
        imageTitleStock= (ImageView) findViewById(R.id.image_title_stock);
        imageTitleSubcribe= (ImageView) findViewById(R.id.image_title_subcribe);
        imageTitleCalendar= (ImageView) findViewById(R.id.image_title_calendar);
        searchIconHome= (ImageView) findViewById(R.id.search_icon_home);

        imageTitleCalendar.setOnClickListener(this);
        imageTitleStock.setOnClickListener(this);
        imageTitleSubcribe.setOnClickListener(this);
        searchIconHome.setOnClickListener(this);
        // The site message and the three header icons share the fragment's onClick dispatch with
        // the widgets registered in initListener.
        siteMessage.setOnClickListener(this);
    }

    private void initListener() {
        search.setOnClickListener(this);
        moreHotReport.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);
        my_selectStock.setOnClickListener(this);
        mySubscribeReport.setOnClickListener(this);
        myConferenceCalendar.setOnClickListener(this);
        user.setOnClickListener(this);
        lookMoreDaily.setOnClickListener(this);
        lookMoreComment.setOnClickListener(this);
        kybNumberMore.setOnClickListener(this);
        messge.setOnClickListener(this);
        idMyViewIssue.setOnClickListener(this);
        playCenter.setOnClickListener(this);
        // Any touch on the refresh layout hands interception back to the parents, which undoes a
        // lock left by the banner listener.
        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                viewPageBanner.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Decides, gesture by gesture, whether the banner or the vertical scroller owns the touch.
        // Returning false leaves the ViewPager's own paging intact.
        viewPageBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The banner claims the gesture first; ACTION_MOVE may release it.
                viewPageBanner.getParent().requestDisallowInterceptTouchEvent (true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int dx;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastX = x;
                        lastY = y;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int dy = y - lastY;
                        dx = x - lastX;
                        // A mostly vertical drag lets the parents intercept, so the page scrolls.
                        // For example, dx 5 and dy 30 releases the gesture, while dx 30 and dy 5
                        // keeps the banner swiping. Equal magnitudes stay with the banner.
                        if (Math.abs(dx) < Math.abs(dy)) {
                            viewPageBanner.getParent().requestDisallowInterceptTouchEvent (false);
                        } else {
                            viewPageBanner.getParent().requestDisallowInterceptTouchEvent (true);
                        }

                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        // The scrolled header starts invisible, and the scroll listener fades it in.
        homeHeadScroll.setAlpha(0);
        refresh_scroll.setOnScrollChanged(new PullableScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                heightViewToHide = bannerLayout.getHeight()+homeTabTitle.getHeight()+siteMessage.getHeight()+checkLicense.getHeight();
                // ratio is the unscrolled share of the hidden region. With heightViewToHide 400
                // and t 100, ratio is 0.75: the top header and the button row get alpha 0.75 and
                // the scrolled header gets 0.25. At t 400 or more, the scrolled header is fully
                // opaque and the top header is transparent.
                float ratio =  (float) (heightViewToHide-t)/ heightViewToHide;
                float alpha1 = 1 - Math.min(1, Math.max(0, ratio));
                float alpha = Math.min(1, Math.max(0, ratio));
                scrollHeight = t;
                homeHead.setAlpha(alpha);
                handleHomeButton.setAlpha(alpha);
                homeHeadScroll.setAlpha(alpha1);
                // At offset 0 the scrolled header is removed from layout, not only made
                // transparent.
                if(scrollHeight==0){
                    homeHeadScroll.setVisibility(View.GONE);
                }else{
                    homeHeadScroll.setVisibility(View.VISIBLE);
                }
            }
        });

        // Records the offset at the moment the finger lifts, so the settle logic can decide which
        // way to move.
        refresh_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        scrollHeightLast = scrollHeight;
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Latest scroll offset reported by the scroll listener.
     */
    private int scrollHeight;
    /**
     * Offset captured at ACTION_UP; it is read by toScrollTopOrMid and by the handler's
     * SCROLL_TO_BOTTOM case.
     */
    private int scrollHeightLast;

    /**
     * Settles the page at the top or just past the hidden region after a partial scroll. It posts
     * one runnable per pixel, all with the same 200 ms delay, so they run back to back in posting
     * order and the last one sets the final position. With heightViewToHide 400 and
     * scrollHeightLast 100, positions 100 down to 0 are posted and the page ends at 0. With 300,
     * it ends at 420. An offset of exactly 200 matches neither branch, so nothing moves.
     */
    private void toScrollTopOrMid() {
        //吸附效果
        if(scrollHeightLast<heightViewToHide&&scrollHeightLast>0) {
            if (scrollHeightLast < (heightViewToHide / 2)) {
                for (int i= scrollHeightLast;i>=0;i--) {
                    final int a = i;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_scroll.scrollTo(0, a);
                        }
                    }, 200);
                }
            } else if (scrollHeightLast > (heightViewToHide / 2) && scrollHeightLast < heightViewToHide) {
                for (int i= scrollHeightLast;i<=heightViewToHide+20;i++) {
                    final int a = i;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh_scroll.scrollTo(0, a);
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayouts) {
        // Load-more is finished at once with code 0, so pulling up never loads anything.
        pullToRefreshLayouts.loadmoreFinish(0);
    }

    /**
     * Set by the first pull. Until then, showKybInfoCenterNumber has no spinner to close.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Re-requests banners, daily items, comments, the info-center count, site messages, the
     * license notice and page 1 of hot reports. Unlike initParams, it skips the local count and
     * the start-page image. The spinner is closed only in showKybInfoCenterNumber.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayouts) {
        pullToRefreshLayout = pullToRefreshLayouts;
        mPresenter.getNewsBanner();
        mPresenter.getDaily();
        mPresenter.getComment();
        mPresenter.getKybInfoCenterNum();
        mPresenter.getSiteMessageInfo();
        mPresenter.getCheckLicenseDataInfo();
        kanYanBaoPresenterlmpl.getHotReport(1);
    }


    /**
     * Created in initParams. Every request this screen makes goes through it, except hot reports.
     */
    private HomePagePresenterImpl mPresenter;

    /**
     * Creates both presenters and fires the first load. Both presenters must exist before
     * onRefresh, onResume or onFragmentSelected run, because those methods call them without null
     * checks. The local info-center count is requested before the remote one.
     */
    @Override
    protected void initParams(Bundle savedInstanceState) {
        Log.d(TAG, "initParams");
        mPresenter = new HomePagePresenterImpl(mExecutor, mMainThread, this, new HomeDataRepositoryImpl(), new HomeDataLocalRepositoryImpl(), new LoginUserRepositoryImpl());
        mPresenter.getNewsBanner();
        mPresenter.getDaily();
        mPresenter.getComment();
        mPresenter.getKybInfoCenterLocalNum();
        mPresenter.getKybInfoCenterNum();
        mPresenter.getSiteMessageInfo();
        mPresenter.getCheckLicenseDataInfo();
        mPresenter.getStartPageImage();
        // App首页登陆情况统计
        SubmitClicklogUtil.instance().uploadDataToServer(mContext);

        // Page 1 of hot reports; the results arrive in showHotReport.
        kanYanBaoPresenterlmpl = new KanYanBaoPresenterlmpl(mExecutor, mMainThread, this, new KanYanBaoDataRepositoryImpl());
        kanYanBaoPresenterlmpl.getHotReport(1);

    }

    /**
     * Highlights the dot at point and greys the rest. It relies on pointChoiceLinear holding at
     * least bannerNum TextView children, which addPointView sets together in one UI-thread step. A
     * point at or beyond bannerNum highlights nothing.
     */
    public void setChoicePoint(int point){
        for (int i = 0; i < bannerNum; i++) {
            if (i == point) {
                ((TextView) pointChoiceLinear.getChildAt(i)).setBackgroundResource(R.drawable.view_all_bg_no_stroke);
            } else {
                ((TextView) pointChoiceLinear.getChildAt(i)).setBackgroundResource(R.drawable.view_all_bg_gray);
            }
        }
    }

    @Override
    protected void onFragmentSelected() {
        Log.d(TAG, "onFragmentSelected");
        // These views exist only after initView, so the check skips the refresh if the layout is
        // not bound yet.
        if (isread2 != null && isread1 != null) {
            mPresenter.getKybInfoCenterNum();
        }
    }

    @Override
    protected void onFragmentUnselected() {
        Log.d(TAG, "onFragmentUnselected");
    }

    //广告栏的翻页监听
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //记录当前点位置
            setChoicePoint(position);
            // The next automatic tick continues from the page the user chose. For example, after a
            // swipe to page 2 the next tick shows page 3, or wraps to 0 if there are only three
            // pages.
            handler.currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //拖动时暂停自动轮播，停止后继续
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Handling any message removes the pending image tick, and that removal is what
                // pauses the loop; the MSG_KEEP_SILENT case itself does nothing.
                handler.sendEmptyMessage(LoopHandler.MSG_KEEP_SILENT);
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                // A fresh tick arrives 5 s after the pager settles. If another tick is also
                // queued, handling either one removes the other.
                handler.sendEmptyMessageDelayed(LoopHandler.MSG_UPDATE_IMAGE, LoopHandler.MSG_DELAY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click by view id. The header icons and the shortcut rows below
        // them open the same screens with the same extras.
        switch (v.getId()) {
            case R.id.site_message:
                Intent intentTest = new Intent(getActivity(), TestActivity.class);
                // linkStr may be empty when no site message carried a link.
                intentTest.putExtra("link",linkStr);
                startActivity(intentTest);
                break;
            case R.id.message:
                Intent intentMessage = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intentMessage);
                break;

            case R.id.user:
                Intent intentUser = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intentUser);

                break;

            case R.id.home_pager_search:
            // The search bar and the scrolled header's search icon open the same screen.
            case R.id.search_icon_home:
                Intent intents = new Intent(getActivity(), SearchActivity.class);
                startActivity(intents);
                break;
            case R.id.play_center:
                Intent intentPlay = new Intent(mContext, ReadReportCenterActivity.class);
                startActivity(intentPlay);
                break;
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

            case R.id.kyb_number_more:

                // kybNumberId is set only once setAdapter has shown a news-type hot report.
                if (kybNumberId != null && !kybNumberId.equals("")) {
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
            case R.id.look_more_hot_report:
                ((MainActivity) getActivity()).checkTabTitle(1);
                break;

            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the root view after the base class has inflated it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * fragment, normally the main thread, so every case touches views there.
     */
    private static class LoopHandler extends Handler {
        //更新ui
        protected static final int MSG_UPDATE_IMAGE = 1;
        //暂停轮播
        protected static final int MSG_KEEP_SILENT = 2;
        //继续滚动
        protected static final int MSG_BREAK_SILENT = 3;
        //记录当前页面
        protected static final int MSG_PAGE_CHANGED = 4;
        //轮播间隔5s
        protected static final long MSG_DELAY = 5000L;
        private WeakReference<HomePageFragment> weakReference;
        /**
         * Index that the next tick advances from. The value -1 is a marker meaning the next tick
         * shows page 0.
         */
        private int currentItem = 0;
        /**
         * Scroll commands handled alongside the banner messages.
         */
        private static final int SCROLL_TO_TOP = 5;
        private static final int SCROLL_TO_BOTTOM = 6;

        protected LoopHandler(WeakReference<HomePageFragment> wk) {
            this.weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the fragment is collected; nothing is done then.
            HomePageFragment activity = weakReference.get();
            if (activity == null) {
                return;
            }

            // Every incoming message first drops any pending image tick. This makes
            // MSG_KEEP_SILENT act as a pause and keeps at most one tick queued after each case
            // reschedules.
            if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // With bannerNum 3 and currentItem 0, successive ticks show page 1, then page
                    // 2 (which sets -1), then page 0. When bannerNum is 0, the index is reset to 0
                    // on every tick.
                    ++currentItem;
                    if (currentItem >= activity.bannerNum) {
                        currentItem = 0;
                    }
                    activity.viewPageBanner.setCurrentItem(currentItem);
                    activity.setChoicePoint(currentItem);
                    // Last page reached: -1 makes the next increment land on 0.
                    if (currentItem == activity.bannerNum - 1) {
                        currentItem = -1;
                        activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                        break;
                    }
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_KEEP_SILENT:
                    break;
                // Sent from onResume to restart rotation after 5 s.
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_PAGE_CHANGED:
                    // arg1 carries the new position.
                    currentItem = msg.arg1;
                    break;
                case SCROLL_TO_TOP:
                    // msg.obj's text, read through Tool.getInt, is the target Y offset.
                    activity.refresh_scroll.scrollTo(0,Tool.instance().getInt(msg.obj.toString()));
                    break;
                case SCROLL_TO_BOTTOM://scroll Bottom hide top
                    // All steps run inside this one message, so the page ends at heightViewToHide
                    // + 20 without drawing the positions in between.
                    for (int i= activity.scrollHeightLast;i<=activity.heightViewToHide+20;i++) {
                        activity.refresh_scroll.scrollTo(0, i);
                        Log.d(TAG, "scrollTo"+i);
                    }
                    break;

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Unread counts are refreshed every time the fragment resumes.
        mPresenter.getKybInfoCenterNum();

        // backstage is inherited. When it is false, MSG_BREAK_SILENT drops any pending tick and
        // queues one 5 s later, which restarts rotation.
        if (!backstage) {
            this.handler.sendEmptyMessage(LoopHandler.MSG_BREAK_SILENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, " onStop ");
        // When backstage is true, MSG_KEEP_SILENT cancels the pending tick, so rotation stays
        // paused while the fragment is stopped.
        if (backstage) {
            this.handler.sendEmptyMessage(LoopHandler.MSG_KEEP_SILENT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Parses the JSON. When ret is "0", message is repeated 15 times with two-space gaps, giving
     * the marquee a long strip to scroll. Any other ret hides the row. A null result or a null map
     * leaves the row as it was.
     */
    @Override
    public void displayCheckLicense(String result) {
        if (result != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = JsonConvertor.getMap(result);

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
     * For a non-empty list, swaps in a new adapter and rebuilds the dots. The keyword banner is
     * requested whether or not the list was empty, and displayNewsBannerKeyword appends it.
     */
    @Override
    public void displayNewsBanner(List<NewsBannerVO> bannerVOList) {

        if (bannerVOList != null && bannerVOList.size() > 0) {

            // Kept so the keyword banner is appended to the same list object that is handed to the
            // new adapter.
            bannerVOLists = bannerVOList;
            // The dots are built by addPointView, which hands the work, bannerNum included, back
            // to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addPointView();
                }
            }).start();
            // touchAdapter is reassigned here, so displayNewsBannerKeyword updates this adapter.
            touchAdapter = new TouchImageAdapter(getActivity(), bannerVOList);
            viewPageBanner.setAdapter(touchAdapter);
            touchAdapter.notifyDataSetChanged();
        }
        mPresenter.getNewsBannerKeywords();
    }

    /**
     * Rebuilds one dot per banner and restarts the 5 s loop. Repeated calls do not stack ticks,
     * because the handler drops duplicate MSG_UPDATE_IMAGE messages. If the fragment is detached,
     * bannerNum and the dots are left as they were.
     */
    private void addPointView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerNum = bannerVOLists.size();
                    // bannerNum and the dot count change together in this runnable, which keeps
                    // setChoicePoint within the children.
                    pointChoiceLinear.removeAllViews();
                    for (int i = 0; i < bannerNum; i++) {
                        TextView textView = new TextView(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getActivity().getResources().getDimensionPixelSize(R.dimen.font6),
                                getActivity().getResources().getDimensionPixelSize(R.dimen.font6));
                        // The 10-pixel side margins are raw pixels.
                        params.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(params);
                        textView.setBackgroundResource(R.drawable.view_all_bg_gray);
                        pointChoiceLinear.addView(textView);
                    }
                    handler.sendEmptyMessageDelayed(LoopHandler.MSG_UPDATE_IMAGE, LoopHandler.MSG_DELAY);
                }
            });
        }
    }

    /**
     * Ignored until a banner list exists. It replaces the previous keyword banner with the new one
     * at the end of the list, so repeated refreshes leave a single keyword entry. addPointView is
     * then called on the caller's thread and posts its work to the UI thread.
     */
    @Override
    public void displayNewsBannerKeyword(NewsBannerVO results) {
        if (results != null && bannerVOLists != null) {
            bannerVOLists.remove(bannerKeyword);
            bannerKeyword = results;
            bannerVOLists.add(results);
            touchAdapter.setmList(bannerVOLists);
            touchAdapter.notifyDataSetChanged();
            addPointView();
        }
    }

    /**
     * Daily items: at most 3 rows, tagged type "1" when opened.
     */
    @Override
    public void displayNewsDaily(List<NormalItemVO> newsItemPOJOList) {
        Log.d(TAG, "" + newsItemPOJOList.size());
        showItemViews(newsItemPOJOList, daliyLinear, 3);
    }

    /**
     * Comment items: at most 5 rows, tagged type "2" when opened.
     */
    @Override
    public void displayNewsComment(List<NormalItemVO> newsItemPOJOList) {
        Log.d(TAG, "" + newsItemPOJOList.size());
        showItemViews(newsItemPOJOList, commentLinear, 5);
    }

    /**
     * Stores the value as index and shows it unformatted; showKybIndexPercent later uses the
     * stored value.
     */
    @Override
    public void showKybIndex(PathDao pathDao) {
        Log.d(TAG, "showKybIndex");
        if (pathDao != null) {
            index = pathDao.getData();
            kybMainIndex.setText(pathDao.getData() + "");
        }
    }


    /**
     * Colours the percentage, the index and the change red when the percentage is positive,
     * stock_green when negative and black at zero; the + prefix is added only when positive. The
     * change is index × percent / 100 using the last stored index, for example index 2000 at -1.5
     * gives -30. If no index has arrived yet, index is 0 and the change shows 0.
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
            // The change is formatted to text and parsed back to a float before display.
            float reducIndex = Tool.instance().getFloat(Tool.instance().getDecimalFormatString(index * (indexPercent / 100)));
            reductionIndex.setText(reducIndex + "");
        }
    }

    /**
     * Uses the same colouring as showKybIndexPercent, but the index comes from getAvgPrice and is
     * formatted with the pattern "##0.00". Positive percentages use "##0.00"; zero and negative
     * ones use "##0.0", as does the change.
     */
    public void showKybIndexData(PathDao pathDao) {

        Log.d(TAG, "showKybIndexPercent");
        if (pathDao != null) {
            index = pathDao.getAvgPrice();
            kybMainIndex.setText(Tool.instance().getDecimalFormatString(pathDao.getAvgPrice(), "##0.00").toString());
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
            reductionIndex.setText(reducIndex + "");
        }
    }

    /**
     * Closes the pull-to-refresh spinner if a pull has happened and updates the info-center badge
     * when a value arrives. isread2 follows isReadSubscribes and isread1 follows isReadMyStock.
     */
    @Override
    public void showKybInfoCenterNumber(InfoCenterDataNumVo infoCenterDataNumVo, boolean isReadSubscribes, boolean isReadMyStock) {
        if (pullToRefreshLayout != null) {
            pullToRefreshLayout.refreshFinish(0);
        }
        if (infoCenterDataNumVo != null) {
            showInfoCenterNumber(infoCenterDataNumVo.number, infoCenterNum);
        }

        if (isReadSubscribes) {
            isread2.setVisibility(View.VISIBLE);
        } else {
            isread2.setVisibility(View.GONE);
        }
        Log.i("zl", "isread1=" + isReadMyStock);
        if (isReadMyStock) {
            isread1.setVisibility(View.VISIBLE);
        } else {
            isread1.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds layout with up to maxItem DailySelectedView rows, each opening
     * OriginalDetailActivity through OnCheckItemListener. A 2-pixel divider follows every row
     * except the one at index maxItem - 1, so a shorter list also ends with a divider: with
     * maxItem 3 and two items, both rows get one. A null author or openName becomes empty. An
     * author equal to a non-empty openName is blanked, so the name is not shown twice.
     */
    private void showItemViews(List<NormalItemVO> newsItemPOJOList, LinearLayout layout, int maxItem) {
        layout.removeAllViews();
        for (int i = 0; i < newsItemPOJOList.size(); i++) {
            NormalItemVO normalItemVO = newsItemPOJOList.get(i);
            // Stops after maxItem rows; with 3, indices 0 to 2 are shown.
            if (i == maxItem) {
                break;
            }

            String commentCount;
            if (normalItemVO.commentCount > 0) {
                // Zero or negative counts show nothing.
                commentCount = normalItemVO.commentCount + "评";
            } else {
                commentCount = "";
            }

            if (normalItemVO.readcount > 0) {
                String s = normalItemVO.readcount + "阅";
            }

            String author = "";
            if (normalItemVO.author != null) {
                author = normalItemVO.author;
            }
            String openName = "";
            if (normalItemVO.openName != null) {
                openName = normalItemVO.openName;
            }
            if (!openName.equals("")) {
                if (openName.equals(author)) {
                    author = "";
                }
            }
            DailySelectedView dailySelectedView = new DailySelectedView(MyApplication.getInstance().getContext());
            dailySelectedView.setDaliyImage(normalItemVO.imgUrl);
            dailySelectedView.setDaliyTitle(normalItemVO.title);

            dailySelectedView.setDaliyTime(normalItemVO.description, openName, author, commentCount);

            dailySelectedView.setOnClickListener(new OnCheckItemListener(normalItemVO, maxItem));

            layout.addView(dailySelectedView);

            if (i < (maxItem - 1)) {
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                textView.setLayoutParams(params);
                textView.setBackgroundColor(getResources().getColor(R.color.gray_line_v2));
                layout.addView(textView);
            }
        }
    }

    /**
     * Accepts only errorCode 200 with a body that is not just brackets, so "[]" counts as no
     * messages. Each entry adds its createTime, a newline and its HTML content as plain text, and
     * entries are separated by a newline. The row is shown when text results but is never hidden
     * here, so an earlier message stays visible after an empty reply.
     */
    @Override
    public void displaySiteMessage(HttpResult result) {

        if (result != null && result.errorCode == 200 && !result.resultJson.replace("[", "").replace("]", "").equals("")) {
            List<Map<String, Object>> listSite = JsonConvertor.jsonArray2List(result.resultJson);
            if (listSite != null) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < listSite.size(); i++) {
                    if (i != 0) {
                        stringBuffer.append("\n");
                    }
                    stringBuffer.append(Tool.instance().getString(listSite.get(i).get("createTime")));
                    stringBuffer.append("\n");
                    // Content is read through the Tool in com.obdenix.brokermarkclient.tool, and
                    // Html.fromHtml then strips the markup.
                    String html = com.obdenix.brokermarkclient.tool.Tool.instance().getString(listSite.get(i).get("content"));


                    if (html != null && !html.equals("")) {
                        stringBuffer.append(Html.fromHtml(html).toString());
                    }
                    // A later entry with a link overwrites an earlier one; entries without a link
                    // keep the previous value.
                    if (!Tool.instance().getString(listSite.get(i).get("link")).equals("")) {
                        linkStr = Tool.instance().getString(listSite.get(i).get("link"));
                    }
                }
                if (stringBuffer.toString().length() > 0) {
                    siteMessage.setVisibility(View.VISIBLE);
                    siteMessage.setText(stringBuffer.toString());
                }
            }
        }
    }

    /**
     * Opens OriginalDetailActivity with an OriginalBean copied from the item. maxItem doubles as
     * the section marker: 3 sends type "1" and 5 sends type "2". Changing either limit in
     * displayNewsDaily or displayNewsComment therefore drops the type extra.
     */
    private class OnCheckItemListener implements View.OnClickListener {
        private NormalItemVO normalItemVO;
        private int maxItem;

        public OnCheckItemListener(NormalItemVO normalItemVO, int maxItem) {
            this.normalItemVO = normalItemVO;
            this.maxItem = maxItem;
        }

        @Override
        public void onClick(View view) {
            OriginalBean bean = new OriginalBean();
            bean.setDtime(normalItemVO.dtime + "");
            bean.setAuthor(normalItemVO.author);
            bean.setTitle(normalItemVO.title);
            bean.setAttach_type(normalItemVO.attach_type);
            bean.setId(normalItemVO.id + "");
            bean.setOpenId(normalItemVO.openid);
            Intent intent = new Intent(mContext, OriginalDetailActivity.class);
            intent.putExtra("bean", bean);
            if (maxItem == 3) {
                intent.putExtra("type", "1");
            } else if (maxItem == 5) {
                intent.putExtra("type", "2");
            }
            startActivity(intent);

        }
    }

    /**
     * News items open OriginalDetailActivity with a bean that carries no openId; other items open
     * ReportDetailActivity by docid.
     */
    private class OnCheckItemHotReportListener implements View.OnClickListener {
        private KybHotVo normalItemVO;

        public OnCheckItemHotReportListener(KybHotVo normalItemVO, int maxItem) {
            this.normalItemVO = normalItemVO;
        }

        @Override
        public void onClick(View view) {


            if (normalItemVO.isNews) {

                OriginalBean bean = new OriginalBean();
                bean.setDtime(normalItemVO.time + "");
                bean.setAuthor(normalItemVO.author);
                bean.setTitle(normalItemVO.title);
                bean.setAttach_type(normalItemVO.attach_type);
                bean.setId(normalItemVO.id + "");

                Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            } else {
                Intent intentDetails = new Intent(mContext, ReportDetailActivity.class);
                intentDetails.putExtra("docid", normalItemVO.docid);
                mContext.startActivity(intentDetails);
            }

        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showProgress() {

    }

    /**
     * Copies the items into the fragment's own list before rendering, so later changes to the
     * presenter's list do not alter what setAdapter walks.
     */
    @Override
    public void showHotReport(List<KybHotVo> kybHotVoLists) {
        kybHotVoList.clear();
        kybHotVoList.addAll(kybHotVoLists);
        setAdapter(kybHotVoList);
    }

    @Override
    public void showMySelectReport(List<KybHotVo> kybMySelectVoList) {

    }

    /**
     * Rebuilds both hot-report containers. Every news item goes to kybNumberlinear, the kybNumber
     * section is visible only if at least one exists, and kybNumberId ends as the docid of the
     * last one. Non-news items fill hotReportLinear, five at most, each followed by a 2-pixel
     * divider. A null or empty list clears both containers but leaves kybNumber's visibility
     * unchanged.
     */
    private void setAdapter(List<KybHotVo> kybMySelectVoList) {
        hotReportLinear.removeAllViews();
        kybNumberlinear.removeAllViews();
        if (kybMySelectVoList != null && kybMySelectVoList.size() > 0) {
            kybNumber.setVisibility(View.GONE);
            for (int i = 0; i < kybMySelectVoList.size(); i++) {
                KybHotVo normalItem = kybMySelectVoList.get(i);
                if (normalItem.isNews) {
                    DailyHotReportView dailySelectedView = new DailyHotReportView(MyApplication.getInstance().getContext());
                    dailySelectedView.setContent(normalItem);
                    dailySelectedView.setOnClickListener(new OnCheckItemHotReportListener(normalItem, 0));
                    kybNumberlinear.addView(dailySelectedView);
                    kybNumberId = normalItem.docid;
                    kybNumber.setVisibility(View.VISIBLE);
                }
            }
                //最多显示5条非资讯研报
                int num = 0;
                for (int i = 0; i < kybMySelectVoList.size(); i++) {
                    KybHotVo normalItem = kybMySelectVoList.get(i);
                    if (!normalItem.isNews) {
                        num++;
                        // The sixth non-news item ends the loop, so at most five are shown.
                        if(num==6){
                            break;
                        }

                        KybHotVo normalItemVO = kybMySelectVoList.get(i);
                        DailyHotReportView dailySelectedView = new DailyHotReportView(MyApplication.getInstance().getContext());
                        dailySelectedView.setContent(normalItemVO);
                        dailySelectedView.setOnClickListener(new OnCheckItemHotReportListener(normalItemVO, 0));
                        hotReportLinear.addView(dailySelectedView);
                    if (num < 6) {
                        TextView textView = new TextView(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                        textView.setLayoutParams(params);
                        textView.setBackgroundColor(getActivity().getResources().getColor(R.color.gray_line_v2));
                        hotReportLinear.addView(textView);
                        }
                }
            }
        }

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

    /**
     * Status 1 asks DownStartPageImage to download the start image described by the result object;
     * any other status deletes the stored one. A null result or a null object changes nothing.
     */
    @Override
    public void displayStartPageInfo(HomeStartPageResult startPageResult) {
        if (startPageResult != null && startPageResult.object != null) {
            if (startPageResult.object.status == 1) {
                DownStartPageImage.getInstence(mContext).downStartImage(startPageResult.object);
            } else {
                DownStartPageImage.getInstence(mContext).deleteStartImage();
            }
        }
    }
}
