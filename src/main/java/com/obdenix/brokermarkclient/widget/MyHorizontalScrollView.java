/*
 * Extends HorizontalScrollView to forward each onScrollChanged call to one listener that the host
 * sets. If no listener is set, scrolling works as usual and nothing is reported.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.obdenix.brokermarkclient.interfaces.HorizontalScrollViewListener;

/**
 * A HorizontalScrollView that reports each scroll position change to its {@link HorizontalScrollViewListener}.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * Holds at most one listener: a new setter call replaces it, and null stops the reports.
     */
    private HorizontalScrollViewListener scrollViewListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(HorizontalScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class handles the scroll first, and only then is the listener told.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
