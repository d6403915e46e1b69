/*
 * Drives PullToRefreshLayout with synthetic drags and records what its listener and a list's row
 * listener report. Content pulled down far enough refreshes, and content pulled up loads more
 * unless setLoadable(false) has been called. A ListView inside still opens a row on a tap but not
 * on a pull. Each drag is a down, two moves and an up at x 10.
 */
package com.obdenix.brokermarkclientv2.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test object for each test method, so each test starts with an empty list
     * that both kinds of listener append to.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Wraps the given view as the layout's only child and records onRefresh as "refresh" and
     * onLoadMore as "more".
     */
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
        // The move to the midpoint gives the layout one step of motion before the final point; all
        // events carry time 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void pullDownRefreshesPullUpLoadsUnlessNotLoadable() {
        PullToRefreshLayout layout = layoutAround(new PullableScrollView(app));
        drag(layout, 0, 60);          // half of it is short of the 60 dp head
        assertEquals(0, calls.size());
        // A 300-pixel pull down is far past the head, so onRefresh fires and the layout stays
        // REFRESHING until refreshFinish.
        drag(layout, 0, 300);
        assertEquals("[refresh]", calls.toString());
        assertEquals(PullToRefreshLayout.REFRESHING, layout.getState());
        // Finishing the refresh before the next drag lets the pull up that follows count as a
        // load.
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        // Dragging upward by 300 pixels calls onLoadMore.
        drag(layout, 300, 0);
        assertEquals("[refresh, more]", calls.toString());
        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        layout.setLoadable(false);
        // The same upward drag after setLoadable(false) adds no call.
        drag(layout, 300, 0);
        assertEquals("[refresh, more]", calls.toString());
    }

    @Test
    public void aListPulledToRefreshOpensNoRowButATapStillDoes() {
        // The list sits in a set-up activity, and the looper is idled after setContentView, so
        // rows are laid out and can be hit by touches.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"贵州茅台", "五粮液"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calls.add("row " + position);
            }
        });
        PullToRefreshLayout layout = layoutAround(list);
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        // The pull starts at y 10 over the first row and ends at y 300; the assert below checks
        // that it only refreshes.
        drag(layout, 10, 300);
        // One second of looper time lets any delayed click run, so a stray row click would show in
        // calls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[refresh]", calls.toString());
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
        ShadowLooper.idleMainLooper();
        // A drag from 10 to 10 has no movement, so it acts as a tap on row 0.
        drag(layout, 10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[refresh, row 0]", calls.toString());
    }
}
