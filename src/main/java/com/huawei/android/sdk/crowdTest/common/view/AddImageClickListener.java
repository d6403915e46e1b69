/*
 * Handles the add button of the image menu: it runs the callback's onSave action and then closes
 * the popup.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
	final ImageActionPopup popup;

	final EditActions callback;

	AddImageClickListener(ImageActionPopup popup, EditActions callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		this.callback.onSave();
		this.popup.dismiss();
	}
}
