/*
 * A ViewPager whose touch handling swallows any IllegalArgumentException thrown by the base class,
 * so a bad multi-touch event is dropped instead of crashing the app.
 */
package com.obdenix.brokermarkclient.editImage.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：缩放图片时多点触控的越界异常不再使程序退出
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // Returning false means the event counts as not handled and, in onInterceptTouchEvent,
            // as not intercepted, which leaves it to the children.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
