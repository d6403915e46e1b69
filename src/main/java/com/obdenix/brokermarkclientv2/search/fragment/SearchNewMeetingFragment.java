/*
 * Lists research meetings for a chosen day, with a one-week date strip that can expand into a
 * month calendar and a popup filter panel. onCreateView inflates and binds the layout. initParams
 * builds the presenter, runs the first search and asks for the dates that carry meetings;
 * initViews then sets labels and listeners. Picking a day in either calendar clears the filters
 * and calls searchFilterData, which reads whatever filter views exist and sends one of three
 * presenter queries, chosen by intentType. The presenter answers through showConfsList, which
 * sorts the list and marks month headers, and showAllMonthDate, which draws calendar dots. The
 * popup's views are null until it is first opened, so every reader checks them before use.
 */
package com.obdenix.brokermarkclientv2.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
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
import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.widget.MyGridView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.ResearchMeetingPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.BuildMeetingPublishActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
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
import java.util.Map;

/**
 * Serves as the click listener for its own views and for the popup's buttons, the presenter's view
 * callback, the week-strip listener, the list adapter's edit/delete listener, and the time
 * picker's callback.
 */
public class SearchNewMeetingFragment extends BaseMainMVPFragment implements
        View.OnClickListener, ResearchMeetingPresenterImpl.View, WeekCalendar.ChangeWeekListener, MyMeetingListAdapter.ClickItemListener, OnDateSetListener {

    private static final String TAG = "MyMeetingPublishActivity";
    /**
     * A new picker is built on each showTimeDialog call and stored here.
     */
    private TimePickerDialog mDialogAll;
    /**
     * Sent as the string "true" or "false", and only by the intentType "1" query; the status grid
     * sets it, where typeid 2 gives true and typeid 1 gives false.
     */
    private boolean joinData;
    /**
     * Null until the popup is built; searchFilterData checks it before calling getOpenIds.
     */
    private FilterMeetingOpenIdAdapter meetingOpenIdAdapter;
    /**
     * The start and end time rows inside the popup, null until initFilterView runs;
     * searchFilterData and resetFilter read them.
     */
    private MeetingBuildTextView startTimeFilter;
    private MeetingBuildTextView endTimeFilter;
    /**
     * An empty string means no type filter; the type grid maps the "全部" entry, typeid -1, to
     * empty.
     */
    private String filterTypeId;
    private EditText filterStkcodeEdit;
    private FilterMeetingTypeAdapter meetingTypeAdapter;
    private View mView;
    /**
     * Page number sent as a string with a fixed page size of "20"; only pull-to-refresh sets it
     * back to 1 here.
     */
    private int page = 1;
    private int position = -1;
    private int gourpId;
    private PopupWindow popwindow;
    private ResearchMeetingPresenterImpl mPresenter;
    private FilterMeetingTypeAdapter meetingStatusAdapter;
    /**
     * The filter popup, created on first use and reused afterwards, so its views and selections
     * persist between openings.
     */
    private PopupWindow popwindows;
    /**
     * Distinct meeting dates that mark days on the week strip, rebuilt on each showAllMonthDate.
     */
    private List<String> meetingDateList;
    private List<SubscribeOpenResult> openSubsAll;
    private EditText filterMeetingEditFilter;
    /**
     * Tells onDateSet which row receives the picked time: 1 for start, 2 for end.
     */
    private int timeType;
    /**
     * Backs the type grid; the grid's click position indexes this list to get the typeid.
     */
    private List<ConfsResult> listDataMeeting;
    private MaterialDialog dialog;
    private SubscribeSettingVo subscribeSettingVos;
    /**
     * The last list the presenter returned, sorted in place; item clicks and edit/delete look
     * entries up by position here.
     */
    private List<ConfsResult> confsList;
    /**
     * Selected day as a Date, used to point the month calendar at it when it opens.
     */
    private Date checkDate;
    /**
     * Selected day as text, used as the query date when filters are applied or after a delete.
     */
    private String checkDateTime;
    /**
     * Keyword from the fragment arguments; it is the search text only until the popup's text box
     * exists.
     */
    private String mSearch;
    /**
     * Passed to getAllMonthConfsDate on refresh and after an edit; the first load uses
     * getAllMonthConfsDateMyStock with "2" instead.
     */
    private String DateType = "1";

    @BindView(R.id.filter_layout)
    RelativeLayout filterLayout;
    @BindView(R.id.mainList_meeting)
    RefreshListView mainListMeeting;
    @BindView(R.id.week_date)
    TextView tvWeekDate;
    @BindView(R.id.week_calendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.filter_meeting_search)
    TextView filterMeetingSearch;
    @BindView(R.id.filter_meeting_icon)
    TextView filterMeetingIcon;
    @BindView(R.id.filter_meeting_edit)
    EditText filterMeetingEdit;
    @BindView(R.id.filter_relative)
    RelativeLayout filterRelative;
    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactcalendarView;
    @BindView(R.id.compactcalendar_view_layout)
    RelativeLayout compactcalendarViewLayout;
    @BindView(R.id.week_calendar_relative)
    RelativeLayout weekCalendarRelative;
    @BindView(R.id.close_month_botton)
    TextView closeMonthBotton;
    @BindView(R.id.open_calendar)
    TextView openCalendar;


    // region whole View lifecycle methods

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_v2;
    }

    @Override
    protected void onFragmentSelected() {
    }

    @Override
    protected void onFragmentUnselected() {
    }

    @Override
    protected void showProgress(String message) {
        super.showProgress(message);
    }

    @Override
    protected MaterialDialog Dialog(String loading) {
        return super.Dialog(loading);
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        // Only runs initOperation; the inflater is not used.
        initOperation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        // Must be set before initParams, because searchFilterData calls intentType.equals and
        // would throw on null.
        intentType = "1";
        // Binding happens before initParams and initViews, because initOperation and the listeners
        // touch the bound views.
        ButterKnife.bind(this, mView);
        initParams(savedInstanceState);
        initViews(inflater);
        return mView;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // This is the no-argument showProgress, which this class overrides with an empty body.
        showProgress();
        openSubsAll = new ArrayList<SubscribeOpenResult>();
        // The executor and main-thread handles come from the base class; this fragment is passed
        // as the view that receives results.
        mPresenter = new ResearchMeetingPresenterImpl(mExecutor, mMainThread, this, new ResearchMeetingRepositoryImpl());
        Bundle mBundle = getArguments();
        // The keyword is kept only when the argument is present, so mSearch stays null otherwise.
        if (mBundle != null && mBundle.getString("keyword") != null) {
            mSearch = mBundle.getString("keyword");
        }
        // The first search uses today's date in MyDateUtils.toDate format with page 1;
        // checkDateTime is still null at this point.
        searchFilterData(MyDateUtils.instance().toDate("" + System.currentTimeMillis()));
        // Requests the meeting dates for the calendars; showAllMonthDate is the view callback that
        // consumes them.
        mPresenter.getAllMonthConfsDateMyStock("", "", "", "2", "");


    }
    // endregion

    // region Private Methods

    /**
     * 初始化操作
     */
    protected void initOperation() {
        // The header shows the current year and month until a month scroll or showMonthYear
        // replaces it.
        tvWeekDate.setText(MyDateUtils.instance().toDateYearMoth("" + System.currentTimeMillis()));
        TypefaceHelper.getInstance().setTypeface(filterMeetingIcon, "iconfont.ttf");
        filterMeetingIcon.setText(getResources().getString(R.string.filter_meeting));
        TypefaceHelper.getInstance().setTypeface(filterMeetingSearch, "iconfont.ttf");
        filterMeetingSearch.setText(getResources().getString(R.string.search01));
        // Column labels start on Sunday.
        compactcalendarView.setDayColumnNames(new String[]{"日", "一", "二", "三", "四", "五", "六"});
        weekCalendar.setChangeListener(this);
        meetingDateList = new ArrayList<String>();
        // Listeners are attached only after meetingDateList exists.
        initListener();
    }


    private void initListener() {
        // All four views route their clicks through onClick.
        openCalendar.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        filterMeetingSearch.setOnClickListener(this);
        closeMonthBotton.setOnClickListener(this);
        mainListMeeting.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null) {
                    // A refresh goes back to page 1 and uses the current time, in minute format,
                    // as the query date, so later filter applies and deletes use now rather than
                    // the earlier selected day; checkDate is left unchanged.
                    page = 1;
                    checkDateTime = MyDateUtils.instance().toDateMinSecMint("" + System.currentTimeMillis());
                    searchFilterData(checkDateTime);
                    // Refresh reloads calendar dates through getAllMonthConfsDate with DateType,
                    // not the MyStock variant used at startup.
                    mPresenter.getAllMonthConfsDate("", "", "", DateType);
                }
            }

            @Override
            public void OnScrollToEnd() {

            }

            @Override
            public void onAutoRefresh() {

            }
        });

        weekCalendar.setOnDateClickListener(new WeekCalendar.OnDateClickListener() {
            @Override
            public void onDateClick(String time) {
                checkDateTime = time;
                // The strip gives a date string; converting it to a Date keeps the month calendar
                // on the same day.
                checkDate = new Date(MyDateUtils.instance().getTimeLongSMinDay(checkDateTime));
                compactcalendarView.setCurrentDate(checkDate);
                // Choosing a day drops any filters before searching.
                resetFilter();
                searchFilterData(checkDateTime);
            }
        });

        compactcalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                checkDate = dateClicked;
                // Mirrors the month pick onto the week strip so both calendars agree.
                weekCalendar.setSelectDateShow(dateClicked);
                resetFilter();
                // The query date for a month pick uses the yyyy-MM-dd pattern.
                checkDateTime = new SimpleDateFormat("yyyy-MM-dd").format(dateClicked);
                searchFilterData(checkDateTime);
                filterRelative.setVisibility(View.VISIBLE);
                // After a pick the month view collapses back to the week strip and the filter bar
                // shows again.
                hideMonthLinear();
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                try {
                    // Shows the scrolled-to month in the header as year and month with 年 and 月
                    // suffixes.
                    SimpleDateFormat formatYMDHM = new SimpleDateFormat("yyyy年MM月");
                    String dr = formatYMDHM.format(firstDayOfNewMonth);
                    tvWeekDate.setText(dr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mainListMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转会议详情页面
                if (confsList.size() > 0) {
                    Intent mIntent = new Intent(mContext, MeetingDetailsInfoActivity.class);
                    mIntent.putExtra("meetingId", "" + confsList.get(i - 1).id);
                    mIntent.putExtra("meetingName", confsList.get(i - 1).subject);
                    // onActivityResult reloads only for 209 and 211, so coming back from details
                    // under 214 triggers no reload.
                    startActivityForResult(mIntent, 214);
                }
            }
        });
    }

    /**
     * Clears the type, the main text box and, once the popup exists, all popup inputs; the popup
     * fields and adapters are created together in initFilterView, so one null check on
     * startTimeFilter covers them all.
     */
    private void resetFilter() {
        filterTypeId = "";
        filterMeetingEdit.setText("");
        if (startTimeFilter != null) {
            startTimeFilter.setRighttvStr("");
            endTimeFilter.setRighttvStr("");
            filterStkcodeEdit.setText("");
            filterMeetingEditFilter.setText("");
            // Position 0 is the "全部" entry of getInitData.
            meetingTypeAdapter.setCheckList(0);
            meetingTypeAdapter.notifyDataSetChanged();
            // Emptying the checked tags makes getOpenIds return an empty string.
            meetingOpenIdAdapter.getCheckTagList().clear();
            meetingOpenIdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Progress and error callbacks do nothing in this fragment.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showMonthYear(String yearMonth, String yearMonths) {
        // Only the first string is shown; the second is not used.
        tvWeekDate.setText(yearMonth);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // A picked time in milliseconds becomes minute-format text; if timeType is still 0,
        // nothing is written.
        String time = MyDateUtils.instance().toDateMinSecMint("" + millseconds);
        if (timeType == 1) {
            startTimeFilter.setRighttvStr(time);
        } else if (timeType == 2) {
            endTimeFilter.setRighttvStr(time);
        }
    }

    @Override
    public void onClick(View mView) {
        // Popup buttons reach this method too, because initFilterView registers this fragment as
        // their listener.
        switch (mView.getId()) {
            case R.id.open_calendar:
                // Opens the month view on the last picked day; with no pick yet, the calendar
                // keeps its current date.
                if (checkDate != null)
                    compactcalendarView.setCurrentDate(checkDate);
                hideWeekView();
                break;
            case R.id.close_month_botton:
                filterRelative.setVisibility(View.VISIBLE);
                hideMonthLinear();
                break;
            case R.id.filter_layout:
                showMeetingFilter();
                break;
            case R.id.filter_meeting_search:
                // After a filter has been applied the bar is hidden and this button reads as
                // reset; pressing it clears the filters and restores the bar and the search icon.
                // Either way it then searches today's date, not checkDateTime.
                if (filterLayout.getVisibility() == View.GONE) {
                    resetFilter();
                    filterLayout.setVisibility(View.VISIBLE);
                    TypefaceHelper.getInstance().setTypeface(filterMeetingSearch, "iconfont.ttf");
                    filterMeetingSearch.setText(getResources().getString(R.string.search01));
                }
                searchFilterData(MyDateUtils.instance().toDate("" + System.currentTimeMillis()));
                break;
            case R.id.filter_meeting_cancel:
                // Cancel clears the type and both times, but leaves the text boxes and the open-id
                // tags as they are.
                filterTypeId = "";
                startTimeFilter.setRighttvStr("");
                endTimeFilter.setRighttvStr("");
                disdialog();
                break;
            case R.id.filter_layouts:
                disdialog();
                break;
            case R.id.filter_meetings_search:
            case R.id.filter_meeting_sure:
                // Hiding the bar switches this button's label to the reset text used by the case
                // above.
                filterLayout.setVisibility(View.GONE);
                filterMeetingSearch.setText(getResources().getString(R.string.resets));
                if (startTimeFilter != null) {
                    // A blank start row falls back to the selected day; since showMeetingFilter
                    // fills the start row with the current time on each opening, an unchanged
                    // start row sends that time instead.
                    searchFilterData(startTimeFilter.getRighttv().getText().toString().equals("") ? checkDateTime : startTimeFilter.getRighttv().getText().toString());
                } else {
                    searchFilterData(checkDateTime);
                }
                disdialog();
                break;
            case R.id.start_time_filter:
                // Only rows 1 and 2 exist, and onDateSet uses this value to pick the row.
                timeType = 1;
                showTimeDialog();
                break;
            case R.id.end_time_filter:
                timeType = 2;
                showTimeDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Chooses the query in searchFilterData: "1", "2" or "3"; any other value sends no request.
     */
    private String intentType;
    //筛选搜索
    private void searchFilterData(String checkDate) {
        showProgress();
        String openids = "";
        // Comma-joined ids of the checked open-id tags, or empty before the popup exists.
        if (meetingOpenIdAdapter != null)
            openids = getOpenIds();
        String filterMeetingTexts = mSearch;
        // Once the popup exists, its text is copied into the main text box and used, which
        // replaces the argument keyword even when that text is empty.
        if (filterMeetingEditFilter != null) {
            filterMeetingEdit.setText(filterMeetingEditFilter.getText().toString());
            filterMeetingTexts = filterMeetingEdit.getText().toString();
        }
        String filterStkcodeEdits = "";
        if (filterStkcodeEdit != null) {
            filterStkcodeEdits = filterStkcodeEdit.getText().toString();
        }
        String endTimeFilters = "";
        if (endTimeFilter != null) {
            // The end time is sent as the row's current text, which is empty while only the hint
            // shows.
            endTimeFilters = endTimeFilter.getRighttv().getText().toString();
        }

        if (intentType.equals("1")) {
            // The only variant that sends joinData and a trailing empty argument.
            mPresenter.getAllFindJoinConfMyStock(page + "", "20", checkDate, endTimeFilters, filterMeetingTexts, filterTypeId, filterStkcodeEdits, openids, joinData + "", "");
        } else if (intentType.equals("2")) {
            mPresenter.getFindJoinConf(page + "", "20", checkDate, endTimeFilters, filterMeetingTexts, filterTypeId, filterStkcodeEdits, openids);
        } else if (intentType.equals("3")) {
            mPresenter.getConfsDataList(page + "", "20", checkDate, endTimeFilters, filterMeetingTexts, filterTypeId, filterStkcodeEdits, openids);
        }
    }

    /**
     * Joins the "id" value of each checked tag map with commas: tags with ids 3 and 7 give "3,7",
     * and no tags give "".
     */
    private String getOpenIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < meetingOpenIdAdapter.getCheckTagList().size(); i++) {
            stringBuffer.append(((Map) meetingOpenIdAdapter.getCheckTagList().get(i)).get("id"));
            if (i != meetingOpenIdAdapter.getCheckTagList().size() - 1)
                stringBuffer.append(",");
        }

        return stringBuffer.toString();

    }

    private void showMeetingFilter() {
        getActivity().getWindow().getDecorView();
        // Builds the popup only once; later calls only show it again.
        if (popwindows == null) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.show_meeting_filter_view, null, false);
            popwindows = new PopupWindow(view);
            popwindows.setFocusable(true);
            // The popup fills the window in both directions.
            popwindows.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindows.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindows.update();
            initFilterView(view);
            // The negative y offset of the header's height lines the popup's top up with the
            // header instead of placing it below.
            popwindows.showAsDropDown(tvWeekDate, 0, -tvWeekDate.getHeight());
        } else {
            popwindows.showAsDropDown(tvWeekDate, 0, -tvWeekDate.getHeight());
        }
        // Each opening resets the start row to now and restores the end row's hint.
        if (startTimeFilter != null && endTimeFilter != null) {
            startTimeFilter.setRighttvStr(MyDateUtils.instance().toDateMinSecMint("" + System.currentTimeMillis()));
            endTimeFilter.setRighttvHint("未填写");
        }
    }

    private void initFilterView(View mView) {
        RelativeLayout filterRelative = (RelativeLayout) mView.findViewById(R.id.filter_relatives);
        RelativeLayout filterLayouts = (RelativeLayout) mView.findViewById(R.id.filter_layouts);
        LinearLayout filterStatuLinear = (LinearLayout) mView.findViewById(R.id.filter_statu_linear);
        LinearLayout meeting_open_linear = (LinearLayout) mView.findViewById(R.id.meeting_open_linear);
        LinearLayout time_Linear = (LinearLayout) mView.findViewById(R.id.time_Linear);
        TextView filter_meetings_search = (TextView) mView.findViewById(R.id.filter_meetings_search);
        TextView filter_meetings_icon = (TextView) mView.findViewById(R.id.filter_meetings_icon);
        TextView filterMeetingSure = (TextView) mView.findViewById(R.id.filter_meeting_sure);
        TextView filterMeetingCancel = (TextView) mView.findViewById(R.id.filter_meeting_cancel);
        MyGridView filterMeetingTypeGrid = (MyGridView) mView.findViewById(R.id.filter_meetingtype_grid);
        MyGridView filterMeetingOpenIdType = (MyGridView) mView.findViewById(R.id.filter_meeting_openidtype);
        MyGridView filterMeetingStatus = (MyGridView) mView.findViewById(R.id.filter_meeting_status);
        filterStkcodeEdit = (EditText) mView.findViewById(R.id.filter_stkcode_edit);
        filterMeetingEditFilter = (EditText) mView.findViewById(R.id.filter_meeting_edits);
        startTimeFilter = (MeetingBuildTextView) mView.findViewById(R.id.start_time_filter);
        endTimeFilter = (MeetingBuildTextView) mView.findViewById(R.id.end_time_filter);
        // The time row and the open-id section are hidden in this panel, yet their views and
        // adapters are still set up and read by searchFilterData.
        time_Linear.setVisibility(View.GONE);
        TypefaceHelper.getInstance().setTypeface(filter_meetings_icon, "iconfont.ttf");
        filter_meetings_icon.setText(getResources().getString(R.string.filter_meeting));
        TypefaceHelper.getInstance().setTypeface(filter_meetings_search, "iconfont.ttf");
        filter_meetings_search.setText(getResources().getString(R.string.search01));
        meeting_open_linear.setVisibility(View.GONE);
        startTimeFilter.setLeftStarGone();
        startTimeFilter.setLefttvStr("开始时间");
        startTimeFilter.setRighttvStr(MyDateUtils.instance().toDateMinSecMint("" + System.currentTimeMillis()));
        startTimeFilter.getLefttv().setTextSize(16);
        endTimeFilter.setLeftStarGone();
        endTimeFilter.setLefttvStr("结束时间");
        endTimeFilter.getLefttv().setTextSize(16);
        endTimeFilter.setRighttvHint("未填写");
        filterMeetingCancel.setOnClickListener(this);
        filter_meetings_search.setOnClickListener(this);
        startTimeFilter.setOnClickListener(this);
        endTimeFilter.setOnClickListener(this);
        filterMeetingSure.setOnClickListener(this);
        filterLayouts.setOnClickListener(this);

        // Kept in a field so the type grid's click handler can map a position to its typeid.
        listDataMeeting = getInitData();

        meetingTypeAdapter = new FilterMeetingTypeAdapter(getActivity(), listDataMeeting);
        filterMeetingTypeGrid.setAdapter(meetingTypeAdapter);

        // The status grid is shown only for intentType "1", the only query that uses joinData.
        if (intentType.equals("1")) {
            meetingStatusAdapter = new FilterMeetingTypeAdapter(getActivity(), getInitMeetingStatusData());
            filterMeetingStatus.setAdapter(meetingStatusAdapter);
            filterStatuLinear.setVisibility(View.VISIBLE);
        }

        // The open-id grid works on GlobalCache.userOpenList, and a click passes the item at the
        // same position to the adapter.
        meetingOpenIdAdapter = new FilterMeetingOpenIdAdapter(getActivity(), GlobalCache.userOpenList);
        filterMeetingOpenIdType.setAdapter(meetingOpenIdAdapter);

        filterMeetingTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, clicking position 2 ("策略会议") gives "5", and position 0 gives -1,
                // which is turned into "".
                filterTypeId = "" + listDataMeeting.get(i).typeid;
                if (filterTypeId.equals("-1"))
                    filterTypeId = "";
                meetingTypeAdapter.setCheckList(i);
            }
        });

        filterMeetingOpenIdType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                meetingOpenIdAdapter.setCheckList(GlobalCache.userOpenList.get(i));

            }
        });

        filterMeetingStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds the status options to look up the typeid: position 0 maps to typeid 1
                // and sets false, position 1 maps to typeid 2 and sets true.
                int statuTypeid = getInitMeetingStatusData().get(i).typeid;
                if (statuTypeid == 2) {
                    joinData = true;
                } else if (statuTypeid == 1) {
                    joinData = false;
                }

                meetingStatusAdapter.setCheckList(i);
            }
        });

        // The panel's height comes from a dimension resource, and its top margin is the week
        // calendar's height measured when the popup is first built.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.penSizeView_Width));
        lp.setMargins(0, weekCalendar.getHeight(), 0, 0);
        filterRelative.setLayoutParams(lp);
    }

    /**
     * Reuses ConfsResult as a holder for an option's typeid and label.
     */
    private List<ConfsResult> getInitMeetingStatusData() {

        List<ConfsResult> listData = new ArrayList<ConfsResult>();
        ConfsResult meetingN = new ConfsResult();
        meetingN.typeid = 1;
        meetingN.meetingName = "全部";
        listData.add(meetingN);

        ConfsResult meetingNOne = new ConfsResult();
        meetingNOne.typeid = 2;
        meetingNOne.meetingName = "已经报名的会议";
        listData.add(meetingNOne);
        return listData;
    }

    /**
     * The list order sets the grid positions; the typeids are not sequential, so positions cannot
     * stand in for ids.
     */
    private List<ConfsResult> getInitData() {
        List<ConfsResult> listData = new ArrayList<ConfsResult>();
        ConfsResult meetingN = new ConfsResult();
        meetingN.typeid = -1;
        meetingN.meetingName = "全部";
        listData.add(meetingN);

        ConfsResult meetingNOne = new ConfsResult();
        meetingNOne.typeid = 2;
        meetingNOne.meetingName = "联合调研";
        listData.add(meetingNOne);
        ConfsResult meetingNTwe = new ConfsResult();
        meetingNTwe.typeid = 5;
        meetingNTwe.meetingName = "策略会议";
        listData.add(meetingNTwe);
        ConfsResult meetingNThree = new ConfsResult();
        meetingNThree.typeid = 9;
        meetingNThree.meetingName = "其它会议";
        listData.add(meetingNThree);
        ConfsResult meetingNFor = new ConfsResult();
        meetingNFor.typeid = 11;
        meetingNFor.meetingName = "电话会议";
        listData.add(meetingNFor);
        ConfsResult meetingNFive = new ConfsResult();
        meetingNFive.typeid = 7;
        meetingNFive.meetingName = "上门路演";
        listData.add(meetingNFive);


        return listData;
    }

    /**
     * Does nothing when the popup was never built or is not showing.
     */
    private void disdialog() {
        if (popwindows != null && popwindows.isShowing()) {
            popwindows.dismiss();
        }
    }


    private void showTimeDialog() {
        // 10 × 365 days × 86,400,000 ms = 315,360,000,000 ms, ignoring leap days; the 10L keeps
        // the product in long arithmetic so it cannot overflow int.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        // Type.ALL picks year through minute within ten years either side of now, and the result
        // arrives in onDateSet through setCallBack(this).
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
                .setMinMillseconds(System.currentTimeMillis() - tenYears)
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();
        mDialogAll.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "all");
    }

    @Override
    public void showConfsList(ConfsListResult subscribeSettingVo) {
        // hideProgress is empty here; onRefreshComplete stops the pull-to-refresh indicator.
        hideProgress();
        mainListMeeting.onRefreshComplete();
        // A null response or a null confs list keeps the previous confsList, and the adapter is
        // not touched.
        if (subscribeSettingVo != null && subscribeSettingVo.confs != null)
            confsList = subscribeSettingVo.confs;
        if (confsList != null)
            listArraySort();
        if (subscribeSettingVo != null && subscribeSettingVo.confs != null) {
            // The adapter is created on the first result; later results swap its list and notify
            // it.
            if (myMeetingListAdapter == null) {
                myMeetingListAdapter = new MyMeetingListAdapter(getActivity(), confsList, this);
                mainListMeeting.setAdapter(myMeetingListAdapter);
            } else {
                myMeetingListAdapter.setList(confsList);
                myMeetingListAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Sorts confsList through SortListUtil on the field "begin", then sets showMonth on each item
     * whose characters 5 to 7 of its formatted begin date differ from those of the item before it.
     */
    private void listArraySort() {
        String month = "";
        SortListUtil.sort(confsList, "begin", null);
        for (int i = 0; i < confsList.size(); i++) {
            String monthDate = MyDateUtils.instance().toDate("" + confsList.get(i).begin).substring(5, 8);
            if (!monthDate.equals(month)) {
                month = monthDate;
                confsList.get(i).showMonth = true;
            }
        }
    }

    @Override
    public void showDeleteConfsStatus(HttpResult subscribeSettingVo) {
        hideProgress();
        // A ret above zero counts as success and reloads the list for checkDateTime; any other
        // answer leaves the list unchanged.
        if (subscribeSettingVo != null && subscribeSettingVo.ret != null && subscribeSettingVo.ret > 0) {
            searchFilterData(checkDateTime);
        }
    }

    @Override
    public void checkDeltetOrEdit(int type, int position) {
        // Type 1 opens the editor under request 209, which onActivityResult reloads after an OK
        // result; type 2 sends a delete whose result arrives in showDeleteConfsStatus.
        if (type == 1) {
            Intent mIntent = new Intent(mContext, BuildMeetingPublishActivity.class);
            mIntent.putExtra("meetingId", "" + confsList.get(position).id);
            startActivityForResult(mIntent, 209);
            myMeetingListAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            showProgress();
            mPresenter.getDeleteConfs("" + confsList.get(position).id);
        }
    }

    @Override
    public void showAllMonthDate(List<MeetingDate> meetingDates) {
        hideProgress();
        compactcalendarView.removeAllEvents();
        // Old dots and the week strip marks are always replaced, so an empty result clears both.
        meetingDateList.clear();
        if (meetingDates != null && meetingDates.size() > 0) {
            String dates = "";
            // Only adjacent repeats are dropped: dates A, A, B, A give the list A, B, A. Every
            // entry still adds a calendar event, duplicates included.
            for (int i = 0; i < meetingDates.size(); i++) {
                String date = meetingDates.get(i).CONFDATE;
                if (!date.equals(dates)) {
                    meetingDateList.add(date);
                    dates = date;
                }

                // Only the last add passes true, so the calendar redraws once after the whole
                // batch instead of once per event.
                if (i == meetingDates.size() - 1) {
                    compactcalendarView.addEvent(new Event(MyApplication.getAppContext().getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2),
                            MyDateUtils.instance().getTimeLongSMinDay(meetingDates.get(i).CONFDATE), null), true);
                } else {
                    compactcalendarView.addEvent(new Event(MyApplication.getAppContext().getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2),
                            MyDateUtils.instance().getTimeLongSMinDay(meetingDates.get(i).CONFDATE), null));
                }

            }
        }
        // Runs even when no dates came back, so the strip's marks are cleared too.
        weekCalendar.setSelectDates(meetingDateList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after an OK result from the editor (209) or from request 211; this class starts
        // only 209 itself.
        if (requestCode == 209 && resultCode == getActivity().RESULT_OK
                || requestCode == 211 && resultCode == getActivity().RESULT_OK) {
            // Reloads the same way a pull-to-refresh does, using the current time as the query
            // date.
            checkDateTime = MyDateUtils.instance().toDateMinSecMint("" + System.currentTimeMillis());
            searchFilterData(checkDateTime);
            mPresenter.getAllMonthConfsDate("", "", "", DateType);
        }
    }

    private MyMeetingListAdapter myMeetingListAdapter;

    /**
     * Swaps to the month view: the week strip fades out over 300 ms while the month layout grows
     * vertically from zero height over 200 ms, and fillAfter keeps each final frame.
     */
    private void hideWeekView() {
        weekCalendarRelative.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        weekCalendarRelative.startAnimation(animation);

        compactcalendarViewLayout.setVisibility(View.VISIBLE);
        ScaleAnimation shake1 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        shake1.setDuration(200);
        shake1.setFillEnabled(true);
        shake1.setFillAfter(true);
        compactcalendarViewLayout.startAnimation(shake1);
    }

    /**
     * Returns to the week strip: it fades in over 200 ms, and the month layout's shrink has no
     * duration set, so it uses Animation's default of zero and the collapse looks instant.
     */
    private void hideMonthLinear() {
        weekCalendarRelative.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        weekCalendarRelative.startAnimation(animation);
        compactcalendarViewLayout.setVisibility(View.GONE);
        ScaleAnimation shake1 = new ScaleAnimation(1.0f, 1.0f, 1.f, 0);
        compactcalendarViewLayout.startAnimation(shake1);
    }


}
