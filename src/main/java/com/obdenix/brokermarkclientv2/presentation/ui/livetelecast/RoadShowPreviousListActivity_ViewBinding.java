/*
 * Binds the one refreshable list view of the previous road show screen onto its activity field,
 * and clears it on unbind.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.RefreshListView;

/**
 * 路演安排视频之前的那些Activity
 */
public class RoadShowPreviousListActivity_ViewBinding<T extends RoadShowPreviousListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoadShowPreviousListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.roadShowListView = Utils.findRequiredViewAsType(source, R.id.roadShowListView, "field 'roadShowListView'", RefreshListView.class);
  }

  /**
   * A second unbind finds target null and throws. Clearing the field and then the target releases
   * both the view and the activity.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roadShowListView = null;

    this.target = null;
  }
}
