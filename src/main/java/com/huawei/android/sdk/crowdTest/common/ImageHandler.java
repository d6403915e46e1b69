/*
 * Carries one loaded bitmap back to the main thread: it is built on a worker thread with the given
 * context's main looper, and for any message it passes the view, bitmap and key to
 * ImageLoader2.applyBitmap.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {

	private ImageView imageView;
	private Bitmap bitmap;
	private String key;
	final ImageLoader2 owner;

	public ImageHandler(ImageLoader2 owner, Context context, ImageView imageView, Bitmap bitmap, String key) {
		super(context.getMainLooper());
		this.owner = owner;
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.key = key;
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);
		owner.applyBitmap(imageView, bitmap, key);
	}
}
