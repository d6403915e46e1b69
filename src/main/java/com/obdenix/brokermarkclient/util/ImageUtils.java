/*
 * Decodes, scales, draws and saves bitmaps. compressImageFromFile reads a file in two decode
 * passes so that large photos are subsampled to at most 1280 pixels on the long side.
 * drawTextToBitmapa sizes a background drawable around measured text. Both save helpers write
 * through the private save, which creates parent folders and reports success as a boolean.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片的压缩、缩放、保存
 */
public class ImageUtils {
	/** 压缩后图片的最长边（像素） */
	private static final int MAX_SIDE = 1280;

	/** 按最长边不超过 1280 像素采样读入，读不到为 null */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions and allocates no pixels. For a file that cannot
		// be decoded, the loop below does not run and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample size each time: a 4000-pixel side goes 4000, 2000, 1000, ending at
		// sample 4 with a 1000-pixel side.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 大图压缩后读入 */
	public static Bitmap compressionImagePath(String path) {
		return compressImageFromFile(path);
	}

	/** 缩放到 width x height */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A bitmap-backed drawable returns its own bitmap, not a copy.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size reports -1; clamping to 1 keeps createBitmap from
		// getting a non-positive size.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 把文字画在图片资源（气泡）中间，图片按文字宽度拉伸 */
	public static Bitmap drawTextToBitmapa(Context context, int resId, String text, int color) {
		float density = context.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(16 * density);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The padding is 12dp on each side around text drawn at 16dp, so the bitmap grows with the
		// text's measured bounds.
		int pad = (int) (12 * density);
		int w = bounds.width() + pad * 2;
		int h = bounds.height() + pad * 2;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = context.getResources().getDrawable(resId);
		background.setBounds(0, 0, w, h);
		background.draw(canvas);
		// Subtracting the bounds' left and top moves the text so its measured box starts at the
		// padding; top is negative above the baseline.
		canvas.drawText(text, pad - bounds.left, pad - bounds.top, paint);
		return bitmap;
	}

	/** 存为 PNG，成功返回 true */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return save(bitmap, new File(path), Bitmap.CompressFormat.PNG);
	}

	/** 存入图片缓存目录，文件名为 tag.jpg，返回路径，保存失败返回 null */
	public static String saveToLocal(Bitmap bitmap, String tag) {
		File file = new File(new FileUtils().getImageCachePath(), tag + ".jpg");
		if (!save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
			// Deletes a partly written file so that no broken jpg stays in the cache folder.
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}

	private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 matters only for JPEG; PNG is lossless and ignores it.
			boolean ok = bitmap.compress(format, 90, out);
			out.flush();
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
