/*
 * Connects the fragment's text, layout and app bar fields to views found in an inflated view tree,
 * then clears them on unbind. Construction fills every field at once, and unbind must come after
 * it and only once.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class MySelfFragment_ViewBinding<T extends MySelfFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value here marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public MySelfFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tvMyName, "field 'tvMyName'", TextView.class);
        target.tvMyCompany = Utils.findRequiredViewAsType(source, R.id.tvMyCompany, "field 'tvMyCompany'", TextView.class);
        target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
        target.tvtResearchSubject = Utils.findRequiredViewAsType(source, R.id.tvtResearchSubject, "field 'tvtResearchSubject'", TextView.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        target.myChatRoom = Utils.findRequiredViewAsType(source, R.id.my_chat_room, "field 'myChatRoom'", LinearLayout.class);
        target.feelbackLinear = Utils.findRequiredViewAsType(source, R.id.feelback_linear, "field 'feelbackLinear'", LinearLayout.class);
        target.myAuthority = Utils.findRequiredViewAsType(source, R.id.my_authority, "field 'myAuthority'", LinearLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMyName = null;
        target.tvMyCompany = null;
        target.customerName = null;
        target.tvtResearchSubject = null;
        target.appVersion = null;
        target.myChatRoom = null;
        target.feelbackLinear = null;
        target.myAuthority = null;
        target.appBarLayout = null;

        // Dropping the reference releases the fragment and makes any later unbind call throw.
        this.target = null;
    }
}
