/*
 * Connects ConsultFragment's annotated view fields to the views under a given root and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which fails with an error
 * naming the field when the id is missing or the view has another type. unbind sets every one of
 * those fields back to null and then drops the target.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class ConsultFragment_ViewBinding<T extends ConsultFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ConsultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.kybIndex = Utils.findRequiredViewAsType(source, R.id.kyb_index, "field 'kybIndex'", TextView.class);
    target.kybIndexPercent = Utils.findRequiredViewAsType(source, R.id.kyb_index_percent, "field 'kybIndexPercent'", TextView.class);
    target.reductionIndex = Utils.findRequiredViewAsType(source, R.id.consult_reduction_index, "field 'reductionIndex'", TextView.class);
    target.shPoint = Utils.findRequiredViewAsType(source, R.id.sh_point, "field 'shPoint'", TextView.class);
    target.shPointIncreases = Utils.findRequiredViewAsType(source, R.id.sh_point_increases, "field 'shPointIncreases'", TextView.class);
    target.shPointPercent = Utils.findRequiredViewAsType(source, R.id.sh_point_percent, "field 'shPointPercent'", TextView.class);
    target.szPoint = Utils.findRequiredViewAsType(source, R.id.sz_point, "field 'szPoint'", TextView.class);
    target.szPointIncreases = Utils.findRequiredViewAsType(source, R.id.sz_point_increases, "field 'szPointIncreases'", TextView.class);
    target.szPointPercent = Utils.findRequiredViewAsType(source, R.id.sz_point_percent, "field 'szPointPercent'", TextView.class);
    target.globalFinance = Utils.findRequiredViewAsType(source, R.id.global_finance, "field 'globalFinance'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.kybIndex = null;
    target.kybIndexPercent = null;
    target.reductionIndex = null;
    target.shPoint = null;
    target.shPointIncreases = null;
    target.shPointPercent = null;
    target.szPoint = null;
    target.szPointIncreases = null;
    target.szPointPercent = null;
    target.globalFinance = null;

    // Cleared last, so the fragment is no longer referenced once its fields are nulled.
    this.target = null;
  }
}
