/*
 * Binds the views of the road show plan details screen onto fields of the activity passed in, and
 * later clears them again. The constructor looks up each view by its resource id inside the given
 * source view and assigns it to the matching field of the target. unbind sets every one of those
 * fields back to null and then drops the target reference. The constructor must run before the
 * activity reads those fields. unbind may run only once per binding, because a second call finds
 * the target already null and throws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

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
 * 路演安排详情
 */
public class RoadShowPlanDetailsActivity_ViewBinding<T extends RoadShowPlanDetailsActivity> implements Unbinder {
  /**
   * Activity whose fields this binding fills. It is held until unbind sets it to null, and that
   * null is also how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup is required: if an id is absent from source, or the
   * view found there is not of the requested class, the library throws with the quoted field
   * description in its message. The layout and these fields therefore have to change together.
   */
  @UiThread
  public RoadShowPlanDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.txtShowAll = Utils.findRequiredViewAsType(source, R.id.txtShowAll, "field 'txtShowAll'", TextView.class);
    target.txtBrokerReplyNum =
        Utils.findRequiredViewAsType(source, R.id.txtBrokerReplyNum, "field 'txtBrokerReplyNum'", TextView.class);
    target.txtStarterCustomer =
        Utils.findRequiredViewAsType(source, R.id.txtStarter_customer, "field 'txtStarterCustomer'", TextView.class);
    target.txtStarterUser = Utils.findRequiredViewAsType(source, R.id.txtStarter_user, "field 'txtStarterUser'", TextView.class);
    target.textStart_ = Utils.findRequiredViewAsType(source, R.id.textStart_, "field 'textStart_'", TextView.class);
    target.txtStarterOpen = Utils.findRequiredViewAsType(source, R.id.txtStarter_open, "field 'txtStarterOpen'", TextView.class);
    // These four containers are fetched with findRequiredView rather than the typed variant, so
    // only their presence is checked and the fields receive a plain View.
    target.llStarterCustomer = Utils.findRequiredView(source, R.id.ll_starter_customer, "field 'llStarterCustomer'");
    target.llStarterUser = Utils.findRequiredView(source, R.id.ll_starter_user, "field 'llStarterUser'");
    target.llStarterOpen = Utils.findRequiredView(source, R.id.ll_starter_open, "field 'llStarterOpen'");
    target.llStarter = Utils.findRequiredView(source, R.id.ll_starter, "field 'llStarter'");
    target.txtBuyercustomername =
        Utils.findRequiredViewAsType(source, R.id.txtBuyercustomername, "field 'txtBuyercustomername'", TextView.class);
    target.txtOpenname = Utils.findRequiredViewAsType(source, R.id.txtOpenname, "field 'txtOpenname'", TextView.class);
    target.txtPublishTime = Utils.findRequiredViewAsType(source, R.id.txtPublishTime, "field 'txtPublishTime'", TextView.class);
    target.txtExpireTime = Utils.findRequiredViewAsType(source, R.id.txtExpireTime, "field 'txtExpireTime'", TextView.class);
    // txtDelete and txt_Delete come from two different ids, each with its own lookup. The same
    // pairing repeats for adjustment and shut down, and each pair has its own LinearLayout
    // container.
    target.txtDelete = Utils.findRequiredViewAsType(source, R.id.txtDelete, "field 'txtDelete'", TextView.class);
    target.txt_Delete = Utils.findRequiredViewAsType(source, R.id.txt_Delete, "field 'txt_Delete'", TextView.class);
    target.llyDelete = Utils.findRequiredViewAsType(source, R.id.llyDelete, "field 'llyDelete'", LinearLayout.class);
    target.txt_Adjustment = Utils.findRequiredViewAsType(source, R.id.txt_Adjustment, "field 'txt_Adjustment'", TextView.class);
    target.llyAdjustment = Utils.findRequiredViewAsType(source, R.id.llyAdjustment, "field 'llyAdjustment'", LinearLayout.class);
    target.txtAdjustment = Utils.findRequiredViewAsType(source, R.id.txtAdjustment, "field 'txtAdjustment'", TextView.class);
    target.txtShutDown = Utils.findRequiredViewAsType(source, R.id.txtShutDown, "field 'txtShutDown'", TextView.class);
    target.txt_ShutDown = Utils.findRequiredViewAsType(source, R.id.txt_ShutDown, "field 'txt_ShutDown'", TextView.class);
    target.llyShutDown = Utils.findRequiredViewAsType(source, R.id.llyShutDown, "field 'llyShutDown'", LinearLayout.class);
    target.llyBottom = Utils.findRequiredView(source, R.id.llyBottom, "field 'llyBottom'");
    target.imgimageClosestatus =
        Utils.findRequiredViewAsType(source, R.id.image_closestatus, "field 'imgimageClosestatus'", ImageView.class);
    target.txtStarter3 = Utils.findRequiredViewAsType(source, R.id.txtStarter3, "field 'txtStarter3'", TextView.class);
    target.tvReplayTitle = Utils.findRequiredViewAsType(source, R.id.tvReplayTitle, "field 'tvReplayTitle'", TextView.class);
    target.llCurrentReply = Utils.findRequiredView(source, R.id.llCurrentReply, "field 'llCurrentReply'");
    // The field refreshListView is bound from the id refresh_lv_chatname and typed as MyListView.
    // Because the field name and the id differ, renaming either side means updating both this
    // lookup and the matching clear in unbind.
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.refresh_lv_chatname, "field 'refreshListView'", MyListView.class);
    target.roadshowConcepts = Utils.findRequiredViewAsType(source, R.id.roadshow_concepts, "field 'roadshowConcepts'", TextView.class);
    target.roadshowPlanStatus =
        Utils.findRequiredViewAsType(source, R.id.roadshow_plan_status, "field 'roadshowPlanStatus'", TextView.class);
    target.addRoadshowPlan = Utils.findRequiredViewAsType(source, R.id.add_roadshow_plan, "field 'addRoadshowPlan'", TextView.class);
    target.addRoadshowPlanRemand =
        Utils.findRequiredViewAsType(source, R.id.add_roadshow_plan_remand, "field 'addRoadshowPlanRemand'", TextView.class);
    target.addRoadshowPlanLinear =
        Utils.findRequiredViewAsType(source, R.id.add_roadshow_plan_linear, "field 'addRoadshowPlanLinear'", LinearLayout.class);
    // joinPeople is cast to the custom OpenDetailsView, so the view at join_people in the layout
    // must be of that class or the lookup throws.
    target.joinPeople = Utils.findRequiredViewAsType(source, R.id.join_people, "field 'joinPeople'", OpenDetailsView.class);
    target.addNewAttach = Utils.findRequiredViewAsType(source, R.id.add_new_attach, "field 'addNewAttach'", LinearLayout.class);
    target.pptLinear = Utils.findRequiredViewAsType(source, R.id.ppt_linear, "field 'pptLinear'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires. The target is read into a
   * local first, so the null check and all the clears act on one reference. A null target means
   * unbind already ran, and the exception makes a double unbind fail loudly instead of silently.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is cleared here, in the same order. If a field is
    // added to one list but not the other, a view stays reachable after unbind.
    target.txtTitle = null;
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
    target.txtDelete = null;
    target.txt_Delete = null;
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
    target.roadshowConcepts = null;
    target.roadshowPlanStatus = null;
    target.addRoadshowPlan = null;
    target.addRoadshowPlanRemand = null;
    target.addRoadshowPlanLinear = null;
    target.joinPeople = null;
    target.addNewAttach = null;
    target.pptLinear = null;

    // Dropping the target last releases the activity and also arms the double-unbind check above.
    this.target = null;
  }
}
