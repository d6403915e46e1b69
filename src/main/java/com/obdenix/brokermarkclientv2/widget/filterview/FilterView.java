/*
 * Builds the bar by inflating its layout into itself and binding the named parts with ButterKnife.
 * It holds the views only and adds no behaviour of its own.
 */
package com.obdenix.brokermarkclientv2.widget.filterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;

/**
 * The filter bar over the report list: the report kinds (热门, 全部, 自选), the category, sort and
 * filter heads, and below them the two lists that open under a head, over a mask.
 */
public class FilterView extends LinearLayout {
    @BindView(R.id.hot_report_research)
    TextView hotReportResearch;
    @BindView(R.id.my_all_report_research)
    TextView allReportResearch;
    @BindView(R.id.my_select_report_research)
    TextView mySelectReportResearch;
    @BindView(R.id.iv_category_arrow)
    ImageView ivCategoryArrow;
    @BindView(R.id.tv_sort_title)
    TextView tvSortTitle;
    @BindView(R.id.iv_sort_arrow)
    ImageView ivSortArrow;
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    @BindView(R.id.iv_filter_arrow)
    ImageView ivFilterArrow;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.lv_left)
    ListView lvLeft;
    @BindView(R.id.lv_right)
    ListView lvRight;
    @BindView(R.id.ll_head_layout)
    LinearLayout llHeadLayout;
    @BindView(R.id.ll_content_list_view)
    LinearLayout llContentListView;
    @BindView(R.id.view_mask_bg)
    View viewMaskBg;

    public FilterView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so each instance inflates and binds once.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the inflated layout's top-level children stack.
        setOrientation(VERTICAL);
        // Attached with this view as root, so the returned view is this FilterView itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter_layout, this, true);
        // Binding must follow inflation, because the bound fields are null until then.
        ButterKnife.bind(this, view);
    }
}
