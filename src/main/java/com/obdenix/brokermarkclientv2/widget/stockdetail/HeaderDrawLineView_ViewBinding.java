/*
 * Connects the header's fields to the views of an inflated layout and later clears them.
 * ButterKnife.bind on a HeaderDrawLineView creates this class, and the constructor looks up each
 * id under the given root and assigns the typed view to the matching field. unbind nulls those
 * same fields and may be called only once.
 */
package com.obdenix.brokermarkclientv2.widget.stockdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.KChartsView;
import com.obdenix.brokermarkclientv2.widget.OneStockGridChart;

/**
 * Writes straight into the target's package-private fields, which is why it shares the header's
 * package.
 */
public class HeaderDrawLineView_ViewBinding<T extends HeaderDrawLineView> implements Unbinder {
  protected T target;

  @UiThread
  public HeaderDrawLineView_ViewBinding(T target, View source) {
    this.target = target;

    target.timesChartDetailsList = Utils.findRequiredViewAsType(source, R.id.timesChart_details_list, "field 'timesChartDetailsList'", ListView.class);
    target.timesChart = Utils.findRequiredViewAsType(source, R.id.timesChart, "field 'timesChart'", TextView.class);
    target.daysChart = Utils.findRequiredViewAsType(source, R.id.daysChart, "field 'daysChart'", TextView.class);
    target.timesChartFive = Utils.findRequiredViewAsType(source, R.id.timesChart_five, "field 'timesChartFive'", TextView.class);
    target.timesChartDetails = Utils.findRequiredViewAsType(source, R.id.timesChart_details, "field 'timesChartDetails'", TextView.class);
    target.fiveFilesLinear = Utils.findRequiredViewAsType(source, R.id.five_files_linear, "field 'fiveFilesLinear'", LinearLayout.class);
    target.fiveFiles = Utils.findRequiredViewAsType(source, R.id.five_files, "field 'fiveFiles'", ScrollView.class);
    target.timesChartDetailsLinear = Utils.findRequiredViewAsType(source, R.id.timesChart_details_linear, "field 'timesChartDetailsLinear'", LinearLayout.class);
    target.timeChartsDetails = Utils.findRequiredViewAsType(source, R.id.time_Charts_details, "field 'timeChartsDetails'", LinearLayout.class);
    target.timeCharts = Utils.findRequiredViewAsType(source, R.id.time_Charts, "field 'timeCharts'", LinearLayout.class);
    target.detailsChart = Utils.findRequiredViewAsType(source, R.id.details_chart, "field 'detailsChart'", TextView.class);
    target.formerComplexRights = Utils.findRequiredViewAsType(source, R.id.formerComplexRights, "field 'formerComplexRights'", TextView.class);
    target.notRight = Utils.findRequiredViewAsType(source, R.id.notRight, "field 'notRight'", TextView.class);
    target.afterRehabilitation = Utils.findRequiredViewAsType(source, R.id.afterRehabilitation, "field 'afterRehabilitation'", TextView.class);
    target.rehabilitation = Utils.findRequiredViewAsType(source, R.id.rehabilitation, "field 'rehabilitation'", LinearLayout.class);
    target.daysCharts = Utils.findRequiredViewAsType(source, R.id.days_Charts, "field 'daysCharts'", RelativeLayout.class);
    target.myTimesView = Utils.findRequiredViewAsType(source, R.id.my_Times_view, "field 'myTimesView'", OneStockGridChart.class);
    target.detailsKChartsView = Utils.findRequiredViewAsType(source, R.id.details_KChartsView, "field 'detailsKChartsView'", KChartsView.class);
    target.loadingLinear = Utils.findRequiredViewAsType(source, R.id.loading_linear, "field 'loadingLinear'", LinearLayout.class);
    target.loadingTimeLinear = Utils.findRequiredViewAsType(source, R.id.loading_time_linear, "field 'loadingTimeLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a second unbind, which is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling the fields lets the views be collected with their layout; the header must not use
    // any of them after this point.
    target.timesChartDetailsList = null;
    target.timesChart = null;
    target.daysChart = null;
    target.timesChartFive = null;
    target.timesChartDetails = null;
    target.fiveFilesLinear = null;
    target.fiveFiles = null;
    target.timesChartDetailsLinear = null;
    target.timeChartsDetails = null;
    target.timeCharts = null;
    target.detailsChart = null;
    target.formerComplexRights = null;
    target.notRight = null;
    target.afterRehabilitation = null;
    target.rehabilitation = null;
    target.daysCharts = null;
    target.myTimesView = null;
    target.detailsKChartsView = null;
    target.loadingLinear = null;
    target.loadingTimeLinear = null;

    // Clearing the stored target is what makes any later call fail the check above.
    this.target = null;
  }
}
