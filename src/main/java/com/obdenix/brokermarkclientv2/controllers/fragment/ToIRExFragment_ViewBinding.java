/*
 * Looks up the views of the fragment's layout by resource id, writes them into its fields, and
 * nulls those fields again on request. The constructor runs 39 lookups against one root view and
 * fails at the first id that is missing or of the wrong class. unbind clears the same fields and
 * then forgets the fragment, so a second call throws. Because the fields are written directly, the
 * fragment must declare them with package or wider access.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.HeadViewOfIRex;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;

/**
 * T may be the fragment or any subclass of it; the binder writes only fields declared on the
 * fragment. Callers hold it as an Unbinder and release the views through that interface.
 */
public class ToIRExFragment_ViewBinding<T extends ToIRExFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; that null is what lets unbind reject a second
   * call.
   */
  protected T target;

  /**
   * Call on the main thread with the fragment's inflated root as source. Lookups run top to
   * bottom, so if one fails, the fields above it are already set and the rest stay untouched.
   */
  @UiThread
  public ToIRExFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.groupMaintain = Utils.findRequiredViewAsType(source, R.id.group_maintain, "field 'groupMaintain'", TextView.class);
    target.myPoint = Utils.findRequiredViewAsType(source, R.id.my_point, "field 'myPoint'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    // Field names and ids do not always match: this binds id meeting_summary to tvMeetingSummary,
    // and an error here names the field, not the id.
    target.tvMeetingSummary = Utils.findRequiredViewAsType(source, R.id.meeting_summary, "field 'tvMeetingSummary'", TextView.class);
    target.conferenceCreate = Utils.findRequiredViewAsType(source, R.id.tvConference, "field 'conferenceCreate'", TextView.class);
    target.researchDemand = Utils.findRequiredViewAsType(source, R.id.tvDemand, "field 'researchDemand'", TextView.class);
    target.oneToOne = Utils.findRequiredViewAsType(source, R.id.one_to_one, "field 'oneToOne'", TextView.class);
    target.tvRoadshow = Utils.findRequiredViewAsType(source, R.id.tvRoadshow, "field 'tvRoadshow'", TextView.class);
    target.lvConference = Utils.findRequiredViewAsType(source, R.id.list_conference, "field 'lvConference'", ListView.class);
    target.lvDemand = Utils.findRequiredViewAsType(source, R.id.list_demand, "field 'lvDemand'", ListView.class);
    target.lvRoadshow = Utils.findRequiredViewAsType(source, R.id.list_roadshow, "field 'lvRoadshow'", ListView.class);
    target.lvSellerpoint = Utils.findRequiredViewAsType(source, R.id.list_sellerpoint, "field 'lvSellerpoint'", ListView.class);
    target.lvBuyerpoint = Utils.findRequiredViewAsType(source, R.id.list_buyerpoint, "field 'lvBuyerpoint'", ListView.class);
    target.lvIteractive = Utils.findRequiredViewAsType(source, R.id.list_iteractive, "field 'lvIteractive'", ListView.class);
    // Id head must resolve to a HeadViewOfIRex; if it resolves to any other view class, the cast
    // fails and construction stops at this line.
    target.HeadTab = Utils.findRequiredViewAsType(source, R.id.head, "field 'HeadTab'", HeadViewOfIRex.class);
    target.tvLookMoreConf = Utils.findRequiredViewAsType(source, R.id.look_more_conference, "field 'tvLookMoreConf'", TextView.class);
    target.tvlookMoreDemand = Utils.findRequiredViewAsType(source, R.id.look_more_demand, "field 'tvlookMoreDemand'", TextView.class);
    target.tvlookMoreRoadshow = Utils.findRequiredViewAsType(source, R.id.look_more_roadshow, "field 'tvlookMoreRoadshow'", TextView.class);
    target.tvlookMoreSellerPoint = Utils.findRequiredViewAsType(source, R.id.look_more_sellerpoint, "field 'tvlookMoreSellerPoint'", TextView.class);
    target.tvlookMoreBuyerpoint = Utils.findRequiredViewAsType(source, R.id.look_more_buyerpoint, "field 'tvlookMoreBuyerpoint'", TextView.class);
    target.tvlookMoreIteractive = Utils.findRequiredViewAsType(source, R.id.look_more_iteractive, "field 'tvlookMoreIteractive'", TextView.class);
    target.tvItemConference = Utils.findRequiredViewAsType(source, R.id.tvItemConference, "field 'tvItemConference'", TextView.class);
    target.tvItemDemand = Utils.findRequiredViewAsType(source, R.id.tvItemDemand, "field 'tvItemDemand'", TextView.class);
    target.tvItemRoadshow = Utils.findRequiredViewAsType(source, R.id.tvItemRoadshow, "field 'tvItemRoadshow'", TextView.class);
    target.tvItemSellerPoint = Utils.findRequiredViewAsType(source, R.id.tvItemSellerPoint, "field 'tvItemSellerPoint'", TextView.class);
    target.tvItemBuyerPoint = Utils.findRequiredViewAsType(source, R.id.tvItemBuyerPoint, "field 'tvItemBuyerPoint'", TextView.class);
    target.tvItemInteractive = Utils.findRequiredViewAsType(source, R.id.tvItemInteractive, "field 'tvItemInteractive'", TextView.class);
    // Eight fields, from here and at loadmore_view and llUserOpen, are bound as plain View with
    // only a presence check, so their layout class can change without touching this code.
    target.llConference = Utils.findRequiredView(source, R.id.ll_conference, "field 'llConference'");
    target.llDemand = Utils.findRequiredView(source, R.id.ll_demand, "field 'llDemand'");
    target.llSellerPoint = Utils.findRequiredView(source, R.id.ll_seller_point, "field 'llSellerPoint'");
    target.llBuyerPoint = Utils.findRequiredView(source, R.id.ll_buyer_point, "field 'llBuyerPoint'");
    target.llRoadshow = Utils.findRequiredView(source, R.id.ll_roadshow, "field 'llRoadshow'");
    target.llInteractive = Utils.findRequiredView(source, R.id.ll_interactive, "field 'llInteractive'");
    // The refresh layout comes from id refresh_view_user, so a layout without that id fails here
    // even if it has another PullToRefreshLayout.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view_user, "field 'refreshView'", PullToRefreshLayout.class);
    target.loadmore_view = Utils.findRequiredView(source, R.id.loadmore_view, "field 'loadmore_view'");
    target.tvUserOpen = Utils.findRequiredViewAsType(source, R.id.tvUserOpen, "field 'tvUserOpen'", TextView.class);
    target.tvUserOpenHelp = Utils.findRequiredViewAsType(source, R.id.tvUserOpenHelp, "field 'tvUserOpenHelp'", TextView.class);
    target.researchNumManager = Utils.findRequiredViewAsType(source, R.id.researchNumManager, "field 'researchNumManager'", TextView.class);
    target.llUserOpen = Utils.findRequiredView(source, R.id.llUserOpen, "field 'llUserOpen'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local lets the method check it and clear it against one consistent
    // reference.
    T target = this.target;
    // Rejects a repeated call: after a first unbind the field is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 39 fields the constructor set, so the fragment stops referring to views of a
    // layout it no longer shows.
    target.groupMaintain = null;
    target.myPoint = null;
    target.tvOpen = null;
    target.tvMeetingSummary = null;
    target.conferenceCreate = null;
    target.researchDemand = null;
    target.oneToOne = null;
    target.tvRoadshow = null;
    target.lvConference = null;
    target.lvDemand = null;
    target.lvRoadshow = null;
    target.lvSellerpoint = null;
    target.lvBuyerpoint = null;
    target.lvIteractive = null;
    target.HeadTab = null;
    target.tvLookMoreConf = null;
    target.tvlookMoreDemand = null;
    target.tvlookMoreRoadshow = null;
    target.tvlookMoreSellerPoint = null;
    target.tvlookMoreBuyerpoint = null;
    target.tvlookMoreIteractive = null;
    target.tvItemConference = null;
    target.tvItemDemand = null;
    target.tvItemRoadshow = null;
    target.tvItemSellerPoint = null;
    target.tvItemBuyerPoint = null;
    target.tvItemInteractive = null;
    target.llConference = null;
    target.llDemand = null;
    target.llSellerPoint = null;
    target.llBuyerPoint = null;
    target.llRoadshow = null;
    target.llInteractive = null;
    target.refreshView = null;
    target.loadmore_view = null;
    target.tvUserOpen = null;
    target.tvUserOpenHelp = null;
    target.researchNumManager = null;
    target.llUserOpen = null;

    // Cleared only after all field writes succeed, which keeps the guard above meaningful for any
    // later call.
    this.target = null;
  }
}
