/*
 * Connects InviteGroupListActivity's annotated fields to views in its layout and clears them
 * again. The constructor looks up all seven views by id, and each must exist and have the stated
 * class. unbind sets the same fields to null; it works once, and a second call throws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class InviteGroupListActivity_ViewBinding<T extends InviteGroupListActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups search the view tree under source, so the activity's layout must already be in it.
   */
  @UiThread
  public InviteGroupListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.addInviteLinears = Utils.findRequiredViewAsType(source, R.id.add_invite_linears, "field 'addInviteLinears'", LinearLayout.class);
    target.addMeInviteTexts = Utils.findRequiredViewAsType(source, R.id.add_me_invite_texts, "field 'addMeInviteTexts'", TextView.class);
    target.addMeInviteLinears = Utils.findRequiredViewAsType(source, R.id.add_me_invite_linears, "field 'addMeInviteLinears'", LinearLayout.class);
    target.addSystemTexts = Utils.findRequiredViewAsType(source, R.id.add_system_texts, "field 'addSystemTexts'", TextView.class);
    target.addSystemInviteLinears = Utils.findRequiredViewAsType(source, R.id.add_system_invite_linears, "field 'addSystemInviteLinears'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    target.txtSearchIcon = Utils.findRequiredViewAsType(source, R.id.txtSearchIcon, "field 'txtSearchIcon'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after unbind has run, so a second unbind
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addInviteLinears = null;
    target.addMeInviteTexts = null;
    target.addMeInviteLinears = null;
    target.addSystemTexts = null;
    target.addSystemInviteLinears = null;
    target.llSearch = null;
    target.txtSearchIcon = null;

    this.target = null;
  }
}
