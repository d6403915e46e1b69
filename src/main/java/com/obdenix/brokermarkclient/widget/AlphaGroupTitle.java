package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * The title row of the alpha group and stock tables: the six cells of alpha_group_title, tv1 to tv6
 * from left to right.
 */
public class AlphaGroupTitle extends FormLastSellerLinearlayout {

	public AlphaGroupTitle(Context context) {
		this(context, null);
	}

	public AlphaGroupTitle(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.alpha_group_title, R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04, R.id.tv05, R.id.tv06);
	}

	public TextView getTv6() {
		return cells[5];
	}
}
