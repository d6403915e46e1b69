package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * The title row of the portfolio history tables: the seven cells of combination_title, tv1 to tv7
 * from left to right.
 */
public class CombinationTitle extends LinearLayout {
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;

	public CombinationTitle(Context context) {
		this(context, null);
	}

	public CombinationTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.combination_title, this, true);
		tv1 = (TextView) findViewById(R.id.tv01);
		tv2 = (TextView) findViewById(R.id.tv02);
		tv3 = (TextView) findViewById(R.id.tv03);
		tv4 = (TextView) findViewById(R.id.tv04);
		tv5 = (TextView) findViewById(R.id.tv05);
		tv6 = (TextView) findViewById(R.id.tv06);
		tv7 = (TextView) findViewById(R.id.tv07);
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

	public void setTv7Gone() {
		tv7.setVisibility(View.GONE);
	}
}
