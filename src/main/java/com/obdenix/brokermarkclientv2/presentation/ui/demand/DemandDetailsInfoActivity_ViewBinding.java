/*
 * Binds thirty-nine view fields of a DemandDetailsInfoActivity to views found inside a source
 * view, and clears them on unbind. Most fields are filled with Utils.findRequiredViewAsType, which
 * casts to the stated class, while six layout fields take plain Views from Utils.findRequiredView.
 * unbind nulls every field in the same order, then drops the target, so a second unbind call
 * throws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MyListView;
import com.obdenix.brokermarkclientv2.widget.OpenDetailsView;

/**
 * The type parameter lets the same binding fill the fields of subclasses of the activity.
 */
public class DemandDetailsInfoActivity_ViewBinding<T extends DemandDetailsInfoActivity> implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind relies on this to detect a repeated
     * call.
     */
    protected T target;

    /**
     * Construct on the main thread, since the lookups read the view hierarchy.
     */
    @UiThread
    public DemandDetailsInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, and the quoted field
        // name appears in that error.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.concept = Utils.findRequiredViewAsType(source, R.id.concept, "field 'concept'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
        target.txtShowAll = Utils.findRequiredViewAsType(source, R.id.txtShowAll, "field 'txtShowAll'", TextView.class);
        target.txtBrokerReplyNum = Utils.findRequiredViewAsType(source, R.id.txtBrokerReplyNum, "field 'txtBrokerReplyNum'", TextView.class);
        target.txtStarterCustomer = Utils.findRequiredViewAsType(source, R.id.txtStarter_customer, "field 'txtStarterCustomer'", TextView.class);
        target.txtStarterUser = Utils.findRequiredViewAsType(source, R.id.txtStarter_user, "field 'txtStarterUser'", TextView.class);
        target.textStart_ = Utils.findRequiredViewAsType(source, R.id.textStart_, "field 'textStart_'", TextView.class);
        target.txtStarterOpen = Utils.findRequiredViewAsType(source, R.id.txtStarter_open, "field 'txtStarterOpen'", TextView.class);
        // These lookups check only that the view is present and do no cast, so the target's fields
        // receive plain Views.
        target.llStarterCustomer = Utils.findRequiredView(source, R.id.ll_starter_customer, "field 'llStarterCustomer'");
        target.llStarterUser = Utils.findRequiredView(source, R.id.ll_starter_user, "field 'llStarterUser'");
        target.llStarterOpen = Utils.findRequiredView(source, R.id.ll_starter_open, "field 'llStarterOpen'");
        target.llStarter = Utils.findRequiredView(source, R.id.ll_starter, "field 'llStarter'");
        target.txtBuyercustomername = Utils.findRequiredViewAsType(source, R.id.txtBuyercustomername, "field 'txtBuyercustomername'", TextView.class);
        target.txtOpenname = Utils.findRequiredViewAsType(source, R.id.txtOpenname, "field 'txtOpenname'", TextView.class);
        target.txtPublishTime = Utils.findRequiredViewAsType(source, R.id.txtPublishTime, "field 'txtPublishTime'", TextView.class);
        target.txtExpireTime = Utils.findRequiredViewAsType(source, R.id.txtExpireTime, "field 'txtExpireTime'", TextView.class);
        target.txtExpireTime_ = Utils.findRequiredViewAsType(source, R.id.txtExpireTime_, "field 'txtExpireTime_'", TextView.class);
        target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txtDelete, "field 'txtDelete'", TextView.class);
        target.txt_Delete = Utils.findRequiredViewAsType(source, R.id.txt_Delete, "field 'txt_Delete'", TextView.class);
        target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
        target.txtTypename = Utils.findRequiredViewAsType(source, R.id.txtTypename, "field 'txtTypename'", TextView.class);
        target.llyDelete = Utils.findRequiredViewAsType(source, R.id.llyDelete, "field 'llyDelete'", LinearLayout.class);
        target.txt_Adjustment = Utils.findRequiredViewAsType(source, R.id.txt_Adjustment, "field 'txt_Adjustment'", TextView.class);
        target.llyAdjustment = Utils.findRequiredViewAsType(source, R.id.llyAdjustment, "field 'llyAdjustment'", LinearLayout.class);
        target.txtAdjustment = Utils.findRequiredViewAsType(source, R.id.txtAdjustment, "field 'txtAdjustment'", TextView.class);
        target.txtShutDown = Utils.findRequiredViewAsType(source, R.id.txtShutDown, "field 'txtShutDown'", TextView.class);
        target.txt_ShutDown = Utils.findRequiredViewAsType(source, R.id.txt_ShutDown, "field 'txt_ShutDown'", TextView.class);
        target.llyShutDown = Utils.findRequiredViewAsType(source, R.id.llyShutDown, "field 'llyShutDown'", LinearLayout.class);
        target.llyBottom = Utils.findRequiredView(source, R.id.llyBottom, "field 'llyBottom'");
        // The field name differs from its id, image_closestatus, and the error string uses the
        // field name.
        target.imgimageClosestatus = Utils.findRequiredViewAsType(source, R.id.image_closestatus, "field 'imgimageClosestatus'", ImageView.class);
        target.txtStarter3 = Utils.findRequiredViewAsType(source, R.id.txtStarter3, "field 'txtStarter3'", TextView.class);
        target.tvReplayTitle = Utils.findRequiredViewAsType(source, R.id.tvReplayTitle, "field 'tvReplayTitle'", TextView.class);
        target.llCurrentReply = Utils.findRequiredView(source, R.id.llCurrentReply, "field 'llCurrentReply'");
        // The reply list is bound under the id refresh_lv_chatname and must be a MyListView for
        // the cast to succeed.
        target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_lv_chatname, "field 'refreshListView'", MyListView.class);
        target.joinDemand = Utils.findRequiredViewAsType(source, R.id.join_demand, "field 'joinDemand'", TextView.class);
        target.joinDemandRemand = Utils.findRequiredViewAsType(source, R.id.join_demand_remand, "field 'joinDemandRemand'", TextView.class);
        target.joinDemandLinear = Utils.findRequiredViewAsType(source, R.id.join_demand_linear, "field 'joinDemandLinear'", LinearLayout.class);
        // The last lookup; the views are all resolved once the constructor returns, so the
        // activity can use any of these fields afterwards.
        target.joinPeople = Utils.findRequiredViewAsType(source, R.id.join_people, "field 'joinPeople'", OpenDetailsView.class);
    }

    /**
     * Subclasses that override unbind must call this method so the fields bound here are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is null after a first unbind, so a repeat call fails here instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field removes the activity's references to these views.
        target.txtTitle = null;
        target.concept = null;
        target.txtContent = null;
        target.txtShowAll = null;
        target.txtBrokerReplyNum = null;
        target.txtStarterCustomer = null;
        target.txtStarterUser = null;
        target.textStart_ = null;
        target.txtStarterOpen = null;
        target.llStarterCustomer = null;
        target.llStarterUser = null;
        target.llStarterOpen = null;
        target.llStarter = null;
        target.txtBuyercustomername = null;
        target.txtOpenname = null;
        target.txtPublishTime = null;
        target.txtExpireTime = null;
        target.txtExpireTime_ = null;
        target.txtDelete = null;
        target.txt_Delete = null;
        target.txtType = null;
        target.txtTypename = null;
        target.llyDelete = null;
        target.txt_Adjustment = null;
        target.llyAdjustment = null;
        target.txtAdjustment = null;
        target.txtShutDown = null;
        target.txt_ShutDown = null;
        target.llyShutDown = null;
        target.llyBottom = null;
        target.imgimageClosestatus = null;
        target.txtStarter3 = null;
        target.tvReplayTitle = null;
        target.llCurrentReply = null;
        target.refreshListView = null;
        target.joinDemand = null;
        target.joinDemandRemand = null;
        target.joinDemandLinear = null;
        target.joinPeople = null;

        // Reset only after all fields are cleared, which arms the check at the start of unbind.
        this.target = null;
    }
}
