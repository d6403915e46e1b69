package com.obdenix.brokermarkclient.util;

import android.content.Context;

/**
 * 像素与dp换算
 */
public class DensityUtil {

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest value: 301 px at density 2.0 gives 150.5 + 0.5 = 151
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
