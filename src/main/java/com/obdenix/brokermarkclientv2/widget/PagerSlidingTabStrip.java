/*
 * Keeps a LinearLayout of tab views inside a horizontal scroll view, with one shared
 * currentPosition that select updates from three paths: a tab tap, the pager's page change, and
 * adding or removing tabs. select marks that tab as selected, scrolls it to the centre and
 * redraws, and onDraw paints the underline under the same tab. setViewPager is needed for taps to
 * turn pages; without it, taps still select the tab here.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tab views over a view pager, scrolling sideways when they don't fit. The tab of the
 * current page is selected and underlined; tapping a tab turns the pager to its page, with the
 * sliding animation unless {@link #setIsPagerChange(boolean)} turned it off.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private boolean isPagerChange = true;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrow, so the weighted
        // tabs share the full width.
        setFillViewport(true);
        // Scroll views skip onDraw by default; without this line the underline would never be
        // painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#1E88E5"));
        // 2dp in pixels, so 4 px at density 2.
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setIsPagerChange(boolean isPagerChange) {
        this.isPagerChange = isPagerChange;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void addTab(View tab) {
        // The click handler doesn't use this index; it reads indexOfChild at tap time, so taps
        // stay correct after earlier tabs are removed.
        final int position = tabsContainer.getChildCount();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tabsContainer.indexOfChild(v);
                if (pager != null) {
                    // The second argument picks smooth scrolling; select is also called directly,
                    // and again through onPageSelected when the page really changes.
                    pager.setCurrentItem(index, isPagerChange);
                }
                select(index);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the container.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Reapplies the current selection so the new tab gets its selected state and the strip
        // redraws.
        select(currentPosition);
    }

    public void removeTab(int index, int count) {
        tabsContainer.removeViews(index, count);
        // Clamps to the last tab; with no tabs left, -1 becomes 0 inside select.
        select(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
    }

    public void removeAllTab() {
        tabsContainer.removeAllViews();
        currentPosition = 0;
    }

    private void select(int position) {
        currentPosition = Math.max(0, position);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // Scroll x that centres the tab: a tab at left 400 and 100 wide in a 300-wide strip
            // gives 400 - 100 = 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            // The underline spans the tab's left and right edges across the strip's bottom
            // indicatorHeight pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
