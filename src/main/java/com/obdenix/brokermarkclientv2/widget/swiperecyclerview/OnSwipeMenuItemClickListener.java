package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

/**
 * The Closeable is passed in so the handler can close the menu after handling the click.
 */
public interface OnSwipeMenuItemClickListener {
    /**
     * Menu item click, open or close according to the click situation.
     *
     * @param closeable      see {@link Closeable}.
     * @param adapterPosition position of the current menu item.
     * @param menuPosition   on the menu position.
     * @param direction      LEFT | RIGHT.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
