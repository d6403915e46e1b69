package com.obdenix.brokermarkclient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

/**
 * Binds the view fields of ReportDetailActivity to views in a layout for ButterKnife. The
 * constructor looks up each of thirteen ids in source and stores the view, cast to the stated
 * type, in the matching field of target; unbind later nulls those same fields. A binding can be
 * used once: after unbind runs, the target reference is gone and a second call fails.
 */
public class ReportDetailActivity_ViewBinding<T extends ReportDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReportDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from source or the view is not of the given
    // class. The quoted field name goes into that error message, so the layout must contain every
    // id listed.
    target.showInputEdit = Utils.findRequiredViewAsType(source, R.id.show_inputEdit, "field 'showInputEdit'", TextView.class);
    target.inputCommentLinear = Utils.findRequiredViewAsType(source, R.id.input_comment_linear, "field 'inputCommentLinear'", LinearLayout.class);
    target.backgroundComment = Utils.findRequiredViewAsType(source, R.id.background_comment, "field 'backgroundComment'", RelativeLayout.class);
    target.inputEditComment = Utils.findRequiredViewAsType(source, R.id.inputEdit_comment, "field 'inputEditComment'", EditText.class);
    target.canInputWords = Utils.findRequiredViewAsType(source, R.id.can_input_words, "field 'canInputWords'", TextView.class);
    target.commentConfirm = Utils.findRequiredViewAsType(source, R.id.comment_confirms, "field 'commentConfirm'", TextView.class);
    target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'", TextView.class);
    target.commentDetailsLinear = Utils.findRequiredViewAsType(source, R.id.comment_details_linear, "field 'commentDetailsLinear'", LinearLayout.class);
    target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottomLinear'", LinearLayout.class);
    target.detailsLinearHeight = Utils.findRequiredViewAsType(source, R.id.details_linear_height, "field 'detailsLinearHeight'", LinearLayout.class);
    target.buttonBackReport = Utils.findRequiredViewAsType(source, R.id.button_back_report, "field 'buttonBackReport'", Button.class);
    target.reportDetailLinearTitle = Utils.findRequiredViewAsType(source, R.id.report_detail_linear_title, "field 'reportDetailLinearTitle'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails this check because the first call cleared the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showInputEdit = null;
    target.inputCommentLinear = null;
    target.backgroundComment = null;
    target.inputEditComment = null;
    target.canInputWords = null;
    target.commentConfirm = null;
    target.commentTitle = null;
    target.commentDetailsLinear = null;
    target.bottomLinear = null;
    target.detailsLinearHeight = null;
    target.buttonBackReport = null;
    target.reportDetailLinearTitle = null;
    target.commentNum = null;

    // Dropping the target reference stops this binding from keeping the activity reachable after
    // unbind.
    this.target = null;
  }
}
