/*
 * Shows a searchable list of meetings for a chosen start date, with a week strip and a collapsible
 * month calendar above it. Date clicks, pull-to-refresh, the filter popup and returns from other
 * screens all go through searchFilterData, which reads the current filter fields and asks the
 * presenter for a list; the presenter answers through showConfsList, showAllMonthDate and
 * showDeleteConfsStatus. Dates that have meetings come from a separate month request and are
 * marked on both calendars. The popup's views and adapters are built lazily, so many methods treat
 * a null startTimeFilter as "popup not built yet".
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

/**
 * Description：会议搜索
 */
public class MeetFragment extends StockBaseFragment implements View.OnClickListener, ResearchMeetingPresenterImpl.View, WeekCalendar.ChangeWeekListener, MyMeetingListAdapter.ClickItemListener, OnDateSetListener {

    private static final String TAG = "MyMeetingPublishActivity";
    RefreshListView mainListGroup;
    @BindView(R.id.open_calendar)
    TextView openCalendar;
    @BindView(R.id.week_date)
    TextView tvWeekDate;
    @BindView(R.id.week_calendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.week_calendar_relative)
    RelativeLayout weekCalendarRelative;
    @BindView(R.id.filter_layout)
    RelativeLayout filterLayout;
    @BindView(R.id.filter_meeting_edit)
    EditText filterMeetingEdit;
    @BindView(R.id.filter_meeting_icon)
    TextView filterMeetingIcon;
    @BindView(R.id.filter_meeting_search)
    TextView filterMeetingSearch;
    @BindView(R.id.filter_relative)
    RelativeLayout filterRelative;
    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactcalendarView;
    @BindView(R.id.compactcalendar_view_layout)
    RelativeLayout compactcalendarViewLayout;
    @BindView(R.id.close_month_botton)
    TextView closeMonthBotton;
    @BindView(R.id.mainList_meeting)
    RefreshListView mainListMeeting;
    /**
     * Date last picked on either calendar; when the month calendar is opened it is moved to this
     * date, and it stays null until a day is clicked.
     */
    private Date checkDate;
    /**
     * Start time string sent as the search's begin value; set by date clicks, refresh and activity
     * results, and used again after a delete or a confirmed filter with an empty start field.
     */
    private String checkDateTime;
    private TimePickerDialog mDialogAll;
    /**
     * Which popup time field the picker result goes to: 1 for start and 2 for end, set just before
     * the dialog is shown.
     */
    private int timeType;
    private View mView;
    private PopupWindow popwindow;
    /**
     * Page number sent with every list request; this class only ever sets it to 1, and each
     * request asks for 20 rows.
     */
    private int page = 1;
    /**
     * Sent as "true" or "false" with the intentType "1" request; the status grid sets it, and
     * resetFilter clears it.
     */
    private boolean joinData;
    private FilterMeetingTypeAdapter meetingTypeAdapter;
    private FilterMeetingTypeAdapter meetingStatusAdapter;
    private FilterMeetingOpenIdAdapter meetingOpenIdAdapter;
    /**
     * Popup edit fields; they stay null until initFilterView runs, so every reader checks them
     * first.
     */
    private EditText filterStkcodeEdit, filterMeetingEditFilter;
    private List<String> meetingDateList;
    /**
     * Popup time fields; a non-null startTimeFilter also tells resetFilter and the confirm case
     * that the popup's views and adapters exist.
     */
    private MeetingBuildTextView startTimeFilter, endTimeFilter;
    private List<ConfsResult> listDataMeeting;
    /**
     * Meeting type id sent to the server; an empty string means no type filter, and the "全部" entry
     * maps to it.
     */
    private String filterTypeId;
    private MyMeetingListAdapter myMeetingListAdapter;
    /**
     * Last list shown, sorted by begin time; clicks and edit or delete actions index into it by
     * row position.
     */
    private List<ConfsResult> confsList;
    private int position = -1;
    private ResearchMeetingPresenterImpl mPresenter;
    private List<SubscribeOpenResult> openSubsAll;
    private SubscribeSettingVo subscribeSettingVos;
    private MaterialDialog dialog;
    private PopupWindow popwindows;
    /**
     * Parsed from the key given to search.
     */
    private int gourpId;
    /**
     * Group id read from the fragment arguments and passed with the intentType "1" list and
     * month-date requests; it stays null when there are no arguments.
     */
    private String groupId;
    /**
     * Picks which presenter call searchFilterData makes ("1", "2" or "3"); only "1" is assigned in
     * this class.
     */
    private String intentType;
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

