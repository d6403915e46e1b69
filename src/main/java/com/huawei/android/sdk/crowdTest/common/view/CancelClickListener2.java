/*
 * Cancels the feedback form. It deletes the file at the dialog's deviceInfo path, then tells the
 * dialog's listener through onFinish that the flow has ended.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

import com.huawei.android.sdk.crowdTest.common.FileUtils2;

class CancelClickListener2 implements View.OnClickListener {
	final FeedbackDialog owner;

	CancelClickListener2(FeedbackDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		FileUtils2.deleteFile(owner.deviceInfo);
		owner.shakeManager.onFinish();
	}
}
