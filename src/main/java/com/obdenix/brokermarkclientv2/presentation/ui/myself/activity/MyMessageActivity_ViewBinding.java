/*
 * Binds MyMessageActivity's messageList field to the R.id.message_list view under the given root,
 * and clears it again on unbind. findRequiredViewAsType fails at construction if the view is
 * missing or has another type.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageList = null;

    this.target = null;
  }
}
