/*
 * Shows a list of economic calendar events for one chosen day, with a week strip and an expandable
 * month calendar for picking that day. onCreate binds the views first. initParam then wires the
 * listeners, builds the presenter and requests today's events, and initView sets up the two
 * calendars. Results come back through showGlobalFinanceData, which puts a new adapter into the
 * refresh list. checkDateTime holds the selected day as the string sent with every request, and
 * checkDate holds the same day as a Date so the month calendar can be kept in step. The first
 * load, both date pickers and pull-to-refresh all read or write this shared state.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.globalfinance;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.loonggg.weekcalendar.view.WeekCalendar;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.statistics.EconomicsAllResult;
import com.obdenix.brokermarkclient.data.respository.impl.GlobalFinanceRepositoryImpl;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.statistics.GlobalFinancePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.globalfinance.adapter.GlobalFinanceAdapter;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalFinanceActivity extends BaseActivity implements GlobalFinancePresenterImpl.View, RefreshListView.OnRefreshListener,WeekCalendar.ChangeWeekListener {
    @BindView(R.id.week_calendar)
    WeekCalendar weekCalendar;
    @BindView(R.id.open_calendar)
    TextView openCalendar;
    @BindView(R.id.week_calendar_relative)
    RelativeLayout weekCalendarRelative;
    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactcalendarView;
    @BindView(R.id.close_month_botton)
    TextView closeMonthBotton;
    @BindView(R.id.compactcalendar_view_layout)
    RelativeLayout compactcalendarViewLayout;
    @BindView(R.id.mainList_finance)
    RefreshListView mainListFinance;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtTitleTwo)
    TextView txtTitleTwo;
    /**
     * Built in initParam. The calendar listeners set in initView call it only after the user picks
     * a date, and by then it exists.
     */
    private GlobalFinancePresenterImpl presenter;

    /**
     * Selected day as sent to the presenter. It starts as today from MyDateUtils, then takes
     * either the week calendar's time string or a yyyy-MM-dd string from the month calendar.
     */
    private String checkDateTime;
    /**
     * Stays null until the user picks a day in either calendar, so opening the month view before
     * that leaves it on its own current date.
     */
    private Date checkDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initParam and initView use the bound views right away.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_global_finance_view;
    }

    @Override
    protected void initParam() {
        openCalendar.setOnClickListener(this);
        closeMonthBotton.setOnClickListener(this);
        mainListFinance.setOnRefreshListener(this);
        // The progress indicator stays up until the first showGlobalFinanceData call hides it.
        showProgress();
        presenter = new GlobalFinancePresenterImpl(mExecutor, mMainThread, this, new GlobalFinanceRepositoryImpl());
        checkDateTime = MyDateUtils.instance().toDate(System.currentTimeMillis() + "");
        // Every request on this screen uses the same arguments and changes only the date.
        presenter.getGlobalFinance("", "1", "", "", checkDateTime);
        // The subtitle starts at the current year and month; onMonthScroll and showMonthYear
        // overwrite it later.
        setMyTitle(MyDateUtils.instance().toDateYearMoth(System.currentTimeMillis() + ""));//显示当前月份
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads whichever day is selected, not necessarily today.
        presenter.getGlobalFinance("", "1", "", "", checkDateTime);
    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    protected void initView() {
        setMiddleTitle("全球财经");
        compactcalendarView.setDayColumnNames(new String[]{"一", "二", "三", "四", "五", "六", "日"});//天中文标识
        weekCalendar.setChangeListener(this);
        back.setOnClickListener(this);
        weekCalendar.setOnDateClickListener(new WeekCalendar.OnDateClickListener() {
            @Override
            public void onDateClick(String time) {
                checkDateTime = time;
                // Converts the week calendar's string to milliseconds so the month calendar can
                // move to the same day, which keeps both calendars in step.
                checkDate = new Date(MyDateUtils.instance().getTimeLongSMinDay(checkDateTime));
                compactcalendarView.setCurrentDate(checkDate);
                presenter.getGlobalFinance("", "1", "", "", checkDateTime);
            }
        });

        compactcalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                checkDate = dateClicked;
                // Moves the week strip to the clicked day before reloading. The month view is then
                // closed so the week strip shows again.
                weekCalendar.setSelectDateShow(dateClicked);
                // The pattern uses the default locale and the device time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                checkDateTime = sdf.format(dateClicked);
                presenter.getGlobalFinance("", "1", "", "", checkDateTime);
                hideMonthLinear();
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // A formatting failure is only printed, so the subtitle keeps its previous text.
                try {
                    // Gives a four-digit year, 年, a two-digit month and 月, the same shape as the
                    // month label set at startup.
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月");
                    String time = format2.format(firstDayOfNewMonth);
                    setMyTitle(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                finish();
                break;
            case R.id.open_calendar://打开月历
                // Moves the month calendar to the chosen day, if there is one, before showing it.
                if (checkDate != null) {
                    compactcalendarView.setCurrentDate(checkDate);
                }
                hideWeekView();
                break;
            case R.id.close_month_botton:
                hideMonthLinear();
                break;
        }
    }

    private void setMyTitle(String title) {
        // The main title is always the fixed global-finance string; only the second line changes.
        txtTitle.setText(getResources().getString(R.string.global_finance));
        txtTitleTwo.setText(title);
    }

    @Override
    public void showMonthYear(String yearMonth, String yearMonths) {//切换显示月份
        setMyTitle(yearMonth);
    }

    @Override
    public void showGlobalFinanceData(EconomicsAllResult result) {
        // Runs for every response, null ones included, so the spinner and the pull-to-refresh
        // header always stop.
        hideProgress();
        mainListFinance.onRefreshComplete();
        // A null result leaves the current adapter in place; a day without events empties the list.
        if (result != null && result.economics != null) {
            // A fresh adapter is built for each response instead of calling setList, so each load
            // also reads the adapter's font from assets again.
            GlobalFinanceAdapter globalFinanceOpenAdapter = new GlobalFinanceAdapter(this, result.economics);
            mainListFinance.setAdapter(globalFinanceOpenAdapter);
        }
    }

    /***
     * description：打开compactcalendarView动画
     */
    private void hideWeekView() {
        // Visibility changes at once. The fade and the scale only animate the change, and
        // fillAfter holds each one at its final frame.
        weekCalendarRelative.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        weekCalendarRelative.startAnimation(animation);

        compactcalendarViewLayout.setVisibility(View.VISIBLE);
        // Scales the height from 0 to full and leaves the width alone. With the default pivot at
        // the top edge, the month calendar unrolls downward over 200 ms.
        ScaleAnimation shake = new ScaleAnimation(1f, 1f, 0f, 1f);
        shake.setDuration(200);
        shake.setFillEnabled(true);
        shake.setFillAfter(true);
        compactcalendarViewLayout.startAnimation(shake);
    }

    /***
     * description：关闭compactcalendarView动画
     */
    private void hideMonthLinear() {
        weekCalendarRelative.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        weekCalendarRelative.startAnimation(animation);

        compactcalendarViewLayout.setVisibility(View.GONE);
        // Shrinks the height from full to 0. No duration is set, so Animation's default of zero
        // applies and the month view disappears at once.
        ScaleAnimation shake = new ScaleAnimation(1f, 1f, 1f, 0f);
        compactcalendarViewLayout.startAnimation(shake);
    }
}
