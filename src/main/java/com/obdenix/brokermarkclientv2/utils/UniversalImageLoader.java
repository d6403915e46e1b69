/*
 * Displays network images through the universal-image-loader singleton. The singleton is
 * initialized on first use with a default configuration built from the application context. Every
 * display request asks for memory and disk caching. getLoader and cachedOptions are public, so
 * callers can build their own requests on the same set-up.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片显示，交给 universal-image-loader（首次使用时以应用的 Context 初始化），内存与磁盘缓存
 */
public class UniversalImageLoader {

    /** 初始化过的 universal-image-loader */
    public static synchronized ImageLoader getLoader(Context context) {
        // Synchronized so two first calls cannot both run init on the shared singleton.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Falls back to the given context when it has no application context.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            loader.init(new ImageLoaderConfiguration.Builder(app).build());
        }
        return loader;
    }

    public static DisplayImageOptions.Builder cachedOptions() {
        // Returns the builder rather than built options, so a caller can add settings such as
        // placeholders before calling build().
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    public static void imageloader(String url, ImageView imageView) {
        imageloader(url, imageView, null);
    }

    public static void imageloader(String url, ImageView imageView, ImageLoadingListener listener) {
        // The Context comes from the ImageView itself. A new options object is built on each call.
        getLoader(imageView.getContext()).displayImage(url, imageView, cachedOptions().build(), listener);
    }
}
