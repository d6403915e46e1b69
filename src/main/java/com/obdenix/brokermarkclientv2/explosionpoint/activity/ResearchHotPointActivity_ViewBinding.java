/*
 * Binds eighteen views found in the source view to fields of a ResearchHotPointActivity and clears
 * them again on unbind, following Butter Knife's Unbinder contract. The constructor does all the
 * lookups at once, so a layout that lacks any of these ids fails while binding rather than later.
 * The target reference is the only state: it is set in the constructor, and unbind sets it back to
 * null so that the instance can be unbound only once.
 */
package com.obdenix.brokermarkclientv2.explosionpoint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.NetWorthGridChart;

public class ResearchHotPointActivity_ViewBinding<T extends ResearchHotPointActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were bound; a null value means unbind has already run.
   */
  protected T target;

  @UiThread
  public ResearchHotPointActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent from the source view or the
    // view is not of the given class; the quoted field name is used in that error message.
    target.stockDetailsList = Utils.findRequiredViewAsType(source, R.id.stock_details_list, "field 'stockDetailsList'", LinearLayout.class);
    target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'", TextView.class);
    target.commentDetailsLinear = Utils.findRequiredViewAsType(source, R.id.comment_details_linear, "field 'commentDetailsLinear'", LinearLayout.class);
    target.explosionPointGridChart = Utils.findRequiredViewAsType(source, R.id.explosionPointGridChart, "field 'explosionPointGridChart'", NetWorthGridChart.class);
    // The show_inputEdit view is bound as a plain TextView, while inputEditComment below is bound
    // as an EditText.
    target.showInputEdit = Utils.findRequiredViewAsType(source, R.id.show_inputEdit, "field 'showInputEdit'", TextView.class);
    target.tvBottomSelectStkcode = Utils.findRequiredViewAsType(source, R.id.tv_bottom_select_stkcode, "field 'tvBottomSelectStkcode'", TextView.class);
    target.tvBottomCollection = Utils.findRequiredViewAsType(source, R.id.tv_bottom_collection, "field 'tvBottomCollection'", TextView.class);
    target.tvBottomShare = Utils.findRequiredViewAsType(source, R.id.tv_bottom_share, "field 'tvBottomShare'", TextView.class);
    target.tvBottomTallk = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tallk, "field 'tvBottomTallk'", TextView.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottomLinear'", LinearLayout.class);
    target.backgroundComment = Utils.findRequiredViewAsType(source, R.id.background_comment, "field 'backgroundComment'", RelativeLayout.class);
    target.inputEditComment = Utils.findRequiredViewAsType(source, R.id.inputEdit_comment, "field 'inputEditComment'", EditText.class);
    target.canInputWords = Utils.findRequiredViewAsType(source, R.id.can_input_words, "field 'canInputWords'", TextView.class);
    target.commentConfirms = Utils.findRequiredViewAsType(source, R.id.comment_confirms, "field 'commentConfirms'", TextView.class);
    target.inputCommentLinear = Utils.findRequiredViewAsType(source, R.id.input_comment_linear, "field 'inputCommentLinear'", LinearLayout.class);
    target.allScrollview = Utils.findRequiredViewAsType(source, R.id.all_scrollview, "field 'allScrollview'", ScrollView.class);
    target.hotStockDetailsLinear = Utils.findRequiredViewAsType(source, R.id.hot_stock_details_linear, "field 'hotStockDetailsLinear'", LinearLayout.class);
    target.spaceTop = Utils.findRequiredViewAsType(source, R.id.space_top, "field 'spaceTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this check with a null target and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to the views, so it no longer
    // holds on to that view tree after unbinding.
    target.stockDetailsList = null;
    target.commentTitle = null;
    target.commentDetailsLinear = null;
    target.explosionPointGridChart = null;
    target.showInputEdit = null;
    target.tvBottomSelectStkcode = null;
    target.tvBottomCollection = null;
    target.tvBottomShare = null;
    target.tvBottomTallk = null;
    target.bottomLinear = null;
    target.backgroundComment = null;
    target.inputEditComment = null;
    target.canInputWords = null;
    target.commentConfirms = null;
    target.inputCommentLinear = null;
    target.allScrollview = null;
    target.hotStockDetailsLinear = null;
    target.spaceTop = null;

    this.target = null;
  }
}
