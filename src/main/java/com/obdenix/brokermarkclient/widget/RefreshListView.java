package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with pull-to-refresh and load-more. Its refresh header is row 0, so callers read their
 * data at position - 1. Pulling down past the header's height and letting go calls
 * {@link OnRefreshListener#onRefresh()}, {@link #autoRefresh()} shows the header and calls
 * {@link OnRefreshListener#onAutoRefresh()}; both end with {@link #onRefreshComplete()}.
 * When the list comes to rest on its last row it calls {@link OnRefreshListener#OnScrollToEnd()}
 * and, with the footer of {@link #addFooterView()} added, load enabled and not yet full,
 * {@link OnLoadListener#onLoad()} once until {@link #onLoadComplete()}.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onAutoRefresh();

        void OnScrollToEnd();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private final RefreshHeader header;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private boolean refreshable = true;
    private boolean loadEnable = true;
    private boolean loadFull;
    private boolean isLoading;
    private int firstItemIndex;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context);
        addHeaderView(header, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        header.onRefresh = listener::onRefresh;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

    public void setLoadFull(boolean loadFull) {
        this.loadFull = loadFull;
    }

    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /** Adds the load-more footer that {@link OnLoadListener} works with. */
    public void addFooterView() {
        if (footer != null) {
            return;
        }
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        addFooterView(footer, null, false);
        setFooterView();
    }

    /** Shows in the footer whether more can be loaded, is loading, or all is loaded. */
    public void setFooterView() {
        if (footer != null) {
            footer.setText(loadFull ? "已加载全部" : isLoading ? "正在加载..." : "加载更多");
        }
    }

    /** Shows the header refreshing without asking the listener (the caller is loading already). */
    public void loading() {
        header.setState(RefreshHeader.REFRESHING);
        setSelection(0);
    }

    /** Shows the header refreshing and asks the listener to load. */
    public void autoRefresh() {
        loading();
        if (refreshListener != null) {
            refreshListener.onAutoRefresh();
        }
    }

    public void onRefreshComplete() {
        header.done();
    }

    public void onLoadComplete() {
        isLoading = false;
        setFooterView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
        if (scrollState != SCROLL_STATE_IDLE || getCount() == 0 || getLastVisiblePosition() != getCount() - 1) {
            return;
        }
        if (refreshListener != null) {
            refreshListener.OnScrollToEnd();
        }
        if (footer != null && loadListener != null && loadEnable && !loadFull && !isLoading
                && header.getState() != RefreshHeader.REFRESHING) {
            isLoading = true;
            setFooterView();
            loadListener.onLoad();
        }
    }
}
