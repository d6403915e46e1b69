/*
 * Shows short toast messages through Tool's shared instance; the resource-id form first resolves
 * the string with the context.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;

import com.obdenix.brokermarkclient.tool.Tool;

/**
 * 短提示
 */
public class MyToast {

	public static void showTextToast(Context context, String text) {
		Tool.instance().showTextToast(context, text);
	}

	public static void showTextToast(Context context, int resId) {
		showTextToast(context, context.getString(resId));
	}
}
