/*
 * Touch moves at the top of the list resize the zero-height first header, and the release either
 * starts a refresh or collapses it. Scroll callbacks watch for the last row coming into view
 * during a user drag to start load-more; the view is its own scroll listener and forwards every
 * callback to the one given through setOnScrollListener. The flags refreshing, loadingMore and
 * loading are set by this view or the caller and cleared through stopRefresh, stopLoadMore and
 * setLoading; they keep a request from repeating while it runs.
 */
package com.obdenix.brokermarkclientv2.widget.suspensionListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. Its first header is the refresh header, which
 * grows while the list is pulled down from the top; let go past the threshold it calls
 * {@link ISmoothListViewListener#onRefresh()} until {@link #stopRefresh()}. Dragged to its end it
 * calls {@link ISmoothListViewListener#onLoadMore()} once for that drag (and the fling after it), and
 * not again before {@link #stopLoadMore()}; while {@link #setLoading(boolean)} is true it asks for
 * nothing.
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header grows by the finger's travel divided by this: a 90-pixel drag adds 50 pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnSmoothScrollListener extends AbsListView.OnScrollListener {
        void onSmoothScrolling(android.view.View view);
    }

    private final TextView headerView;
    private final TextView footerView;
    /**
     * 60 dp in pixels: the header height past which a release refreshes, and the height the header
     * holds while refreshing.
     */
    private final int threshold;
    private ISmoothListViewListener listViewListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean refreshEnable;
    private boolean loadMoreEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Set only by the caller, unlike loadingMore, which this view sets when it asks for more.
     */
    private boolean loading;
    /**
     * True from a touch scroll until the next idle; a fling leaves it unchanged, so a fling after
     * a drag can still reach the end and trigger loading.
     */
    private boolean scrolling;
    /**
     * -1 means no previous finger position is known.
     */
    private float lastY = -1;
    private int headerHeight;

    public SmoothListView(Context context) {
        this(context, null);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = stateView(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Not selectable and without data. As position 0, it means getFirstVisiblePosition of 0
        // shows the list is at its top.
        addHeaderView(headerView, null, false);
        footerView = stateView(context);
        footerView.setPadding(0, threshold / 4, 0, threshold / 4);
        // Registers with the superclass directly, because this class overrides setOnScrollListener
        // to store an outside listener for forwarding.
        super.setOnScrollListener(this);
    }

    private static TextView stateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Adds the footer only when the list has no footer at all; disabling removes it.
        if (enable && getFooterViewsCount() == 0) {
            footerView.setText("上拉加载更多");
            addFooterView(footerView, null, false);
        } else if (!enable) {
            removeFooterView(footerView);
        }
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        footerView.setText(loading ? "正在加载..." : "上拉加载更多");
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText("上拉加载更多");
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        params.height = headerHeight;
        headerView.setLayoutParams(params);
        if (!refreshing) {
            // While refreshing, the label keeps its refreshing text.
            headerView.setText(headerHeight > threshold ? "松开立即刷新" : "下拉刷新");
        }
        // Lets a listener that cares follow the header's height as it changes.
        if (scrollListener instanceof OnSmoothScrollListener) {
            ((OnSmoothScrollListener) scrollListener).onSmoothScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen before it starts from here, with a delta of 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top, and only when pulling down or when the header is already open,
                // so pushing up shrinks an open header back to 0 before the list scrolls.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || headerHeight > 0)) {
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
                    // Keeps the list pinned on the header while it grows; returning true stops the
                    // list from also scrolling by the same move.
                    setSelection(0);
                    return true;
                }
                break;
            // Up, cancel and any other action end the pull.
            default:
                lastY = -1;
                if (headerHeight > 0 && !refreshing) {
                    // Past the threshold with a listener set, the header is held at threshold
                    // height until stopRefresh; otherwise it collapses.
                    if (headerHeight > threshold && listViewListener != null) {
                        refreshing = true;
                        headerView.setText("正在刷新...");
                        setHeaderHeight(threshold);
                        listViewListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_FLING) {
            scrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count test needs at least one row besides the header and footer, and the last test
        // means the final item, the footer if shown, is visible.
        if (scrolling && loadMoreEnable && !loadingMore && !loading && !refreshing && listViewListener != null
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            // Cleared so the rest of this drag and its fling ask only once; a new touch scroll is
            // needed before the next request.
            scrolling = false;
            footerView.setText("正在加载...");
            listViewListener.onLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Back at the top with the refresh header showing, as if pulled down and let go: calls
     * {@link ISmoothListViewListener#onRefresh()} until {@link #stopRefresh()}.
     */
    public void setAutoRefesh() {
        // Scrolls to the top even when a refresh is already running or no listener is set.
        setSelection(0);
        if (listViewListener != null && !refreshing) {
            refreshing = true;
            headerView.setText("正在刷新...");
            setHeaderHeight(threshold);
            listViewListener.onRefresh();
        }
    }
}
