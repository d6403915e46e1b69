/*
 * Validates and submits the feedback form. The summary and the description must be non-empty; they
 * are checked in that order, and a toast names the first one missing. On valid input the listener
 * shows a progress dialog and starts a FeedbackUploader with both texts and the dialog's current
 * image path list. UploadResultListener receives the outcome through a ResultHandler.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.android.sdk.crowdTest.crashlib.job.FeedbackUploader;
import com.huawei.android.sdk.crowdTest.crashlib.job.ResultHandler;

class SubmitClickListener implements View.OnClickListener {
	final FeedbackDialog owner;
	final EditText summaryInput;//概述
	final EditText detailInput;//描述

	SubmitClickListener(FeedbackDialog owner, EditText summaryInput,
			EditText detailInput) {
		this.owner = owner;
		this.summaryInput = summaryInput;
		this.detailInput = detailInput;
	}

	@Override
	public void onClick(View view) {
		String summary = summaryInput.getText().toString();
		String detail = detailInput.getText().toString();

		if (TextUtils.isEmpty(summary)) {
			owner.showToast("请输入概述");
		} else if (TextUtils.isEmpty(detail)) {
			owner.showToast("请输入描述");
		} else {
			final ProgressDialog dialog = new ProgressDialog(this.owner.activity);
			dialog.setMessage("反馈上传中...");
			dialog.show();
			final FeedbackUploader upload = new FeedbackUploader(
					this.owner.activity, this.owner.imagePaths, summary,
					detail, new ResultHandler(new UploadResultListener(this,
							dialog)));
			upload.startUpload();

		}

	}
}
