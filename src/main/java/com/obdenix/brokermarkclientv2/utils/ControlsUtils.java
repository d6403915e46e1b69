/*
 * Reads the screen size from the resources' DisplayMetrics and converts between dp and px by the
 * density factor.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp、px 换算
 */
public class ControlsUtils {

    public static int dp2Px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds half up. For example, 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 + 0.5, cast to 360 dp.
        return (int) (dm.widthPixels / dm.density + 0.5f);
    }
}
