/*
 * Wraps the single child a ScrollView allows in a vertical LinearLayout, with the shared
 * RefreshHeader first and a load-more TextView last. Every addView overload is rerouted so content
 * from layouts or code lands between the two. Touches go to the header while the view is scrolled
 * to the top. A downward scroll that reaches the bottom of the inner layout starts a load, unless
 * a load is already running or the header is refreshing. Callers end each cycle with
 * onRefreshComplete or onLoadComplete, which reset the header or the load-more text.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A scroll view with pull-to-refresh and load-more: its content gets the refresh header above and
 * the load-more line below. Pulling down at the top past the header's height and letting go calls
 * {@link OnRefreshListener#onRefresh()}, {@link #autoRefresh()} calls
 * {@link OnRefreshListener#onAutoRefresh()}; both end with {@link #onRefreshComplete()}.
 * Scrolling to the bottom calls {@link OnLoadListener#onLoad()} once until {@link #onLoadComplete()}.
 */
public class RefreshScrollView extends ScrollView {

    public interface OnRefreshListener {
        void onRefresh();

        void onAutoRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private final RefreshHeader header;
    private final TextView loadMoreView;
    private final LinearLayout inner;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * Set when onLoad is called and cleared only by onLoadComplete. While it is true, no further
     * load starts.
     */
    private boolean isLoading;

    public RefreshScrollView(Context context) {
        this(context, null);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new RefreshHeader(context);
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setTextColor(Color.GRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        loadMoreView.setPadding(0, pad, 0, pad);
        loadMoreView.setText("加载更多");
        inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.addView(header);
        inner.addView(loadMoreView);
        // Calls super.addView, because this class's own overrides would try to add inner into
        // itself. Inner becomes the one child of the ScrollView.
        super.addView(inner, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The layout's content goes between the header and the load-more line. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Inserts the child just before the load-more line, after any content added earlier, so
        // children keep their order. For example, with only the header and the load-more line, the
        // count is 2 and the child goes to index 1. The given index and params are ignored.
        inner.addView(child, inner.getChildCount() - 1,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child) {
        // Each overload funnels into the three-argument one, so no path reaches ScrollView's own
        // addView.
        addView(child, -1, null);
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, null);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        // The listener must not be null, because the method reference dereferences it at once.
        header.onRefresh = listener::onRefresh;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public TextView getLoadMoreView() {
        return loadMoreView;
    }

    public void autoRefresh() {
        header.setState(RefreshHeader.REFRESHING);
        // Brings the header into view; its top padding was set to 0 by the REFRESHING state.
        scrollTo(0, 0);
        if (refreshListener != null) {
            refreshListener.onAutoRefresh();
        }
    }

    public void onRefreshComplete() {
        header.done();
    }

    public void onLoadComplete() {
        isLoading = false;
        // Puts back the idle text that onScrollChanged replaced when the load began.
        loadMoreView.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header only starts tracking a pull when scrollY is 0. If it takes a move, the event
        // is consumed and the ScrollView does not scroll.
        return header.touch(ev, getScrollY() == 0) || super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t > oldt counts only downward scrolls. With a view 800 high and inner 2000 high,
        // scrolling to t = 1200 starts a load, while t = 1199 does not.
        if (t > oldt && t + getHeight() >= inner.getHeight() && loadListener != null && !isLoading
                && header.getState() != RefreshHeader.REFRESHING) {
            isLoading = true;
            loadMoreView.setText("正在加载...");
            loadListener.onLoad();
        }
    }
}
