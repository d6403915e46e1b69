/*
 * Holds the settings of one menu button, which SwipeMenuAdapter reads to build a TextView.
 */
package com.obdenix.brokermarkclientv2.widget.swiperecyclerview;

import android.content.Context;

/**
 * One button of a {@link SwipeMenu}: background colour, text and its colour, and size in pixels;
 * the setters return the item so they can be chained.
 */
public class SwipeMenuItem {
    /**
     * Kept only to be returned by getContext.
     */
    private final Context mContext;
    private int backgroundColor;
    private String text;
    private int textColor;
    /**
     * Width and height go unchanged into LinearLayout.LayoutParams, so they are pixels or the
     * MATCH_PARENT and WRAP_CONTENT constants; left at 0, the button takes no space.
     */
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
