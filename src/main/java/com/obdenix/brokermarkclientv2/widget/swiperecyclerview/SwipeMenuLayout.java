package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row of the swipe lists ({@link SwipeMenuRecyclerView}, and the list view of
 * RefreshSwipeMenuListView): its content, with the menu buttons lying beyond its right edge. A
 * horizontal drag slides the row to uncover them; on release it snaps open past half the menu's
 * width, else shut. A tap on an open row, or {@link #smoothCloseMenu()}, shuts it; a tap on a shut
 * row is the row's click.
 */
public class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final LinearLayout mMenuView;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mDownScroll;
    private boolean mDragging;

    public SwipeMenuLayout(Context context, View content) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                params == null ? LayoutParams.WRAP_CONTENT : params.height));
        mMenuView = new LinearLayout(context);
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a button at the right end of the menu.
     */
    public void addMenuButton(View button, int width, int height) {
        mMenuView.addView(button, new LinearLayout.LayoutParams(width, height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), bottom - top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE ? startDrag(ev) : mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDrag(ev)) {
                    int x = mDownScroll + (int) (mDownX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, mMenuView.getWidth())), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    smoothScrollTo(getScrollX() > mMenuView.getWidth() / 2 ? mMenuView.getWidth() : 0);
                } else if (getScrollX() > 0) {
                    smoothCloseMenu();
                } else {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    smoothScrollTo(getScrollX() > mMenuView.getWidth() / 2 ? mMenuView.getWidth() : 0);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent ev) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownScroll = getScrollX();
        mDragging = false;
    }

    /**
     * A drag that is past the touch slop and more sideways than up or down takes the row over.
     */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mDragging && mMenuView.getChildCount() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mDownX = ev.getX();
            mDownScroll = getScrollX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    private void smoothScrollTo(int x) {
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    @Override
    public void smoothCloseMenu(int direction) {
        smoothCloseMenu();
    }

    @Override
    public void smoothCloseLeftMenu() {
        smoothCloseMenu();
    }

    @Override
    public void smoothCloseRightMenu() {
        smoothCloseMenu();
    }
}
