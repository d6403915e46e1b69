package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that the finger cannot swipe: its pages change only through setCurrentItem (the tabs).
 */
public class ForbidViewPagerScroll extends ViewPager {

    public ForbidViewPagerScroll(Context context) {
        super(context);
    }

    public ForbidViewPagerScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
