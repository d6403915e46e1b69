package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A recycler view whose rows, built by a {@link SwipeMenuAdapter}, swipe open to the menu that the
 * creator gives their view type; a tap on a menu button goes to the click listener. Set the creator
 * and the listener before the adapter.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    /**
     * The direction of a menu on the right of the row.
     */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter) adapter).setSwipeMenu(mSwipeMenuCreator, mSwipeMenuItemClickListener);
        }
        super.setAdapter(adapter);
    }
}
