/*
 * A ViewPager that lets its parent take over rightward drags made on the first page, while the
 * pager still processes every event itself; the intercept and touch overrides only log moves and
 * then defer to the base class.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewpager extends ViewPager{

	/**
	 * Set only on ACTION_DOWN, so each move check measures the total drag since the press, not the
	 * step since the last move.
	 */
	private float mLastMotionX;

	public CustomViewpager(Context context, AttributeSet attributeSet) {

		super(context, attributeSet);
	}

	public CustomViewpager(Context context) {
		super(context);	
	}


	// 在第一页向右滑动时返回 false，使事件不被当前 ViewPager 消费
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Super runs first, so the pager still handles the event; only the returned result may
		// change below.
		boolean handled = super.dispatchTouchEvent(event);

		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.v("tag", "This is move " + getCurrentItem() + " " + x+ " " + mLastMotionX);
			// Example: a press at x=100 and a move to x=107 on page 0 gives 7 > 5, so the result
			// becomes false; leftward drags and later pages keep the super result.
			if((x-mLastMotionX) > 5 && getCurrentItem() == 0){
				// 在这里允许外层ViewPager拦截事件
				getParent().requestDisallowInterceptTouchEvent(false);
				handled = false;
			}
			break;
		}

		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			Log.v("tag", "This is move ");
			break;
		}

		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			Log.v("tag", "This is move ");
			break;
		}

		return super.onTouchEvent(event);
	}
}
