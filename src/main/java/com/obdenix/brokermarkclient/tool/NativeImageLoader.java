/*
 * Decodes local image files into bitmaps, sampled down toward a target size and rotated by an
 * angle, and keeps them in an LRU cache. A cache hit is returned at once. A miss queues a decode
 * on a two-thread pool, caches any non-null result, posts the callback to the main looper and
 * meanwhile returns null to the caller. Source images use a "source:" key, so they never collide
 * with the thumbnail of the same path.
 */
package com.obdenix.brokermarkclient.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 读本地图片：按控件大小采样并按拍摄方向旋转，结果放入内存缓存。缓存中已有时直接返回，否则在后台读取，
 * 读完在主线程回调 NativeImageCallBack，本次返回 null。
 */
public class NativeImageLoader {
    private static final NativeImageLoader instance = new NativeImageLoader();
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativeImageLoader() {
        // The limit is one eighth of the heap ceiling in KB: a 256 MB ceiling gives 262144 / 8 =
        // 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in KB to match that limit: a 1000x800 bitmap at 4 bytes per pixel
                // counts as 4000 * 800 / 1024 = 3125.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return instance;
    }

    public Bitmap loadNativeImage(String path, Point point, NativeImageCallBack callBack) {
        return loadNativeImage(path, point, 0, callBack);
    }

    /** 按 point 的宽高读缩略图，orientation 为需旋转的角度 */
    public Bitmap loadNativeImage(String path, Point point, int orientation, NativeImageCallBack callBack) {
        int w = point == null ? 0 : point.x;
        int h = point == null ? 0 : point.y;
        return load(path, path, w, h, orientation, callBack);
    }

    /** 读原图（只在超过 point 两倍时采样），orientation 为需旋转的角度 */
    public Bitmap loadNativeSourceImage(String path, Point point, int orientation, NativeImageCallBack callBack) {
        // With the target doubled, the first halving happens only when the file is at least four
        // times the point on both sides.
        int w = point == null ? 0 : point.x * 2;
        int h = point == null ? 0 : point.y * 2;
        return load("source:" + path, path, w, h, orientation, callBack);
    }

    private Bitmap load(final String key, final String path, final int width, final int height,
                        final int orientation, final NativeImageCallBack callBack) {
        // Keys carry no size or angle, so a later call with another point or orientation gets the
        // first cached result.
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(path, width, height, orientation);
                if (decoded != null) {
                    memoryCache.put(key, decoded);
                }
                // The callback is posted even when decoding failed, and then it receives a null
                // bitmap.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onImageLoader(decoded, path);
                        }
                    }
                });
            }
        });
        return null;
    }

    private static Bitmap decode(String path, int width, int height, int orientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // For example, 4000x3000 with a 500x500 target: the sample goes 1, 2, 4, then stops
            // because 3000 / 8 = 375 is below 500. It stays at 4 and decodes to 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Multiples of 360, including 0, skip making the rotated copy.
        if (bitmap != null && orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /** 图片读完的回调（主线程），读不到时 bitmap 为 null */
    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }
}
