/*
 * Shows a network image stretched to the view's width, then resizes the view's height so the
 * picture keeps its proportions once loading finishes. Whether to cache is chosen per call, and
 * whether to downsample is chosen per instance.
 */
package com.obdenix.brokermarkclient.util.imageShow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 图片铺满控件宽度显示，高度按图片比例
 */
public class ImageToMaxLoader {
	private final Context mContext;
	private boolean original = false;

	public ImageToMaxLoader(Context context) {
		mContext = context;
	}

	/** true 时不按控件缩小取图 */
	public void setOriginal(boolean original) {
		this.original = original;
	}

	public void DisplayImage(String url, ImageView imageView, boolean isCache) {
		// FIT_XY fills the bounds exactly; the later height change keeps that from distorting the
		// picture.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		UniversalImageLoader.getLoader(mContext).displayImage(url, imageView,
				UniversalImageLoader.cachedOptions().cacheInMemory(isCache).cacheOnDisk(isCache)
						.imageScaleType(original ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2).build(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						int width = view.getWidth();
						// Skips the resize when the view has not been laid out or the bitmap has
						// no width, which also avoids dividing by zero.
						if (bitmap != null && width > 0 && bitmap.getWidth() > 0) {
							ViewGroup.LayoutParams lp = view.getLayoutParams();
							if (lp != null) {
								// Integer math: a 1080 px wide view showing a 600x400 bitmap gets
								// height 1080*400/600 = 720.
								lp.height = width * bitmap.getHeight() / bitmap.getWidth();
								view.setLayoutParams(lp);
							}
						}
					}
				});
	}
}
