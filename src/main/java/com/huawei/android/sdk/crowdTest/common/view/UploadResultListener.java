/*
 * Reacts to the upload outcome. Success shows a toast, closes the feedback dialog and the progress
 * dialog, then calls onFinish on the dialog's listener. Failure, cancel and timeout all close the
 * progress dialog and show a failure toast, leaving the form open.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.app.ProgressDialog;

import com.huawei.android.sdk.crowdTest.crashlib.job.ResultListener;

class UploadResultListener implements ResultListener {
    final SubmitClickListener parent;
    final ProgressDialog progressDialog;

    UploadResultListener(SubmitClickListener parent,
                                 ProgressDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess() {
        this.parent.owner.showToast("反馈成功");
        this.parent.owner.dismiss();
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        
        // onFinish comes last, after both dialogs have been closed.
        parent.owner.shakeManager.onFinish();
        
    }

    @Override
    public void onFailure() {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        this.parent.owner.showToast("反馈失败");
    }

    @Override
    public void onCancel() {
        onFailure();
    }

    @Override
    public void onTimeout() {
        onFailure();
    }
}
