/*
 * Decodes image files at a reduced sample size and writes bitmaps back to files as JPEG scaled to
 * three quarters of the screen, logging I/O failures instead of throwing.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	private static final String logTag = BitmapUtils.class.getSimpleName();

	/**
	 * 读取本地图片
	 */
	public static Bitmap decodeScaledBitmap(String filePath) {
		// The first decode only fills outWidth and outHeight; the second decodes pixels at the
		// chosen sample size. Landscape images wider than 360 are divided by 360 and portrait
		// images taller than 600 by 600, e.g. 1440x900 gives 1440/360 = 4. Square or small images,
		// or a failed bounds read, keep 1. BitmapFactory rounds the sample size down to a power of
		// two.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;

		int inSampleSize = 1;
		if (options.outWidth > options.outHeight
				&& options.outWidth > 360) {
			inSampleSize = (int) (options.outWidth / 360f);
		} else if (options.outWidth < options.outHeight
				&& options.outHeight > 600) {
			inSampleSize = (int) (options.outHeight / 600f);
		}
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 图片保存文件
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, File file) {
		// Any existing file is replaced, and the method returns after logging if the stream cannot
		// be opened. Otherwise the bitmap is scaled by DensityUtil2.scaleBitmap to 3/4 of the
		// screen width and height and written as JPEG at quality 50.
		Bitmap bmap = null;
		FileOutputStream fos = null;
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			BaseLogger.error(logTag, e.getMessage());
		}
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			BaseLogger.error(logTag, e.getMessage());
			return;
		}
		bmap = bitmap;
		bmap = DensityUtil2.scaleBitmap(
				bmap,
				DensityUtil2.getScreenWidth(context) * 3 / 4,
				DensityUtil2.getScreenHeight(context) * 3 / 4);
		bmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
		if (fos != null) {
			try {
				fos.flush();
			} catch (IOException e) {
				BaseLogger.error(logTag,e.toString());
			}finally{
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
