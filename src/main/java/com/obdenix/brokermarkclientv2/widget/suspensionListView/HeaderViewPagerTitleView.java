/*
 * Adds a research-report tab title bar as a ListView header. For any non-null string, including an
 * empty one, fillView calls getView. getView inflates the layout, finds the ResearchReportView,
 * gives it the listener from the constructor and attaches the layout.
 */
package com.obdenix.brokermarkclientv2.widget.suspensionListView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.PagerSlidingTabStrip;
import com.obdenix.brokermarkclientv2.widget.ResearchReportView;

public class HeaderViewPagerTitleView extends HeaderViewInterface<String> {
    /**
     * Holds the same Activity as the base class field, typed as Context.
     */
    private Context mContext;
    private ResearchReportView kybtab;
    private ResearchReportView.checkTabTitleListener listener;

    /**
     * Null until getView has run, and replaced by a new view if fillView runs again.
     */
    public ResearchReportView getKybtab() {
        return kybtab;
    }

    public HeaderViewPagerTitleView(Activity context, ResearchReportView.checkTabTitleListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void getView(String s, ListView listView) {
        // The list is passed as parent only for the layout params; attaching is left to
        // addHeaderView.
        View vview = mInflate.inflate(R.layout.layout_view_pager_title, listView, false);
        kybtab = (ResearchReportView) vview.findViewById(R.id.kyb_tab);
        kybtab.setOnCheckClickListener(listener);
        listView.addHeaderView(vview);
    }

    private void initAdapter(PagerSlidingTabStrip tabStrip) {
        String[] titles = mContext.getResources().getStringArray(R.array.mainactivity_kyb);
        for (int i = 0; i < titles.length; i++) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.base_viewpage_fragment_tab_item, null, false);
            TextView textView = (TextView) v.findViewById(R.id.tab_title);
            textView.setText(titles[i]);
            tabStrip.addTab(v);
        }
    }
}
