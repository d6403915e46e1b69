package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image of the file picker that tells its measured size to {@link OnMeasureListener}, so the
 * thumbnail can be decoded at that size.
 */
public class SearchFileImage extends ImageView {

    public interface OnMeasureListener {
        void onMeasureSize(int width, int height);
    }

    private OnMeasureListener onMeasureListener;

    public SearchFileImage(Context context) {
        super(context);
    }

    public SearchFileImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMeasureListener(OnMeasureListener listener) {
        onMeasureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
