/*
 * Turns a downward drag at the top into a translation of the whole view by half the finger's
 * travel. On release it either starts a refresh, held at half the threshold, or springs back.
 * While refreshing is set, further pulls and load-more are blocked until refreshComplete resets
 * it.
 */
package com.obdenix.brokermarkclientv2.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView with pull-down refresh and load-more at the end. Pulled down from the top by more
 * than the threshold and let go, it calls {@link LoadingListener#onRefresh()} and waits for
 * {@link #refreshComplete()}; coming to rest on its last item, it calls
 * {@link LoadingListener#onLoadMore()}.
 */
public class IRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2;

    private LoadingListener loadingListener;
    private boolean refreshing;
    /**
     * -1 marks that no gesture is in progress.
     */
    private float lastY = -1;
    private float pulled;
    /**
     * 60 dp in pixels.
     */
    private final int threshold;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        pulled = 0;
        setTranslationY(0);
    }

    private boolean atTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down in this view starts tracking from here.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Once pulled, moving up shrinks the pull too, down to 0. For example, 150 px of
                // finger travel gives a pull of 75.
                if (!refreshing && atTop() && (deltaY > 0 || pulled > 0)) {
                    pulled = Math.max(0, pulled + deltaY / DRAG_RATE);
                    setTranslationY(pulled);
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                lastY = -1;
                if (pulled > 0 && !refreshing) {
                    // With the threshold at 60 px, a pull of 75 refreshes. A pull of 40, or any
                    // pull with no listener, springs back.
                    if (pulled > threshold && loadingListener != null) {
                        refreshing = true;
                        setTranslationY(threshold / 2);
                        loadingListener.onRefresh();
                    } else {
                        pulled = 0;
                        setTranslationY(0);
                    }
                    // The release of a pull is consumed and not passed on to RecyclerView.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !refreshing
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // Only linear layouts are checked. With 20 items, a last visible position of 19
            // triggers load-more once the scroll settles.
            if (getAdapter().getItemCount() > 0 && last >= getAdapter().getItemCount() - 1) {
                loadingListener.onLoadMore();
            }
        }
    }
}
