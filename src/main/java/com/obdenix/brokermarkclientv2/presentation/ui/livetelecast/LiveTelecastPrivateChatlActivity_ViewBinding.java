/*
 * Binds the private-chat live broadcast screen's views into fields of the given activity and
 * clears them again. The constructor looks up each view by its resource id under the source view
 * and assigns it, typed, to the matching target field. unbind later sets each of those fields to
 * null and drops the target reference. The two form a one-shot pair: bind once at construction,
 * unbind once; a second unbind throws.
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

/**
 * The type bound keeps the field writes checked against the activity class, so renaming a field
 * there breaks this class at compile time.
 */
public class LiveTelecastPrivateChatlActivity_ViewBinding<T extends LiveTelecastPrivateChatlActivity> implements Unbinder {
	/**
	 * Held only between construction and unbind and null afterwards, which is how unbind detects a
	 * repeated call.
	 */
	protected T target;

	/**
	 * Runs on the UI thread because it touches views. Each lookup throws an IllegalStateException
	 * quoting the field name when the id is absent from the source layout or the view has another
	 * class, so the layout must contain every id below.
	 */
	@UiThread
	public LiveTelecastPrivateChatlActivity_ViewBinding(T target, View source) {
		this.target = target;

		// These assignments must stay in step with the nulling list in unbind; a field set here
		// but not cleared there would keep its view reachable after unbind.
		target.flyTitle = Utils.findRequiredViewAsType(source, R.id.flyTitle, "field 'flyTitle'", FrameLayout.class);
		target.onlinePeople = Utils.findRequiredViewAsType(source, R.id.online_people, "field 'onlinePeople'", TextView.class);
		target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", TextView.class);
		target.livePPTview = Utils.findRequiredViewAsType(source, R.id.live_pptview, "field 'livePPTview'", LivePPTView.class);
		target.SwitchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'SwitchCamera'", Button.class);
		target.btnStartLayout = Utils.findRequiredViewAsType(source, R.id.btn_start_layout, "field 'btnStartLayout'", RelativeLayout.class);
		target.liveVideo = Utils.findRequiredViewAsType(source, R.id.liveVideo, "field 'liveVideo'", LinearLayout.class);
		target.liveDoc = Utils.findRequiredViewAsType(source, R.id.livedoc, "field 'liveDoc'", LinearLayout.class);
		target.docManagement = Utils.findRequiredViewAsType(source, R.id.docmanagement, "field 'docManagement'", LinearLayout.class);
		target.liveHistory = Utils.findRequiredViewAsType(source, R.id.livehistory, "field 'liveHistory'", LinearLayout.class);
		target.txtliveVoideIcon = Utils.findRequiredViewAsType(source, R.id.txtliveVoideIcon, "field 'txtliveVoideIcon'", TextView.class);
		target.txtLiveDocIcon = Utils.findRequiredViewAsType(source, R.id.txtlivedocIcon, "field 'txtLiveDocIcon'", TextView.class);
		target.txtdocManagementIcon = Utils.findRequiredViewAsType(source, R.id.txtdocmanagementIcon, "field 'txtdocManagementIcon'", TextView.class);
		target.txtLiveHistoryIcon = Utils.findRequiredViewAsType(source, R.id.txtlivehistoryIcon, "field 'txtLiveHistoryIcon'", TextView.class);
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
	 * A subclass overriding this must call super so these fields are cleared.
	 */
	@Override
	@CallSuper
	public void unbind() {
		// Copying to a local lets the null check and the clearing below work on one reference.
		T target = this.target;
		if (target == null) {
			// A second call lands here because the final step below nulls the target.
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.flyTitle = null;
		target.onlinePeople = null;
		target.ivClose = null;
		target.livePPTview = null;
		target.SwitchCamera = null;
		target.btnStartLayout = null;
		target.liveVideo = null;
		target.liveDoc = null;
		target.docManagement = null;
		target.liveHistory = null;
		target.txtliveVoideIcon = null;
		target.txtLiveDocIcon = null;
		target.txtdocManagementIcon = null;
		target.txtLiveHistoryIcon = null;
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

		// Cleared last so the activity is no longer referenced and any later unbind fails fast at
		// the check above.
		this.target = null;
	}
}
