/*
 * Wires sixteen child views of a filter layout into fields of a FilterView through ButterKnife,
 * and later releases them. The constructor looks up each view by id under the given source view
 * and stores it on the target. unbind clears the same fields and the held target, so it may be
 * called only once per binding.
 */
package com.obdenix.brokermarkclientv2.widget.filterview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdenix.brokermarkclient.R;

public class FilterView_ViewBinding<T extends FilterView> implements Unbinder {
  /**
   * Held from construction until unbind; null is the marker that bindings were already cleared.
   */
  protected T target;

  @UiThread
  public FilterView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws instead of returning null when the id is absent under source
    // or the view has another type, so each id must exist in the inflated layout; the quoted text
    // names the field in that error.
    target.hotReportResearch = Utils.findRequiredViewAsType(source, R.id.hot_report_research, "field 'hotReportResearch'", TextView.class);
    target.allReportResearch = Utils.findRequiredViewAsType(source, R.id.my_all_report_research, "field 'allReportResearch'", TextView.class);
    target.mySelectReportResearch = Utils.findRequiredViewAsType(source, R.id.my_select_report_research, "field 'mySelectReportResearch'", TextView.class);
    target.ivCategoryArrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'ivCategoryArrow'", ImageView.class);
    target.tvSortTitle = Utils.findRequiredViewAsType(source, R.id.tv_sort_title, "field 'tvSortTitle'", TextView.class);
    target.ivSortArrow = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'ivSortArrow'", ImageView.class);
    target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
    target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.lvLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lvLeft'", ListView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lvRight'", ListView.class);
    target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_head_layout, "field 'llHeadLayout'", LinearLayout.class);
    target.llContentListView = Utils.findRequiredViewAsType(source, R.id.ll_content_list_view, "field 'llContentListView'", LinearLayout.class);
    // Looked up without a type cast, so any View subclass satisfies this field.
    target.viewMaskBg = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below all act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Dropping each view reference keeps the target from retaining the view hierarchy after
    // unbinding.
    target.hotReportResearch = null;
    target.allReportResearch = null;
    target.mySelectReportResearch = null;
    target.ivCategoryArrow = null;
    target.tvSortTitle = null;
    target.ivSortArrow = null;
    target.tvFilterTitle = null;
    target.ivFilterArrow = null;
    target.llCategory = null;
    target.llSort = null;
    target.llFilter = null;
    target.lvLeft = null;
    target.lvRight = null;
    target.llHeadLayout = null;
    target.llContentListView = null;
    target.viewMaskBg = null;

    // Clearing the target makes a second unbind call fail at the null check instead of silently
    // repeating.
    this.target = null;
  }
}
