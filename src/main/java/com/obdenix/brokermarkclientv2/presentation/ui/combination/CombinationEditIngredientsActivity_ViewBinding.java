/*
 * Connects the activity's view fields to views found by id and later clears them. The constructor
 * looks up each id under source and casts the view to the field's type. ButterKnife raises an
 * error naming the field if the view is missing or has the wrong type. unbind sets every bound
 * field and then its own target to null.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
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

public class CombinationEditIngredientsActivity_ViewBinding<T extends CombinationEditIngredientsActivity> implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind clears it.
   */
  protected T target;

  /**
   * Has to run on the UI thread after the layout is inflated, since each lookup searches source's
   * view tree.
   */
  @UiThread
  public CombinationEditIngredientsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string only appears in the error raised when the id is absent or the view
    // has another type.
    target.combinationIntroductionEd = Utils.findRequiredViewAsType(source, R.id.combination_Introduction_ed, "field 'combinationIntroductionEd'", EditText.class);
    target.userWordsCombination = Utils.findRequiredViewAsType(source, R.id.user_words_combination, "field 'userWordsCombination'", TextView.class);
    target.addCombinationIngredientsLinear = Utils.findRequiredViewAsType(source, R.id.add_combination_ingredients_linear, "field 'addCombinationIngredientsLinear'", LinearLayout.class);
    target.addCombinationIngredients = Utils.findRequiredViewAsType(source, R.id.add_combination_ingredients, "field 'addCombinationIngredients'", TextView.class);
    target.allWeightNumber = Utils.findRequiredViewAsType(source, R.id.all_weight_number, "field 'allWeightNumber'", TextView.class);
    target.creatCombinationBtn = Utils.findRequiredViewAsType(source, R.id.creat_combination_btn, "field 'creatCombinationBtn'", Button.class);
    target.combinationName = Utils.findRequiredViewAsType(source, R.id.combination_name, "field 'combinationName'", MeetingBuildTwoTextView.class);
    target.combinationAuthor = Utils.findRequiredViewAsType(source, R.id.combination_author, "field 'combinationAuthor'", MeetingBuildTwoTextView.class);
    target.combinationTime = Utils.findRequiredViewAsType(source, R.id.combination_time, "field 'combinationTime'", MeetingBuildTextView.class);
    target.deleteContact = Utils.findRequiredViewAsType(source, R.id.delete_contact, "field 'deleteContact'", TextView.class);
    target.combinationLinearStock = Utils.findRequiredViewAsType(source, R.id.combination_linear_stock, "field 'combinationLinearStock'", LinearLayout.class);
    target.buildCombinationScoll = Utils.findRequiredViewAsType(source, R.id.build_combination_scoll, "field 'buildCombinationScoll'", ScrollView.class);
  }

  /**
   * Subclasses that override this have to call it, so that the fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.combinationIntroductionEd = null;
    target.userWordsCombination = null;
    target.addCombinationIngredientsLinear = null;
    target.addCombinationIngredients = null;
    target.allWeightNumber = null;
    target.creatCombinationBtn = null;
    target.combinationName = null;
    target.combinationAuthor = null;
    target.combinationTime = null;
    target.deleteContact = null;
    target.combinationLinearStock = null;
    target.buildCombinationScoll = null;

    // Cleared last, so the check above catches repeated calls.
    this.target = null;
  }
}
