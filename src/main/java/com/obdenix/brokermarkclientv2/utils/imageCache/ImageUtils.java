/*
 * Prepares chat pictures: the directory helpers create the picture and temporary folders on
 * demand, and readPictureDegree turns a photo's EXIF orientation into degrees that rotateBitmap
 * applies. bitmap2Bytes and saveToSDCard encode a bitmap as JPEG bytes or as a PNG file in the
 * temporary folder. All methods are static and share only the application context from
 * MyApplication.
 */
package com.obdenix.brokermarkclientv2.utils.imageCache;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.obdenix.brokermarkclient.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天图片：旋转、压缩为字节、存入临时目录
 */
public class ImageUtils {

    /** 图片目录（外部存储的图片目录），不存在时建立 */
    public static String getImageDirectory() {
        File dir = MyApplication.getAppContext().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null without external storage, so pictures fall back to
            // an images folder in internal storage.
            dir = new File(MyApplication.getAppContext().getFilesDir(), "images");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 聊天图片的临时目录，以 / 结尾 */
    public static String getTempDirectory() {
        // The trailing slash lets callers append a bare file name, as saveToSDCard does.
        String dir = MyApplication.getAppContext().getExternalCacheDir() + "/image/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dir;
    }

    /** 照片 EXIF 中记录的旋转角度，读不到时为 0 */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped or transposed orientations also map to 0, so only pure rotations are
                // undone.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Multiples of 360, such as 0 or -360, return the same instance; any other angle produces
        // a new bitmap, and 450 draws the same as 90.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter true smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** JPEG 压缩后的字节 */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 trades size for detail; JPEG keeps no alpha channel, so transparency is not
        // preserved.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** 以 fileName 存入临时目录 */
    public static void saveToSDCard(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getTempDirectory() + fileName);
            // PNG is lossless, so the quality 100 is ignored; an existing file of the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
