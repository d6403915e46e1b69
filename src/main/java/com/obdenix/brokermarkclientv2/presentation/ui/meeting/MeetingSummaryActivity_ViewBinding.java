/*
 * Binds twenty view fields of MeetingSummaryActivity from a root view, and clears them on unbind.
 * The fields are title, people and keyword rows, meeting detail rows, three customer grids, the
 * summary editor, the create button, a text view and a web view. Each field is looked up by its
 * layout id with ButterKnife's findRequiredViewAsType. The call throws if the view is missing or
 * has another type, so a layout change that drops an id fails at bind time. unbind must be called
 * at most once, and it must come after construction.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

public class MeetingSummaryActivity_ViewBinding<T extends MeetingSummaryActivity> implements Unbinder {
  /**
   * Kept so unbind nulls the fields of the same instance that was bound; protected, so a subclass
   * binding can reach it.
   */
  protected T target;

  /**
   * The generic T lets a subclass of MeetingSummaryActivity reuse this binding for the inherited
   * fields.
   */
  @UiThread
  public MeetingSummaryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.summaryTitle = Utils.findRequiredViewAsType(source, R.id.summary_title, "field 'summaryTitle'", MeetingBuildTwoTextView.class);
    target.summaryPeople = Utils.findRequiredViewAsType(source, R.id.summary_people, "field 'summaryPeople'", MeetingBuildTwoTextView.class);
    target.buildMeetingScroll = Utils.findRequiredViewAsType(source, R.id.build_meeting_scroll, "field 'buildMeetingScroll'", ScrollView.class);
    target.summaryKeywords = Utils.findRequiredViewAsType(source, R.id.summary_keywords, "field 'summaryKeywords'", MeetingBuildTwoTextView.class);
    target.meetingChoice = Utils.findRequiredViewAsType(source, R.id.meeting_choice, "field 'meetingChoice'", MeetingBuildTextView.class);
    // The field name and the layout id differ here: meetingTime is filled from meeting_start_time.
    target.meetingTime = Utils.findRequiredViewAsType(source, R.id.meeting_start_time, "field 'meetingTime'", MeetingBuildTextView.class);
    target.meetingStkcode = Utils.findRequiredViewAsType(source, R.id.meeting_stkcode, "field 'meetingStkcode'", MeetingBuildTextView.class);
    target.meetingSummaryEd = Utils.findRequiredViewAsType(source, R.id.meeting_summary_ed, "field 'meetingSummaryEd'", EditText.class);
    target.addInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_invite_linear, "field 'addInviteLinear'", LinearLayout.class);
    target.meetingCustomerGroupLinear = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_linear, "field 'meetingCustomerGroupLinear'", LinearLayout.class);
    target.meetingAppointCustomer = Utils.findRequiredViewAsType(source, R.id.meeting_appoint_customer, "field 'meetingAppointCustomer'", MeetingBuildTextView.class);
    // The three customer grids are MyGridView instances, each paired with its MeetingBuildTextView
    // header bound just above or below.
    target.appointCustomerGrid = Utils.findRequiredViewAsType(source, R.id.appoint_customer_grid, "field 'appointCustomerGrid'", MyGridView.class);
    target.meetingCustomer = Utils.findRequiredViewAsType(source, R.id.meeting_customer, "field 'meetingCustomer'", MeetingBuildTextView.class);
    target.meetingCustomerGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customer_grid, "field 'meetingCustomerGrid'", MyGridView.class);
    target.addNewAttach = Utils.findRequiredViewAsType(source, R.id.add_new_attach, "field 'addNewAttach'", LinearLayout.class);
    target.meetingCustomerGroup = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group, "field 'meetingCustomerGroup'", MeetingBuildTextView.class);
    target.meetingCustomerGroupGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_grid, "field 'meetingCustomerGroupGrid'", MyGridView.class);
    target.creatMeetingBtn = Utils.findRequiredViewAsType(source, R.id.creat_meeting_btn, "field 'creatMeetingBtn'", Button.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", TextView.class);
    // The content web view and the editContent text view are bound alongside the EditText
    // meetingSummaryEd.
    target.contentWebview = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'contentWebview'", WebView.class);
  }

  /**
   * Clears every field set in the constructor, so the activity no longer holds views after
   * teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call, since target is nulled at the end of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every one of the twenty fields assigned in the constructor is nulled here; a field added
    // there must also be cleared here.
    target.summaryTitle = null;
    target.summaryPeople = null;
    target.buildMeetingScroll = null;
    target.summaryKeywords = null;
    target.meetingChoice = null;
    target.meetingTime = null;
    target.meetingStkcode = null;
    target.meetingSummaryEd = null;
    target.addInviteLinear = null;
    target.meetingCustomerGroupLinear = null;
    target.meetingAppointCustomer = null;
    target.appointCustomerGrid = null;
    target.meetingCustomer = null;
    target.meetingCustomerGrid = null;
    target.addNewAttach = null;
    target.meetingCustomerGroup = null;
    target.meetingCustomerGroupGrid = null;
    target.creatMeetingBtn = null;
    target.editContent = null;
    target.contentWebview = null;

    // Cleared last so the guard above can detect a second call.
    this.target = null;
  }
}
