package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * The seven-cell title row of the received research statistics tables, tv1 to tv7 from left to
 * right.
 */
public class FormLinearlayout extends LinearLayout {
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

	public FormLinearlayout(Context context) {
		this(context, null);
	}

	public FormLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_seven_cells, this, true);
		tv1 = (TextView) findViewById(R.id.ftv1);
		tv2 = (TextView) findViewById(R.id.ftv2);
		tv3 = (TextView) findViewById(R.id.ftv3);
		tv4 = (TextView) findViewById(R.id.ftv4);
		tv5 = (TextView) findViewById(R.id.ftv5);
		tv6 = (TextView) findViewById(R.id.ftv6);
		tv7 = (TextView) findViewById(R.id.ftv7);
	}

	public TextView getTv1() {
		return tv1;
	}

	public TextView getTv2() {
		return tv2;
	}

	public TextView getTv3() {
		return tv3;
	}

	public TextView getTv4() {
		return tv4;
	}

	public TextView getTv5() {
		return tv5;
	}

	public TextView getTv6() {
		return tv6;
	}

	public TextView getTv7() {
		return tv7;
	}
}
