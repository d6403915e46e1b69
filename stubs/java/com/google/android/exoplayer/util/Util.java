package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for ExoPlayer r1's Util: the SDK level, local-file check and user agent that the
 * player screen uses.
 */
public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || scheme.equals("file");
    }

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // Ends in the fixed ExoPlayerLib/r1 rather than ExoPlayer's full library version number.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/r1";
    }
}
