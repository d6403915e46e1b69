/*
 * Confirms an image edit. It builds an output path from the dialog's mode, saves the drawing to
 * that path, hands the path to the dialog's callback and then closes the dialog.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;

class ConfirmClickListener implements View.OnClickListener {
    final EditDialog dialog;
    final DrawingView drawingView;

    ConfirmClickListener(EditDialog dialog, DrawingView drawingView) {
        this.dialog = dialog;
        this.drawingView = drawingView;
    }

    @Override
    public void onClick(View view) {
        // Concatenating with an empty string turns the int mode into the string argument, so mode
        // 2 becomes "2".
        String result = ScreenshotHelper.getFeedbackEditImagePath(("" + dialog.mode));
        // The save runs before the callback, so the path is reported only after save has been
        // called for it.
        drawingView.save(result);
        dialog.callback.onTextEntered(result);
        dialog.dialog.dismiss();
    }
}
