/*
 * When the inner dialog is dismissed, this routes back to FeedbackDialog.dismiss; that method's
 * isShowing check turns the second call into a no-op.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final FeedbackDialog owner;

    DialogDismissListener(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.owner.dismiss();
    }
}
