/*
 * Looks up views by resource id inside the fragment's layout, stores them in the fragment's
 * fields, and clears those fields again when asked. The constructor is the only place these
 * references are assigned: it runs 40 lookups in order against the given root view, so the fields
 * are usable once it returns. unbind undoes that same set of assignments and then drops its own
 * link to the fragment, so each binder is built once and unbound once. Both steps write the
 * fragment's fields directly, so those fields cannot be private.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MarqueeTextView;
import com.obdenix.brokermarkclientv2.widget.MyViewPager;
import com.obdenix.brokermarkclientv2.widget.recyclerview.IRecyclerView;

/**
 * T is generic so the binder also accepts subclasses of the fragment while still writing fields
 * declared on it. It implements Unbinder so callers can release the views through that interface
 * alone.
 */
public class NewHomePageFragment_ViewBinding<T extends NewHomePageFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind and is null afterwards; unbind checks for
   * that null to detect a repeated call.
   */
  protected T target;

  /**
   * Must run on the main thread, and source must be a root that contains every listed id. A
   * missing id, or a view of the wrong class, raises an error whose text uses the quoted "field
   * '…'" label. Any fields assigned before the failing line stay set on the fragment.
   */
  @UiThread
  public NewHomePageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // For example, if the layout gives check_License as a plain TextView, the cast to
    // MarqueeTextView fails here and none of the later fields are filled.
    target.checkLicense = Utils.findRequiredViewAsType(source, R.id.check_License, "field 'checkLicense'", MarqueeTextView.class);
    target.siteMessage = Utils.findRequiredViewAsType(source, R.id.site_message, "field 'siteMessage'", TextView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
    target.viewPageHome = Utils.findRequiredViewAsType(source, R.id.view_page_home, "field 'viewPageHome'", MyViewPager.class);
    target.backColorTv = Utils.findRequiredViewAsType(source, R.id.backcolorTv, "field 'backColorTv'", TextView.class);
    target.homePageHeadLinear = Utils.findRequiredViewAsType(source, R.id.home_page_head_linear, "field 'homePageHeadLinear'", LinearLayout.class);
    target.pointChoiceTv = Utils.findRequiredViewAsType(source, R.id.point_choice_tv, "field 'pointChoiceTv'", TextView.class);
    target.pointChoiceLinear = Utils.findRequiredViewAsType(source, R.id.point_choice_linear, "field 'pointChoiceLinear'", LinearLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.isreadText1 = Utils.findRequiredViewAsType(source, R.id.isread_text1, "field 'isreadText1'", TextView.class);
    target.mySelectStock = Utils.findRequiredViewAsType(source, R.id.my_selectStock, "field 'mySelectStock'", LinearLayout.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.isreadText2 = Utils.findRequiredViewAsType(source, R.id.isread_text2, "field 'isreadText2'", TextView.class);
    target.mySubscribeReport = Utils.findRequiredViewAsType(source, R.id.my_subscribeReport, "field 'mySubscribeReport'", LinearLayout.class);
    target.myConferenceCalendar = Utils.findRequiredViewAsType(source, R.id.my_conferenceCalendar, "field 'myConferenceCalendar'", LinearLayout.class);
    target.kybMainIndex = Utils.findRequiredViewAsType(source, R.id.kyb_main_index, "field 'kybMainIndex'", TextView.class);
    target.reductionIndex = Utils.findRequiredViewAsType(source, R.id.reduction_index, "field 'reductionIndex'", TextView.class);
    target.reductionIndexPercent = Utils.findRequiredViewAsType(source, R.id.reduction_index_percent, "field 'reductionIndexPercent'", TextView.class);
    target.idMyViewIssue = Utils.findRequiredViewAsType(source, R.id.id_my_viewIssue, "field 'idMyViewIssue'", LinearLayout.class);
    target.homeTabTitle = Utils.findRequiredViewAsType(source, R.id.home_tab_title, "field 'homeTabTitle'", LinearLayout.class);
    target.handleHomeButton = Utils.findRequiredViewAsType(source, R.id.handle_home_button, "field 'handleHomeButton'", LinearLayout.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.homePagerSearch = Utils.findRequiredViewAsType(source, R.id.home_pager_search, "field 'homePagerSearch'", TextView.class);
    target.playCenter = Utils.findRequiredViewAsType(source, R.id.play_center, "field 'playCenter'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.infoCenterNum = Utils.findRequiredViewAsType(source, R.id.info_center_num, "field 'infoCenterNum'", TextView.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'messageLayout'", RelativeLayout.class);
    target.homeHead = Utils.findRequiredViewAsType(source, R.id.home_head, "field 'homeHead'", RelativeLayout.class);
    target.imageTitleStock = Utils.findRequiredViewAsType(source, R.id.image_title_stock, "field 'imageTitleStock'", ImageView.class);
    target.imageTitleSubcribe = Utils.findRequiredViewAsType(source, R.id.image_title_subcribe, "field 'imageTitleSubcribe'", ImageView.class);
    target.imageTitleCalendar = Utils.findRequiredViewAsType(source, R.id.image_title_calendar, "field 'imageTitleCalendar'", ImageView.class);
    target.searchIconHome = Utils.findRequiredViewAsType(source, R.id.search_icon_home, "field 'searchIconHome'", ImageView.class);
    target.homeHeadScroll = Utils.findRequiredViewAsType(source, R.id.home_head_scroll, "field 'homeHeadScroll'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
    // These two lookups only check that the view exists, so the fragment receives them as plain
    // View with no class check.
    target.mToolbar1 = Utils.findRequiredView(source, R.id.toolbar1, "field 'mToolbar1'");
    target.mToolbar2 = Utils.findRequiredView(source, R.id.toolbar2, "field 'mToolbar2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field once into a local so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    // A second call arrives here with target already null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same 40 fields the constructor filled, so the fragment no longer holds views from
    // a layout it has let go of.
    target.checkLicense = null;
    target.siteMessage = null;
    target.customerName = null;
    target.viewPageHome = null;
    target.backColorTv = null;
    target.homePageHeadLinear = null;
    target.pointChoiceTv = null;
    target.pointChoiceLinear = null;
    target.bannerLayout = null;
    target.imageView1 = null;
    target.isreadText1 = null;
    target.mySelectStock = null;
    target.imageView2 = null;
    target.isreadText2 = null;
    target.mySubscribeReport = null;
    target.myConferenceCalendar = null;
    target.kybMainIndex = null;
    target.reductionIndex = null;
    target.reductionIndexPercent = null;
    target.idMyViewIssue = null;
    target.homeTabTitle = null;
    target.handleHomeButton = null;
    target.user = null;
    target.homePagerSearch = null;
    target.playCenter = null;
    target.message = null;
    target.infoCenterNum = null;
    target.messageLayout = null;
    target.homeHead = null;
    target.imageTitleStock = null;
    target.imageTitleSubcribe = null;
    target.imageTitleCalendar = null;
    target.searchIconHome = null;
    target.homeHeadScroll = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.recyclerview = null;
    target.mToolbar1 = null;
    target.mToolbar2 = null;

    // Cleared last, after every field is null, so the guard above trips on any later call.
    this.target = null;
  }
}
