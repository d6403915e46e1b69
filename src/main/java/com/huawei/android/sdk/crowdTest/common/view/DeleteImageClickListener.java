/*
 * Handles the delete button of the image menu. The callback's onClear removes the image (in
 * ImageActionListener, the list entry at its index), and then the popup closes.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener {
    final ImageActionPopup popup;
    final EditActions callback;

    DeleteImageClickListener(ImageActionPopup popup,
                                     EditActions callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.onClear();
        this.popup.dismiss();
    }
}
