/*
 * Connects StockDetailActivity to its layout with ButterKnife: the constructor fills the suspended
 * stock list and title fields from source and routes toolbar clicks to target.onClick(). unbind()
 * reverses every binding.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.OneStockTitleView;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.SmoothListView;

public class StockDetailActivity_ViewBinding<T extends StockDetailActivity> implements Unbinder {
  protected T target;

  private View toolbarView;

  @UiThread
  public StockDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.suspensionStockList = Utils.findRequiredViewAsType(source, R.id.suspension_stock_list, "field 'suspensionStockList'", SmoothListView.class);
    target.stockTitle = Utils.findRequiredViewAsType(source, R.id.stock_title, "field 'stockTitle'", OneStockTitleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'onClick'");
    toolbarView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so quick double taps call onClick()
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.suspensionStockList = null;
    target.stockTitle = null;

    toolbarView.setOnClickListener(null);
    toolbarView = null;

    this.target = null;
  }
}
