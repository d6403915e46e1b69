package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A six-cell table row (title or data) of the rating-update list, tv1 to tv6 from left to right.
 */
public class RatingUpdateLayout extends FormLastSellerLinearlayout {

	public RatingUpdateLayout(Context context) {
		this(context, null);
	}

	public RatingUpdateLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 6);
	}

	public TextView getTv6() {
		return cells[5];
	}
}
