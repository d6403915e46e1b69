package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list as tall as all its rows, for the lists that sit inside a scroll view.
 */
public class ScrollviewList extends MyListView {

    public ScrollviewList(Context context) {
        super(context);
    }

    public ScrollviewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
