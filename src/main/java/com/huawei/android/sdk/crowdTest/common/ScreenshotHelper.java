/*
 * Captures the visible part of an activity's window as a half-size bitmap and saves it as a PNG
 * under the app's external cache directory. captureActivity reads the decor view's drawing cache,
 * cuts off the status bar and anything beyond the display size, and scales the result.
 * saveScreenshot makes sure the picture directory exists, captures, writes through
 * writeBitmapToFile and then recycles the bitmap. The path helpers build file names inside
 * PICTURE_DIR and create that directory on demand.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {
    /**
     * Both paths are computed once, when the class is initialized, from the external cache
     * directory of the application returned by DevEcoBetaInnerClass.getsApp().
     */
    public static final String BETA_DIR = DevEcoBetaInnerClass.getsApp().getExternalCacheDir()
        + "/betasdk";
    public static final String PICTURE_DIR = DevEcoBetaInnerClass.getsApp().getExternalCacheDir()
        + "/betasdk/picture/";

    public static Bitmap captureActivity(Activity activity) {
        // set decocview and view buffer
        View decocview = activity.getWindow().getDecorView();
        Bitmap curScreenBitmap = null;
        if (decocview == null) {
            return null;
        }
        decocview.setDrawingCacheEnabled(true);
        decocview.buildDrawingCache();
        // get bitmap and bitmap buffer
        Bitmap bitmap = decocview.getDrawingCache();
        if (bitmap == null) {
            return null;
        }

        // The top edge of the visible display frame serves as the status bar height and as the
        // crop's y offset. Example: a 1080x2340 cache, a 1080x2280 display and a top of 80 give
        // width 1080 and height 2280-80=2200, cropped from y=80.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeigh = activity.getWindowManager().getDefaultDisplay().getHeight();
        int bMdiffwidth = screenWidth > bitmap.getWidth() ? bitmap.getWidth() : screenWidth;
        int bMdiffHeight = screenHeigh > bitmap.getHeight() ? bitmap.getHeight() - statusBarHeight
            : screenHeigh - statusBarHeight;

        // get Activity in addition to the caption phone screen shots of the
        // visible part of the screen
        Matrix matrix = new Matrix();
        // The 0.5 factor halves both sides, so the 1080x2200 crop becomes a 540x1100 bitmap.
        matrix.postScale(0.5f, 0.5f); // scale factor
        curScreenBitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bMdiffwidth, bMdiffHeight,
            matrix, true);
        // The scaled copy is built before the cache is destroyed, because the cache bitmap belongs
        // to the view.
        decocview.destroyDrawingCache();
        return curScreenBitmap;
    }

    public static String getFeedbackImagePath() {
        return getPictureDir() + "feedback.png";
    }

    public static String getCrashImagePath(String timestamp) {
        return getPictureDir() + timestamp + "-crash.png";
    }

    public static void saveScreenshot(Activity activity, String path) {
        if (activity != null) {
            File baseDir = new File(PICTURE_DIR);
            // If mkdirs fails, the existence check below runs again, and capture happens only when
            // the directory is actually present; otherwise nothing is written.
            if (!baseDir.exists() && !baseDir.mkdirs()) {
                BaseLogger.logError("feedbakc screen shot file path create failed");
            }
            if (baseDir.exists()) {
                Bitmap curBitmap = captureActivity(activity);
                if (curBitmap != null) {
                    writeBitmapToFile(curBitmap, path);
                    // The bitmap is recycled right after writing to free its pixel memory. Nothing
                    // is returned to the caller.
                    curBitmap.recycle();
                }
            }
        }
    }

    public static void writeBitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream fos = null;
        // Write failures are logged and not thrown, so callers cannot tell whether the file was
        // produced.
        try {
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            BaseLogger.logError("save picture exception");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    BaseLogger.logError("close stream exception");
                }
            }
        }
    }

    public static String getPictureDir() {
        File pictureDir = new File(PICTURE_DIR);
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        // The returned path ends with a slash, so callers append a bare file name; for example,
        // getCrashImagePath("123") gives PICTURE_DIR + "123-crash.png".
        return PICTURE_DIR;
    }

    public static String getFeedbackEditImagePath(String cacheKey){
        return getPictureDir() + "feedback_edit_"+ cacheKey +".png";
    }
}
