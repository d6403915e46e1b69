/*
 * Moves a head label, the content and a footer label together by one offset, pullDownY plus
 * pullUpY; dispatchTouchEvent changes it and onLayout applies it. A pull down starts only when the
 * content is at its top, and a pull up only when it is at its bottom and loading is allowed; the
 * two never run at once. Finger travel counts at half. state sets the label texts through
 * changeState and decides on release whether to refresh, load or spring back. While refreshing or
 * loading, the offset stays at dist until the matching finish call.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh and pull-up-to-load around one content view (a {@link Pullable}, or any view
 * that says whether it can scroll further). Pulled down past the head's height and let go it calls
 * {@link OnRefreshListener#onRefresh}, pulled up past it (while loadable) it calls
 * {@link OnRefreshListener#onLoadMore}; {@link #refreshFinish(int)} and {@link #loadmoreFinish(int)}
 * with {@link #SUCCEED} or {@link #FAIL} put it back.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    static final int INIT = 0;
    static final int RELEASE_TO_REFRESH = 1;
    static final int REFRESHING = 2;
    static final int RELEASE_TO_LOAD = 3;
    static final int LOADING = 4;
    /**
     * Finger travel is divided by this, so a 120 px drag moves the content 60 px.
     */
    private static final float RATIO = 2;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView headView;
    private final TextView loadmoreView;
    /**
     * 60dp in pixels: the labels' height and the pull distance that arms refresh or load.
     */
    private final int dist;
    private OnRefreshListener listener;
    private int state = INIT;
    /**
     * pullDownY is 0 or more and moves the content down; pullUpY is 0 or less and moves it up.
     */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    private boolean loadable = true;
    /**
     * Set once a move is taken over, so lifting the finger is sent to the content as a cancel.
     */
    private boolean pulled;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dist = (int) (60 * context.getResources().getDisplayMetrics().density);
        headView = newStateView(context, "下拉刷新");
        loadmoreView = newStateView(context, "上拉加载更多");
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, dist));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, dist));
    }

    private static TextView newStateView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadable(boolean loadable) {
        this.loadable = loadable;
    }

    int getState() {
        return state;
    }

    public void refreshFinish(int refreshResult) {
        // The result text stays, because pullDownY is already 0 when changeState(INIT) runs and
        // its default branch leaves the head label alone.
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        pullDownY = 0;
        changeState(INIT);
    }

    public void loadmoreFinish(int refreshResult) {
        // Same order as refreshFinish, so the footer keeps the load result text.
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        pullUpY = 0;
        changeState(INIT);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
            default:
                if (pullDownY > 0) {
                    headView.setText("下拉刷新");
                }
                if (pullUpY < 0) {
                    loadmoreView.setText("上拉加载更多");
                }
                break;
        }
        // Each state change lays out again, so new text and offsets show.
        requestLayout();
    }

    private View content() {
        // The first child other than the two labels is the content; null while there is none.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != loadmoreView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown(View content) {
        // A view that isn't Pullable counts as at its top when it can't scroll up (-1).
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger going from y 100 to 140 gives dy 20.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                // A pull down carries on while one is open, even when moving back up. A new one
                // starts only on a downward move, with no pull up open and the content at its top.
                // It is blocked while loading.
                if (state != LOADING && (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown(content)))) {
                    // Clamped at 0, so moving back up ends the pull instead of going negative.
                    pullDownY = Math.max(0, pullDownY + dy);
                    if (state != REFRESHING) {
                        // With dist 120: pullDownY 130 arms RELEASE_TO_REFRESH, and falling back
                        // to 100 returns to INIT.
                        changeState(pullDownY >= dist ? RELEASE_TO_REFRESH : INIT);
                    }
                    requestLayout();
                    pulled = true;
                    // Consumed here without reaching the children, so the content doesn't scroll
                    // while pulled.
                    return true;
                }
                // The mirror case: upward moves make pullUpY negative, and it is clamped so it
                // never goes above 0.
                if (loadable && state != REFRESHING && (pullUpY < 0 || (dy < 0 && canPullUp(content)))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state != LOADING) {
                        changeState(-pullUpY >= dist ? RELEASE_TO_LOAD : INIT);
                    }
                    requestLayout();
                    pulled = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // Snaps the offset to exactly dist and holds it there while refreshing.
                    pullDownY = dist;
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -dist;
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                if (pulled) {
                    pulled = false;
                    // Children that saw the earlier events of this gesture get a cancel instead of
                    // an up, so a pull doesn't end as a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        // For example, a 60 px pull down shifts the content 60 px, with the head just above it and
        // the footer just below.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        // At offset 0 the head lies entirely above the top edge.
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        int bottom = offset;
        if (content != null) {
            bottom = offset + content.getMeasuredHeight();
            // The content keeps its measured size; only its top moves.
            content.layout(0, offset, content.getMeasuredWidth(), bottom);
        }
        loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
    }
}
