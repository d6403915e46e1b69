/*
 * Handles the undo button of the edit dialog by asking the drawing view to undo its last step; the
 * dialog itself stays open.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
    final EditDialog dialog;
    final DrawingView drawingView;

    UndoClickListener(EditDialog dialog, DrawingView drawingView) {
        this.dialog = dialog;
        this.drawingView = drawingView;
    }

    @Override
    public void onClick(View view) {
        drawingView.undo();
    }
}
