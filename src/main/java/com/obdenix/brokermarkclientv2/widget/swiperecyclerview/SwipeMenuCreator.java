package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

/**
 * One call fills both sides, and it can vary them by viewType.
 */
public interface SwipeMenuCreator {
    /**
     * @param leftMenu  leftMenu.
     * @param rightMenu rightMenu.
     * @param viewType  the type of RecyclerView item.
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
