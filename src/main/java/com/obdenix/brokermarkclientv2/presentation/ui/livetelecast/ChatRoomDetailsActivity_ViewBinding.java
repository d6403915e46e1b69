/*
 * Binds the four TextViews of ChatRoomDetailsActivity by id under a root view, and clears them
 * again in unbind(), which throws if it is called a second time.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class ChatRoomDetailsActivity_ViewBinding<T extends ChatRoomDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChatRoomDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id, or a view at it that is not a TextView, makes the lookup throw. The
        // details layout must therefore hold all four ids.
        target.chatRoomDetailsName = Utils.findRequiredViewAsType(source, R.id.chat_room_details_name, "field 'chatRoomDetailsName'", TextView.class);
        target.chatRoomDetailsPersion = Utils.findRequiredViewAsType(source, R.id.chat_room_details_persion, "field 'chatRoomDetailsPersion'", TextView.class);
        target.chatRoomDetailsOpenname = Utils.findRequiredViewAsType(source, R.id.chat_room_details_openname, "field 'chatRoomDetailsOpenname'", TextView.class);
        target.chatRoomDetailsOrganization = Utils.findRequiredViewAsType(source, R.id.chat_room_details_organization, "field 'chatRoomDetailsOrganization'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.chatRoomDetailsName = null;
        target.chatRoomDetailsPersion = null;
        target.chatRoomDetailsOpenname = null;
        target.chatRoomDetailsOrganization = null;
        // Clearing the reference last is what makes a second unbind() hit the
        // IllegalStateException above.
        this.target = null;
    }
}
