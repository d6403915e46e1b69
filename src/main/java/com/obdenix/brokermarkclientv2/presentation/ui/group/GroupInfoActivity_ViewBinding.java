/*
 * Binds seven views from a GroupInfoActivity layout to the target's fields and later clears them.
 * The constructor looks up each view by id in the given root view, casts it to the field's type
 * and stores it on the target. unbind() sets the same seven fields, and then the stored target,
 * back to null.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
    /**
     * Non-null only between construction and the first unbind(); null afterwards means the
     * bindings are already cleared.
     */
    protected T target;

    @UiThread
    public GroupInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes the field's name for the library's error message if the id is missing
        // or the view has another type.
        target.mbtvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'mbtvGroupType'", MeetingBuildTextView.class);
        target.mbtvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mbtvGroupName'", MeetingBuildTextView.class);
        target.mbtvGroupDescription = Utils.findRequiredViewAsType(source, R.id.tv_group_description, "field 'mbtvGroupDescription'", MeetingBuildTextView.class);
        target.mbtvGroupAllType = Utils.findRequiredViewAsType(source, R.id.tv_group_alltype, "field 'mbtvGroupAllType'", MeetingBuildTextView.class);
        target.mbtvShareLevel = Utils.findRequiredViewAsType(source, R.id.tv_share_level, "field 'mbtvShareLevel'", MeetingBuildTextView.class);
        target.lvOpenIds = Utils.findRequiredViewAsType(source, R.id.lv_openIds, "field 'lvOpenIds'", ListView.class);
        target.tvEditMember = Utils.findRequiredViewAsType(source, R.id.tvEditMember, "field 'tvEditMember'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() ends here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mbtvGroupType = null;
        target.mbtvGroupName = null;
        target.mbtvGroupDescription = null;
        target.mbtvGroupAllType = null;
        target.mbtvShareLevel = null;
        target.lvOpenIds = null;
        target.tvEditMember = null;

        // Cleared last, after the target's fields, so that this guard applies to any later call.
        this.target = null;
    }
}
