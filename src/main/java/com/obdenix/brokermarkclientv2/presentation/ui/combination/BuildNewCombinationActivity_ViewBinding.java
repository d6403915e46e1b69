/*
 * Connects the build-combination screen to its layout. The constructor finds each required view in
 * the given root by id and stores it in the matching field of the target, and unbind sets those
 * fields back to null. Each view must exist with the stated type or binding fails during
 * construction, and unbind may run only once per binding.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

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

public class BuildNewCombinationActivity_ViewBinding<T extends BuildNewCombinationActivity> implements Unbinder {
  /**
   * Holds the bound screen until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public BuildNewCombinationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call looks the id up in source and casts the view to the given
    // class; a missing view or a wrong type throws, and the quoted text names the field in that
    // error.
    target.combinationIntroductionEd = Utils.findRequiredViewAsType(source, R.id.combination_Introduction_ed, "field 'combinationIntroductionEd'", EditText.class);
    target.userWordsCombination = Utils.findRequiredViewAsType(source, R.id.user_words_combination, "field 'userWordsCombination'", TextView.class);
    target.addCombinationIngredientsLinear = Utils.findRequiredViewAsType(source, R.id.add_combination_ingredients_linear, "field 'addCombinationIngredientsLinear'", LinearLayout.class);
    target.addCombinationIngredients = Utils.findRequiredViewAsType(source, R.id.add_combination_ingredients, "field 'addCombinationIngredients'", TextView.class);
    target.allWeightNumber = Utils.findRequiredViewAsType(source, R.id.all_weight_number, "field 'allWeightNumber'", TextView.class);
    target.creatCombinationBtn = Utils.findRequiredViewAsType(source, R.id.creat_combination_btn, "field 'creatCombinationBtn'", Button.class);
    // The name and time rows are bound as the app's MeetingBuildTwoTextView and
    // MeetingBuildTextView, so those layout ids must hold those widget types.
    target.combinationName = Utils.findRequiredViewAsType(source, R.id.combination_name, "field 'combinationName'", MeetingBuildTwoTextView.class);
    target.combinationTime = Utils.findRequiredViewAsType(source, R.id.combination_time, "field 'combinationTime'", MeetingBuildTextView.class);
    target.subcribeNumber = Utils.findRequiredViewAsType(source, R.id.subcribe_number, "field 'subcribeNumber'", TextView.class);
    target.connectSpinner = Utils.findRequiredViewAsType(source, R.id.connectSpinner, "field 'connectSpinner'", Spinner.class);
    target.connectSpinnerRelative = Utils.findRequiredViewAsType(source, R.id.connectSpinner_relative, "field 'connectSpinnerRelative'", RelativeLayout.class);
    target.deleteContact = Utils.findRequiredViewAsType(source, R.id.delete_contact, "field 'deleteContact'", TextView.class);
    target.meetingCustomer = Utils.findRequiredViewAsType(source, R.id.meeting_customer, "field 'meetingCustomer'", MeetingBuildTextView.class);
    // The customer and customer-group grids are bound as MyGridView, so the layout must declare
    // that class at these ids.
    target.meetingCustomerGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customer_grid, "field 'meetingCustomerGrid'", MyGridView.class);
    target.addInviteLinear = Utils.findRequiredViewAsType(source, R.id.add_invite_linear, "field 'addInviteLinear'", LinearLayout.class);
    target.meetingCustomerGroup = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group, "field 'meetingCustomerGroup'", MeetingBuildTextView.class);
    target.meetingCustomerGroupGrid = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_grid, "field 'meetingCustomerGroupGrid'", MyGridView.class);
    target.meetingCustomerGroupLinear = Utils.findRequiredViewAsType(source, R.id.meeting_customer_group_linear, "field 'meetingCustomerGroupLinear'", LinearLayout.class);
    target.combinationLinearStock = Utils.findRequiredViewAsType(source, R.id.combination_linear_stock, "field 'combinationLinearStock'", LinearLayout.class);
    target.buildCombinationScoll = Utils.findRequiredViewAsType(source, R.id.build_combination_scoll, "field 'buildCombinationScoll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field releases the screen's hold on its views; the screen must not touch them
    // after this.
    target.combinationIntroductionEd = null;
    target.userWordsCombination = null;
    target.addCombinationIngredientsLinear = null;
    target.addCombinationIngredients = null;
    target.allWeightNumber = null;
    target.creatCombinationBtn = null;
    target.combinationName = null;
    target.combinationTime = null;
    target.subcribeNumber = null;
    target.connectSpinner = null;
    target.connectSpinnerRelative = null;
    target.deleteContact = null;
    target.meetingCustomer = null;
    target.meetingCustomerGrid = null;
    target.addInviteLinear = null;
    target.meetingCustomerGroup = null;
    target.meetingCustomerGroupGrid = null;
    target.meetingCustomerGroupLinear = null;
    target.combinationLinearStock = null;
    target.buildCombinationScoll = null;

    // Dropping the target last is what makes a later unbind hit the check above.
    this.target = null;
  }
}
