/*
 * Shows images clipped to a circle. It starts from the shared cached options, lets isCache turn
 * memory and disk caching on or off, and swaps in CircleBitmapDisplayer for display.
 */
package com.obdenix.brokermarkclient.util.bean;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 圆形头像显示
 */
public class CircleImageLoader {
	private final Context mContext;

	public CircleImageLoader(Context context) {
		mContext = context;
	}

	public void DisplayImage(String url, ImageView imageView, boolean isCache) {
		UniversalImageLoader.getLoader(mContext).displayImage(url, imageView,
				UniversalImageLoader.cachedOptions().cacheInMemory(isCache).cacheOnDisk(isCache)
						.displayer(new CircleBitmapDisplayer()).build());
	}
}
