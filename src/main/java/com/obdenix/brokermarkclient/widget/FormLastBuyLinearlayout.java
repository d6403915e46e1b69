package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The five-cell title row of the latest buy-side research statistics table.
 */
public class FormLastBuyLinearlayout extends FormLastSellerLinearlayout {

	public FormLastBuyLinearlayout(Context context) {
		super(context);
	}

	public FormLastBuyLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
