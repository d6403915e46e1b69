/*
 * ButterKnife binding for TestActivity. The constructor finds the required site_message WebView
 * and assigns it to the activity's webView field. unbind clears that field and its own target.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TestActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once if the id is missing or the view is not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.site_message, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
