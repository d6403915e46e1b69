/*
 * Loads network images asynchronously. bindBitmap tags the ImageView with its URL and serves a
 * memory-cache hit at once. Otherwise it downloads and decodes through ImageUtil.downLoadImage on
 * a shared thread pool, caches the bitmap, and posts it to the main thread. There the bitmap is
 * set only if the view's tag still equals the URL, so a view recycled for another URL skips it.
 * close is permanent: later results are dropped and the cache is emptied.
 */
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
 * 网络图片异步加载：按控件尺寸采样解码，放入内存缓存，加载完成后显示在仍等待该地址的 ImageView 上
 */
public class ImageLoader {

    /**
     * One pool is shared by all loaders. With an unbounded LinkedBlockingQueue, extra tasks wait
     * in the queue instead of adding threads, so at most the core count runs. For example, 4
     * processors give 5 threads.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            Runtime.getRuntime().availableProcessors() + 1, Runtime.getRuntime().availableProcessors() * 2 + 1,
            10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private final LruCache<String, Bitmap> mMemoryCache;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** true 时按原图尺寸解码，不按控件缩小 */
    private final boolean original;
    /**
     * Volatile because close sets it on the caller's thread while pool threads read it.
     */
    private volatile boolean closed;

    private ImageLoader(Context context, boolean original) {
        this.original = original;
        // The capacity passed is one eighth of the maximum heap counted in KB. For example, a 256
        // MB heap gives 32768.
        mMemoryCache = ImageUtil.openLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    public static ImageLoader build(Context context) {
        return build(context, false);
    }

    public static ImageLoader build(Context context, boolean original) {
        return new ImageLoader(context, original);
    }

    /** 把 url 的图片按 reqWidth x reqHeight 采样后显示在 imageView 上 */
    public void bindBitmap(final String url, final ImageView imageView, final int reqWidth, final int reqHeight) {
        // The tag is set before the cache check, so an older load still running for this view
        // finds a different tag and does not overwrite the image.
        imageView.setTag(url);
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // In original mode both requested sizes are replaced by 0.
                final Bitmap loaded = original ? ImageUtil.downLoadImage(url, 0, 0)
                        : ImageUtil.downLoadImage(url, reqWidth, reqHeight);
                // A failed download leaves the view's current image. A result finishing after
                // close is neither cached nor shown.
                if (loaded == null || closed) {
                    return;
                }
                // android.util.LruCache synchronizes its operations, so worker threads can put
                // while the main thread reads.
                mMemoryCache.put(url, loaded);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared on the main thread just before setting, because the view may
                        // have been bound to another URL while the download ran.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /** 不再显示尚未完成的加载，并清空内存缓存 */
    public void close() {
        closed = true;
        // closed is never reset, so later bindBitmap calls still start downloads, but their
        // results are thrown away. Only bitmaps already in views stay on screen.
        mMemoryCache.evictAll();
    }
}
