/*
 * An AlertDialog subclass that adds no behaviour: both constructors and onCreate only pass through
 * to AlertDialog, and the theme id is forwarded unchanged.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class SelectAlertDialog extends AlertDialog{

	public SelectAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectAlertDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
