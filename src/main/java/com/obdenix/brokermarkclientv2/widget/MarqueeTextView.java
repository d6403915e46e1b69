/*
 * Only isFocused is changed, and the three constructors just pass their arguments to TextView.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行、ellipsize="marquee" 的 TextView 只有在获得焦点时才滚动，
 * 这里始终报告为已获得焦点，使文字不需点击就一直滚动。
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // Fixed at true whether or not the view really holds focus.
        return true;
    }
}
