package com.huawei.android.sdk.crowdTest.acra.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.acra.ACRA;

/**
 * A helper for Toast.
 * 
 */
public final class ToastHelper {

    /**
     * Shows a toast to the user.
     * 
     * <p>
     * Protect the caller from possible runtime exceptions.
     * </p>
     * 
     * @param context
     *            The context used to show the toast.
     * @param toastTextId
     *            The text message to show.
     * @param duration
     *            The duration.
     */
    public static void showToast(Context context, int toastTextId, int duration) {
        // Toast.makeText throws a RuntimeException on a thread without a Looper or for an unknown
        // resource id; this catch keeps crash reporting running.
        try {
            Toast.makeText(context, toastTextId, duration).show();
        } catch (RuntimeException e) {
            // The failure is only logged, and the caller is never told that no toast appeared.
            Log.e(ACRA.LOG_TAG, "Could not send crash Toast", e); //$NON-NLS-1$
        }
    }
}
