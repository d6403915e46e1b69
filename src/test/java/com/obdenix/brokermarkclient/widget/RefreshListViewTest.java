/*
 * Drives the pull-to-refresh list with synthetic touch events and scroll-state changes, and
 * records every listener callback in order in calls. A refresh fires once and then stays blocked
 * until onRefreshComplete; a load-more likewise stays blocked until onLoadComplete. A list marked
 * full still reports reaching the end but no longer loads.
 */
package com.obdenix.brokermarkclient.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
    private RefreshListView list;
    /**
     * Filled by the listeners set in setUp and compared through its toString, so both the order
     * and any duplicates count.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        list = new RefreshListView(RuntimeEnvironment.getApplication());
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            public void onRefresh() { calls.add("refresh"); }
            public void onAutoRefresh() { calls.add("auto"); }
            public void OnScrollToEnd() { calls.add("end"); }
        });
        list.setOnLoadListener(new RefreshListView.OnLoadListener() {
            public void onLoad() { calls.add("load"); }
        });
    }

    private void touch(int action, float y) {
        // Only y changes between events; x stays at 10 and both timestamps at 0.
        list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * A drag in two steps from 0 to the given y, then a release, so the view sees a middle
     * position before the final one.
     */
    private void pull(float to) {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, to / 2);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceUntilComplete() {
        pull(60);            // a third of it is short of the header's 50 dp
        assertEquals(0, calls.size());
        // A 400 pull goes far past the header, so the release starts a refresh.
        pull(400);
        assertEquals("[refresh]", calls.toString());
        pull(400);           // still refreshing: no second request
        assertEquals("[refresh]", calls.toString());
        // Clearing the refreshing state is what lets the next pull fire again.
        list.onRefreshComplete();
        pull(400);
        assertEquals("[refresh, refresh]", calls.toString());
    }

    @Test
    public void autoRefreshAsksTheAutoCallback() {
        // A programmatic refresh reports through onAutoRefresh, not onRefresh.
        list.autoRefresh();
        assertEquals("[auto]", calls.toString());
    }

    private void layout() {
        // Measuring and laying out at an exact 480×300 gives the list real child rows, so the
        // visible positions can be compared with the count when deciding whether the end is
        // reached.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
    }

    @Test
    public void restingOnTheLastRowLoadsMoreOnceUntilCompleteAndNotWhenFull() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) rows.add("row " + i);
        list.addFooterView();
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
        layout();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, calls.size());   // the top rows show: not the end

        // getCount includes the footer, so selecting its last position and laying out again brings
        // the bottom into view.
        list.setSelection(list.getCount() - 1);
        layout();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two idle states give end, load, end: the first reports the end and starts a load, and
        // the second only reports the end because that load is still running.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[end, load, end]", calls.toString());

        // After the load completes, marking the list full stops further loads while the end
        // callback still fires.
        list.onLoadComplete();
        list.setLoadFull(true);
        calls.clear();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[end]", calls.toString());
    }
}
