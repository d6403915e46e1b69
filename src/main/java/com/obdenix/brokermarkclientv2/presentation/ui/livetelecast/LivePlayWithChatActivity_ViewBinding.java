/*
 * Binds six views of LivePlayWithChatActivity by id under a root view and releases them in
 * unbind(). The constructor fills the fields in one pass. unbind() nulls each of them, then drops
 * the target, and throws if it runs again.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

public class LivePlayWithChatActivity_ViewBinding<T extends LivePlayWithChatActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LivePlayWithChatActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.flyTitle = Utils.findRequiredViewAsType(source, R.id.flyTitle, "field 'flyTitle'", FrameLayout.class);
        target.llOption = Utils.findRequiredViewAsType(source, R.id.llOption, "field 'llOption'", LinearLayout.class);
        target.audioLiveTv = Utils.findRequiredViewAsType(source, R.id.audio_live_tv, "field 'audioLiveTv'", TextView.class);
        target.onlinePeople = Utils.findRequiredViewAsType(source, R.id.online_people, "field 'onlinePeople'", TextView.class);
        target.pptLiveView = Utils.findRequiredViewAsType(source, R.id.ppt_live_view, "field 'pptLiveView'", LivePPTView.class);
        // root is looked up like any other view under source, so the layout needs a view of its
        // own with the id root, of type RelativeLayout.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // These must match the constructor's assignments one for one, or a view stays referenced
        // after unbind().
        target.flyTitle = null;
        target.llOption = null;
        target.audioLiveTv = null;
        target.onlinePeople = null;
        target.pptLiveView = null;
        target.root = null;
        // The target is cleared last, which arms the null check against a second call.
        this.target = null;
    }
}
