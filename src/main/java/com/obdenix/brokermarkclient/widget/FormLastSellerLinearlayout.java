package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * A title row of the statistics and combination tables: up to five cells, tv1 to tv5 from left to right.
 */
public class FormLastSellerLinearlayout extends LinearLayout {
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;

	public FormLastSellerLinearlayout(Context context) {
		this(context, null);
	}

	public FormLastSellerLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_five_cells, this, true);
		tv1 = (TextView) findViewById(R.id.ftv1);
		tv2 = (TextView) findViewById(R.id.ftv2);
		tv3 = (TextView) findViewById(R.id.ftv3);
		tv4 = (TextView) findViewById(R.id.ftv4);
		tv5 = (TextView) findViewById(R.id.ftv5);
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
}
