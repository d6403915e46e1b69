/*
 * Loads bitmaps for the roadshow messages at a reduced size: downLoadImage fetches bytes over HTTP
 * and, like getFromDiskLruCache2, hands them to decodeSampledBitmapFromBytes, which reads the
 * image bounds first and lets calculateInSampleSize pick a power-of-two sample. The
 * put2DisLruCache pair fills a DiskLruCache opened by openDiskLruCache, either from bytes or from
 * a url fetched whole through HttpClientUtil. openLruCache makes an in-memory cache whose sizes
 * are counted in KB. Every method is static and keeps no state of its own.
 */
package com.obdenix.brokermarkclientv2.utils.imageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.HttpClientUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 路演消息图片：内存缓存、按尺寸采样解码、下载
 */
public class ImageUtil {

    /** 以 KB 计大小的图片内存缓存，maxSize 为 KB 数 */
    public static LruCache<String, Bitmap> openLruCache(int maxSize) {
        return new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // A 100x100 ARGB_8888 bitmap has 400 row bytes and counts 400 * 100 / 1024 = 39
                // against maxSize.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /** 解码图片数据，宽高不超过 reqWidth x reqHeight 的两倍；两者为 0 时不缩小，数据不是图片时为 null */
    public static Bitmap decodeSampledBitmapFromBytes(byte[] data, int reqWidth, int reqHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, so the full-size bitmap is never held
        // in memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Doubles the sample while both sides still reach the request after halving once more.
     * Example: 4000x3000 for 1000x750 goes from 1 to 2 (2000x1500) to 4 (1000x750), then stops
     * because 4000 / 8 = 500 is below 1000, giving 4.
     */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    /** 下载图片并按尺寸解码，失败为 null */
    public static Bitmap downLoadImage(String url, int reqWidth, int reqHeight) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and 30 s between reads; a timeout throws and ends in
            // null, like any other exception such as a malformed url.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            return decodeSampledBitmapFromBytes(FileUtils.toByteArray(in), reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every exit path: success, a status other than 200, or an
                // exception.
                conn.disconnect();
            }
        }
    }

    /** 应用外部（没有时内部）缓存目录下 dirName 的磁盘缓存，打不开时为 null */
    public static DiskLruCache openDiskLruCache(Context context, long maxSize, String dirName) {
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // fallback to the internal cache directory.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return DiskLruCache.open(new File(root, dirName), maxSize);
    }

    /** 从磁盘缓存按尺寸解码，没有时为 null */
    public static Bitmap getFromDiskLruCache2(String key, DiskLruCache cache, int reqWidth, int reqHeight) {
        if (cache == null) {
            return null;
        }
        try {
            // Whatever cache.get returns is decoded, and a null or empty array decodes to null.
            return decodeSampledBitmapFromBytes(cache.get(key), reqWidth, reqHeight);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 把数据存入磁盘缓存 */
    public static void put2DisLruCache(String key, byte[] data, DiskLruCache cache) {
        if (cache == null || data == null) {
            return;
        }
        try {
            cache.put(key, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 下载 url 存入磁盘缓存，listener 收到下载进度 */
    public static void put2DisLruCache(String key, String url, DiskLruCache cache, HttpClientUtil.OnUpdateListener listener) {
        if (cache == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole file is buffered in memory and stored only if downLoadFile returns true, so a
        // failed download writes nothing to the cache.
        if (HttpClientUtil.getInstance().downLoadFile(url, out, listener)) {
            put2DisLruCache(key, out.toByteArray(), cache);
        }
    }
}
