/*
 * A plain LinearLayout spacer that fills its parent's width, takes its height in pixels, and is
 * painted with the spaceColor resource.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;

public class MyInitView extends LinearLayout{

  public MyInitView(Context context) {
    // Defaults to no attributes and a height of 15 pixels.
    this(context, null, 15);
  }

  public MyInitView(Context context, AttributeSet attrs,int hint) {
    super(context, attrs);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, hint);
    this.setLayoutParams(lp);
    this.setBackgroundColor(context.getResources().getColor(R.color.spaceColor));
  }
}
