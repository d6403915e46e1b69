/*
 * Binds the views of an inflated detail layout into fields of an OriginalDetailActivity and later
 * clears them. The constructor looks up twenty views in the given source view by resource id,
 * casts each to its field's declared type, and keeps the target so that unbind can null every one
 * of those fields. The calls are meant to run once each and in order: binding at construction,
 * then a single unbind. A second unbind finds the target already cleared and throws.
 */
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
import com.obdenix.brokermarkclientv2.widget.ObserveScrollView;

public class OriginalDetailActivity_ViewBinding<T extends OriginalDetailActivity> implements Unbinder {
    /**
     * Set only between construction and unbind. Because unbind sets it to null, a repeated unbind
     * can be detected.
     */
    protected T target;

    @UiThread
    public OriginalDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the requested
        // class, and the quoted description names the field. A layout change that drops or retypes
        // one of these ids therefore breaks binding for the whole screen instead of leaving a null
        // field.
        target.showInputEdit = Utils.findRequiredViewAsType(source, R.id.show_inputEdit, "field 'showInputEdit'", TextView.class);
        target.talkTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tallk, "field 'talkTitle'", TextView.class);
        target.likeTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_like, "field 'likeTitle'", TextView.class);
        target.dislikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_dislike, "field 'dislikeTitle'", TextView.class);
        target.bottomLinear = Utils.findRequiredViewAsType(source, R.id.bottom_linear, "field 'bottomLinear'", LinearLayout.class);
        target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottomTitle'", LinearLayout.class);
        target.backgroundComment = Utils.findRequiredViewAsType(source, R.id.background_comment, "field 'backgroundComment'", RelativeLayout.class);
        target.inputEditComment = Utils.findRequiredViewAsType(source, R.id.inputEdit_comment, "field 'inputEditComment'", EditText.class);
        target.canInputWords = Utils.findRequiredViewAsType(source, R.id.can_input_words, "field 'canInputWords'", TextView.class);
        target.commentConfirms = Utils.findRequiredViewAsType(source, R.id.comment_confirms, "field 'commentConfirms'", TextView.class);
        target.inputCommentLinear = Utils.findRequiredViewAsType(source, R.id.input_comment_linear, "field 'inputCommentLinear'", LinearLayout.class);
        // The view under comment_scroll must be the custom ObserveScrollView class, or the type
        // check fails.
        target.commentScroll = Utils.findRequiredViewAsType(source, R.id.comment_scroll, "field 'commentScroll'", ObserveScrollView.class);
        target.commentDetailsLinear = Utils.findRequiredViewAsType(source, R.id.comment_details_linear, "field 'commentDetailsLinear'", LinearLayout.class);
        target.linearTitle = Utils.findRequiredViewAsType(source, R.id.linear_title, "field 'linearTitle'", LinearLayout.class);
        target.tvBottomSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_bottom_subscribe, "field 'tvBottomSubscribe'", TextView.class);
        target.openName = Utils.findRequiredViewAsType(source, R.id.openName, "field 'openName'", TextView.class);
        target.subscribeOpenNameBt = Utils.findRequiredViewAsType(source, R.id.subscribe_openName_bt, "field 'subscribeOpenNameBt'", TextView.class);
        target.subscribeOpenRelative = Utils.findRequiredViewAsType(source, R.id.subscribe_open_relative, "field 'subscribeOpenRelative'", RelativeLayout.class);
        target.buttonBackReport = Utils.findRequiredViewAsType(source, R.id.button_back_report, "field 'buttonBackReport'", Button.class);
        target.commentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the stored target is null, so a second call is rejected instead
        // of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling each view field drops the activity's references into the view tree. Any code
        // that reads these fields after unbind sees null.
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
        target.subscribeOpenRelative = null;
        target.buttonBackReport = null;
        target.commentNum = null;

        this.target = null;
    }
}
