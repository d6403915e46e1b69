package com.obdenix.brokermarkclientv2.utils.imageCache;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.obdenix.brokermarkclient.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 消息图片的目录、旋转、转字节与保存
 */
public class ImageUtils {

    /** 拍照、缩略图的临时目录，以 / 结尾 */
    public static String getTempDirectory() {
        File dir = new File(MyApplication.getAppContext().getExternalCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/";
    }

    /** 保存图片到手机时的系统图片目录 */
    public static String getImageDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** 照片拍摄时的旋转角度（0、90、180、270） */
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
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 顺时针旋转 degree 度 */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** JPEG 数据 */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** 以 JPEG 存入临时目录下的 fileName */
    public static void saveToSDCard(Bitmap bitmap, String fileName) {
        try {
            FileOutputStream out = new FileOutputStream(new File(getTempDirectory(), fileName));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
