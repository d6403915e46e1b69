/*
 * Binds the room-details row, the member grid and the member-count label of
 * LiveOnlinePersionActivity by id under a root view. unbind() clears those three fields and may
 * run only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

public class LiveOnlinePersionActivity_ViewBinding<T extends LiveOnlinePersionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LiveOnlinePersionActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each id must exist in the layout with the stated widget type, or the lookup throws while
        // the activity is being set up.
        target.chatRoomDetails = Utils.findRequiredViewAsType(source, R.id.chat_room_details, "field 'chatRoomDetails'", MeetingBuildTextView.class);
        target.onlinePeopleGrid = Utils.findRequiredViewAsType(source, R.id.online_people_grid, "field 'onlinePeopleGrid'", MyGridView.class);
        target.groupMember = Utils.findRequiredViewAsType(source, R.id.group_member, "field 'groupMember'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.chatRoomDetails = null;
        target.onlinePeopleGrid = null;
        target.groupMember = null;
        // Setting the target to null last makes any later unbind() throw IllegalStateException.
        this.target = null;
    }
}
