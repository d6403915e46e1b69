/*
 * Shows cover images with a mirrored reflection under them. DisplayImage hands the URL to the
 * shared universal-image-loader with its cached options and a custom displayer. The displayer
 * swaps the loaded bitmap for the output of createReflectedImages before setting it on the view.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

/**
 * 3D滚动封面：网络封面图加倒影显示（交给 universal-image-loader，有缓存）
 */
public class ImageCoverLoader {
	/**
	 * Height in pixels of the empty strip between the image and its reflection.
	 */
	private static final int REFLECTION_GAP = 4;
	private final Context mContext;

	public ImageCoverLoader(Context context) {
		mContext = context;
	}

	/** 取到封面后加倒影显示；取不到时保留控件原有的图片 */
	public void DisplayImage(String url, ImageView imageView) {
		UniversalImageLoader.getLoader(mContext).displayImage(url, imageView,
				UniversalImageLoader.cachedOptions().displayer(new BitmapDisplayer() {
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						imageAware.setImageBitmap(createReflectedImages(bitmap));
					}
				}).build());
	}

	/** 图片下方接上半高、渐隐的倒影 */
	public Bitmap createReflectedImages(Bitmap original) {
		if (original == null) {
			return null;
		}
		int width = original.getWidth();
		int height = original.getHeight();
		Matrix matrix = new Matrix();
		// Flipping vertically and copying only the lower half puts the bottom half of the picture
		// upside down, so the reflection starts with the row next to the image's bottom edge.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
		// For example, a 200x300 cover gives a 200x454 bitmap: 300 rows of image, 4 of gap and 150
		// of reflection.
		Bitmap result = Bitmap.createBitmap(width, height + REFLECTION_GAP + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, result.getHeight() + REFLECTION_GAP,
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the pixels already drawn and scales their alpha by the gradient. The
		// reflection fades from about 0x70 alpha towards transparent, and the unpainted gap rows
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight() + REFLECTION_GAP, paint);
		return result;
	}
}
