/*
 * Closes the popup when the back key reaches the menu view. The key action is not checked, so both
 * the press and the release call dismiss.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener implements View.OnKeyListener {
    final ImageActionPopup popup;

    PopupKeyListener(ImageActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.popup.dismiss();
        }
        return false;
    }
}
