/*
 * Binds three views of an HtmlRichEditorActivity into its fields by id when constructed, failing
 * if a view is missing or has the wrong type, and sets those fields to null on unbind.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.richeditor.RichEditor;

public class HtmlRichEditorActivity_ViewBinding<T extends HtmlRichEditorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HtmlRichEditorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditor = Utils.findRequiredViewAsType(source, R.id.rich_Editor, "field 'mEditor'", RichEditor.class);
    target.fontUtil = Utils.findRequiredViewAsType(source, R.id.font_util, "field 'fontUtil'", HorizontalScrollView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, "field 'editLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditor = null;
    target.fontUtil = null;
    target.editLayout = null;

    this.target = null;
  }
}
