/*
 * Adds a RefreshHeader as the first, unselectable header row of an ExpandableListView and routes
 * touches through it while that row is the first visible position. The list is its own scroll
 * listener: it records the first visible position and notices when scrolling stops on the last
 * row. The header reaches the refresh listener's onRefresh through a method reference, so the
 * header can start a pull refresh by itself.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list with pull-to-refresh: pulling down past the header's height and letting go
 * calls {@link OnRefreshListener#onRefresh()}, {@link #autoRefresh()} shows the header and calls
 * {@link OnRefreshListener#onAutoRefresh()}; both end with {@link #onRefreshComplete()}. When the
 * list comes to rest on its last row it calls {@link OnRefreshListener#OnScrollToEnd()}.
 */
public class RefreshExpListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onAutoRefresh();

        void OnScrollToEnd();
    }

    private final RefreshHeader header;
    private OnRefreshListener refreshListener;
    /**
     * When false, touches skip the header entirely and pulling never refreshes.
     */
    private boolean refreshable = true;
    /**
     * Set in onScroll. A value of 0 means the header row is at least partly visible, and the
     * header takes that as being at the top.
     */
    private int firstItemIndex;

    public RefreshExpListView(Context context) {
        this(context, null);
    }

    public RefreshExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context);
        // Passing false for isSelectable keeps the header row from being clicked or selected.
        addHeaderView(header, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        // The listener must not be null, because the method reference dereferences it at once.
        header.onRefresh = listener::onRefresh;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void autoRefresh() {
        header.setState(RefreshHeader.REFRESHING);
        // Scrolls the header row into view so its refreshing state is seen.
        setSelection(0);
        if (refreshListener != null) {
            refreshListener.onAutoRefresh();
        }
    }

    public void onRefreshComplete() {
        header.done();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the header takes a move, the list snaps back to position 0 and consumes the event,
        // so the list does not scroll under the pull.
        if (refreshable && header.touch(ev, firstItemIndex == 0)) {
            setSelection(0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && refreshListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            refreshListener.OnScrollToEnd();
        }
    }
}
