/*
 * Callback contract for MyHorizontalScrollView that reports each scroll change with the new and
 * previous x and y offsets.
 */
package com.obdenix.brokermarkclient.interfaces;

import com.obdenix.brokermarkclient.widget.MyHorizontalScrollView;

public interface HorizontalScrollViewListener {
	public void onScrollChanged(MyHorizontalScrollView scrollView,
                                int x, int y, int oldx, int oldy);

}
