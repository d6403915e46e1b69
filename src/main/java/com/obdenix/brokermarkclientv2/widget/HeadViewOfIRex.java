/*
 * Inflates head_view_irex into this RelativeLayout and keeps its middle title view, which
 * setMiddleTitle fills.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * IRex页标题栏，中间显示标题
 */
public class HeadViewOfIRex extends RelativeLayout {

	private TextView middleTitle;

	public HeadViewOfIRex(Context context) {
		this(context, null);
	}

	public HeadViewOfIRex(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.head_view_irex, this, true);
		middleTitle = (TextView) findViewById(R.id.middle_title);
	}

	/**
	 * Takes a string resource id, not text; an unknown id makes setText throw.
	 */
	public void setMiddleTitle(int resId) {
		middleTitle.setText(resId);
	}
}
