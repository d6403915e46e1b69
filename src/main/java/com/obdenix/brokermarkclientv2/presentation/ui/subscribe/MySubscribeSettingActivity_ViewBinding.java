/*
 * Binds four required ToggleButtons of MySubscribeSettingActivity and routes their clicks to the
 * activity's onClick. The toggles are kept in clickViews so that unbind can remove the same
 * listeners it added. unbind clears the fields, then the listeners, then the target, and throws if
 * it is run a second time.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class MySubscribeSettingActivity_ViewBinding<T extends MySubscribeSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The four bound toggles, in binding order; null after unbind.
   */
  private View[] clickViews;

  @UiThread
  public MySubscribeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.hotReport = Utils.findRequiredViewAsType(source, R.id.hot_report, "field 'hotReport'", ToggleButton.class);
    target.hotStock = Utils.findRequiredViewAsType(source, R.id.hot_stock, "field 'hotStock'", ToggleButton.class);
    target.bigDataReport = Utils.findRequiredViewAsType(source, R.id.big_data_report, "field 'bigDataReport'", ToggleButton.class);
    target.reportPoint = Utils.findRequiredViewAsType(source, R.id.report_point, "field 'reportPoint'", ToggleButton.class);
    // Built after all four lookups, so it holds the views that were found rather than nulls.
    clickViews = new View[]{target.hotReport, target.hotStock, target.bigDataReport, target.reportPoint};
    for (View view : clickViews) {
      // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
      // doClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The listener keeps its own reference to the activity, so it would still call it after
          // this.target is cleared; that is why unbind removes the listeners.
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotReport = null;
    target.hotStock = null;
    target.bigDataReport = null;
    target.reportPoint = null;

    // clickViews is still set at this point; it is cleared only after the loop.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
