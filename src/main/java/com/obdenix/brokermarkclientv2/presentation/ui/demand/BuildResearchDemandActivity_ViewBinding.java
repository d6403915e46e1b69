/*
 * Binds the nineteen view fields of a BuildResearchDemandActivity to views inside a source view,
 * and later clears them. The constructor looks up each id with Utils.findRequiredViewAsType and
 * stores the view, cast to the named class, in the matching field of the target. unbind sets those
 * same fields back to null and then drops its own reference to the target, so each binding can be
 * cleared only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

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
 * The type parameter lets the binding fill the fields of any subclass of the activity as well as
 * the activity itself.
 */
public class BuildResearchDemandActivity_ViewBinding<T extends BuildResearchDemandActivity> implements
		Unbinder {
	/**
	 * Holds the activity from construction until unbind; a null value marks a binding that has
	 * already been cleared.
	 */
	protected T target;

	/**
	 * View lookups touch the view tree, so the binding is built on the main thread.
	 */
	@UiThread
	public BuildResearchDemandActivity_ViewBinding(T target, View source) {
		this.target = target;

		// A required lookup throws instead of leaving a null field when the id is absent; the
		// quoted field name is used in that error message.
		target.demandTitle = Utils.findRequiredViewAsType(source, R.id.demand_title, "field 'demandTitle'", EditText.class);
		target.demandConcept = Utils.findRequiredViewAsType(source, R.id.demand_concept, "field 'demandConcept'", EditText.class);
		target.demandDescribe = Utils.findRequiredViewAsType(source, R.id.demand_describe, "field 'demandDescribe'", EditText.class);
		target.selectDateDemand = Utils.findRequiredViewAsType(source, R.id.select_date_demand, "field 'selectDateDemand'", MeetingBuildTextView.class);
		target.meetingStkcodeDemand = Utils.findRequiredViewAsType(source, R.id.meeting_stkcode_demand, "field 'meetingStkcodeDemand'", MeetingBuildTextView.class);
		// The Spinner and its RelativeLayout wrapper are bound separately, so each one lands in
		// its own field.
		target.connectSpinner = Utils.findRequiredViewAsType(source, R.id.connectSpinner, "field 'connectSpinner'", Spinner.class);
		target.connectSpinnerRelative = Utils.findRequiredViewAsType(source, R.id.connectSpinner_relative, "field 'connectSpinnerRelative'", RelativeLayout.class);
		target.addInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_invite_linear, "field 'addInviteLinear'", LinearLayout.class);
		target.addMeInviteText = Utils.findRequiredViewAsType(source, R.id.add_me_invite_text, "field 'addMeInviteText'", TextView.class);
		target.addMeInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_me_invite_linear, "field 'addMeInviteLinear'", LinearLayout.class);
		target.addSystemText = Utils.findRequiredViewAsType(source, R.id.add_system_text, "field 'addSystemText'", TextView.class);
		target.addSystemInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_system_invite_linear, "field 'addSystemInviteLinear'", LinearLayout.class);
		// The grids are looked up as MyGridView, so the views in the layout under these ids must
		// be of that class or the cast fails.
		target.meetingStkcodeGrid = Utils.findRequiredViewAsType(source, R.id.meeting_stkcode_grid, "field 'meetingStkcodeGrid'", MyGridView.class);
		target.meetingCustomereDemand = Utils.findRequiredViewAsType(source, R.id.meeting_customere_demand, "field 'meetingCustomereDemand'", MeetingBuildTextView.class);
		target.meetingCustomereGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customere_grid, "field 'meetingCustomereGrid'", MyGridView.class);
		target.meetingOrganizationDemand = Utils.findRequiredViewAsType(source, R.id.meeting_organization_demand, "field 'meetingOrganizationDemand'", MeetingBuildTextView.class);
		target.meetingOpenidsDemand = Utils.findRequiredViewAsType(source, R.id.meeting_openids_demand, "field 'meetingOpenidsDemand'", MeetingBuildTextView.class);
		target.meetingOrganizationGrid = Utils.findRequiredViewAsType(source, R.id.meeting_organization_grid, "field 'meetingOrganizationGrid'", MyGridView.class);
		target.meetingOpenIdsGrid = Utils.findRequiredViewAsType(source, R.id.meeting_openids_grid, "field 'meetingOpenIdsGrid'", MyGridView.class);
	}

	/**
	 * Subclasses that override unbind must call this version so the fields declared here are
	 * cleared too.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second call finds the target already nulled at the end of the first call and fails
		// here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling each field removes the activity's references to these views, so they are not
		// kept alive through those fields after unbinding.
		target.demandTitle = null;
		target.demandConcept = null;
		target.demandDescribe = null;
		target.selectDateDemand = null;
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

		// Cleared last, once every field is reset, so the check at the top catches any later call.
		this.target = null;
	}
}
