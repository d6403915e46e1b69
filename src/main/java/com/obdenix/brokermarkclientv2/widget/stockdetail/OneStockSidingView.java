/*
 * Builds the stock page's tab title strip as a ListView header. The base class's fillView calls
 * getView, which inflates the layout, finds the OneStockTitleView, hands it the listener given at
 * construction and adds the layout as a header. getKybtab returns null until that has happened.
 */
package com.obdenix.brokermarkclientv2.widget.stockdetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.OneStockTitleView;
import com.obdenix.brokermarkclientv2.widget.PagerSlidingTabStrip;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.HeaderViewInterface;

public class OneStockSidingView extends HeaderViewInterface<String> {
    /**
     * Holds the same Activity as the base class field, but typed as Context.
     */
    private Context mContext;
    private OneStockTitleView kybtab;
    private OneStockTitleView.checkTabTitleListener listener;

    public OneStockTitleView getKybtab() {
        return kybtab;
    }

    public OneStockSidingView(Activity context, OneStockTitleView.checkTabTitleListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void getView(String s, ListView listView) {
        // Inflated with the list as parent but not attached, so the layout params fit a ListView;
        // addHeaderView below does the attaching.
        View vview = mInflate.inflate(R.layout.one_stock_pager_title, listView, false);
        kybtab = (OneStockTitleView) vview.findViewById(R.id.one_stock_tab);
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
