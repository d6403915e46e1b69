/*
 * Minimal wrapper that inflates layout_item into itself and exposes its single TextView through
 * getTv(). Both constructors repeat the same two steps rather than delegating to each other.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class LayoutItem extends LinearLayout {
	/**
	 * Package-private, so classes in this package can reach it without the getter.
	 */
	TextView tv;

	public LayoutItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_item, this, true);
		tv = (TextView) findViewById(R.id.theTextView);
	}

	public LayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_item, this, true);
		tv = (TextView) findViewById(R.id.theTextView);
	}
	public TextView getTv() {
		return tv;
	}

}
