/*
 * Adds a thin divider row to a ListView as a header view, using the context held by
 * HeaderViewInterface.
 */
package com.obdenix.brokermarkclientv2.widget.suspensionListView;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;

/**
 * A grey gap between two list headers.
 */
public class HeaderDividerView extends HeaderViewInterface<String> {

    public HeaderDividerView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(String s, ListView listView) {
        View divider = new View(mContext);
        // Ten density-independent pixels converted to pixels; at density 2 this gives 20.
        int height = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.spaceColor));
        listView.addHeaderView(divider);
    }
}
