/*
 * Callback contract that MyScrollView uses to report a scroll change with its new and old offsets.
 */
package com.obdenix.brokermarkclient.interfaces;

import com.obdenix.brokermarkclient.widget.MyScrollView;

public interface ScrollViewListener {

    public void onScrollChanged(MyScrollView scrollview, int x, int y, int oldx, int oldy);
}
