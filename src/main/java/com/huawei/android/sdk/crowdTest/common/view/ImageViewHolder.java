/*
 * Holds the image and label views that createItemView builds for one grid cell, so getView can
 * fill them.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageViewHolder {
    final ImageGridAdapter2 adapter;

    ImageView imageView;

    TextView label;

    public ImageViewHolder(ImageGridAdapter2 adapter2) {
        this.adapter = adapter2;
    }
}
