/*
 * One type for views whose swipe menus open and close.
 */
package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

public interface SwipeSwitch extends Openable, Closeable {
}
