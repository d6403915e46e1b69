/*
 * Single callback interface that receives a SwipeMenu through create.
 */
package com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
