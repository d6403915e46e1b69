/*
 * Shows images in ImageViews, using an in-memory cache of soft references and one background
 * thread per cache miss. displayImageWithCache picks a key, tags the view with it, and either
 * applies a cached bitmap at once or starts a LoadTask. That task decodes through loadBitmap,
 * stores the result with putCache and posts it through an ImageHandler, which calls applyBitmap on
 * the main thread. Thumbnails are cached under the key with "256256" appended, so both sides must
 * build keys the same way.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader2 {

    public final Handler handler = new Handler();
    public final String tag = getClass().getSimpleName();
    /**
     * Package-private so LoadTask can hand it to ImageHandler for its main looper.
     */
    Context context;
    /**
     * Maps cache keys to SoftReference objects holding bitmaps; the garbage collector may clear an
     * entry, which then counts as a miss.
     */
    private final HashMap cache = new HashMap();
    /**
     * Screen size in pixels; it is the size limit for non-thumbnail loads in loadBitmap.
     */
    private final int screenHeight;
    private final int screenWidth;
    private static ImageLoader2 instance = null;

    /**
     * Lazily builds one shared loader from the application returned by getsApp; the class lock
     * keeps concurrent first calls from creating two.
     */
    public static ImageLoader2 getInstance() {
        synchronized (ImageLoader2.class) {
            if (instance == null) {
                instance = new ImageLoader2(DevEcoBetaInnerClass.getsApp());
            }
            return instance;
        }
    }

    public ImageLoader2(Context context) {
        super();
        this.context = context;
        // Uses the given context itself when it has no application context.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void showPlaceholder(ImageView imageView) {
        imageView.setBackgroundColor(Color.GRAY);
    }

    /**
     * 从本地加载bitmap
     */
    public Bitmap loadBitmap(String filePath, boolean isThumbnail) throws FileNotFoundException {
        Bitmap bifmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A missing file throws FileNotFoundException to the caller; later failures are logged and
        // give null.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(filePath)));
        try {
            BitmapFactory.decodeStream(in, null, options);
            // The stream is reopened after the bounds pass because that pass consumed it. scale
            // grows until both sides, shifted right by scale, fit within 256 for thumbnails or
            // within the screen size otherwise; inSampleSize is then 2 to that power. Example: a
            // 2000x1500 thumbnail stops at scale 3 (250x187), giving inSampleSize 8.
            int scale = 0;
            if (isThumbnail) {
                while (options.outWidth >> scale > 256
                    || options.outHeight >> scale > 256) {
                    scale++;
                }
            } else {
                while (options.outWidth >> scale > screenWidth
                    || options.outHeight >> scale > screenHeight) {
                    scale++;
                }
            }
            in.close();
            in = new BufferedInputStream(new FileInputStream(new File(filePath)));
            options.inSampleSize = (int) Math.pow(2.0D, scale);
            options.inJustDecodeBounds = false;
            bifmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            BaseLogger.error(tag, e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                BaseLogger.error(tag, e.getMessage());
            }
        }
        return bifmap;
    }

    public void displayImage(ImageView view, String url) {
        displayImageWithCache(view, null, url, true);
    }

    public void displayImageWithCache(ImageView view, String imagePath, String url, boolean isThumbnail) {
        // Nothing happens when both sources are empty, or when the view's tag already equals url
        // because it already shows or is loading that url.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(url)) {
            return;
        }
        if (view.getTag() != null && view.getTag().equals(url)) {
            return;
        }
        showPlaceholder(view);
        String key;
        // A local path becomes the key only for thumbnails; otherwise the url is the key. With no
        // url, the view keeps the placeholder.
        if (!TextUtils.isEmpty(imagePath) && isThumbnail) {
            key = imagePath;
        } else if (!TextUtils.isEmpty(url)) {
            key = url;
        } else {
            return;
        }
        view.setTag(key);
        Bitmap bitmap = null;
        // Thumbnail entries are stored under key + "256256", e.g. "/a.jpg" becomes "/a.jpg256256".
        // A cleared soft reference falls through to a new load.
        if (cache.containsKey(isThumbnail? key + 256 + 256 : key)) {
            bitmap = (Bitmap) ((SoftReference) cache.get(isThumbnail? key + 256 + 256 : key)).get();
            if (bitmap != null) {
                applyBitmap(view, bitmap, key);
                return;
            }
        }
        // Clears the previous image so the view does not show an old bitmap while the thread runs.
        view.setImageBitmap(null);
        new LoadTask(this, key, imagePath, url, isThumbnail, view).start();
    }

    final void applyBitmap(ImageView imageView, Bitmap bitmap, String key) {
        // Null inputs are ignored, so a failed load leaves the placeholder in place.
        if ((imageView == null) || (bitmap == null) || (key == null)) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setTag(key);
    }

    /**
     * Empty keys and null bitmaps are skipped; putting the same key again replaces the entry.
     */
    public void putCache(String key, Bitmap bitmap) {
        if ((TextUtils.isEmpty(key)) || (bitmap == null)) {
            return;
        }
        cache.put(key, new SoftReference(bitmap));
    }
}
