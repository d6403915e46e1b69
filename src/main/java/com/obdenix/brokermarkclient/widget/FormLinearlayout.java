package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * The seven-cell title row of the received research statistics tables, tv1 to tv7 from left to
 * right.
 */
public class FormLinearlayout extends FormLastSellerLinearlayout {

	public FormLinearlayout(Context context) {
		this(context, null);
	}

	public FormLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.form_seven_cells, R.id.ftv1, R.id.ftv2, R.id.ftv3, R.id.ftv4, R.id.ftv5, R.id.ftv6, R.id.ftv7);
	}

	public TextView getTv6() {
		return cells[5];
	}

	public TextView getTv7() {
		return cells[6];
	}
}
