/*
 * Handles the cancel button of the image menu by calling the callback's onClose before dismissing
 * the popup. ImageActionListener's onClose does nothing, so with that callback only the popup
 * closes.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.View;

class CancelPopupClickListener implements View.OnClickListener {
    final ImageActionPopup popup;
    final EditActions callback;

    CancelPopupClickListener(ImageActionPopup popup,
                                     EditActions callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.onClose();
        this.popup.dismiss();
    }
}
