/*
 * Binds and releases the five view fields of a ReportCommentView. The constructor looks up each id
 * in source and assigns the cast view straight into the matching target field. unbind clears those
 * fields again. Utils.findRequiredViewAsType throws an exception naming the field if an id is
 * missing or the view has the wrong type.
 */
package com.obdenix.brokermarkclient.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RoundImageView;

public class ReportCommentView_ViewBinding<T extends ReportCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public ReportCommentView_ViewBinding(T target, View source) {
    this.target = target;

    target.commentUsericon = Utils.findRequiredViewAsType(source, R.id.comment_usericon, "field 'commentUsericon'", RoundImageView.class);
    target.nicknameComment = Utils.findRequiredViewAsType(source, R.id.nickname_comment, "field 'nicknameComment'", TextView.class);
    target.commendComment = Utils.findRequiredViewAsType(source, R.id.commend_comment, "field 'commendComment'", TextView.class);
    target.commentTimes = Utils.findRequiredViewAsType(source, R.id.comment_times, "field 'commentTimes'", TextView.class);
    target.nicknameContent = Utils.findRequiredViewAsType(source, R.id.nickname_content, "field 'nicknameContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once unbind has nulled it, a second call throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references means the binding no longer keeps the row's views reachable.
    target.commentUsericon = null;
    target.nicknameComment = null;
    target.commendComment = null;
    target.commentTimes = null;
    target.nicknameContent = null;

    this.target = null;
  }
}
