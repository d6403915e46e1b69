package com.obdenix.brokermarkclient.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 打开下载的附件：pdf 用应用内的 PDF 阅读界面（已在清单中注册时），其余按文件类型交给系统中能打开它的应用。
 */
public class FileOpenIntentUtil {
	private static final String PDF_ACTIVITY = "com.artifex.mupdfdemo.MuPDFActivity";
	private static FileOpenIntentUtil _util;

	/**
	 * Creates the shared instance lazily; every other method is static, so the instance holds no
	 * state.
	 */
	public static FileOpenIntentUtil inStance() {
		if (_util == null) {
			_util = new FileOpenIntentUtil();
		}
		return _util;
	}

	/**
	 * 打开文件，没有能打开它的界面或文件不存在时返回 false
	 */
	public static boolean openFile(Context context, String filePath, String title, String objid, String docid) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		String type = getType(file.getName());
		if ("pdf".equals(type)) {
			// openPdf takes docid before objid, so the last two arguments are passed in the order
			// openPdf expects, not in this method's order.
			return openPdf(context, filePath, title, docid, objid);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Starting an activity from a Context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		return start(context, intent);
	}

	/**
	 * 用应用内的 PDF 阅读界面打开，附带标题与 objid、docid；界面不在时交给系统
	 */
	public static boolean openPdf(Context context, String filePath, String title, String docid, String objid) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.putExtra("title", title);
		intent.putExtra("objid", objid);
		intent.putExtra("docid", docid);
		// Copies the intent, extras included, and pins the copy to the reader activity in this
		// app's own package; resolveActivity returns null when the manifest does not declare it.
		Intent inApp = new Intent(intent).setComponent(new ComponentName(context.getPackageName(), PDF_ACTIVITY));
		if (context.getPackageManager().resolveActivity(inApp, 0) != null) {
			return start(context, inApp);
		}
		return start(context, intent);
	}

	private static String getType(String name) {
		int dot = name.lastIndexOf('.');
		// Takes the text after the last dot and lowercases it, so "Report.PDF" gives "pdf" and a
		// name with no dot gives "".
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	private static boolean start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
