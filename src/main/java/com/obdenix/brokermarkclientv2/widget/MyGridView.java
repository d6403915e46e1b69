package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The MVP screens' name for the grid that is as tall as all its rows
 * ({@link com.obdenix.brokermarkclient.widget.MyGridView}).
 */
public class MyGridView extends com.obdenix.brokermarkclient.widget.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
