/*
 * Clears FeedbackDialog's popup reference when the popup closes, so the field no longer refers to
 * a closed menu.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FeedbackDialog owner;

    PopupDismissListener(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        this.owner.actionPopup = null;
    }
}
