/*
 * Binds the broadcast-with-chat screen's views (title bar, online count, close control, slide
 * view, camera preview and streaming controls) into the given activity's fields, and clears them
 * on unbind. Construction looks up each id under the source view and assigns it, typed, to the
 * matching field; unbind nulls the same fields and then the target, so it can run only once.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

public class LiveTelecastWithChatlActivity_ViewBinding<T extends LiveTelecastWithChatlActivity> implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses the null to reject a repeated call.
	 */
	protected T target;

	/**
	 * Must run on the UI thread. Each lookup throws IllegalStateException, quoting the field name,
	 * if the layout lacks the id or the view is of another class, so this screen's layout needs
	 * all sixteen ids.
	 */
	@UiThread
	public LiveTelecastWithChatlActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Keep this list matched one for one with the nulling list in unbind.
		target.flyTitle = Utils.findRequiredViewAsType(source, R.id.flyTitle, "field 'flyTitle'", FrameLayout.class);
		target.onlinePeople = Utils.findRequiredViewAsType(source, R.id.online_people, "field 'onlinePeople'", TextView.class);
		target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", TextView.class);
		target.livePPTview = Utils.findRequiredViewAsType(source, R.id.live_pptview, "field 'livePPTview'", LivePPTView.class);
		target.SwitchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'SwitchCamera'", Button.class);
		target.btnStartLayout = Utils.findRequiredViewAsType(source, R.id.btn_start_layout, "field 'btnStartLayout'", RelativeLayout.class);
		target.livetelecastRelative = Utils.findRequiredViewAsType(source, R.id.livetelecast_relative, "field 'livetelecastRelative'", RelativeLayout.class);
		target.onClickQuit = Utils.findRequiredViewAsType(source, R.id.on_click_quit, "field 'onClickQuit'", Button.class);
		target.mRecorderButton = Utils.findRequiredViewAsType(source, R.id.btn_streaming_action, "field 'mRecorderButton'", Button.class);
		target.mCameraView = Utils.findRequiredViewAsType(source, R.id.sv_camera_preview, "field 'mCameraView'", SurfaceView.class);
		target.mFocusIcon = Utils.findRequiredViewAsType(source, R.id.iv_ico_focus, "field 'mFocusIcon'", ImageView.class);
		target.mFlashStateButton = Utils.findRequiredViewAsType(source, R.id.iv_flash_state, "field 'mFlashStateButton'", Button.class);
		target.mBeautyEffectStateButton = Utils.findRequiredViewAsType(source, R.id.iv_effect_state, "field 'mBeautyEffectStateButton'", Button.class);
		target.ibtnScreenControl = Utils.findRequiredViewAsType(source, R.id.ibtn_screen_control, "field 'ibtnScreenControl'", ImageButton.class);
		target.statusView = Utils.findRequiredViewAsType(source, R.id.tv_streaming_action, "field 'statusView'", TextView.class);
		target.mLoadingAnimation = Utils.findRequiredViewAsType(source, R.id.loading_anim, "field 'mLoadingAnimation'", LinearLayout.class);
	}

	/**
	 * An override must call super to release these views.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			// Reached when unbind runs a second time.
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.flyTitle = null;
		target.onlinePeople = null;
		target.ivClose = null;
		target.livePPTview = null;
		target.SwitchCamera = null;
		target.btnStartLayout = null;
		target.livetelecastRelative = null;
		target.onClickQuit = null;
		target.mRecorderButton = null;
		target.mCameraView = null;
		target.mFocusIcon = null;
		target.mFlashStateButton = null;
		target.mBeautyEffectStateButton = null;
		target.ibtnScreenControl = null;
		target.statusView = null;
		target.mLoadingAnimation = null;

		// Nulling the target last both frees the activity and arms the repeat check above.
		this.target = null;
	}
}
