/*
 * Extends ScrollView to forward each onScrollChanged call to one listener set by the host. With no
 * listener set, scrolling behaves as usual.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.obdenix.brokermarkclient.interfaces.ScrollViewListener;

/**
 * A ScrollView that reports each scroll position change to its {@link ScrollViewListener}.
 */
public class MyScrollView extends ScrollView {
    /**
     * Holds at most one listener: a new setter call replaces it, and null stops the reports.
     */
    private ScrollViewListener scrollViewListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handles the scroll before the listener is told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
