/*
 * Binds the slide preview screen's four views into the given activity's fields and clears them on
 * unbind. unbind may run only once, because it nulls the target and throws when called again.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

public class PreviewPPtViewActivity_ViewBinding<T extends PreviewPPtViewActivity> implements Unbinder {
	protected T target;

	/**
	 * Any id missing from the layout, or a view of the wrong class, makes the lookup throw
	 * IllegalStateException naming the field.
	 */
	@UiThread
	public PreviewPPtViewActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.pptviewPreview = Utils.findRequiredViewAsType(source, R.id.pptview_preview, "field 'pptviewPreview'", LivePPTView.class);
		target.clickQuit = Utils.findRequiredViewAsType(source, R.id.click_quit, "field 'clickQuit'", Button.class);
		target.ibtnScreenControl = Utils.findRequiredViewAsType(source, R.id.ibtn_screen_control, "field 'ibtnScreenControl'", ImageButton.class);
		target.livetelecastRelative = Utils.findRequiredViewAsType(source, R.id.livetelecast_relative, "field 'livetelecastRelative'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Clears exactly the four fields set in the constructor; keep both lists matched.
		target.pptviewPreview = null;
		target.clickQuit = null;
		target.ibtnScreenControl = null;
		target.livetelecastRelative = null;

		this.target = null;
	}
}
