/*
 * Binds and releases MyMessageListActivity's view field. The constructor finds the message_list
 * view in the source view and assigns it to target.listView, failing if it is missing. unbind
 * clears that field and the target, and throws if called a second time.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class MyMessageListActivity_ViewBinding<T extends MyMessageListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyMessageListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'listView'", RefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;

        this.target = null;
    }
}
