/*
 * Handles the edit button of the image menu. The edit action is reached through the callback's
 * onUndo, which ImageActionListener uses to open the editor, and then the popup closes.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class EditImageClickListener implements View.OnClickListener {
    final ImageActionPopup popup;
    final EditActions callback;

    EditImageClickListener(ImageActionPopup popup, EditActions callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.onUndo();
        this.popup.dismiss();
    }
}
