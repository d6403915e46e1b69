/*
 * Gives a BaseActivity subclass a SwipeBackLayout. The layout is created in onCreate and put
 * around the window content in onPostCreate, and the SwipeBackActivityBase methods forward to it.
 * The field is null until onCreate has run, so those methods must not be called earlier.
 */
package com.obdenix.brokermarkclientv2.swipeback.app;

import android.os.Bundle;

import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.swipeback.SwipeBackLayout;

/**
 * A BaseActivity screen that is closed by dragging it from the left edge to the right.
 */
public abstract class SwipeBaseActivity extends BaseActivity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching waits until onPostCreate, after the subclass's onCreate has set its content,
        // because attachToActivity moves whatever is the decor view's first child at that moment.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
