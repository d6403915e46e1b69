/*
 * ButterKnife binding for MyAuthorityActivity. The constructor finds the required authority_broker
 * LinearLayout in the source view and stores it in the activity. unbind clears that field and the
 * stored target, so it can succeed only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class MyAuthorityActivity_ViewBinding<T extends MyAuthorityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAuthorityActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails at once if the id is missing or the view is not a
    // LinearLayout, instead of leaving the field null.
    target.authorityBroker = Utils.findRequiredViewAsType(source, R.id.authority_broker, "field 'authorityBroker'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field is cleared before target is dropped, so the activity no longer holds the view.
    target.authorityBroker = null;

    this.target = null;
  }
}
