package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * The title row of the portfolio history tables: the seven cells of combination_title, tv1 to tv7
 * from left to right.
 */
public class CombinationTitle extends FormLastSellerLinearlayout {

	public CombinationTitle(Context context) {
		this(context, null);
	}

	public CombinationTitle(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.combination_title, R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04, R.id.tv05, R.id.tv06, R.id.tv07);
	}

	public TextView getTv6() {
		return cells[5];
	}

	public void setTv7Gone() {
		cells[6].setVisibility(View.GONE);
	}
}
