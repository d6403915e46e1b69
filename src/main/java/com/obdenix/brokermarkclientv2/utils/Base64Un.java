/*
 * Turns a Bitmap into Base64 text. It JPEG-compresses the bitmap at quality 90 into memory and
 * encodes the bytes with NO_WRAP, so the text has no line breaks and any transparency is dropped
 * by JPEG.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转 Base64 文字
 */
public class Base64Un {

    /** JPEG 压缩后 Base64 编码（不换行） */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
