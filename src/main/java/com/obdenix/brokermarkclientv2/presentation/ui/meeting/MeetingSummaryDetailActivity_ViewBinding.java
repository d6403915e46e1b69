/*
 * Binds nineteen views of MeetingSummaryDetailActivity by id into its package-visible fields when
 * constructed, and on unbind sets each of those fields back to null. The activity must not touch
 * those fields after unbinding. The constructor and unbind must name the same fields: a field
 * assigned but not cleared keeps its view after unbind, and a field cleared but not assigned stays
 * null while bound.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.ObserveScrollView;

public class MeetingSummaryDetailActivity_ViewBinding<T extends MeetingSummaryDetailActivity> implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MeetingSummaryDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required and checks the class. If a layout element is removed or its class
    // changes, binding fails at construction instead of leaving a field null.
    target.showInputEdit = Utils.findRequiredViewAsType(source, R.id.show_inputEdit, "field 'showInputEdit'", TextView.class);
    target.talkTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tallk, "field 'talkTitle'", TextView.class);
    target.likeTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_like, "field 'likeTitle'", TextView.class);
    target.dislikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_dislike, "field 'dislikeTitle'", TextView.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottomLinear'", LinearLayout.class);
    // bottom_title must be a LinearLayout here, not a TextView, so code reading this field must
    // treat it as a container.
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottomTitle'", LinearLayout.class);
    target.backgroundComment = Utils.findRequiredViewAsType(source, R.id.background_comment, "field 'backgroundComment'", RelativeLayout.class);
    target.inputEditComment = Utils.findRequiredViewAsType(source, R.id.inputEdit_comment, "field 'inputEditComment'", EditText.class);
    target.canInputWords = Utils.findRequiredViewAsType(source, R.id.can_input_words, "field 'canInputWords'", TextView.class);
    target.commentConfirms = Utils.findRequiredViewAsType(source, R.id.comment_confirms, "field 'commentConfirms'", TextView.class);
    target.inputCommentLinear = Utils.findRequiredViewAsType(source, R.id.input_comment_linear, "field 'inputCommentLinear'", LinearLayout.class);
    // comment_scroll must be an ObserveScrollView; a plain ScrollView in the layout would fail
    // this lookup.
    target.commentScroll = Utils.findRequiredViewAsType(source, R.id.comment_scroll, "field 'commentScroll'", ObserveScrollView.class);
    target.commentDetailsLinear = Utils.findRequiredViewAsType(source, R.id.comment_details_linear, "field 'commentDetailsLinear'", LinearLayout.class);
    target.linearTitle = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'linearTitle'", LinearLayout.class);
    target.tvBottomSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_bottom_subscribe, "field 'tvBottomSubscribe'", TextView.class);
    target.openName = Utils.findRequiredViewAsType(source, R.id.openName, "field 'openName'", TextView.class);
    target.subscribeOpenNameBt = Utils.findRequiredViewAsType(source, R.id.subscribe_openName_bt, "field 'subscribeOpenNameBt'", TextView.class);
    target.summaryAuthority = Utils.findRequiredViewAsType(source, R.id.summary_authority, "field 'summaryAuthority'", TextView.class);
    target.subscribeOpenRelative = Utils.findRequiredViewAsType(source, R.id.subscribe_open_relative, "field 'subscribeOpenRelative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.showInputEdit = null;
    target.talkTitle = null;
    target.likeTitle = null;
    target.dislikeTitle = null;
    target.bottomLinear = null;
    target.bottomTitle = null;
    target.backgroundComment = null;
    target.inputEditComment = null;
    target.canInputWords = null;
    target.commentConfirms = null;
    target.inputCommentLinear = null;
    target.commentScroll = null;
    target.commentDetailsLinear = null;
    target.linearTitle = null;
    target.tvBottomSubscribe = null;
    target.openName = null;
    target.subscribeOpenNameBt = null;
    target.summaryAuthority = null;
    target.subscribeOpenRelative = null;

    // Releases the activity reference so this binding no longer holds it.
    this.target = null;
  }
}
