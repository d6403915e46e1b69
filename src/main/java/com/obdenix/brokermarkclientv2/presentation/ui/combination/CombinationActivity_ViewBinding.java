/*
 * Binds the portfolio screen's refresh list view from its layout at construction and clears that
 * field on unbind, which may be called only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.RefreshListView;

public class CombinationActivity_ViewBinding<T extends CombinationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CombinationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.combinationList = Utils.findRequiredViewAsType(source, R.id.combination_list, "field 'combinationList'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.combinationList = null;

    this.target = null;
  }
}
