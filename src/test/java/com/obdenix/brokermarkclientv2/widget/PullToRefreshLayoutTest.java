package com.obdenix.brokermarkclientv2.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private PullToRefreshLayout layoutAround(View content) {
        PullToRefreshLayout layout = new PullToRefreshLayout(app);
        layout.addView(content);
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { calls.add("refresh"); }
            public void onLoadMore(PullToRefreshLayout l) { calls.add("more"); }
        });
        return layout;
    }

    private static void drag(View v, float from, float to) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void pullDownRefreshesPullUpLoadsUnlessNotLoadable() {
        PullToRefreshLayout layout = layoutAround(new PullableScrollView(app));
        drag(layout, 0, 60);          // half of it is short of the 60 dp head
        assertEquals(0, calls.size());
        drag(layout, 0, 300);
        assertEquals("[refresh]", calls.toString());
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        drag(layout, 300, 0);
        assertEquals("[refresh, more]", calls.toString());
        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        layout.setLoadable(false);
        drag(layout, 300, 0);
        assertEquals("[refresh, more]", calls.toString());
    }
}
