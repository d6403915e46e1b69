/*
 * Reacts to a shake by saving a screenshot of the current activity to the feedback image path and
 * opening CrowdTestDialog. It does this only when app registration has succeeded and the app is in
 * the foreground. Otherwise, or when no activity is tracked, it only logs an error.
 */
package com.huawei.android.sdk.crowdTest.common.shake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.sdk.crowdTest.CrowdTestDialog;
import com.huawei.android.sdk.crowdTest.common.ActivityTracker;
import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

public class ShakeStarter implements ShakeCallback {
    private static final String TAG = ShakeStarter.class.getSimpleName();

    private void startDialog(Context context) {
        Intent intent = new Intent(context, CrowdTestDialog.class);
        // NEW_TASK lets startActivity work from any Context, not only from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 应用注册成功且运行在前台时，截取当前界面并打开反馈对话框
     */
    @Override
    public void onShake() {
        if (DevEcoBetaInnerClass.isAppRegisterSuccess() && AppUtils.isAppInForeground(DevEcoBetaInnerClass.getsApp())) {
            Activity currentActivity = ActivityTracker.getCurrentActivity();
            if (currentActivity != null) {
                // The screenshot is taken before the dialog starts, so the image shows the
                // activity's own screen.
                ScreenshotHelper.saveScreenshot(currentActivity, ScreenshotHelper.getFeedbackImagePath());
                startDialog(currentActivity);
            } else {
                com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger.error(TAG, "There is no actvity");
            }
        } else {
            com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger.error(TAG,
                    "This app  registered failed  or this is not run foregroud");
        }

    }
}
