package com.obdenix.brokermarkclientv2.widget.filterview;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;

/**
 * A list header holding a copy of the filter bar, which scrolls with the list until the real bar
 * takes its place.
 */
public class HeaderFilterView extends AbsHeaderView<Object> {
    @BindView(R.id.fake_filterView)
    FilterView fakeFilterView;

    public HeaderFilterView(Activity activity) {
        super(activity);
    }

    @Override
    protected void getView(Object o, ListView listView) {
        View view = mInflate.inflate(R.layout.header_filter_layout, listView, false);
        ButterKnife.bind(this, view);
        listView.addHeaderView(view);
    }

}
