package com.obdenix.brokermarkclientv2.utils.imageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络图片加载：内存缓存、（可选的）磁盘缓存、下载，在线程池中读取，结果只设给仍显示该地址的 ImageView
 */
public class ImageLoader {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CPU_COUNT + 1,
            CPU_COUNT * 2 + 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final long DISK_CACHE_SIZE = 50 * 1024 * 1024;

    private final LruCache<String, Bitmap> memoryCache;
    private final DiskLruCache diskCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context, boolean diskCache) {
        memoryCache = ImageUtil.openLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        this.diskCache = diskCache ? ImageUtil.openDiskLruCache(context, DISK_CACHE_SIZE, "bitmap") : null;
    }

    public static ImageLoader build(Context context) {
        return build(context, true);
    }

    /** diskCache 为 false 时只用内存缓存 */
    public static ImageLoader build(Context context, boolean diskCache) {
        return new ImageLoader(context.getApplicationContext(), diskCache);
    }

    public void bindBitmap(final String url, final ImageView imageView, final int reqWidth, final int reqHeight) {
        imageView.setTag(url);
        final String key = url + "@" + reqWidth + "x" + reqHeight;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(url, reqWidth, reqHeight);
                if (loaded == null) {
                    return;
                }
                memoryCache.put(key, loaded);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (diskCache == null) {
            return ImageUtil.downLoadImage(url, reqWidth, reqHeight);
        }
        String key = "url" + url.hashCode();
        Bitmap bitmap = ImageUtil.getFromDiskLruCache2(key, diskCache, reqWidth, reqHeight);
        if (bitmap == null) {
            ImageUtil.put2DisLruCache(key, url, diskCache, null);
            bitmap = ImageUtil.getFromDiskLruCache2(key, diskCache, reqWidth, reqHeight);
        }
        return bitmap;
    }

    public void close() {
        memoryCache.evictAll();
        if (diskCache != null) {
            diskCache.close();
        }
    }
}
