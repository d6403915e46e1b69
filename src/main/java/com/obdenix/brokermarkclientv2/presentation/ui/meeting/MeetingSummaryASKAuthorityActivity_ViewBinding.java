/*
 * Fills the five view fields of the apply screen from a root view, and nulls them again on unbind.
 * Each lookup uses ButterKnife's findRequiredViewAsType. It throws if the id is absent from the
 * layout or the view has a different type. This ensures the activity never sees a null or mistyped
 * field after binding.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;

public class MeetingSummaryASKAuthorityActivity_ViewBinding<T extends MeetingSummaryASKAuthorityActivity> implements Unbinder {
  /**
   * Held only so unbind can clear the same object's fields; it is null once unbound.
   */
  protected T target;

  @UiThread
  public MeetingSummaryASKAuthorityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llHasApply = Utils.findRequiredViewAsType(source, R.id.llHasApply, "field 'llHasApply'", LinearLayout.class);
    target.mbtSunmmaryApplyMsg = Utils.findRequiredViewAsType(source, R.id.mbtSunmmaryApplyMsg, "field 'mbtSunmmaryApplyMsg'", MeetingBuildTwoTextView.class);
    target.mbtSunmmaryApplyStatus = Utils.findRequiredViewAsType(source, R.id.mbtSunmmaryApplyStatus, "field 'mbtSunmmaryApplyStatus'", MeetingBuildTwoTextView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", EditText.class);
    target.btApply = Utils.findRequiredViewAsType(source, R.id.btApply, "field 'btApply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llHasApply = null;
    target.mbtSunmmaryApplyMsg = null;
    target.mbtSunmmaryApplyStatus = null;
    target.etMsg = null;
    target.btApply = null;

    // Dropping the reference releases the activity and marks these bindings as used up.
    this.target = null;
  }
}
