/*
 * Wires AnalystSubscribeSetActivity's @BindView fields and @OnClick handler to views found in a
 * source view, and undoes this on unbind. The constructor looks up each required view by id, casts
 * it to the field's type and stores it on the target. The three clickable views also get a
 * DebouncingOnClickListener that forwards to target.onClick. unbind must be called at most once:
 * it clears the fields and listeners, then drops the target.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

public class AnalystSubscribeSetActivity_ViewBinding<T extends AnalystSubscribeSetActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach their listeners.
   */
  private View subscribeNameLayoutView;
  private View subscribeInfoPushView;
  private View deleteSubscribeView;

  @UiThread
  public AnalystSubscribeSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.myGridView = Utils.findRequiredViewAsType(source, R.id.myGridView, "field 'myGridView'", MyGridView.class);
    target.subscribeNameChange = Utils.findRequiredViewAsType(source, R.id.subscribe_name_change, "field 'subscribeNameChange'", TextView.class);
    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.subscribe_name_layout, "field 'subscribeNameLayout' and method 'onClick'");
    target.subscribeNameLayout = Utils.castView(view, R.id.subscribe_name_layout, "field 'subscribeNameLayout'", RelativeLayout.class);
    subscribeNameLayoutView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subscribe_Info_Push, "field 'subscribeInfoPush' and method 'onClick'");
    target.subscribeInfoPush = Utils.castView(view, R.id.subscribe_Info_Push, "field 'subscribeInfoPush'", ToggleButton.class);
    subscribeInfoPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_subscribe, "field 'deleteSubscribe' and method 'onClick'");
    target.deleteSubscribe = Utils.castView(view, R.id.delete_subscribe, "field 'deleteSubscribe'", Button.class);
    deleteSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myGridView = null;
    target.subscribeNameChange = null;
    target.subscribeNameLayout = null;
    target.subscribeInfoPush = null;
    target.deleteSubscribe = null;

    // Removing the listeners stops the views from holding the activity through the forwarding
    // listeners.
    subscribeNameLayoutView.setOnClickListener(null);
    subscribeNameLayoutView = null;
    subscribeInfoPushView.setOnClickListener(null);
    subscribeInfoPushView = null;
    deleteSubscribeView.setOnClickListener(null);
    deleteSubscribeView = null;

    this.target = null;
  }
}
