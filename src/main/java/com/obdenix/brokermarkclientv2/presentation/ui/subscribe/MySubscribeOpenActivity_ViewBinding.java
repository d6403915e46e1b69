/*
 * Looks up four views in the source view and stores them in the matching fields of the target
 * activity. unbind clears those fields and drops the target reference, so each binding can be
 * released only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class MySubscribeOpenActivity_ViewBinding<T extends MySubscribeOpenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MySubscribeOpenActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.mainListOpen = Utils.findRequiredViewAsType(source, R.id.mainList_open, "field 'mainListOpen'", RefreshListView.class);
    target.etSearchOpenname = Utils.findRequiredViewAsType(source, R.id.etSearch_openname, "field 'etSearchOpenname'", EditTextDelay.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", TextView.class);
    target.clearKeywords = Utils.findRequiredViewAsType(source, R.id.clear_keywords, "field 'clearKeywords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainListOpen = null;
    target.etSearchOpenname = null;
    target.searchIcon = null;
    target.clearKeywords = null;

    this.target = null;
  }
}
