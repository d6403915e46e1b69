/*
 * Binds the three view fields of MeetingSummaryListActivity for Butter Knife. The constructor
 * finds search_icon, etSearch_title and refresh_list in the given root view and assigns them, and
 * unbind sets them back to null. A second unbind throws IllegalStateException because target is
 * already null.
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

public class MeetingSummaryListActivity_ViewBinding<T extends MeetingSummaryListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeetingSummaryListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the message
    // names the field.
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", TextView.class);
    target.etSearchTitle = Utils.findRequiredViewAsType(source, R.id.etSearch_title, "field 'etSearchTitle'", EditTextDelay.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchIcon = null;
    target.etSearchTitle = null;
    target.refreshList = null;

    this.target = null;
  }
}
