package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;

/**
 * A five-cell table row (title or data) of the combination, research and earnings screens, tv1 to tv5 from left to right.
 */
public class NewCompanyReportLinearlayout extends FormLastSellerLinearlayout {

	public NewCompanyReportLinearlayout(Context context) {
		this(context, null);
	}

	public NewCompanyReportLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayout getParentLayout() {
		return (LinearLayout) findViewById(R.id.the_parent_layout);
	}
}
