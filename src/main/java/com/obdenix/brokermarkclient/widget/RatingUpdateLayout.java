package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-cell table row (title or data) of the rating-update list, tv1 to tv6 from left to right.
 */
public class RatingUpdateLayout extends LinearLayout {
	private TextView[] cells = new TextView[6];

	public RatingUpdateLayout(Context context) {
		this(context, null);
	}

	public RatingUpdateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public TextView getTv1() {
		return cells[0];
	}

	public TextView getTv2() {
		return cells[1];
	}

	public TextView getTv3() {
		return cells[2];
	}

	public TextView getTv4() {
		return cells[3];
	}

	public TextView getTv5() {
		return cells[4];
	}

	public TextView getTv6() {
		return cells[5];
	}
}
