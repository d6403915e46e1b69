package com.obdenix.brokermarkclientv2.swipeback.app;

import com.obdenix.brokermarkclientv2.swipeback.SwipeBackLayout;

/**
 * Activities hosting a SwipeBackLayout implement this.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns the swipe-back gesture of the layout on or off.
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contents and finish the activity
     */
    void scrollToFinishActivity();

}
