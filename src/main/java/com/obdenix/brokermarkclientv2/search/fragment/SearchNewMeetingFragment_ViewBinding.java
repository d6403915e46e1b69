/*
 * Binds thirteen views from a SearchNewMeetingFragment layout to that fragment's fields, and later
 * clears them. The constructor looks up each id under the source view with Butter Knife's
 * findRequiredViewAsType, which throws an error naming the field if a view is missing or of the
 * wrong type. unbind sets the same thirteen fields back to null and drops the target, so a second
 * call to unbind throws IllegalStateException.
 */
package com.obdenix.brokermarkclientv2.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.loonggg.weekcalendar.view.WeekCalendar;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.RefreshListView;

public class SearchNewMeetingFragment_ViewBinding<T extends SearchNewMeetingFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign that it has already run.
   */
  protected T target;

  @UiThread
  public SearchNewMeetingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mainListMeeting = Utils.findRequiredViewAsType(source, R.id.mainList_meeting, "field 'mainListMeeting'", RefreshListView.class);
    target.weekCalendar = Utils.findRequiredViewAsType(source, R.id.week_calendar, "field 'weekCalendar'", WeekCalendar.class);
    target.openCalendar = Utils.findRequiredViewAsType(source, R.id.open_calendar, "field 'openCalendar'", TextView.class);
    target.compactcalendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'compactcalendarView'", CompactCalendarView.class);
    target.weekCalendarRelative = Utils.findRequiredViewAsType(source, R.id.week_calendar_relative, "field 'weekCalendarRelative'", RelativeLayout.class);
    target.filterMeetingEdit = Utils.findRequiredViewAsType(source, R.id.filter_meeting_edit, "field 'filterMeetingEdit'", EditText.class);
    target.filterMeetingIcon = Utils.findRequiredViewAsType(source, R.id.filter_meeting_icon, "field 'filterMeetingIcon'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", RelativeLayout.class);
    target.filterRelative = Utils.findRequiredViewAsType(source, R.id.filter_relative, "field 'filterRelative'", RelativeLayout.class);
    target.filterMeetingSearch = Utils.findRequiredViewAsType(source, R.id.filter_meeting_search, "field 'filterMeetingSearch'", TextView.class);
    target.tvWeekDate = Utils.findRequiredViewAsType(source, R.id.week_date, "field 'tvWeekDate'", TextView.class);
    target.closeMonthBotton = Utils.findRequiredViewAsType(source, R.id.close_month_botton, "field 'closeMonthBotton'", TextView.class);
    target.compactcalendarViewLayout = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view_layout, "field 'compactcalendarViewLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if(target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainListMeeting = null;
    target.weekCalendar = null;
    target.openCalendar = null;
    target.compactcalendarView = null;
    target.weekCalendarRelative = null;
    target.filterMeetingEdit = null;
    target.filterMeetingIcon = null;
    target.filterLayout = null;
    target.filterRelative = null;
    target.filterMeetingSearch = null;
    target.tvWeekDate = null;
    target.closeMonthBotton = null;
    target.compactcalendarViewLayout = null;

    // Cleared last, so the null check above rejects any later call.
    this.target = null;
  }
}
