package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * A five-cell table row (title or data) of the combination, research and earnings screens, tv1 to tv5 from left to right.
 */
public class NewCompanyReportLinearlayout extends LinearLayout {
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private LinearLayout parentView;

	public NewCompanyReportLinearlayout(Context context) {
		this(context, null);
	}

	public NewCompanyReportLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.form_five_cells, this, true);
		parentView = (LinearLayout) findViewById(R.id.the_parent_layout);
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

	public LinearLayout getParentLayout() {
		return parentView;
	}
}
