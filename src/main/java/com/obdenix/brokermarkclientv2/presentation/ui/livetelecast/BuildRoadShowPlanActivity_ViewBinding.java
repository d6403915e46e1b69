/*
 * Connects the views of a road-show plan form to the fields of a BuildRoadShowPlanActivity and
 * later detaches them. The constructor finds each view by id under the given root view and stores
 * it in the matching field of the target. unbind() sets those same fields to null and then drops
 * its own reference to the target. It may run only once, because a second call finds target
 * already null and throws. The String passed with each lookup names the field, so a failed lookup
 * can report which field it was for.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

/**
 * The type is generic in T, so the same binding serves BuildRoadShowPlanActivity and any subclass,
 * whose inherited view fields are filled the same way.
 */
public class BuildRoadShowPlanActivity_ViewBinding<T extends BuildRoadShowPlanActivity> implements Unbinder {
    /**
     * This is held from construction until unbind(), and is null afterwards. That null is how
     * unbind() detects a repeated call.
     */
    protected T target;

    @UiThread
    public BuildRoadShowPlanActivity_ViewBinding(T target, View source) {
        // The target is stored before any lookup so that unbind() can reach it later. source is
        // the root that every lookup below searches beneath.
        this.target = target;
        // Each findRequiredViewAsType call finds the view with this id under source and casts it
        // to the given class. A missing id, or a view of another type, makes ButterKnife throw, so
        // the layout must contain every id below with the matching widget type.
        target.demandTitle = Utils.findRequiredViewAsType(source, R.id.demand_title, "field 'demandTitle'", EditText.class);
        target.demandConcept = Utils.findRequiredViewAsType(source, R.id.demand_concept, "field 'demandConcept'", EditText.class);
        target.demandDescribe = Utils.findRequiredViewAsType(source, R.id.demand_describe, "field 'demandDescribe'", EditText.class);
        // Field names and ids don't always match here: the id select_date_start is stored in
        // selectDateDemand. Renaming either side means keeping this pair together.
        target.selectDateDemand = Utils.findRequiredViewAsType(source, R.id.select_date_start, "field 'selectDateDemand'", MeetingBuildTextView.class);
        target.selectDateEnd = Utils.findRequiredViewAsType(source, R.id.select_date_end, "field 'selectDateEnd'", MeetingBuildTextView.class);
        target.meetingStkcodeDemand = Utils.findRequiredViewAsType(source, R.id.meeting_stkcode_demand, "field 'meetingStkcodeDemand'", MeetingBuildTextView.class);
        target.connectSpinner = Utils.findRequiredViewAsType(source, R.id.connectSpinner, "field 'connectSpinner'", Spinner.class);
        target.connectSpinnerRelative = Utils.findRequiredViewAsType(source, R.id.connectSpinner_relative, "field 'connectSpinnerRelative'", RelativeLayout.class);
        target.addInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_invite_linear, "field 'addInviteLinear'", LinearLayout.class);
        target.addMeInviteText = Utils.findRequiredViewAsType(source, R.id.add_me_invite_text, "field 'addMeInviteText'", TextView.class);
        target.addMeInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_me_invite_linear, "field 'addMeInviteLinear'", LinearLayout.class);
        target.addSystemText = Utils.findRequiredViewAsType(source, R.id.add_system_text, "field 'addSystemText'", TextView.class);
        target.addSystemInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_system_invite_linear, "field 'addSystemInviteLinear'", LinearLayout.class);
        target.meetingStkcodeGrid = Utils.findRequiredViewAsType(source, R.id.meeting_stkcode_grid, "field 'meetingStkcodeGrid'", MyGridView.class);
        target.meetingCustomereDemand = Utils.findRequiredViewAsType(source, R.id.meeting_customere_demand, "field 'meetingCustomereDemand'", MeetingBuildTextView.class);
        target.meetingCustomereGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customere_grid, "field 'meetingCustomereGrid'", MyGridView.class);
        target.meetingOrganizationDemand = Utils.findRequiredViewAsType(source, R.id.meeting_organization_demand, "field 'meetingOrganizationDemand'", MeetingBuildTextView.class);
        target.meetingOpenidsDemand = Utils.findRequiredViewAsType(source, R.id.meeting_openids_demand, "field 'meetingOpenidsDemand'", MeetingBuildTextView.class);
        target.meetingOrganizationGrid = Utils.findRequiredViewAsType(source, R.id.meeting_organization_grid, "field 'meetingOrganizationGrid'", MyGridView.class);
        target.meetingOpenIdsGrid = Utils.findRequiredViewAsType(source, R.id.meeting_openids_grid, "field 'meetingOpenIdsGrid'", MyGridView.class);
        // This binding sets no click listeners on the draft and publish views; it only stores them
        // in the target.
        target.saveRoadshowDraft = Utils.findRequiredViewAsType(source, R.id.save_roadshow_draft, "field 'saveRoadshowDraft'", TextView.class);
        target.saveRoadshowPublish = Utils.findRequiredViewAsType(source, R.id.save_roadshow_publish, "field 'saveRoadshowPublish'", TextView.class);
        target.roadshowPlanGroup = Utils.findRequiredViewAsType(source, R.id.roadshow_plan_group, "field 'roadshowPlanGroup'", MeetingBuildTextView.class);
        target.roadshowPlanGroupGrid = Utils.findRequiredViewAsType(source, R.id.roadshow_plan_group_grid, "field 'roadshowPlanGroupGrid'", MyGridView.class);
        target.meetingCustomerGroupLinear = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_linear, "field 'meetingCustomerGroupLinear'", LinearLayout.class);
        target.addNewAttach = Utils.findRequiredViewAsType(source, R.id.add_new_attach, "field 'addNewAttach'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The field is copied to a local so that the null check and the clearing below both work
        // on one reference.
        T target = this.target;
        if (target == null) {
            // This is reached on a second unbind(), since the first call ends by setting
            // this.target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Each line here must mirror one assignment in the constructor. A field that is left out
        // keeps holding its view after unbind().
        target.demandTitle = null;
        target.demandConcept = null;
        target.demandDescribe = null;
        target.selectDateDemand = null;
        target.selectDateEnd = null;
        target.meetingStkcodeDemand = null;
        target.connectSpinner = null;
        target.connectSpinnerRelative = null;
        target.addInviteLinear = null;
        target.addMeInviteText = null;
        target.addMeInviteLinear = null;
        target.addSystemText = null;
        target.addSystemInviteLinear = null;
        target.meetingStkcodeGrid = null;
        target.meetingCustomereDemand = null;
        target.meetingCustomereGrid = null;
        target.meetingOrganizationDemand = null;
        target.meetingOpenidsDemand = null;
        target.meetingOrganizationGrid = null;
        target.meetingOpenIdsGrid = null;
        target.saveRoadshowDraft = null;
        target.saveRoadshowPublish = null;
        target.roadshowPlanGroup = null;
        target.roadshowPlanGroupGrid = null;
        target.meetingCustomerGroupLinear = null;
        target.addNewAttach = null;
        // The target is cleared last, which makes the check above catch any later call.
        this.target = null;
    }
}
