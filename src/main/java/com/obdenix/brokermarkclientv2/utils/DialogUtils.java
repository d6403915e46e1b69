/*
 * Builds a ProgressDialog with a message, which the caller must show and dismiss. Also shows an
 * alert with a single 确定 button whose null listener just closes the dialog.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中、提示对话框
 */
public class DialogUtils {

    /**
     * 带转圈和文字 msg 的加载对话框，由调用者显示
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        return dialog;
    }

    /**
     * 显示只有确定按钮的提示
     */
    public static void showPropmptDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
