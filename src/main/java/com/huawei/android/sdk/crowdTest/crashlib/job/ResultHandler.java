/*
 * Delivers upload results on the main looper. Message codes 1 to 4 map to success, failure, cancel
 * and timeout on the listener; other codes and a null listener are ignored.
 */
package com.huawei.android.sdk.crowdTest.crashlib.job;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResultHandler extends Handler {
    ResultListener listener;

    public ResultHandler(ResultListener listener) {
        // Bound to the main looper so listener callbacks run on the UI thread, whatever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.listener != null) {
            switch (msg.what) {
                case 1:
                    this.listener.onSuccess();
                    return;
                case 2:
                    this.listener.onFailure();
                    return;
                case 3:
                    this.listener.onCancel();
                    return;
                case 4:
                    this.listener.onTimeout();
                    return;
                default:
                    return;
            }
        }
    }
}
