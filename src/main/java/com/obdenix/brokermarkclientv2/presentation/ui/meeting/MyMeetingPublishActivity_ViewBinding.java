/*
 * Binds the seventeen view fields of MyMeetingPublishActivity for Butter Knife, and unbind sets
 * them back to null. The views include a list, a week calendar, a month calendar, a filter area
 * and a title bar. The constructor assigns each field from the given root view, and unbind clears
 * each one and then drops the target.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.loonggg.weekcalendar.view.WeekCalendar;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.RefreshListView;

public class MyMeetingPublishActivity_ViewBinding<T extends MyMeetingPublishActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind. After unbind it is null, and that null is
   * what the unbind guard checks.
   */
  protected T target;

  @UiThread
  public MyMeetingPublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This RefreshListView comes from the brokermarkclient widget package, not the v2 package used
    // by the summary list binding. The layout's view must be that class for the cast to succeed.
    target.mainListMeeting = Utils.findRequiredViewAsType(source, R.id.mainList_meeting, "field 'mainListMeeting'", RefreshListView.class);
    target.weekCalendar = Utils.findRequiredViewAsType(source, R.id.week_calendar, "field 'weekCalendar'", WeekCalendar.class);
    target.openCalendar = Utils.findRequiredViewAsType(source, R.id.open_calendar, "field 'openCalendar'", TextView.class);
    target.compactcalendarView = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view, "field 'compactcalendarView'", CompactCalendarView.class);
    target.weekCalendarRelative = Utils.findRequiredViewAsType(source, R.id.week_calendar_relative, "field 'weekCalendarRelative'", RelativeLayout.class);
    target.filterMeetingEdit = Utils.findRequiredViewAsType(source, R.id.filter_meeting_edit, "field 'filterMeetingEdit'", TextView.class);
    target.filterMeetingIcon = Utils.findRequiredViewAsType(source, R.id.filter_meeting_icon, "field 'filterMeetingIcon'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", RelativeLayout.class);
    target.filterRelative = Utils.findRequiredViewAsType(source, R.id.filter_relative, "field 'filterRelative'", RelativeLayout.class);
    target.filterMeetingSearch = Utils.findRequiredViewAsType(source, R.id.filter_meeting_search, "field 'filterMeetingSearch'", TextView.class);
    target.closeMonthBotton = Utils.findRequiredViewAsType(source, R.id.close_month_botton, "field 'closeMonthBotton'", TextView.class);
    target.compactcalendarViewLayout = Utils.findRequiredViewAsType(source, R.id.compactcalendar_view_layout, "field 'compactcalendarViewLayout'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTitleTwo = Utils.findRequiredViewAsType(source, R.id.txtTitleTwo, "field 'txtTitleTwo'", TextView.class);
    target.addMeetingRight = Utils.findRequiredViewAsType(source, R.id.add_meeting_right, "field 'addMeetingRight'", TextView.class);
    target.flyTitle = Utils.findRequiredViewAsType(source, R.id.flyTitle, "field 'flyTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once. A repeated call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.closeMonthBotton = null;
    target.compactcalendarViewLayout = null;
    target.back = null;
    target.txtTitle = null;
    target.txtTitleTwo = null;
    target.addMeetingRight = null;
    target.flyTitle = null;

    // Dropping the target last, after every field is nulled, means this binding no longer
    // references the activity or its views.
    this.target = null;
  }
}
