/*
 * Worker thread for ImageLoader2: it decodes one image off the main thread, caches it on success,
 * and always posts the outcome to the main thread through an ImageHandler, even when decoding
 * failed.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

class LoadTask extends Thread {

	final ImageLoader2 owner;
	final String key;
	final String localPath;
	final String url;
	final boolean isThumbnail;
	final ImageView imageView;
	Bitmap bitmap;
	LoadTask(ImageLoader2 owner, String key, String localPath, String url, boolean isThumbnail, ImageView imageView) {
		this.owner = owner;
		this.key = key;
		this.localPath = localPath;
		this.url = url;
		this.isThumbnail = isThumbnail;
		this.imageView = imageView;
	}

	@Override
	public void run() {

		try {
			// When the key is the local path, the file is decoded at full size. Otherwise, or if
			// that decode fails, owner.loadBitmap samples from url, treating it as a file path.
			if (key.equals(localPath)) {
				bitmap = BitmapFactory.decodeFile(key);
			}
			if (bitmap == null) {
				bitmap = owner.loadBitmap(url,isThumbnail);
			}
		} catch (Exception e) {
			BaseLogger.error(owner.tag, e.getMessage());
		}
		if (bitmap != null) {
			owner.putCache((isThumbnail? key + 256 + 256 : key), bitmap);
		}
		new ImageHandler(owner, owner.context, imageView, bitmap, key).sendEmptyMessage(0);
	}
}
