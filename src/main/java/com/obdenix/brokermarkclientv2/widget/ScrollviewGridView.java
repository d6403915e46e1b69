package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obdenix.brokermarkclient.widget.MyGridView;

/**
 * A grid as tall as all its rows, to sit inside a scroll view (the same as MyGridView).
 */
public class ScrollviewGridView extends MyGridView {

    public ScrollviewGridView(Context context) {
        super(context);
    }

    public ScrollviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
