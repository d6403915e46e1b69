/*
 * Ties MyChatRoomActivity's mainListChat to the mainList_chat_room view when it is constructed,
 * and sets that field back to null on unbind. The lookup fails with an error if the view is
 * missing or is not a RefreshListView.
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class MyChatRoomActivity_ViewBinding<T extends MyChatRoomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyChatRoomActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainListChat = Utils.findRequiredViewAsType(source, R.id.mainList_chat_room, "field 'mainListChat'", RefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainListChat = null;

    this.target = null;
  }
}
