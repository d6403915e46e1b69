/*
 * Binds three views of MeetingSummaryAuthorityHandleActivity by id into its package-visible
 * fields, and sets each of them back to null on unbind.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class MeetingSummaryAuthorityHandleActivity_ViewBinding<T extends MeetingSummaryAuthorityHandleActivity> implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MeetingSummaryAuthorityHandleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the given class, and the quoted
    // field name appears in the error.
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", TextView.class);
    target.etSearchTitle = Utils.findRequiredViewAsType(source, R.id.etSearch_title, "field 'etSearchTitle'", EditTextDelay.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.searchIcon = null;
    target.etSearchTitle = null;
    target.refreshList = null;

    this.target = null;
  }
}
