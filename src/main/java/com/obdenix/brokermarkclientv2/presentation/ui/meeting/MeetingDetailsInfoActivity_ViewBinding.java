/*
 * Connects the view fields of MeetingDetailsInfoActivity to the views of its layout and clears
 * them again. The constructor finds each view by its R.id under source and fails when a required
 * view is missing or has another class. Otherwise it stores the view into the matching field of
 * target. unbind sets the same fields to null and then drops target, so a binding can be released
 * only once. The assigned names must match fields of the activity that are not private for this to
 * compile; the quoted descriptions only appear in error messages.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

/**
 * Typed on T so a subclass of MeetingDetailsInfoActivity can be bound through the same fields.
 */
public class MeetingDetailsInfoActivity_ViewBinding<T extends MeetingDetailsInfoActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards; the guard in unbind tests exactly this.
   */
  protected T target;

  @UiThread
  public MeetingDetailsInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the tree under source, not target, so source must already hold the
    // inflated details layout.
    target.meetingTopic = Utils.findRequiredViewAsType(source, R.id.meeting_topic, "field 'meetingTopic'", TextView.class);
    // Lookups run in this order, and the first missing or mistyped view throws at once, so the
    // fields after it are left unset.
    target.brokerName = Utils.findRequiredViewAsType(source, R.id.broker_name, "field 'brokerName'", TextView.class);
    target.analystName = Utils.findRequiredViewAsType(source, R.id.analyst_name, "field 'analystName'", TextView.class);
    target.activityDetailsCheck = Utils.findRequiredViewAsType(source, R.id.activity_details_check, "field 'activityDetailsCheck'", TextView.class);
    target.activityDetails = Utils.findRequiredViewAsType(source, R.id.activity_details, "field 'activityDetails'", TextView.class);
    target.meetingTypeTv = Utils.findRequiredViewAsType(source, R.id.meeting_type_tv, "field 'meetingTypeTv'", TextView.class);
    target.activityDetailsLinear = Utils.findRequiredViewAsType(source, R.id.activity_details_linear, "field 'activityDetailsLinear'", LinearLayout.class);
    target.briefIntroductionCheck = Utils.findRequiredViewAsType(source, R.id.brief_introduction_check, "field 'briefIntroductionCheck'", TextView.class);
    target.briefIntroduction = Utils.findRequiredViewAsType(source, R.id.brief_introduction, "field 'briefIntroduction'", TextView.class);
    target.briefIntroductionInfo = Utils.findRequiredViewAsType(source, R.id.brief_introduction_info, "field 'briefIntroductionInfo'", TextView.class);
    target.joinMeeting = Utils.findRequiredViewAsType(source, R.id.join_meeting, "field 'joinMeeting'", TextView.class);
    target.meetingRemind = Utils.findRequiredViewAsType(source, R.id.meeting_remind, "field 'meetingRemind'", TextView.class);
    target.addMeetingLinearHandle = Utils.findRequiredViewAsType(source, R.id.add_meeting_linear_handle, "field 'addMeetingLinearHandle'", LinearLayout.class);
    target.addMeetingLinear = Utils.findRequiredViewAsType(source, R.id.add_meeting_linear, "field 'addMeetingLinear'", LinearLayout.class);
    target.joinPeopleLinear = Utils.findRequiredViewAsType(source, R.id.join_people_linear, "field 'joinPeopleLinear'", LinearLayout.class);
    target.joinPeopleInfo = Utils.findRequiredViewAsType(source, R.id.join_people_info, "field 'joinPeopleInfo'", TextView.class);
    target.joinPeopleCheck = Utils.findRequiredViewAsType(source, R.id.join_people_check, "field 'joinPeopleCheck'", TextView.class);
    target.meetingClose = Utils.findRequiredViewAsType(source, R.id.meeting_close, "field 'meetingClose'", TextView.class);
    target.meetingDeleteIcon = Utils.findRequiredViewAsType(source, R.id.meeting_delete_icon, "field 'meetingDeleteIcon'", TextView.class);
    target.meetingDeleteText = Utils.findRequiredViewAsType(source, R.id.meeting_delete_text, "field 'meetingDeleteText'", TextView.class);
    target.meetingDeleteLinear = Utils.findRequiredViewAsType(source, R.id.meeting_delete_linear, "field 'meetingDeleteLinear'", LinearLayout.class);
    target.meetingEditIcon = Utils.findRequiredViewAsType(source, R.id.meeting_edit_icon, "field 'meetingEditIcon'", TextView.class);
    target.meetingEditLinear = Utils.findRequiredViewAsType(source, R.id.meeting_edit_linear, "field 'meetingEditLinear'", LinearLayout.class);
    target.myMeetingToolLinear = Utils.findRequiredViewAsType(source, R.id.my_meeting_tool_linear, "field 'myMeetingToolLinear'", LinearLayout.class);
    target.meetingCancelIcon = Utils.findRequiredViewAsType(source, R.id.meeting_cancel_icon, "field 'meetingCancelIcon'", TextView.class);
    target.meetingCancelLinear = Utils.findRequiredViewAsType(source, R.id.meeting_cancel_linear, "field 'meetingCancelLinear'", LinearLayout.class);
    target.meetingCancelText = Utils.findRequiredViewAsType(source, R.id.meeting_cancel_text, "field 'meetingCancelText'", TextView.class);
    target.meetingEditText = Utils.findRequiredViewAsType(source, R.id.meeting_edit_text, "field 'meetingEditText'", TextView.class);
    // hasCanceledImage is the only view bound as an ImageView; a view of another class at that id
    // fails the type check.
    target.hasCanceledImage = Utils.findRequiredViewAsType(source, R.id.has_canceled_image, "field 'hasCanceledImage'", ImageView.class);
    // joinPeopleGridview is bound as MyGridView, so the layout must declare that exact widget
    // class (or a subclass) at this id.
    target.joinPeopleGridview = Utils.findRequiredViewAsType(source, R.id.join_people_gridview, "field 'joinPeopleGridview'", MyGridView.class);
    target.receivedMeetingMsgIcon = Utils.findRequiredViewAsType(source, R.id.received_meeting_msg_icon, "field 'receivedMeetingMsgIcon'", TextView.class);
    target.btnChatMeeting = Utils.findRequiredViewAsType(source, R.id.btnChatMeeting, "field 'btnChatMeeting'", TextView.class);
    target.receivedMeetingLinear = Utils.findRequiredViewAsType(source, R.id.received_meeting_linear, "field 'receivedMeetingLinear'", LinearLayout.class);
    // receivedMeetingAllMessage is bound as a LinearLayout, not a TextView, so code in the
    // activity must treat it as a container.
    target.receivedMeetingAllMessage = Utils.findRequiredViewAsType(source, R.id.received_meeting_all_message, "field 'receivedMeetingAllMessage'", LinearLayout.class);
    target.introductionLayoutLinear = Utils.findRequiredViewAsType(source, R.id.introduction_layout_linear, "field 'introductionLayoutLinear'", LinearLayout.class);
    target.meetingDetailsCheck = Utils.findRequiredViewAsType(source, R.id.meeting_details_check, "field 'meetingDetailsCheck'", TextView.class);
    target.meetingDetailsLinear = Utils.findRequiredViewAsType(source, R.id.meeting_details_linear, "field 'meetingDetailsLinear'", LinearLayout.class);
    // meetingDetailsAttachname is likewise a LinearLayout; changing its type in the layout would
    // break this cast.
    target.meetingDetailsAttachname = Utils.findRequiredViewAsType(source, R.id.meeting_details_attachname, "field 'meetingDetailsAttachname'", LinearLayout.class);
    target.meetingDetailsGroupCheck = Utils.findRequiredViewAsType(source, R.id.meeting_details_group_check, "field 'meetingDetailsGroupCheck'", TextView.class);
    target.meetingDetailsGroupCheckText = Utils.findRequiredViewAsType(source, R.id.meeting_details_group_check_text, "field 'meetingDetailsGroupCheckText'", TextView.class);
    target.meetingDetailsGroupTv = Utils.findRequiredViewAsType(source, R.id.meeting_details_group_tv, "field 'meetingDetailsGroupTv'", TextView.class);
    target.meetingDetailsGroupLinear = Utils.findRequiredViewAsType(source, R.id.meeting_details_group_linear, "field 'meetingDetailsGroupLinear'", LinearLayout.class);
    target.meetingOldReportCheck = Utils.findRequiredViewAsType(source, R.id.meeting_old_report_check, "field 'meetingOldReportCheck'", TextView.class);
    target.meetingOldReport = Utils.findRequiredViewAsType(source, R.id.meeting_old_report, "field 'meetingOldReport'", TextView.class);
    target.meetingOldReportCheckLinear = Utils.findRequiredViewAsType(source, R.id.meeting_old_report_check_linear, "field 'meetingOldReportCheckLinear'", LinearLayout.class);
    target.recivedMessageToast = Utils.findRequiredViewAsType(source, R.id.recived_message_toast, "field 'recivedMessageToast'", TextView.class);
    target.meetingDetailsCustomerCheck = Utils.findRequiredViewAsType(source, R.id.meeting_details_customer_check, "field 'meetingDetailsCustomerCheck'", TextView.class);
    target.meetingDetailsCustomerTv = Utils.findRequiredViewAsType(source, R.id.meeting_details_customer_tv, "field 'meetingDetailsCustomerTv'", TextView.class);
    target.meetingDetailsCustomerLinear = Utils.findRequiredViewAsType(source, R.id.meeting_details_customer_linear, "field 'meetingDetailsCustomerLinear'", LinearLayout.class);
    target.meetingSummaryIcon = Utils.findRequiredViewAsType(source, R.id.meeting_summary_icon, "field 'meetingSummaryIcon'", TextView.class);
    target.meetingSummaryText = Utils.findRequiredViewAsType(source, R.id.meeting_summary_text, "field 'meetingSummaryText'", TextView.class);
    target.meetingSummaryLinear = Utils.findRequiredViewAsType(source, R.id.meeting_summary_linear, "field 'meetingSummaryLinear'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second release; the target is set to null only at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null drops the activity's references to the views of this layout; any
    // activity code that runs after unbind sees null here.
    target.meetingTopic = null;
    target.brokerName = null;
    target.analystName = null;
    target.activityDetailsCheck = null;
    target.activityDetails = null;
    target.meetingTypeTv = null;
    target.activityDetailsLinear = null;
    target.briefIntroductionCheck = null;
    target.briefIntroduction = null;
    target.briefIntroductionInfo = null;
    target.joinMeeting = null;
    target.meetingRemind = null;
    target.addMeetingLinearHandle = null;
    target.addMeetingLinear = null;
    target.joinPeopleLinear = null;
    target.joinPeopleInfo = null;
    target.joinPeopleCheck = null;
    target.meetingClose = null;
    target.meetingDeleteIcon = null;
    target.meetingDeleteText = null;
    target.meetingDeleteLinear = null;
    target.meetingEditIcon = null;
    target.meetingEditLinear = null;
    target.myMeetingToolLinear = null;
    target.meetingCancelIcon = null;
    target.meetingCancelLinear = null;
    target.meetingCancelText = null;
    target.meetingEditText = null;
    target.hasCanceledImage = null;
    target.joinPeopleGridview = null;
    target.receivedMeetingMsgIcon = null;
    target.btnChatMeeting = null;
    target.receivedMeetingLinear = null;
    target.receivedMeetingAllMessage = null;
    target.introductionLayoutLinear = null;
    target.meetingDetailsCheck = null;
    target.meetingDetailsLinear = null;
    target.meetingDetailsAttachname = null;
    target.meetingDetailsGroupCheck = null;
    target.meetingDetailsGroupCheckText = null;
    target.meetingDetailsGroupTv = null;
    target.meetingDetailsGroupLinear = null;
    target.meetingOldReportCheck = null;
    target.meetingOldReport = null;
    target.meetingOldReportCheckLinear = null;
    target.recivedMessageToast = null;
    target.meetingDetailsCustomerCheck = null;
    target.meetingDetailsCustomerTv = null;
    target.meetingDetailsCustomerLinear = null;
    target.meetingSummaryIcon = null;
    target.meetingSummaryText = null;
    target.meetingSummaryLinear = null;

    // Cleared last, so the guard above throws on any later call.
    this.target = null;
  }
}
