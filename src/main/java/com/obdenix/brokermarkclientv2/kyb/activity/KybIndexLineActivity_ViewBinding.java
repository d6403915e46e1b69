/*
 * ButterKnife view binder for the chart screen: the constructor looks up the six annotated views
 * in the given source view and stores them in the activity's fields. unbind nulls those fields and
 * then its own target, so a second call fails.
 */
package com.obdenix.brokermarkclientv2.kyb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.NetWorthGridChart;
import com.obdenix.brokermarkclientv2.widget.NewestGridChart;

public class KybIndexLineActivity_ViewBinding<T extends KybIndexLineActivity> implements Unbinder {
  protected T target;

  @UiThread
  public KybIndexLineActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the field
    // description appears in that error message.
    target.netWorthGridChart = Utils.findRequiredViewAsType(source, R.id.netWorthGridChart, "field 'netWorthGridChart'", NetWorthGridChart.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.kybNowTime = Utils.findRequiredViewAsType(source, R.id.kyb_now_time, "field 'kybNowTime'", TextView.class);
    target.kybNetWorth = Utils.findRequiredViewAsType(source, R.id.kyb_net_worth, "field 'kybNetWorth'", TextView.class);
    target.newestWorthGridChart = Utils.findRequiredViewAsType(source, R.id.newestWorthGridChart, "field 'newestWorthGridChart'", NewestGridChart.class);
    target.loadingKybLinear = Utils.findRequiredViewAsType(source, R.id.loading_kyb_linear, "field 'loadingKybLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.netWorthGridChart = null;
    target.toolbar = null;
    target.kybNowTime = null;
    target.kybNetWorth = null;
    target.newestWorthGridChart = null;
    target.loadingKybLinear = null;

    // Clearing target last marks the bindings as released.
    this.target = null;
  }
}
