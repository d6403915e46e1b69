/*
 * Binds the activity's annotated view fields. The constructor looks up each id in the source view
 * and casts it to the field's type. unbind() sets every field back to null and drops the target. A
 * second unbind() throws, because target is already null.
 */
package com.obdenix.brokermarkclientv2.playcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.VerticalSeekBar;

public class ReadReportCenterActivity_ViewBinding<T extends ReadReportCenterActivity> implements Unbinder {
	protected T target;

	@UiThread
	public ReadReportCenterActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.readReportTitle = Utils.findRequiredViewAsType(source, R.id.read_report_title, "field 'readReportTitle'", TextView.class);
		target.readReportAuthor = Utils.findRequiredViewAsType(source, R.id.read_report_author, "field 'readReportAuthor'", TextView.class);
		target.readContent = Utils.findRequiredViewAsType(source, R.id.read_content, "field 'readContent'", TextView.class);
		target.toPlayProgress = Utils.findRequiredViewAsType(source, R.id.to_play_progress, "field 'toPlayProgress'", ProgressBar.class);
		target.toPlayRefesh = Utils.findRequiredViewAsType(source, R.id.to_play_refesh, "field 'toPlayRefesh'", ImageView.class);
		target.toPlayPrev = Utils.findRequiredViewAsType(source, R.id.to_play_prev, "field 'toPlayPrev'", ImageView.class);
		target.toPlayRead = Utils.findRequiredViewAsType(source, R.id.to_play_read, "field 'toPlayRead'", ImageView.class);
		target.toPlayNext = Utils.findRequiredViewAsType(source, R.id.to_play_next, "field 'toPlayNext'", ImageView.class);
		target.playTool = Utils.findRequiredViewAsType(source, R.id.play_tool, "field 'playTool'", LinearLayout.class);
		target.readSpeedSeekbar = Utils.findRequiredViewAsType(source, R.id.read_speed_seekbar, "field 'readSpeedSeekbar'", VerticalSeekBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target marks bindings already cleared, so a repeated call is rejected rather than
		// silently ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.readReportTitle = null;
		target.readReportAuthor = null;
		target.readContent = null;
		target.toPlayProgress = null;
		target.toPlayRefesh = null;
		target.toPlayPrev = null;
		target.toPlayRead = null;
		target.toPlayNext = null;
		target.playTool = null;
		target.readSpeedSeekbar = null;

		this.target = null;
	}
}
