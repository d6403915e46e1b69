/*
 * Displays network images in views through the shared universal-image-loader and builds the
 * options on each call. Caching follows isCache, scaling follows the original flag, and a nonzero
 * placeholder resource covers loading, failure and an empty URL. GetHeadImage uses the shared
 * cached options, and clearCache empties both caches.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 网络图片显示（交给 universal-image-loader）。isCache 为 false 时不读也不存缓存，如每次都要新取的验证码。
 */
public class ImageLoader {
	private final Context mContext;
	/**
	 * Read on each DisplayImage call, so a change affects only loads started after setOriginal.
	 */
	private boolean original = false;

	public ImageLoader(Context context) {
		mContext = context;
	}

	/** true 时按原图尺寸显示，不按控件缩小 */
	public void setOriginal(boolean original) {
		this.original = original;
	}

	public void DisplayImage(String url, ImageView imageView, boolean isCache) {
		// Passing 0 means no placeholder image is set.
		DisplayImage(url, imageView, isCache, 0);
	}

	/** defaultResId 不为 0 时，加载中与失败时显示该图片 */
	public void DisplayImage(String url, ImageView imageView, boolean isCache, int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(isCache).cacheOnDisk(isCache)
				.imageScaleType(original ? ImageScaleType.NONE : ImageScaleType.IN_SAMPLE_POWER_OF_2);
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId).showImageOnFail(defaultResId).showImageForEmptyUri(defaultResId);
		}
		UniversalImageLoader.getLoader(mContext).displayImage(url, imageView, builder.build());
	}

	/** 头像，有缓存；换了头像后先 clearCache */
	public void GetHeadImage(String url, ImageView imageView) {
		UniversalImageLoader.getLoader(mContext).displayImage(url, imageView, UniversalImageLoader.cachedOptions().build());
	}

	/** 清空内存与磁盘缓存 */
	public void clearCache() {
		com.nostra13.universalimageloader.core.ImageLoader loader = UniversalImageLoader.getLoader(mContext);
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}
}
