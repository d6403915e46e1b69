/*
 * Connects the views of the meeting-publishing layout to fields of a BuildMeetingPublishActivity,
 * and disconnects them again. The constructor looks up each view id in the given source view and
 * assigns the typed view to the matching target field. unbind later sets each of those fields to
 * null and drops the target. Calls must come in that order: construct once with the inflated root,
 * then unbind at most once, since a second unbind throws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

/**
 * The type parameter lets subclasses of the activity be bound through the same fields.
 */
public class BuildMeetingPublishActivity_ViewBinding<T extends BuildMeetingPublishActivity> implements Unbinder {
    /**
     * Held so that unbind can reach the fields. It is null once unbinding has run, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public BuildMeetingPublishActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class. If an id
        // is absent or the view has another type, an exception naming the quoted field is raised,
        // and fields assigned before that point stay set.
        target.startSponsor = Utils.findRequiredViewAsType(source, R.id.start_sponsor, "field 'startSponsor'", MeetingBuildTwoTextView.class);
        target.buildMeetingScroll = Utils.findRequiredViewAsType(source, R.id.build_meeting_scroll, "field 'buildMeetingScroll'", ScrollView.class);
        target.startPeople = Utils.findRequiredViewAsType(source, R.id.start_people, "field 'startPeople'", MeetingBuildTwoTextView.class);
        target.meetingCity = Utils.findRequiredViewAsType(source, R.id.meeting_city, "field 'meetingCity'", MeetingBuildTextView.class);
        target.meetingTime = Utils.findRequiredViewAsType(source, R.id.meeting_start_time, "field 'meetingTime'", MeetingBuildTextView.class);
        target.meetingEndTime = Utils.findRequiredViewAsType(source, R.id.meeting_end_time, "field 'meetingEndTime'", MeetingBuildTextView.class);
        target.startTheme = Utils.findRequiredViewAsType(source, R.id.start_theme, "field 'startTheme'", MeetingBuildTwoTextView.class);
        target.meetingStkcode = Utils.findRequiredViewAsType(source, R.id.meeting_stkcode, "field 'meetingStkcode'", MeetingBuildTextView.class);
        target.presentGuests = Utils.findRequiredViewAsType(source, R.id.present_guests, "field 'presentGuests'", MeetingBuildTwoTextView.class);
        // The introduction is the only EditText bound here. The other text inputs are
        // MeetingBuildTextView or MeetingBuildTwoTextView fields.
        target.conferenceIntroductionEd = Utils.findRequiredViewAsType(source, R.id.conferenceIntroduction_ed, "field 'conferenceIntroductionEd'", EditText.class);
        target.addAddressLinear = Utils.findRequiredViewAsType(source, R.id.add_address_linear, "field 'addAddressLinear'", LinearLayout.class);
        target.addNewContact = Utils.findRequiredViewAsType(source, R.id.add_new_contact, "field 'addNewContact'", TextView.class);
        target.userWords = Utils.findRequiredViewAsType(source, R.id.user_words, "field 'userWords'", TextView.class);
        target.contactPhoneNumber = Utils.findRequiredViewAsType(source, R.id.contact_phoneNumber, "field 'contactPhoneNumber'", MeetingBuildTwoTextView.class);
        target.meetingDetailsAddress = Utils.findRequiredViewAsType(source, R.id.meeting_details_address, "field 'meetingDetailsAddress'", MeetingBuildTwoTextView.class);
        target.addInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_invite_linear, "field 'addInviteLinear'", LinearLayout.class);
        target.meetingCustomerGroupLinear = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_linear, "field 'meetingCustomerGroupLinear'", LinearLayout.class);
        target.connectSpinner = Utils.findRequiredViewAsType(source, R.id.connectSpinner, "field 'connectSpinner'", Spinner.class);
        target.connectSpinnerRelative = Utils.findRequiredViewAsType(source, R.id.connectSpinner_relative, "field 'connectSpinnerRelative'", RelativeLayout.class);
        target.addMeInviteText = Utils.findRequiredViewAsType(source, R.id.add_me_invite_text, "field 'addMeInviteText'", TextView.class);
        target.addMeInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_me_invite_linear, "field 'addMeInviteLinear'", LinearLayout.class);
        target.addSystemText = Utils.findRequiredViewAsType(source, R.id.add_system_text, "field 'addSystemText'", TextView.class);
        target.addSystemInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_system_invite_linear, "field 'addSystemInviteLinear'", LinearLayout.class);
        target.meetingAppointCustomer = Utils.findRequiredViewAsType(source, R.id.meeting_appoint_customer, "field 'meetingAppointCustomer'", MeetingBuildTextView.class);
        // This is one of three MyGridView fields, and each is bound next to a MeetingBuildTextView
        // field with a matching name.
        target.appointCustomerGrid = Utils.findRequiredViewAsType(source, R.id.appoint_customer_grid, "field 'appointCustomerGrid'", MyGridView.class);
        target.meetingCustomer = Utils.findRequiredViewAsType(source, R.id.meeting_customer, "field 'meetingCustomer'", MeetingBuildTextView.class);
        target.meetingCustomerGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customer_grid, "field 'meetingCustomerGrid'", MyGridView.class);
        target.addNewAttach = Utils.findRequiredViewAsType(source, R.id.add_new_attach, "field 'addNewAttach'", LinearLayout.class);
        target.meetingCustomerGroup = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group, "field 'meetingCustomerGroup'", MeetingBuildTextView.class);
        target.meetingCustomerGroupGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_grid, "field 'meetingCustomerGroupGrid'", MyGridView.class);
        // The Button is the last lookup. Once this line returns, every field that unbind clears
        // has been assigned.
        target.creatMeetingBtn = Utils.findRequiredViewAsType(source, R.id.creat_meeting_btn, "field 'creatMeetingBtn'", Button.class);
    }

    /**
     * Subclasses that override unbind must call this version, as the CallSuper annotation
     * requires, or the fields stay assigned.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every bound field lets the views be released even while the activity object is
        // still referenced.
        target.startSponsor = null;
        target.buildMeetingScroll = null;
        target.startPeople = null;
        target.meetingCity = null;
        target.meetingTime = null;
        target.meetingEndTime = null;
        target.startTheme = null;
        target.meetingStkcode = null;
        target.presentGuests = null;
        target.conferenceIntroductionEd = null;
        target.addAddressLinear = null;
        target.addNewContact = null;
        target.userWords = null;
        target.contactPhoneNumber = null;
        target.meetingDetailsAddress = null;
        target.addInviteLinear = null;
        target.meetingCustomerGroupLinear = null;
        target.connectSpinner = null;
        target.connectSpinnerRelative = null;
        target.addMeInviteText = null;
        target.addMeInviteLinear = null;
        target.addSystemText = null;
        target.addSystemInviteLinear = null;
        target.meetingAppointCustomer = null;
        target.appointCustomerGrid = null;
        target.meetingCustomer = null;
        target.meetingCustomerGrid = null;
        target.addNewAttach = null;
        target.meetingCustomerGroup = null;
        target.meetingCustomerGroupGrid = null;
        target.creatMeetingBtn = null;

        // Cleared last, after all the fields, so the guard above trips on any later call.
        this.target = null;
    }
}
