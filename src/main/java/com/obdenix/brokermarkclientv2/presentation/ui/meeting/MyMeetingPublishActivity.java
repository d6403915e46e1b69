/*
 * Shows a paged list of meetings for one of three views, chosen by the "IntentType" extra. A week
 * strip and a collapsible month calendar sit above the list and mark the days that have meetings.
 * Picking a day in either calendar, pulling to refresh, scrolling to the end and applying the
 * filter popup all lead into searchFilterData. It gathers the day, page, keyword, type, stock
 * code, end time and open ids, then calls the presenter method for the current view. Answers come
 * back through the View callbacks: showConfsList replaces or extends confsListAll by page, and
 * showAllMonthDate redraws the calendar marks. Publishing, editing and deleting open
 * BuildMeetingPublishActivity or call the presenter, and a successful return reloads both the list
 * and the marked dates.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.loonggg.weekcalendar.view.WeekCalendar;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.MyGridView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.ResearchMeetingPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.FilterMeetingOpenIdAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.FilterMeetingTypeAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyMeetingListAdapter;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SortListUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for button clicks, week-strip changes, list-row edit and delete
 * requests, and time-picker results. One onClick switch therefore handles buttons in the activity
 * layout and in both popups.
 */
public class MyMeetingPublishActivity extends BaseActivity implements ResearchMeetingPresenterImpl.View, View.OnClickListener, WeekCalendar.ChangeWeekListener, MyMeetingListAdapter.ClickItemListener, OnDateSetListener {
    private static final String TAG = "MyMeetingPublishActivity";

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.add_meeting_right)
    TextView addMeetingRight;
    @BindView(R.id.mainList_meeting)
    RefreshListView mainListMeeting;
    RefreshListView mainListGroup;
    @BindView(R.id.week_calendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.open_calendar)
    TextView openCalendar;
    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactcalendarView;
    @BindView(R.id.close_month_botton)
    TextView closeMonthBotton;
    @BindView(R.id.filter_meeting_search)
    TextView filterMeetingSearch;
    @BindView(R.id.filter_meeting_icon)
    TextView filterMeetingIcon;
    @BindView(R.id.filter_meeting_edit)
    TextView filterMeetingEdit;
    @BindView(R.id.filter_relative)
    RelativeLayout filterRelative;
    @BindView(R.id.filter_layout)
    RelativeLayout filterLayout;
    @BindView(R.id.week_calendar_relative)
    RelativeLayout weekCalendarRelative;
    @BindView(R.id.compactcalendar_view_layout)
    RelativeLayout compactcalendarViewLayout;
    @BindView(R.id.txtTitleTwo)
    TextView txtTitleTwo;
    @BindView(R.id.flyTitle)
    RelativeLayout flyTitle;

    /**
     * Rebuilt by showTimeDialog before each show, so its allowed range is always centred on the
     * moment the picker opens.
     */
    private TimePickerDialog mDialogAll;
    private MaterialDialog dialog;
    /**
     * The selected day as text. It is the default start date of every query, and it is reset to
     * today after a successful edit, publish or details return.
     */
    private String checkDateTime;
    private TextView phoneMeeting, unionResearch, strategyMeeting, goroadshow, otherMeeting;
    /**
     * The popup for choosing a meeting type to publish; it is built on first use and reused
     * afterwards.
     */
    private PopupWindow popwindow;
    /**
     * Distinct meeting dates from the last showAllMonthDate answer, handed to the week strip for
     * marking.
     */
    private List<String> meetingDateList;

    private MyMeetingListAdapter myMeetingListAdapter;

    private ResearchMeetingPresenterImpl mPresenter;
    /**
     * True while a pull-to-refresh waits for its answer. OnScrollToEnd loads no further page
     * during that time, and showConfsList clears it.
     */
    private boolean isSearch;
    /**
     * Page number starting at 1, sent with a page size of 100. A value of 1 makes the next answer
     * replace the list instead of extending it.
     */
    private int page = 1;
    /**
     * The day last picked in either calendar, kept so the month calendar can be moved to it when
     * opened. It is null until a day is picked.
     */
    private Date checkDate;
    /**
     * All rows loaded so far. The list adapter shares this list, and the item-click and
     * edit/delete handlers index into it.
     */
    private List<ConfsResult> confsListAll;
    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_research_meeting_view;
    }


    //过滤条件
    private PopupWindow popwindows;
    private RelativeLayout filterRelatives, filterLayouts;
    private LinearLayout filterStatuLinear;
    private TextView filterMeetingsSearch, filterMeetingsIcon, filterMeetingSure, filterMeetingCancel;
    private EditText filterMeetingEditFilter, filterStkcodeEdit;
    /**
     * Start and end time rows in the filter popup, null until the popup is first built. Several
     * methods treat startTimeFilter being non-null as the sign that every popup widget exists.
     */
    private MeetingBuildTextView startTimeFilter, endTimeFilter;
    private MyGridView filterMeetingTypeGrid, filterMeetingOpenIdType, filterMeetingStatus;
    /**
     * Fixed type options from getInitData; the type grid's click handler reads typeid from it by
     * position.
     */
    private List<ConfsResult> listDataMeeting;
    private FilterMeetingTypeAdapter meetingTypeAdapter, meetingStatusAdapter;
    public String[] MENU_ITEMS = {""};


    /**
     * Enrolment status chosen in the filter popup, false by default. Only the view-1 query sends
     * it, as the text "true" or "false".
     */
    private boolean joinData;
    /**
     * Meeting type id sent with each query. It starts as null, becomes empty after resetFilter or
     * a tap on 全部, and otherwise holds the tapped typeid as text.
     */
    private String filterTypeId;

    private FilterMeetingOpenIdAdapter meetingOpenIdAdapter;

    /**
     * View mode from the "IntentType" extra: "1", "2" and "3" each select a title, a query method
     * and a date type. Any other value sets no title and sends no query.
     */
    private String intentType = "";
    private List<SubscribeOpenResult> openSubsAll;
    private SubscribeSettingVo subscribeSettingVos;
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initParam runs, because initParam reaches setMyTitle, which
        // writes to txtTitle.
        ButterKnife.bind(this);
        // initParam issues the first requests, and initView then creates confsListAll and
        // meetingDateList. The result callbacks fill those two lists, so both methods must have
        // run before any answer is handled.
        initParam();
        initView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no menu items are added here.
        return true;
    }

    @Override
    protected void initParam() {
        // showConfsList or showAllMonthDate hides this progress indicator again.
        showProgress();
        openSubsAll = new ArrayList<>();
        // The presenter takes the executor and main-thread helper from BaseActivity and reports
        // back to this activity through the ResearchMeetingPresenterImpl.View callbacks.
        mPresenter = new ResearchMeetingPresenterImpl(mExecutor, mMainThread, this, new ResearchMeetingRepositoryImpl());
        checkDateTime = MyDateUtils.instance().toDate("" + System.currentTimeMillis());
        // Read before searchFilterData and setMyTitle, because both branch on it.
        intentType = getIntent().getStringExtra("IntentType");
        //获取会议列表数据，
        searchFilterData(checkDateTime, false);
        //获取某月、某个类型的日期，
        getMeetingDateTag();
        setMyTitle(MyDateUtils.instance().toDateYearMoth("" + System.currentTimeMillis()));
    }

    /**
     * 获取某月、某个类型的会议日期
     */
    private void getMeetingDateTag() {
        // Maps the view to the date type sent to getAllMonthConfsDate: view 1 sends "2", view 2
        // sends "3" and view 3 sends "4". For a null or other view no request is made, so the old
        // marks stay.
        if (intentType != null) {
            if (intentType.equals("1")) {
                mPresenter.getAllMonthConfsDate("", "", "", "2");
            } else if (intentType.equals("2")) {
                mPresenter.getAllMonthConfsDate("", "", "", "3");
            } else if (intentType.equals("3")) {
                mPresenter.getAllMonthConfsDate("", "", "", "4");
            }
        }
    }

    /**
     * 列表布置标题
     *
     * @param title
     */

    private void setMyTitle(String title) {
        // Sets the main title from the view mode and puts the given month text in the second title
        // line. For a view other than 1, 2 or 3, neither line changes.
        if (intentType.equals("1")) {
            txtTitle.setText(getResources().getString(R.string.conferenceCalendarv2));
            txtTitleTwo.setText(title);
        } else if (intentType.equals("2")) {
            txtTitle.setText(getResources().getString(R.string.research_calendar_buyer));
            txtTitleTwo.setText(title);
        } else if (intentType.equals("3")) {
            txtTitle.setText(getResources().getString(R.string.research_calendar_seller));
            txtTitleTwo.setText(title);

        }
    }

    @Override
    protected void initView() {

        // The add button is shown for view 3, or when the host user's type is "20". A missing user
        // or user type is compared as an empty string, so it counts as not "20".
        if (intentType.equals("3") || (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null ? UserHabit.getHostUserInfo().getUserType() : "").equals("20")) {
            addMeetingRight.setVisibility(View.VISIBLE);
        }
        confsListAll = new ArrayList<>();

        // The filter and search icons are font glyphs: their text is a string resource drawn in
        // the iconfont.ttf typeface.
        TypefaceHelper.getInstance().setTypeface(filterMeetingIcon, "iconfont.ttf");
        filterMeetingIcon.setText(getResources().getString(R.string.filter_meeting));

        TypefaceHelper.getInstance().setTypeface(filterMeetingSearch, "iconfont.ttf");
        filterMeetingSearch.setText(getResources().getString(R.string.search01));
        // The column names run from 一 to 日, which puts Monday in the first column.
        compactcalendarView.setDayColumnNames(new String[]{"一", "二", "三", "四", "五", "六", "日"});
        weekCalendar.setChangeListener(this);
        meetingDateList = new ArrayList<>();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        addMeetingRight.setOnClickListener(this);
        //日历跳转
        openCalendar.setOnClickListener(this);
        //过滤条件
        filterLayout.setOnClickListener(this);
        filterMeetingEdit.setOnClickListener(this);
        filterMeetingSearch.setOnClickListener(this);
        closeMonthBotton.setOnClickListener(this);
        mainListMeeting.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets to page 1 and reloads both the list and the marked
                // dates. isSearch blocks end-of-list paging until showConfsList answers.
                if (mPresenter != null) {
                    isSearch = true;
                    page = 1;
                    //再次调用刷新会议列表
                    searchFilterData(checkDateTime, false);
                    //获取某月、某个类型的日期，
                    getMeetingDateTag();

                }
            }

            @Override
            public void onAutoRefresh() {
            }

            @Override
            public void OnScrollToEnd() {
                // Loads the next page for the same day and filter. Because page is then above 1,
                // the answer is appended. The call is skipped while a refresh is pending.
                if (!isSearch) {
                    page++;
                    searchFilterData(checkDateTime, false);
                }
            }
        });

        weekCalendar.setOnDateClickListener(new WeekCalendar.OnDateClickListener() {
            @Override
            public void onDateClick(String timecha) {
                // timecha is the tapped day as text and becomes the new query date. The filter is
                // cleared first, so that day's list is loaded unfiltered.
                checkDateTime = timecha;
                page = 1;
                resetFilter();
                //weekcalendar改变日期刷新会议数据
                searchFilterData(checkDateTime, true);
                //调整对应的compactv2
                checkDate = new Date(MyDateUtils.instance().getTimeLongSMinDay(checkDateTime));
                compactcalendarView.setCurrentDate(checkDate);
            }
        });


        compactcalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateClicked) {
                // The month-calendar pick is copied into the week strip and then formatted as
                // yyyy-MM-dd into checkDateTime. Both calendars and the query then agree on the
                // day.
                checkDate = dateClicked;
                //调整对应的weekcalendar日期
                weekCalendar.setSelectDateShow(dateClicked);
                resetFilter();
                //获取对应该天的会议列表
                SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                checkDateTime = bartDateFormat.format(dateClicked);
                page = 1;
                searchFilterData(checkDateTime, true);
                //显示weekcalendar
                filterRelative.setVisibility(View.VISIBLE);
                //移除compactv2
                hideMonthLinear();
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                //使用一个SimpleDateFormat,用月份和年份来作为Title
                try {
                    // Formats the new month as a four-digit year, 年, a two-digit month and 月, and
                    // shows the result as the second title line. A formatting error is printed and
                    // leaves the title unchanged.
                    SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy年MM月");
                    String dateStr = mTimeFormat.format(firstDayOfNewMonth);
                    setMyTitle(dateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        mainListMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are indexed with position - 1, so list position 1 maps to confsListAll
                // index 0. The meeting id and subject go to the details screen under request code
                // 214.
                if ( confsListAll.size() > 0) {
                    Intent intent = new Intent(mContext, MeetingDetailsInfoActivity.class);
                    intent.putExtra("meetingId",""+confsListAll.get(position - 1).id);
                    intent.putExtra("meetingName",confsListAll.get(position - 1).subject);
                    startActivityForResult(intent,214);
                }

            }
        });
    }



    @Override
    public void showMonthYear(String yearMonth, String yearMonths) {
        // Only the first of the two month strings is used as the title.
        setMyTitle(yearMonth);
    }

    /**
     * Clears the keyword in the title bar and the chosen type. The popup fields, the type grid
     * selection (back to index 0, 全部) and the open-id selections are cleared only once the popup
     * exists, which startTimeFilter being non-null indicates.
     */
    private void resetFilter() {
        filterTypeId = "";
        filterMeetingEdit.setText("");
        if (startTimeFilter != null) {
            startTimeFilter.setRighttvStr("");
            endTimeFilter.setRighttvStr("");
            filterStkcodeEdit.setText("");
            filterMeetingEditFilter.setText("");
            meetingTypeAdapter.setCheckList(0);
            meetingTypeAdapter.notifyDataSetChanged();
            meetingOpenIdAdapter.getCheckTagList().clear();
            meetingOpenIdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取会议列表
     *
     * @param capitalTaskVo
     */
    @Override
    public void showConfsList(ConfsListResult capitalTaskVo) {
        // Every answer ends the refresh and clears isSearch, even an empty or null one.
        hideProgress();
        isSearch = false;
        mainListMeeting.onRefreshComplete();
        // Page 1 replaces the rows and a later page adds to them. Example: page 1 brings 100 rows,
        // then scrolling loads page 2 with 40 more, leaving 140 rows.
        if (page == 1) {
            confsListAll.clear();
        }
        if (capitalTaskVo != null && capitalTaskVo.confs != null && capitalTaskVo.confs.size() > 0) {
            confsListAll.addAll(capitalTaskVo.confs);
        }
        // Sorting and month flags are redone over the whole accumulated list after each page.
        listArraySort();
        if (capitalTaskVo != null && capitalTaskVo.confs != null) {
            // The adapter is created on the first answer with a non-null confs list. Later answers
            // give it the same list and ask for a redraw. An answer with null confs still clears
            // or keeps rows but does not touch the adapter.
            if (myMeetingListAdapter == null) {
                myMeetingListAdapter = new MyMeetingListAdapter(this, confsListAll, this);
                myMeetingListAdapter.setIntentType(intentType);
                mainListMeeting.setAdapter(myMeetingListAdapter);
            } else {
                myMeetingListAdapter.setList(confsListAll);
                myMeetingListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts by begin through SortListUtil, except in view 3, where the received order is kept. It
     * then flags the first row of each month run with showMonth.
     */
    private void listArraySort() {
        String month = "";
        if (!intentType.equals("3")) {
            SortListUtil.sort(confsListAll, "begin", null);
        }
        for (int i = 0; i < confsListAll.size(); i++) {
            // The month key is characters 5 to 7 of begin as formatted by MyDateUtils.toDate. A
            // row whose key differs from the previous row's key starts a new run. Example: keys A,
            // A, B, B give showMonth on rows 0 and 2.
            String monthDate = MyDateUtils.instance().toDate("" + confsListAll.get(i).begin).substring(5, 8);
            if (!monthDate.equals(month)) {
                confsListAll.get(i).showMonth = true;
                month = monthDate;
            }

        }
    }


    /**
     * 删除
     *
     * @param capitalTaskVo
     */
    @Override
    public void showDeleteConfsStatus(HttpResult capitalTaskVo) {
        // A ret above zero counts as a successful delete and triggers a reload with the current
        // day and page. Otherwise the progress shown by checkDeltetOrEdit is hidden here.
        if (capitalTaskVo != null && capitalTaskVo.ret != null && capitalTaskVo.ret > 0) {
            searchFilterData(checkDateTime, false);
        } else {
            hideProgress();
        }
    }

    @Override
    public void checkDeltetOrEdit(int type, int position) {
        // Type 1 opens the edit screen for the row's id under request 209. Type 2 shows progress
        // and asks the presenter to delete the row, and showDeleteConfsStatus receives the answer.
        // Here position indexes confsListAll directly.
        if (type == 1) {
            //编辑模式
            Intent intent = new Intent(mContext, BuildMeetingPublishActivity.class);
            intent.putExtra("meetingId", "" + confsListAll.get(position).id);
            startActivityForResult(intent, 209);
            myMeetingListAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            //删除模式
            showProgress();
            mPresenter.getDeleteConfs("" + confsListAll.get(position).id);
        }
    }

    @Override
    public void showAllMonthDate(List<MeetingDate> list) {
        hideProgress();
        // Old dots and the week strip marks are always replaced, so an empty result clears both.
        compactcalendarView.removeAllEvents();
        meetingDateList.clear();
        //设置红点
        if (list != null && list.size() > 0) {
            String dates = "";
            // An entry is skipped from meetingDateList only if it equals the one just before it,
            // while every entry still gets its own red dot. Example: dates A, A, B give
            // meetingDateList [A, B] and three dots.
            for (int i = 0; i < list.size(); i++) {
                String date = list.get(i).CONFDATE;
                if (!date.equals(dates)) {
                    meetingDateList.add(date);
                    dates = date;
                }
                // The last dot is added with the library's invalidate flag set, so the calendar is
                // redrawn once after all dots are in.
                if (i == list.size() - 1) {
                    compactcalendarView.addEvent(new Event(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2), MyDateUtils.instance().getTimeLongSMinDay(list.get(i).CONFDATE), null), true);
                } else {
                    compactcalendarView.addEvent(new Event(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2), MyDateUtils.instance().getTimeLongSMinDay(list.get(i).CONFDATE), null));
                }
            }
        }
        weekCalendar.setSelectDates(meetingDateList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                finish();
                break;
            case R.id.add_meeting_right:
                //showMeetingChoice
                showMeetingChoice();
                break;
            case R.id.open_calendar:
                //调整对应的compactv2
                if (checkDate != null) {
                    compactcalendarView.setCurrentDate(checkDate);
                }
                //隐藏（收起）weekcalendar，增加compactv2
                hideWeekView();
                break;
            case R.id.close_month_botton:
                filterRelative.setVisibility(View.VISIBLE);
                hideMonthLinear();
                break;
            case R.id.filter_layout:
            case R.id.filter_meeting_edit:
                // The filter popup fills the screen, so the list stays hidden until the popup is
                // applied or dismissed.
                showMeetingFilter();
                mainListMeeting.setVisibility(View.GONE);
                break;
            case R.id.filter_meeting_search:
                // filterLayout is gone only after a filter was applied, when this button shows the
                // reset text. Clicking it then clears the filter and restores the search icon
                // before searching again.
                if (filterLayout.getVisibility() == View.GONE) {
                    resetFilter();
                    filterLayout.setVisibility(View.VISIBLE);
                    TypefaceHelper.getInstance().setTypeface(filterMeetingSearch, "iconfont.ttf");
                    filterMeetingSearch.setText(getResources().getString(R.string.search01));
                }
                if (startTimeFilter != null) {
                    // When the popup's start time is not empty, it replaces the picked day as the
                    // query start; otherwise checkDateTime is used.
                    String dateAll = (startTimeFilter.getRighttv().getText().toString().equals("") ? checkDateTime : startTimeFilter.getRighttv().getText().toString());
                    searchFilterData(dateAll, true);
                } else {
                    searchFilterData(checkDateTime, true);
                }
                break;
            //隐藏过滤条件
            case R.id.filter_meeting_cancel:
                // This button lives in the filter popup, so the time rows exist here. Only the
                // type and the two times are cleared; the keyword and open ids are kept.
                filterTypeId = "";
                startTimeFilter.setRighttvStr("");
                endTimeFilter.setRighttvStr("");
                disdialog();
                break;
            case R.id.phone_meeting:
                //电话会议
                startIntentMeetingBuild(11, "发布电话会议");
                break;
            case R.id.union_research:
                startIntentMeetingBuild(2, "发布调研邀请");
                break;
            case R.id.strategy_meeting:
                startIntentMeetingBuild(5, "发布策略会议");
                break;
            case R.id.other_meeting:
                startIntentMeetingBuild(9, "发布其他会议");
                break;
            case R.id.home_road_show:
                //上门路演
                startIntentMeetingBuild(7, "发布上门路演");
                break;
            case R.id.filter_layouts:
                disdialog();
                break;
            case R.id.filter_meetings_search:
            case R.id.filter_meeting_sure:
                //过滤条件，搜索图标
                filterLayout.setVisibility(View.GONE);
                //流出刷新按钮
                filterMeetingSearch.setText(getResources().getString(R.string.resets));
                if (startTimeFilter != null) {
                    String dateAll = (startTimeFilter.getRighttv().getText().toString().equals("") ? checkDateTime : startTimeFilter.getRighttv().getText().toString());
                    searchFilterData(dateAll, true);
                } else {
                    searchFilterData(checkDateTime, true);
                }
                disdialog();
                mainListMeeting.setVisibility(View.VISIBLE);

                break;
            case R.id.start_time_filter:
                // timeType is set before the picker is built, so onDateSet knows which row
                // receives the chosen time.
                timeType = 1;
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.end_time_filter:
                timeType = 2;
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            default:
                break;
        }
    }


    /**
     * 列表数据
     * 按日期及过滤条件查询会议
     */
    private void searchFilterData(String dateTime, boolean isShoProgress) {
        // Progress is shown only when asked. The first load, refresh, paging and the reload after
        // a return all pass false.
        if (isShoProgress) {
            showProgress();
        }
        String openids = "";
        // Once the popup exists, open ids come from its selection. Before that, view 3 sends every
        // id in GlobalCache.userOpenList and other views send an empty string.
        if (meetingOpenIdAdapter != null) {
            openids = getOpenIds();
        } else {
            if (intentType.equals("3")) {
                openids = getOpenIdInitData();
            }
        }

        String filterMeetingEditStr;
        // Once the popup exists, its keyword is copied into the title-bar field, which is the
        // value sent. Before that, the title-bar field's own text is sent.
        if (filterMeetingEditFilter != null) {
            filterMeetingEdit.setText(filterMeetingEditFilter.getText().toString());
            filterMeetingEditStr = filterMeetingEdit.getText().toString();
        } else {
            filterMeetingEditStr = filterMeetingEdit.getText().toString();
        }
        String filterStkcodeEditStr = "";
        if (filterStkcodeEdit != null) {
            filterStkcodeEditStr = filterStkcodeEdit.getText().toString();
        }

        String endTimeFilterStr = "";
        if (endTimeFilter != null) {
            endTimeFilterStr = (endTimeFilter.getRighttv().getText().toString());
        }
        // Every view sends the page, a page size of 100 and the same filter values; only view 1
        // also sends joinData. No request is made for any other view.
        if (intentType.equals("1")) {
            mPresenter.getAllFindJoinConf("" + page, "100", dateTime, endTimeFilterStr, filterMeetingEditStr, filterTypeId, filterStkcodeEditStr, openids, "" + joinData);
        } else if (intentType.equals("2")) {
            mPresenter.getFindJoinConf("" + page, "100", dateTime, endTimeFilterStr, filterMeetingEditStr, filterTypeId, filterStkcodeEditStr, openids);
        } else if (intentType.equals("3")) {
            mPresenter.getConfsDataList("" + page, "100", dateTime, endTimeFilterStr, filterMeetingEditStr, filterTypeId, filterStkcodeEditStr, openids);
        }

    }

    /**
     * 隐藏过滤列表
     */
    private void disdialog() {
        if (popwindows != null && popwindows.isShowing()) {
            popwindows.dismiss();
        }
        mainListMeeting.setVisibility(View.VISIBLE);
    }

    /**
     * 获取OpenId
     *
     * @return
     */

    private String getOpenIds() {
        // Joins the ids of the checked open-id entries with commas; for example, checked ids 7 and
        // 9 give "7,9". With nothing checked, view 3 falls back to every cached id and other views
        // get an empty string.
        String openids = "";
        StringBuffer stringBuffer = new StringBuffer();
        //获取OpenId
        if (meetingOpenIdAdapter != null && meetingOpenIdAdapter.getCheckTagList().size() > 0) {
            for (int i = 0; i < meetingOpenIdAdapter.getCheckTagList().size(); i++) {
                stringBuffer.append(meetingOpenIdAdapter.getCheckTagList().get(i).get("id"));
                if (i != meetingOpenIdAdapter.getCheckTagList().size() - 1) {
                    stringBuffer.append(",");
                }
            }
            openids = stringBuffer.toString();
        } else {
            if (intentType.equals("3")) {
                openids = getOpenIdInitData();
            }
        }
        return openids;
    }

    /**
     * Builds the same comma-separated list from every entry in GlobalCache.userOpenList; an empty
     * cache gives an empty string.
     */
    private String getOpenIdInitData() {
        //是卖方时，添加默认的openId
        StringBuffer stringBuffer = new StringBuffer();
        if (GlobalCache.userOpenList.size() > 0) {
            for (int i = 0; i < GlobalCache.userOpenList.size(); i++) {
                stringBuffer.append(GlobalCache.userOpenList.get(i).get("id"));
                if (i != GlobalCache.userOpenList.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer.toString();
    }

    private void startIntentMeetingBuild(int meetingid, String MeetingName) {

        Intent intent = new Intent(this, BuildMeetingPublishActivity.class);
        intent.putExtra("meetingTypeId", "" + meetingid);
        intent.putExtra("meetingName", "" + MeetingName);
        // Request code 211 makes onActivityResult reload after a successful publish. The choice
        // popup is then dismissed if it is showing.
        startActivityForResult(intent, 211);
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }

    private void showMeetingChoice() {
        getWindow().getDecorView();
        // The popup is inflated once, sized dp200 by dp250, given a transparent background and
        // wired by initView(View). Later calls only show it again below flyTitle, shifted right by
        // the title bar's width.
        if (popwindow == null) {
            View view = LayoutInflater.from(MyMeetingPublishActivity.this).inflate(R.layout.show_meeting_choice_view, null, false);
            popwindow = new PopupWindow(view);
            popwindow.setFocusable(true);
            popwindow.setWidth(getResources().getDimensionPixelSize(R.dimen.dp200));
            popwindow.setHeight(getResources().getDimensionPixelSize(R.dimen.dp250));
            popwindow.update();
            ColorDrawable dw = new ColorDrawable(0x00);
            popwindow.setBackgroundDrawable(dw);
            initView(view);
            popwindow.showAsDropDown(flyTitle, flyTitle.getWidth(), 0);
        } else {
            popwindow.showAsDropDown(flyTitle, flyTitle.getWidth(), 0);
        }
    }

    /**
     * Routes the five publish options to this activity's onClick, whose cases call
     * startIntentMeetingBuild.
     */
    private void initView(View view) {
        phoneMeeting = (TextView) view.findViewById(R.id.phone_meeting);
        unionResearch = (TextView) view.findViewById(R.id.union_research);
        strategyMeeting = (TextView) view.findViewById(R.id.strategy_meeting);
        goroadshow = (TextView) view.findViewById(R.id.home_road_show);
        otherMeeting = (TextView) view.findViewById(R.id.other_meeting);
        phoneMeeting.setOnClickListener(this);
        unionResearch.setOnClickListener(this);
        strategyMeeting.setOnClickListener(this);
        goroadshow.setOnClickListener(this);
        otherMeeting.setOnClickListener(this);
    }

    /**
     * 过滤条件
     */
    private void showMeetingFilter() {

        getWindow().getDecorView();

        // The filter popup is built once and fills the screen. Each later show resets the start
        // time to now and the end time to its hint, while the other fields keep their values.
        if (popwindows == null) {
            View view = LayoutInflater.from(MyMeetingPublishActivity.this).inflate(R.layout.show_meeting_filter_view, null, false);
            popwindows = new PopupWindow(view);
            popwindows.setFocusable(true);
            popwindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindows.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindows.update();
            initFilterView(view);
            popwindows.showAsDropDown(flyTitle, flyTitle.getWidth(), 0);

        } else {
            popwindows.showAsDropDown(flyTitle, flyTitle.getWidth(), 0);
        }
        if (startTimeFilter != null && endTimeFilter != null) {
            // This also runs right after initFilterView, so the start time always shows the moment
            // the popup opens.
            startTimeFilter.setRighttvStr(MyDateUtils.instance().toDateMinSecMint("" + System.currentTimeMillis()));
            endTimeFilter.setRighttvHint("未填写");
        }
    }

    private void initFilterView(View view) {
        filterRelatives = (RelativeLayout) view.findViewById(R.id.filter_relatives);
        filterLayouts = (RelativeLayout) view.findViewById(R.id.filter_layouts);
        filterStatuLinear = (LinearLayout) view.findViewById(R.id.filter_statu_linear);
        LinearLayout meeting_open_linear = (LinearLayout) view.findViewById(R.id.meeting_open_linear);
        filterMeetingsSearch = (TextView) view.findViewById(R.id.filter_meetings_search);
        filterMeetingsIcon = (TextView) view.findViewById(R.id.filter_meetings_icon);
        filterMeetingSure = (TextView) view.findViewById(R.id.filter_meeting_sure);
        filterMeetingCancel = (TextView) view.findViewById(R.id.filter_meeting_cancel);
        filterMeetingTypeGrid = (MyGridView) view.findViewById(R.id.filter_meetingtype_grid);
        filterMeetingOpenIdType = (MyGridView) view.findViewById(R.id.filter_meeting_openidtype);
        filterMeetingStatus = (MyGridView) view.findViewById(R.id.filter_meeting_status);
        filterStkcodeEdit = (EditText) view.findViewById(R.id.filter_stkcode_edit);
        filterMeetingEditFilter = (EditText) view.findViewById(R.id.filter_meeting_edits);
        startTimeFilter = (MeetingBuildTextView) view.findViewById(R.id.start_time_filter);
        endTimeFilter = (MeetingBuildTextView) view.findViewById(R.id.end_time_filter);
        //卖方可见。
        if (!intentType.equals("3")) {
            // Only the open-id section is hidden; its adapter is still built below, so
            // searchFilterData uses getOpenIds in every view once the popup exists.
            meeting_open_linear.setVisibility(View.GONE);
        }

        TypefaceHelper.getInstance().setTypeface(filterMeetingsIcon, "iconfont.ttf");
        filterMeetingsIcon.setText(getResources().getString(R.string.filter_meeting));
        TypefaceHelper.getInstance().setTypeface(filterMeetingsSearch, "iconfont.ttf");
        filterMeetingsSearch.setText(getResources().getString(R.string.search01));
        startTimeFilter.setLeftStarGone();
        startTimeFilter.setLefttvStr("开始时间");
        startTimeFilter.setRighttvStr(MyDateUtils.instance().toDateMinSecMint("" + System.currentTimeMillis()));
        startTimeFilter.getLefttv().setTextSize(16);
        endTimeFilter.setLeftStarGone();
        endTimeFilter.setLefttvStr("结束时间");
        endTimeFilter.getLefttv().setTextSize(16);
        endTimeFilter.setRighttvHint("未填写");
        filterMeetingCancel.setOnClickListener(this);
        filterMeetingsSearch.setOnClickListener(this);
        startTimeFilter.setOnClickListener(this);
        endTimeFilter.setOnClickListener(this);
        filterMeetingSure.setOnClickListener(this);
        filterLayouts.setOnClickListener(this);
        //会议类型过滤
        listDataMeeting = getInitData();
        meetingTypeAdapter = new FilterMeetingTypeAdapter(this, listDataMeeting);
        filterMeetingTypeGrid.setAdapter(meetingTypeAdapter);
        //会议状态过滤
        if (intentType.equals("1")) {
            meetingStatusAdapter = new FilterMeetingTypeAdapter(this, getInitMeetingStatusData());
            filterMeetingStatus.setAdapter(meetingStatusAdapter);
            filterStatuLinear.setVisibility(View.VISIBLE);
        }
        //OpenId类型过滤
        meetingOpenIdAdapter = new FilterMeetingOpenIdAdapter(this, GlobalCache.userOpenList);
        filterMeetingOpenIdType.setAdapter(meetingOpenIdAdapter);

        filterMeetingTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type id is taken from listDataMeeting by grid position, and -1 (the 全部
                // entry) is sent as empty. Example: tapping position 2 gives "5".
                filterTypeId = "" + listDataMeeting.get(position).typeid;
                if (filterTypeId.equals("-1")) {
                    filterTypeId = "";
                }
                meetingTypeAdapter.setCheckList(position);
            }
        });
        //当前用户的 openId
        filterMeetingOpenIdType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cached entry is passed to the adapter. getOpenIds later reads the
                // adapter's getCheckTagList, and resetFilter clears it.
                meetingOpenIdAdapter.setCheckList(GlobalCache.userOpenList.get(position));
            }
        });

        filterMeetingStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh status list is built on each tap to read the typeid: 2 (已经报名的会议) sets
                // joinData and 1 (全部) clears it.
                int statuTypeid = getInitMeetingStatusData().get(position).typeid;
                if (statuTypeid == 2) {
                    joinData = true;
                } else if (statuTypeid == 1) {
                    joinData = false;
                }
                meetingStatusAdapter.setCheckList(position);
            }
        });

        // Places the filter panel below the week strip, using the strip's height when the popup is
        // first built as the top margin. The panel's height comes from the penSizeView_Width
        // dimension.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.penSizeView_Width));
        lp.setMargins(0, weekCalendar.getHeight(), 0, 0);
        filterRelatives.setLayoutParams(lp);

    }

    /**
     * Fixed type options for the filter grid. 全部 comes first with typeid -1, so resetFilter
     * selecting index 0 means no type filter.
     */
    private List<ConfsResult> getInitData() {
        List<ConfsResult> list = new ArrayList<>();
        ConfsResult confsResult = new ConfsResult();
        confsResult.typeid = -1;
        confsResult.meetingName = "全部";
        list.add(confsResult);

        ConfsResult confsResult1 = new ConfsResult();
        confsResult1.typeid = 2;
        confsResult1.meetingName = "调研邀请";
        list.add(confsResult1);

        ConfsResult confsResult2 = new ConfsResult();
        confsResult2.typeid = 5;
        confsResult2.meetingName = "策略会议";
        list.add(confsResult2);

        ConfsResult confsResult3 = new ConfsResult();
        confsResult3.typeid = 9;
        confsResult3.meetingName = "其他会议";
        list.add(confsResult3);

        ConfsResult confsResult4 = new ConfsResult();
        confsResult4.typeid = 11;
        confsResult4.meetingName = "电话会议";
        list.add(confsResult4);

        ConfsResult confsResult5 = new ConfsResult();
        confsResult5.typeid = 7;
        confsResult5.meetingName = "上门路演";
        list.add(confsResult5);

        return list;
    }

    /**
     * Status options for view 1. The status grid's click handler reads their typeid values and
     * turns them into joinData; they are not sent as they are.
     */
    private List<ConfsResult> getInitMeetingStatusData() {
        List<ConfsResult> list = new ArrayList<>();
        ConfsResult confsResult = new ConfsResult();
        confsResult.typeid = 1;
        confsResult.meetingName = "全部";
        list.add(confsResult);

        ConfsResult confsResult1 = new ConfsResult();
        confsResult1.typeid = 2;
        confsResult1.meetingName = "已经报名的会议";
        list.add(confsResult1);

        return list;

    }

    //********************************选择时间
    private void showTimeDialog() {
        // Ten 365-day years in milliseconds, 315,360,000,000, with leap days not counted. The
        // picker allows dates from that long before now to that long after.
        long tenYear = 10L * 365 * 1000 * 60 * 60 * 24L;
        // A new dialog is built for each click, with this activity as the callback. Type.ALL lets
        // the user choose everything from year down to minute.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - tenYear)
                .setMaxMillseconds(System.currentTimeMillis() + tenYear)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();

    }

    private int timeType;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats the picked milliseconds with toDateMinSecMint, the same formatter used for the
        // default start time, and writes the result to the row chosen by timeType.
        String time = MyDateUtils.instance().toDateMinSecMint("" + millseconds);
        if (timeType == 1) {
            startTimeFilter.setRighttvStr(time);
        } else if (timeType == 2) {
            endTimeFilter.setRighttvStr(time);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 209 (edit), 211 (publish) and 214 (details) reload the list only when they
        // finish with RESULT_OK. The date goes back to today and the dates are asked for with
        // the view's date type.
        if ((requestCode == 209 && resultCode == RESULT_OK) || (requestCode == 211 && resultCode == RESULT_OK) || (requestCode == 214 && resultCode == RESULT_OK)) {
            checkDateTime = MyDateUtils.instance().toDate("" + System.currentTimeMillis());
            searchFilterData(checkDateTime, false);
            getMeetingDateTag();
        }

    }

    /**
     * 切换视图
     */

    private void hideWeekView() {
        // Fades the week strip out over 300 ms with fill-after, then grows the month calendar from
        // zero height over 200 ms. With no pivot given, the scale runs from the top edge.
        weekCalendarRelative.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1f, 0.0f);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        weekCalendarRelative.startAnimation(animation);

        compactcalendarViewLayout.setVisibility(View.VISIBLE);
        ScaleAnimation shake1 = new ScaleAnimation(1.0f, 1.0f, 0, 1);//这里这个0表示控件的高度初始高度从0开始的
        shake1.setDuration(200);
        shake1.setFillEnabled(true);
        shake1.setFillAfter(true);
        compactcalendarViewLayout.startAnimation(shake1);
    }

    private void hideMonthLinear() {
        // Reverses hideWeekView: the week strip fades in over 200 ms, and the month calendar is
        // hidden with a height scale from 1 to 0.
        weekCalendarRelative.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        weekCalendarRelative.startAnimation(animation);
        compactcalendarViewLayout.setVisibility(View.GONE);
        ScaleAnimation shake1 = new ScaleAnimation(1.0f, 1.0f, 1, 0);
        compactcalendarViewLayout.startAnimation(shake1);

    }
}
