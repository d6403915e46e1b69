/*
 * Binds the statistics detail screen's views into the target activity's fields and later clears
 * them. The constructor resolves each id inside the source view through ButterKnife's
 * Utils.findRequiredViewAsType, which throws if the id is absent or the view has another class, so
 * a layout mismatch fails at bind time. unbind nulls the same seventeen fields and then drops the
 * target, so a second call throws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.HistogramView;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;
import com.obdenix.brokermarkclientv2.widget.PullableScrollView;
import com.obdenix.brokermarkclientv2.widget.sector.SectorChartView;

/**
 * 数据统计详细信息
 *
 */
public class DataStatisticsDetailsActivity_ViewBinding<T extends DataStatisticsDetailsActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; null is the marker that the bindings
   * are already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread; source is the root view searched for every id, and target receives
   * each found view.
   */
  @UiThread
  public DataStatisticsDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted field text only feeds the exception message when the lookup fails.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.addMeetingRight = Utils.findRequiredViewAsType(source, R.id.add_meeting_right, "field 'addMeetingRight'", TextView.class);
    target.flyTitle = Utils.findRequiredViewAsType(source, R.id.flyTitle, "field 'flyTitle'", RelativeLayout.class);
    target.dataStatisticsHistogramView = Utils.findRequiredViewAsType(source, R.id.data_statistics_histogramView, "field 'dataStatisticsHistogramView'", HistogramView.class);
    target.dataStatisticsContentLinear = Utils.findRequiredViewAsType(source, R.id.data_statistics_content_linear, "field 'dataStatisticsContentLinear'", LinearLayout.class);
    target.statisticsLoadinLinear = Utils.findRequiredViewAsType(source, R.id.statistics_loading_linear, "field 'statisticsLoadinLinear'", LinearLayout.class);
    target.statisticsScroll = Utils.findRequiredViewAsType(source, R.id.statistics_scroll, "field 'statisticsScroll'", PullableScrollView.class);
    target.statisticsRefreshLayout = Utils.findRequiredViewAsType(source, R.id.statistics_refresh_layout, "field 'statisticsRefreshLayout'", PullToRefreshLayout.class);
    target.histogramViewTitle = Utils.findRequiredViewAsType(source, R.id.histogramView_title, "field 'histogramViewTitle'", TextView.class);
    target.sectorChartViewTitle = Utils.findRequiredViewAsType(source, R.id.SectorChartView_title, "field 'sectorChartViewTitle'", TextView.class);
    target.sectorChartOnclick = Utils.findRequiredViewAsType(source, R.id.sector_chart_onclick, "field 'sectorChartOnclick'", TextView.class);
    target.joinMeetingNumber = Utils.findRequiredViewAsType(source, R.id.join_meeting_number, "field 'joinMeetingNumber'", TextView.class);
    target.SectorChartView = Utils.findRequiredViewAsType(source, R.id.SectorChartView, "field 'SectorChartView'", SectorChartView.class);
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.data_statistics_web, "field 'dataStatisticsWeb'", WebView.class);
    target.sectorChartTab = Utils.findRequiredViewAsType(source, R.id.sector_chart_tab, "field 'sectorChartTab'", TextView.class);
    target.histogramChartTab = Utils.findRequiredViewAsType(source, R.id.histogram_chart_tab, "field 'histogramChartTab'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so the activity's fields and
   * target are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since target is nulled once the first call completes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the activity drop its view references after teardown.
    target.back = null;
    target.txtTitle = null;
    target.addMeetingRight = null;
    target.flyTitle = null;
    target.dataStatisticsHistogramView = null;
    target.dataStatisticsContentLinear = null;
    target.statisticsLoadinLinear = null;
    target.statisticsScroll = null;
    target.statisticsRefreshLayout = null;
    target.histogramViewTitle = null;
    target.sectorChartViewTitle = null;
    target.sectorChartOnclick = null;
    target.joinMeetingNumber = null;
    target.SectorChartView = null;
    target.dataStatisticsWeb = null;
    target.sectorChartTab = null;
    target.histogramChartTab = null;

    this.target = null;
  }
}
