/*
 * Connects DataStatisticsActivity's four view fields to views found by id in a source view, and
 * clears them again on unbind. The constructor assigns every field at once. unbind can run only
 * once, because the target reference is cleared and a second call throws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

public class DataStatisticsActivity_ViewBinding<T extends DataStatisticsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DataStatisticsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another type, and the
    // quoted field name is used in that error.
    target.dataTypeConf = Utils.findRequiredViewAsType(source, R.id.data_type_conf, "field 'dataTypeConf'", LinearLayout.class);
    target.dataTypeOpinion = Utils.findRequiredViewAsType(source, R.id.data_type_opinion, "field 'dataTypeOpinion'", LinearLayout.class);
    target.dataListStatistics = Utils.findRequiredViewAsType(source, R.id.data_list_statistics, "field 'dataListStatistics'", RefreshListView.class);
    target.choiceOpenStatisticsTime = Utils.findRequiredViewAsType(source, R.id.choice_open_statistics_time, "field 'choiceOpenStatisticsTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this throws on a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataTypeConf = null;
    target.dataTypeOpinion = null;
    target.dataListStatistics = null;
    target.choiceOpenStatisticsTime = null;

    // Dropping the target reference means this binding no longer refers to the activity.
    this.target = null;
  }
}