    /**
     * A non-empty key is parsed as a decimal int, and a null or empty key gives 0; any other text
     * makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    public void search(String key) {
        if (key != null && !"".equals(key)) {
            gourpId = Integer.parseInt(key);
        } else {
            gourpId = 0;
        }

    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        initOperation();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        // Must be set before initParams, because initParams calls searchFilterData, which calls
        // intentType.equals and would fail on null.
        intentType = "1";
        // Binding comes before initParams because the first search reads the bound
        // filterMeetingEdit.
        ButterKnife.bind(this, mView);
        initParams(savedInstanceState);
        initViews(inflater);
        return mView;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        showProgress();
        openSubsAll = new ArrayList<>();
        // The presenter reports back through this fragment's View methods, so every result
        // callback below runs in answer to a request made here or later.
        mPresenter = new ResearchMeetingPresenterImpl(mExecutor, mMainThread,
                this, new ResearchMeetingRepositoryImpl());
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("key_search");// 获取标签id
        }
        //默认是选择今天开始
        searchFilterData(MyDateUtils.instance().toDate("" + System.currentTimeMillis()));
        // Loads the dates that have meetings; the answer arrives in showAllMonthDate, which marks
        // the calendars.
        mPresenter.getAllMonthConfsDateMyStock("", "", "", "2", groupId);
    }


    protected void initOperation() {
        tvWeekDate.setText(MyDateUtils.instance().toDateYearMoth(System.currentTimeMillis() + ""));
        TypefaceHelper.getInstance().setTypeface(filterMeetingIcon, "iconfont.ttf");
        filterMeetingIcon.setText(getResources().getString(R.string.filter_meeting));
        TypefaceHelper.getInstance().setTypeface(filterMeetingSearch, "iconfont.ttf");
        filterMeetingSearch.setText(getResources().getString(R.string.search01));
        // Column headers start on Sunday (日) and run through Saturday (六).
        compactcalendarView.setDayColumnNames(new String[]{
                "日", "一", "二", "三", "四", "五", "六"});
        weekCalendar.setChangeListener(this);
        meetingDateList = new ArrayList<>();
        // Must come after meetingDateList is created, because showAllMonthDate clears and fills
        // that list.
        initListener();
    }

    private void initListener() {
        openCalendar.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        filterMeetingSearch.setOnClickListener(this);
        closeMonthBotton.setOnClickListener(this);
        mainListMeeting.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void OnScrollToEnd() {

            }

            @Override
            public void onRefresh() {
                if (mPresenter == null) {
                    return;
                }
                // A pull-down refresh starts again at page 1 from the current time and reloads the
                // month marks as well, so both calendars and the list stay in step.
                page = 1;
                checkDateTime = MyDateUtils.instance().toDateMinSecMint(System.currentTimeMillis() + "");
                searchFilterData(checkDateTime);
                // The refresh reload of the month dots uses the same request as the initial call
                // in initParams.
                mPresenter.getAllMonthConfsDateMyStock("", "", "", "2", groupId);
            }

            @Override
            public void onAutoRefresh() {
            }
        });
        weekCalendar.setOnDateClickListener(new WeekCalendar.OnDateClickListener() {
            @Override
            public void onDateClick(String date) {
                // The week strip hands over a date string; it is turned into a Date with
                // getTimeLongSMinDay so the hidden month calendar can be moved to the same day.
                checkDateTime = date;
                checkDate = new Date(MyDateUtils.instance().getTimeLongSMinDay(checkDateTime));
                compactcalendarView.setCurrentDate(checkDate);
                // Any popup filter is dropped on a date click, so the new search uses only the
                // date.
                resetFilter();
                searchFilterData(checkDateTime);

            }
        });
        compactcalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                checkDate = dateClicked;
                // Keeps the week strip on the same day as the month calendar before the view
                // collapses back to it.
                weekCalendar.setSelectDateShow(dateClicked);
                resetFilter();
                Date firstDayOfMonth = dateClicked;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The clicked day itself is formatted as a four-digit year, two-digit month and
                // two-digit day joined by hyphens, and that string becomes the search start.
                checkDateTime = sdf.format(firstDayOfMonth);
                searchFilterData(checkDateTime);
                // The filter bar is shown again, then the month calendar collapses back into the
                // week strip.
                filterRelative.setVisibility(View.VISIBLE);
                hideMonthLinear();
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                try {
                    // Only the header text follows month swipes; the list and checkDate do not
                    // change until a day is clicked.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                    String date = sdf.format(firstDayOfNewMonth);
                    tvWeekDate.setText(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        mainListMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                // The adapter position is shifted down by one to index confsList, so the row at
                // position idx opens confsList[idx - 1].
                if (confsList.size() > 0) {
                    Intent intent = new Intent(mContext, MeetingDetailsInfoActivity.class);
                    intent.putExtra("meetingId", "" + confsList.get(idx - 1).id);
                    intent.putExtra("meetingName", confsList.get(idx - 1).subject);
                    // onActivityResult reloads only for request codes d1 and d3 with RESULT_OK, so
                    // coming back from the details screen does not trigger a reload.
                    startActivityForResult(intent, 0x0000000d6);
                }
            }
        });

    }

    /**
     * Clears every filter so the next search uses only the date; the popup's fields and adapters
     * are touched only if the popup has been built.
     */
    private void resetFilter() {
        filterTypeId = "";
        joinData = false;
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
            // The status adapter exists only when intentType was "1" at the time the popup was
            // built.
            if (meetingStatusAdapter != null) {
                meetingStatusAdapter.setCheckList(0);
                meetingStatusAdapter.notifyDataSetChanged();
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
    public void showError(String error) {

    }


    @Override
    public void showMonthYear(String s, String c) {
        // Only the first string is shown in the header.
        tvWeekDate.setText(s);
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time is formatted with toDateMinSecMint and written to the field chosen by
        // timeType; any other timeType value is ignored.
        String date = MyDateUtils.instance().toDateMinSecMint("" + millseconds);
        if (timeType == 1) {
            startTimeFilter.setRighttvStr(date);
        } else if (timeType == 2) {
            endTimeFilter.setRighttvStr(date);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the month calendar on the last picked day, or on the calendar's own current
            // day if no day has been picked yet.
            case R.id.open_calendar:
                if (checkDate != null) {
                    compactcalendarView.setCurrentDate(checkDate);
                }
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
                // A hidden filter bar means a popup filter is applied and this button reads as
                // reset, so pressing it clears the filter and restores the bar and the search
                // icon; in either state it then searches from today.
                if (filterLayout.getVisibility() == View.GONE) {
                    resetFilter();
                    filterLayout.setVisibility(View.VISIBLE);
                    TypefaceHelper.getInstance().setTypeface(filterMeetingSearch, "iconfont.ttf");
                    filterMeetingSearch.setText(getResources().getString(R.string.search01));
                }
                searchFilterData(MyDateUtils.instance().toDate("" + System.currentTimeMillis()));
                break;
            // Clears the type and both time fields and closes the popup without searching, so the
            // list keeps its last result.
            case R.id.filter_meeting_cancel:
                filterTypeId = "";
                startTimeFilter.setRighttvStr("");
                endTimeFilter.setRighttvStr("");
                disdialog();
                break;
            // Tapping the popup's background area only closes it; the filter values stay as they
            // were.
            case R.id.filter_layouts:
                disdialog();
                break;
            case R.id.filter_meetings_search:
            case R.id.filter_meeting_sure: //确定筛选
                // Hiding the bar marks a filter as applied; the bar button's text now switches to
                // the reset string, which the filter_meeting_search case checks.
                filterLayout.setVisibility(View.GONE);
                filterMeetingSearch.setText(getResources().getString(R.string.resets));
                // The popup keyword is copied into the bar's field because searchFilterData reads
                // only the bar's field.
                if (filterMeetingEditFilter != null) {
                    filterMeetingEdit.setText(filterMeetingEditFilter.getText().toString());
                }

                if (startTimeFilter != null) {

                    // A non-empty popup start time is used in place of the picked date; because
                    // showMeetingFilter fills that field with the current time each time it opens,
                    // a confirmed filter searches from that time unless the user clears it.
                    searchFilterData(startTimeFilter.getRighttv().getText().toString().equals("") ? checkDateTime : startTimeFilter.getRighttv().getText()
                            .toString());
                } else {
                    searchFilterData(checkDateTime);

                }
                disdialog();
                break;
            case R.id.start_time_filter:
                timeType = 1;
                showTimeDialog();
                // The dialog is rebuilt on each press so its range and current value are based on
                // the time of the press.
                mDialogAll.show(getActivity().getSupportFragmentManager(), "all");
                break;
            case R.id.end_time_filter:
                timeType = 2;
                showTimeDialog();
                mDialogAll.show(getActivity().getSupportFragmentManager(), "all");
                break;
        }
    }

    /**
     * Gathers the current filter state, which is the open ids, bar keyword, stock code, end time,
     * type and join flag, and sends one list request for page "page" with 20 rows; the answer
     * comes back in showConfsList.
     */
    private void searchFilterData(String datetime) {
        showProgress();
        String open = "";
        String keywords = "";
        String code = "";
        String endTimes = "";
        // Popup-only values stay empty strings until initFilterView has run.
        if (meetingOpenIdAdapter != null) {
            open = getOpenIds();
        }
        // The bar's edit field holds the keyword that is sent; confirming the popup copies the
        // popup keyword into it first.
        keywords = filterMeetingEdit.getText().toString();
        if (filterStkcodeEdit != null) {
            code = filterStkcodeEdit.getText().toString();
        }
        // The end field shows a hint when unset, and a hint is not text, so an unset end time is
        // sent as an empty string.
        if (endTimeFilter != null) {
            endTimes = endTimeFilter.getRighttv().getText()
                    .toString();
        }
        // Only the intentType "1" request carries joinData and groupId; the other two calls send
        // the same paging and filter values without them.
        if (intentType.equals("1")) {
            mPresenter.getAllFindJoinConfMyStock(page + "", "20",
                    datetime, endTimes,
                    keywords,
                    filterTypeId,
                    code, open, joinData + "", groupId);
        } else if (intentType.equals("2")) {
            mPresenter.getFindJoinConf(page + "", "20",
                    datetime, endTimes,
                    keywords,
                    filterTypeId,
                    code, open);
        } else if (intentType.equals("3")) {
            mPresenter.getConfsDataList(page + "", "20",
                    datetime, endTimes,
                    keywords,
                    filterTypeId,
                    code, open);
        }

    }

    /**
     * Joins the id of each checked open account with commas and no trailing comma; for example,
     * ids 3 and 7 give "3,7", and an empty check list gives "".
     */
    private String getOpenIds() {
        StringBuffer openid = new StringBuffer();
        for (int i = 0; i < meetingOpenIdAdapter.getCheckTagList()
                .size(); i++) {
            openid.append(meetingOpenIdAdapter.getCheckTagList()
                    .get(i).get("id"));
            if (i != meetingOpenIdAdapter.getCheckTagList()
                    .size() - 1) {
                openid.append(",");
            }
        }
        return openid.toString();
    }

    /**
     * PopupWindow  所有筛选
     */
    private void showMeetingFilter() {
        // The decor view fetched here is not used further in this method.
        Window window = getActivity().getWindow();
        View view = window.getDecorView();
        //所有模块筛选
        if (popwindows == null) {
            View views = LayoutInflater.from(getActivity()).inflate(R.layout.show_meeting_filter_view,
                    null, false);
            popwindows = new PopupWindow(views);
            popwindows.setFocusable(true);
            popwindows.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // Full-screen and focusable, so touches and key input go to the popup while it is
            // shown.
            popwindows.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            popwindows.update();
            initFilterView(views);
            //这里可以设置 高度
            popwindows.showAsDropDown(tvWeekDate, 0,
                    -tvWeekDate.getHeight());
        } else {
            //这里可以设置 高度
            popwindows.showAsDropDown(tvWeekDate, 0,
                    -tvWeekDate.getHeight());
        }

        // Each time the popup opens, the start time is reset to now and the end field shows its
        // hint again, which discards a start time picked before.
        if (startTimeFilter != null && endTimeFilter != null) {
            startTimeFilter.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(System.currentTimeMillis() + ""));
            endTimeFilter.setRighttvHint("未填写");
        }
    }


    private void initFilterView(View views) {
        // This local shadows the field of the same name; it is the popup's own container, which
        // gets the layout params at the end.
        RelativeLayout filterRelative = (RelativeLayout) views
                .findViewById(R.id.filter_relatives);
        RelativeLayout filterLayouts = (RelativeLayout) views
                .findViewById(R.id.filter_layouts);
        LinearLayout filterStatuLinear = (LinearLayout) views
                .findViewById(R.id.filter_statu_linear);
        LinearLayout meeting_open_linear = (LinearLayout) views.findViewById(R.id.meeting_open_linear);

        TextView filter_meetings_search = (TextView) views
                .findViewById(R.id.filter_meetings_search);
        TextView filter_meetings_icon = (TextView) views
                .findViewById(R.id.filter_meetings_icon);
        TextView filterMeetingSure = (TextView) views.findViewById(R.id.filter_meeting_sure);
        TextView filterMeetingCancel = (TextView) views.findViewById(R.id.filter_meeting_cancel);
        MyGridView filterMeetingTypeGrid = (MyGridView) views.findViewById(R.id.filter_meetingtype_grid);
        MyGridView filterMeetingOpenIdType = (MyGridView) views.findViewById(R.id.filter_meeting_openidtype);
        MyGridView filterMeetingStatus = (MyGridView) views.findViewById(R.id.filter_meeting_status);
        filterStkcodeEdit = (EditText) views.findViewById(R.id.filter_stkcode_edit);
        filterMeetingEditFilter = (EditText) views.findViewById(R.id.filter_meeting_edits);

        startTimeFilter = (MeetingBuildTextView) views.findViewById(R.id.start_time_filter);
        endTimeFilter = (MeetingBuildTextView) views.findViewById(R.id.end_time_filter);

        TypefaceHelper.getInstance().setTypeface(filter_meetings_icon,
                "iconfont.ttf");
        filter_meetings_icon.setText(getResources().getString(
                R.string.filter_meeting));

        TypefaceHelper.getInstance().setTypeface(
                filter_meetings_search, "iconfont.ttf");
        filter_meetings_search.setText(getResources().getString(
                R.string.search01));

        // The open-account section is hidden, so its grid cannot be tapped from here.
        meeting_open_linear.setVisibility(View.GONE);
        startTimeFilter.setLeftStarGone();
        startTimeFilter.setLefttvStr("开始时间");
        startTimeFilter.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(System.currentTimeMillis() + ""));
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
        //会议type
        listDataMeeting = getInitData();
        meetingTypeAdapter = new FilterMeetingTypeAdapter(
                getActivity(), listDataMeeting);
        filterMeetingTypeGrid.setAdapter(meetingTypeAdapter);
        // The status grid is filled and shown only for intentType "1", the only search that sends
        // joinData.
        if (intentType.equals("1")) {
            meetingStatusAdapter = new FilterMeetingTypeAdapter(
                    getActivity(), getInitMeetingStatusData());
            filterMeetingStatus.setAdapter(meetingStatusAdapter);
            filterStatuLinear.setVisibility(View.VISIBLE);
        }

        //open 账号id
        meetingOpenIdAdapter = new FilterMeetingOpenIdAdapter(
                getActivity(), GlobalCache.userOpenList);
        filterMeetingOpenIdType.setAdapter(meetingOpenIdAdapter);
        filterMeetingTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Example: tapping the third cell (position 2) gives typeid 5, so filterTypeId is
                // "5"; the first cell gives -1, which is turned into "" to mean every type.
                filterTypeId = listDataMeeting.get(position).typeid + "";
                if (filterTypeId.equals("-1")) {
                    filterTypeId = "";
                }
                meetingTypeAdapter.setCheckList(position);
            }
        });
        filterMeetingOpenIdType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Hands the tapped entry to the adapter; the adapter's check-tag list is what
                // getOpenIds later reads.
                meetingOpenIdAdapter.setCheckList(GlobalCache.userOpenList.get(position));
            }
        });
        filterMeetingStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A fresh copy of the status list is built on each tap; it has the same order
                // every time, so position 1 is typeid 2 and sets joinData to true, and position 0
                // is typeid 1 and clears it.
                int type = getInitMeetingStatusData().get(position).typeid;
                if (type == 2) {
                    joinData = true;
                } else if (type == 1) {
                    joinData = false;
                }
                meetingStatusAdapter.setCheckList(position);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.penSizeView_Width));
        // The top margin equals the week calendar's height when the popup is first built, and it
        // is not updated later.
        lp.setMargins(0, weekCalendar.getHeight(), 0, 0);
        filterRelative.setLayoutParams(lp);

    }

    /**
     * 参加状态
     */
    private List<ConfsResult> getInitMeetingStatusData() {
        // Fixed two entries: typeid 1 means all meetings and typeid 2 means only meetings already
        // signed up for; the status click handler maps these to joinData.
        List<ConfsResult> confsResults = new ArrayList<>();
        ConfsResult confsResult = new ConfsResult();
        confsResult.typeid = 1;
        confsResult.meetingName = "全部";
        confsResults.add(confsResult);
        ConfsResult confsResultx = new ConfsResult();
        confsResultx.typeid = 2;
        confsResultx.meetingName = "已经报名的会议";
        confsResults.add(confsResultx);
        return confsResults;
    }

    /**
     * 初始化筛选类型
     */
    private List<ConfsResult> getInitData() {
        // Fixed meeting types shown in the type grid; the first entry, with typeid -1, stands for
        // no type filter, and the others send their typeid as filterTypeId.
        List<ConfsResult> confsResults = new ArrayList<>();
        ConfsResult confsResult = new ConfsResult();
        confsResult.typeid = -1;
        confsResult.meetingName = "全部";
        confsResults.add(confsResult);
        ConfsResult confsResultx = new ConfsResult();
        confsResultx.typeid = 2;
        confsResultx.meetingName = "联合调研";
        confsResults.add(confsResultx);
        ConfsResult confsResul3 = new ConfsResult();
        confsResul3.typeid = 5;
        confsResul3.meetingName = "策略会议";
        confsResults.add(confsResul3);
        ConfsResult confsResul4 = new ConfsResult();
        confsResul4.typeid = 9;
        confsResul4.meetingName = "其它会议";
        confsResults.add(confsResul4);
        ConfsResult confsResul5 = new ConfsResult();
        confsResul5.typeid = 11;
        confsResul5.meetingName = "电话会议";
        confsResults.add(confsResul5);
        ConfsResult confsResul6 = new ConfsResult();
        confsResul6.typeid = 7;
        confsResul6.meetingName = "上门路演";
        confsResults.add(confsResul6);
        return confsResults;
    }

    /**
     * 关闭筛选 pop
     */
    private void disdialog() {
        // Safe to call when the popup was never built or is already closed.
        if (popwindows != null && popwindows.isShowing()) {
            popwindows.dismiss();
        }

    }

    private void showTimeDialog() {
        // Ten 365-day years in milliseconds: 10 * 365 * 86,400,000 = 315,360,000,000; the long
        // literals keep the product from overflowing int.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        // The picker allows any time within ten years either side of now, starts at now, and shows
        // year through minute wheels; its result goes to onDateSet.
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

    }


    @Override
    public void showConfsList(ConfsListResult subscribeSettingVo) {
        hideProgress();
        // The refresh spinner is stopped even when the result is null; in that case the list keeps
        // its previous contents.
        mainListMeeting.onRefreshComplete();
        if (subscribeSettingVo == null || subscribeSettingVo.confs == null) {
            return;
        }
        confsList = subscribeSettingVo.confs;
        // Sorting and month flags are applied to the new list before it reaches the adapter, so
        // the rows show in begin order with month headings.
        listArraySort();
        // The adapter is created on the first result and reused after that, so the view keeps its
        // adapter across searches.
        if (myMeetingListAdapter == null) {
            myMeetingListAdapter = new MyMeetingListAdapter(getActivity(), confsList, this);
            mainListMeeting.setAdapter(myMeetingListAdapter);
        } else {
            myMeetingListAdapter.setList(confsList);
            myMeetingListAdapter.notifyDataSetChanged();
        }

    }

    private void listArraySort() {
        String monthPre = "";
        // Sorts confsList in place by its begin field.
        SortListUtil.sort(confsList,"begin",null);
        for (int i = 0; i < confsList.size(); i++) {
            // Characters 5 through 7 of the toDate string are used as the month key, which needs a
            // string of at least 8 characters; when the key differs from the previous row's, the
            // row is flagged with showMonth, so only the first row of each run is flagged.
            String month = MyDateUtils.instance().toDate(confsList.get(i).begin + "").substring(5, 8);
            if (!month.equals(monthPre)) {
                confsList.get(i).showMonth = true;
                monthPre = month;
            }


        }

    }

    @Override
    public void showDeleteConfsStatus(HttpResult subscribeSettingVo) {
        hideProgress();
        // A null result, a null ret or a ret of zero or less leaves the list as it is; any
        // positive ret reloads it from the last start time.
        if (subscribeSettingVo == null || subscribeSettingVo.ret == null || subscribeSettingVo.ret <= 0) {
            return;
        }
        searchFilterData(checkDateTime);
    }

    @Override
    public void checkDeltetOrEdit(int idx, int position) {
        // idx 1 opens the edit screen for the row, and its OK result reloads the list in
        // onActivityResult; idx 2 asks the presenter to delete the row, and the answer comes back
        // in showDeleteConfsStatus.
        if (idx == 1) {
            Intent intent = new Intent(mContext,
                    BuildMeetingPublishActivity.class);
            intent.putExtra("meetingId", confsList.get(position).id + "");
            startActivityForResult(intent, 0x0000000d1);
            myMeetingListAdapter.notifyDataSetChanged();
        } else if (idx == 2) {
            showProgress();
            mPresenter.getDeleteConfs(confsList.get(position).id + "");
        }
    }

    @Override
    public void showAllMonthDate(List<MeetingDate> lists) {
        hideProgress();
        // Old dots and the week strip marks are always replaced, so an empty result clears both.
        compactcalendarView.removeAllEvents();
        meetingDateList.clear();
        if (lists != null && lists.size() > 0) {

            String datePre = "";
            // Only repeats next to each other are dropped from meetingDateList, so the server
            // order decides de-duplication; for example, dates A, A, B give the list [A, B] but
            // still add three events.
            for (int i = 0; i < lists.size(); i++) {
                String date = lists.get(i).CONFDATE;
                if (!date.equals(datePre)) {
                    meetingDateList.add(date);
                    datePre = date;
                }
                // Only the last event is added with the true flag, which tells this calendar
                // library to redraw, so the view repaints once after the whole batch.
                if (i == lists.size() - 1) {
                    compactcalendarView.addEvent(new Event(
                            MyApplication.getAppContext().getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2),
                            MyDateUtils.instance().getTimeLongSMinDay(
                                    lists.get(i).CONFDATE), null), true);
                } else {
                    compactcalendarView.addEvent(new Event(
                            MyApplication.getAppContext().getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2),
                            MyDateUtils.instance().getTimeLongSMinDay(
                                    lists.get(i).CONFDATE), null));
                }
            }
        }
        // The week strip gets the de-duplicated date strings, and it runs even when the result was
        // empty.
        weekCalendar.setSelectDates(meetingDateList);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //会议发布成功
        if (requestCode == 0x0000000d1 && resultCode == getActivity().RESULT_OK || requestCode == 0x0000000d3 && resultCode == getActivity().RESULT_OK) {
            checkDateTime = MyDateUtils.instance().toDateMinSecMint(System.currentTimeMillis() + "");
            searchFilterData(checkDateTime);
            mPresenter.getAllMonthConfsDateMyStock("", "", "", "2", groupId);
        }


    }

    /**
     * 动画 日历展开动画
     */

    private void hideWeekView() {
        // Hides the week strip with a 300 ms fade, then shows the month calendar with a 200 ms
        // vertical scale from 0 to full height, growing downward from the view's top edge.
        weekCalendarRelative.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        weekCalendarRelative.startAnimation(alphaAnimation);
        compactcalendarViewLayout.setVisibility(View.VISIBLE);
        ScaleAnimation shake1 = new ScaleAnimation(1.0f, 1.0f, 0f, 1f);
        shake1.setDuration(200);
        shake1.setFillEnabled(true);
        shake1.setFillAfter(true);
        compactcalendarViewLayout.startAnimation(shake1);

    }

    /**
     * Reverses hideWeekView by fading the week strip back in over 200 ms; the month calendar's
     * shrink has no duration set, so the Animation default of zero applies and it closes at once.
     */
    private void hideMonthLinear() {
        weekCalendarRelative.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        weekCalendarRelative.startAnimation(alphaAnimation);
        compactcalendarViewLayout.setVisibility(View.GONE);
        ScaleAnimation shake1 = new ScaleAnimation(1.0f, 1.0f, 1f, 0f);
        compactcalendarViewLayout.startAnimation(shake1);
    }
}
