package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one side of a swiped-open list row; a {@link SwipeMenuCreator} fills them.
 */
public class SwipeMenu {
    private final Context mContext;
    private final List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.remove(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }
}
