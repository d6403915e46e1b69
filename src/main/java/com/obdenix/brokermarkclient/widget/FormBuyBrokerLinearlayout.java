package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The five-cell title row of the buy-side broker statistics table.
 */
public class FormBuyBrokerLinearlayout extends FormLastSellerLinearlayout {

	public FormBuyBrokerLinearlayout(Context context) {
		super(context);
	}

	public FormBuyBrokerLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
