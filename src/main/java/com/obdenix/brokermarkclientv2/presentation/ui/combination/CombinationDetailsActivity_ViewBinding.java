/*
 * Connects CombinationDetailsActivity's bound view fields to the views in its layout, and clears
 * them again. The constructor looks up each view by id with findRequiredViewAsType, which fails
 * with the given field description if a view is missing or has another type. unbind sets every
 * field back to null and drops the target, so it can succeed only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MyViewPager;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;
import com.obdenix.brokermarkclientv2.widget.PullableScrollView;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

public class CombinationDetailsActivity_ViewBinding<T extends CombinationDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CombinationDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.combinationDetailsName = Utils.findRequiredViewAsType(source, R.id.combination_details_name, "field 'combinationDetailsName'", TextView.class);
    target.combinationDetailsIndustry = Utils.findRequiredViewAsType(source, R.id.combination_details_industry, "field 'combinationDetailsIndustry'", TextView.class);
    target.combinationDetailsDate = Utils.findRequiredViewAsType(source, R.id.combination_details_date, "field 'combinationDetailsDate'", TextView.class);
    target.combinationDetailsRemark = Utils.findRequiredViewAsType(source, R.id.combination_details_remark, "field 'combinationDetailsRemark'", TextView.class);
    target.headIconImg = Utils.findRequiredViewAsType(source, R.id.headIcon_img, "field 'headIconImg'", RoundImageView.class);
    target.combinationDetailsAuthor = Utils.findRequiredViewAsType(source, R.id.combination_details_author, "field 'combinationDetailsAuthor'", TextView.class);
    target.combinationDetailsReadCount = Utils.findRequiredViewAsType(source, R.id.combination_details_readCount, "field 'combinationDetailsReadCount'", TextView.class);
    target.viewPageCombination = Utils.findRequiredViewAsType(source, R.id.view_page_combination, "field 'viewPageCombination'", MyViewPager.class);
    target.pointChoiceTv = Utils.findRequiredViewAsType(source, R.id.point_choice_tv, "field 'pointChoiceTv'", TextView.class);
    target.pointChoiceLinear = Utils.findRequiredViewAsType(source, R.id.point_choice_linear, "field 'pointChoiceLinear'", LinearLayout.class);
    target.detailsWebview = Utils.findRequiredViewAsType(source, R.id.details_webview, "field 'detailsWebview'", WebView.class);
    target.alterHistory = Utils.findRequiredViewAsType(source, R.id.alter_history, "field 'alterHistory'", LinearLayout.class);
    target.refreshScroll = Utils.findRequiredViewAsType(source, R.id.refresh_scroll, "field 'refreshScroll'", PullableScrollView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view_user, "field 'refreshView'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws here, so unbind must be called exactly
    // once per binding.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views; code that runs after unbind
    // and touches them would find null.
    target.combinationDetailsName = null;
    target.combinationDetailsIndustry = null;
    target.combinationDetailsDate = null;
    target.combinationDetailsRemark = null;
    target.headIconImg = null;
    target.combinationDetailsAuthor = null;
    target.combinationDetailsReadCount = null;
    target.viewPageCombination = null;
    target.pointChoiceTv = null;
    target.pointChoiceLinear = null;
    target.detailsWebview = null;
    target.alterHistory = null;
    target.refreshScroll = null;
    target.refreshView = null;

    // Clearing the target is what makes any later unbind call throw.
    this.target = null;
  }
}
