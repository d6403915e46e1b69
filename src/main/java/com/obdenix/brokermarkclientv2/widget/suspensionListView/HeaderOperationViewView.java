/*
 * Adds a header row of four entry buttons to a ListView. Every button sends its clicks to the one
 * listener passed in, so that listener must tell them apart by view id.
 */
package com.obdenix.brokermarkclientv2.widget.suspensionListView;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;

import java.util.List;

public class HeaderOperationViewView extends HeaderViewInterface<List<String>> {
    private View.OnClickListener listener;

    public HeaderOperationViewView(Activity context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void getView(List<String> strings, ListView listView) {
        View vview = mInflate.inflate(R.layout.header_operation_layout, listView, false);
        vview.findViewById(R.id.class_qurey).setOnClickListener(listener);
        vview.findViewById(R.id.native_report).setOnClickListener(listener);
        vview.findViewById(R.id.my_collect).setOnClickListener(listener);
        vview.findViewById(R.id.history_read).setOnClickListener(listener);

        listView.addHeaderView(vview);
    }
}
