/*
 * Receives the path of an edited image. When the path is not null or empty, it replaces the entry
 * at the action listener's index and refreshes the grid.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.text.TextUtils;

class ImageEditResultListener implements TextResultListener {
    final ImageActionListener parent;

    ImageEditResultListener(ImageActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTextEntered(String text) {
        if (!TextUtils.isEmpty(text)) {
        	parent.owner.imagePaths.set(parent.index, text);

            if (parent.owner.adapter != null) {
            	parent.owner.adapter.setItems(parent.owner.imagePaths);
            }

        }
    }
}
