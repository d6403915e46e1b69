/*
 * An ImageView that reports its measured width and height to an optional listener after each
 * measure pass. A caller can then choose an image size that fits the view.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 测量后把自己的宽高告诉 OnMeasureListener 的 ImageView，图片按格子大小读取
 */
public class MyImageView extends ImageView {
    private OnMeasureListener onMeasureListener;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, because getMeasuredWidth and getMeasuredHeight hold this
        // pass's values only after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout can measure a view several times, so the listener may be called repeatedly and
        // with different sizes.
        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }
}
