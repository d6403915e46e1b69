package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The MVP screens' name for the pull-to-refresh list; it is the same list as
 * {@link com.obdenix.brokermarkclient.widget.RefreshListView}, listeners included.
 */
public class RefreshListView extends com.obdenix.brokermarkclient.widget.RefreshListView {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
