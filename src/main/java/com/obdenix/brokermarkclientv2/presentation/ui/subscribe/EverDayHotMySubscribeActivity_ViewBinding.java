/*
 * Binds the activity's list and settings-button fields from a source view and sends debounced
 * button clicks to the activity's onClick. unbind clears both fields, detaches the listener and
 * drops the target. A second unbind throws IllegalStateException.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class EverDayHotMySubscribeActivity_ViewBinding<T extends EverDayHotMySubscribeActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button so that unbind can remove its listener.
   */
  private View view2131755704;

  @UiThread
  public EverDayHotMySubscribeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butterknife's required-view lookup throws when the id is absent from the source view.
    target.hotDataList = Utils.findRequiredViewAsType(source, R.id.hot_data_list, "field 'hotDataList'", RefreshListView.class);
    view = Utils.findRequiredView(source, R.id.setting_hot_subscribe, "field 'settingHotSubscribe' and method 'onClick'");
    target.settingHotSubscribe = Utils.castView(view, R.id.setting_hot_subscribe, "field 'settingHotSubscribe'", Button.class);
    view2131755704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks bindings that were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotDataList = null;
    target.settingHotSubscribe = null;

    view2131755704.setOnClickListener(null);
    view2131755704 = null;

    this.target = null;
  }
}
