/*
 * Shows a toast, mapping a millisecond duration onto the two Toast lengths. Anything above 2000
 * gives the long length, so exactly 2000 or less gives the short one.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class CustomToast {

    /**
     * duration 为毫秒，超过 2 秒时为长提示
     */
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
