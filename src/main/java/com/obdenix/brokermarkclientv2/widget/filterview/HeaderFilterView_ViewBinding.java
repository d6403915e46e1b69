/*
 * Binds the single nested FilterView of a HeaderFilterView by id, and releases it on unbind, which
 * may run only once.
 */
package com.obdenix.brokermarkclientv2.widget.filterview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class HeaderFilterView_ViewBinding<T extends HeaderFilterView> implements Unbinder {
  protected T target;

  @UiThread
  public HeaderFilterView_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the id is missing under source or that view is not a FilterView.
    target.fakeFilterView = Utils.findRequiredViewAsType(source, R.id.fake_filterView, "field 'fakeFilterView'", FilterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.fakeFilterView = null;

    this.target = null;
  }
}
