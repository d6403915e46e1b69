/*
 * Static helpers that resolve the current user from several sources, append that user to request
 * URLs, upload image files, read HTTP response bodies, copy files, read manifest meta-data and
 * query package, process and network state. getUserId and appendUserParams try the same sources in
 * the same order: the shared task info from UserInfoProvider, then its user id, then the "user_id"
 * entry of the "user_account_info" preferences, then getUserName. Only getUserId caches its
 * answer. Two static fields hold state shared by every caller: the cached user id and the last
 * time isRapidRepeat accepted a call.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.sdk.crowdTest.crashlib.Internet.MultipartUploader;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;

public class AppUtils {
	/**
	 * Time in epoch milliseconds of the last call isRapidRepeat accepted; it starts at 0, so the
	 * first call is never treated as a repeat.
	 */
	private static long lastTime;
	/**
	 * Set by getUserId and reused afterwards; while it is null or empty, every call queries all
	 * sources again.
	 */
	private static String cachedUserId;

	/**
	 * Builds a new SimpleDateFormat on each call and formats in the default time zone; "" comes
	 * back only if formatting throws.
	 */
	public static String formatDate(long timeInMillis) {
		Date date = new Date(timeInMillis);
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			String str = dateFormat.format(date);

			return str;
		} catch (Exception e) {
			BaseLogger.logError("date format exception");
		}
		return "";
	}

	public static String getUserId(Context context) {
		// A later source is tried only when every earlier one gave "", so shared task info wins
		// even when the preference holds a value. If no source yields a user, or getUserName
		// returns null, the result can be null.
		if (TextUtils.isEmpty(cachedUserId)) {
			KeyValuePair info = UserInfoProvider.queryShareInfo(context);
			SharedPreferences preferences = context.getSharedPreferences(
					"user_account_info", Context.MODE_PRIVATE);
			String userId = preferences.getString("user_id", "");
			if (info != null) {
				cachedUserId = info.getKey();
			} else {
				// queryUserId runs twice here, and each call is a separate content provider query.
				if (!"".equals(UserInfoProvider.queryUserId(context))) {
					cachedUserId = UserInfoProvider.queryUserId(context);
				} else if (!"".equals(userId)) {
					cachedUserId = userId;
				} else if (!"".equals(DevEcoBetaInnerClass.getUserName(context))) {
					cachedUserId = DevEcoBetaInnerClass.getUserName(context);
				}
			}
		}

		return cachedUserId;
	}

	/**
	 * Deletes the file only after a non-empty upload result.
	 */
	public static String uploadImage(String filePath) {
		return uploadImageFile(filePath, true);
	}

	/**
	 * Not cached, so each call queries the sources again. Shared task info adds both taskUri and
	 * userId. User ids from queryUserId or the preferences get a "[DEV]" prefix, while the
	 * getUserName value does not. Example: url "a/b" with preference "42" gives
	 * "a/b?userId=[DEV]42". With no source, url comes back unchanged.
	 */
	public static String appendUserParams(String url, Context context) {
		KeyValuePair info = UserInfoProvider.queryShareInfo(context);
		SharedPreferences preferences = context.getSharedPreferences(
				"user_account_info", Context.MODE_PRIVATE);
		String str = preferences.getString("user_id", "");
		if (info != null) {
			// buildQuery follows HashMap iteration order, so the order of taskUri and userId in
			// the query is not fixed.
			HashMap hashMap = new HashMap();
			hashMap.put("taskUri", info.getValue());
			hashMap.put("userId", info.getKey());
			url = buildQuery(hashMap, url);
		} else if (!"".equals(UserInfoProvider.queryUserId(context))) {
			HashMap hashMap = new HashMap();
			hashMap.put("userId",
					"[DEV]" + UserInfoProvider.queryUserId(context));
			url = buildQuery(hashMap, url);
		} else if (!"".equals(str)) {
			HashMap hashMap = new HashMap();
			hashMap.put("userId", "[DEV]" + str);
			url = buildQuery(hashMap, url);
		} else if (!"".equals(DevEcoBetaInnerClass.getUserName(context))) {
			HashMap hashMap = new HashMap();
			hashMap.put("userId", DevEcoBetaInnerClass.getUserName(context));
			url = buildQuery(hashMap, url);
		}

		return url;
	}

	/**
	 * Returns the uploader's result, or "" when the file does not exist. A file of at least 10 MiB
	 * (10,485,760 bytes) is deleted without upload, whatever isDeleteImage says. A smaller file is
	 * deleted only when isDeleteImage is true and the upload returned a non-empty string.
	 */
	public static String uploadImageFile(String imagePath,
			boolean isDeleteImage) {
		File file = new File(imagePath);
		String urlstr = "";
		if (file.exists()) {
			if (file.length() < 1024*1024*10) {
				MultipartUploader multipartUploader = new MultipartUploader();
				urlstr = multipartUploader
						.uploadFile(file,
								"https://images.example/TestCenter/newui/ImageServer/uploadImage");
				if (!"".equals(urlstr) && isDeleteImage) {
					file.delete();
				}
			} else {
				file.delete();
			}
		}
		return urlstr;
	}

	/**
	 * The first pair is preceded by "?" and later ones by "&". Keys and values are appended as
	 * given, without encoding, and both must be Strings or the cast throws. Null or empty params
	 * return url unchanged.
	 */
	public static String buildQuery(HashMap params, String url) {
		StringBuffer buffer = null;
		if ((params != null) && (params.size() > 0)) {
			Set keys = params.keySet();
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) params.get(key);
				if (buffer == null) {
					buffer = new StringBuffer();
					buffer.append("?");
				} else {
					buffer.append("&");
				}
				buffer.append(key);
				buffer.append("=");
				buffer.append(value);
			}
		}
		if (buffer != null) {
			url = url + buffer.toString();
		}
		return url;
	}

	/**
	 * Reads up to the declared content length as UTF-8, or the whole stream when the length is
	 * unknown. Bodies declared over 100 MiB are logged and yield
	 * "". Checked exceptions propagate unchanged through rethrowUnchecked.
	 */
	public static String readResponseContent(HttpEntity entity) {
		String str = "";
		InputStream content = null;
		try {
			if (entity != null) {
				System.out.println("  Get ResponseContentEncoding():"
						+ entity.getContentEncoding());
				System.out.println("  Content Length():"
						+ entity.getContentLength());
				content = entity.getContent();
				// The long content length is turned into an int through a string; -1, meaning the
				// length is unknown, takes the read-to-end branch.
				int i = Integer.parseInt(entity.getContentLength()
						+ "");
				if (i < 0) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int n;
					while ((n = content.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					str = out.toString("UTF-8");
				} else if (i > 1024 * 1024 * 100) {
					BaseLogger.logError("TOO BIG!");
				} else {
					// The buffer matches the declared size, so a length of 0 gives "" without
					// reading.
					byte[] bytes = new byte[i];
					int j = 0;
					// read may return fewer bytes than requested, so the loop continues until j
					// reaches the declared length or the stream ends.
					while ((j <= i) && (j != i)) {
						int n = content.read(bytes, j, i - j);
						if (n < 0) {
							break;
						}
						j += n;
					}
					// Only the j bytes actually read are decoded, so a stream that ends early
					// gives a shorter string rather than trailing zero bytes.
					str = new String(bytes, 0, j, "UTF-8");
					System.out.println("2.Get Response Content():\n" + str);
				}
			}
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		} finally {
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
					BaseLogger.logError("InputStream closed failed");
				}
			}
		}
		
		return str;
	}

	/**
	 * Copies in 1 KiB chunks. Nothing is copied when source is missing, is not a regular file or
	 * is unreadable, or when target exists and overwrite is false. The parent directories are
	 * still created in the second case. An exception during the copy ends the method after the
	 * streams are closed; nothing is returned or logged.
	 */
	public static void copyFile(File source, File target,
			Boolean overwrite) {

		FileInputStream input = null;
		FileOutputStream output = null;
		if ((!source.exists()) || (!source.isFile())
				|| (!source.canRead()))
			return;
		if ((target.getParentFile() != null)
				&& (!target.getParentFile().exists())) {
			target.getParentFile().mkdirs();
		}
		if ((target.exists()) && (!overwrite)) {
			return;
		}
		if ((target.exists()) && (overwrite)) {
			target.delete();
		}
		try {
			input = new FileInputStream(source);
			output = new FileOutputStream(target);
			byte[] buffer = new byte[1024];
			int i;
			while ((i = input.read(buffer)) > 0) {
				output.write(buffer, 0, i);
			}
		} catch (Exception e) {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ex) {
					BaseLogger.logError("FileInputStream closed failed");
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
					BaseLogger.logError("FileInputStream closed failed");
				}
			}
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e2) {
					BaseLogger.logError("FileInputStream closed failed");

				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e3) {
					BaseLogger.logError("FileInputStream closed failed");
				}
			}
		}
	}

	/**
	 * True when the package manager knows the package; NameNotFoundException maps to false.
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {

		PackageInfo packInfo = null;
		try {
			packInfo = context.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装
		}
		if (packInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads a string from the app's manifest meta-data. A null key, null context, failed lookup or
	 * missing bundle gives "". Bundle.getString returns null for a key that is absent or holds a
	 * non-string, so that case returns null.
	 */
	public static String getMetaData(String key, Context context) {
		if (key != null) {
			String value = "";
			if (context != null) {
				try {
					ApplicationInfo applicationInfo = context
							.getPackageManager().getApplicationInfo(
									context.getPackageName(),
									PackageManager.GET_META_DATA);
					if (applicationInfo != null) {
						Bundle bundle = applicationInfo.metaData;
						if (bundle != null) {

							value = bundle.getString(key);
						}
					}
					return value;
				} catch (PackageManager.NameNotFoundException e) {
					BaseLogger.logError("get value from xml exception");
				}
			}
		}
		return "";
	}

	/**
	 * Time-window debounce shared by all callers through lastTime. A rejected call leaves lastTime
	 * unchanged, so the window counts from the last accepted call. Example with timeInMillis 500:
	 * accepted at t=1000, a call at t=1300 gives true, and a call at t=1600 gives false and moves
	 * lastTime to 1600. A clock that moved back (l2 <= 0) also counts as accepted.
	 */
	public static boolean isRapidRepeat(long timeInMillis) {
		boolean flag;
		long l1 = System.currentTimeMillis();
		long l2 = l1 - lastTime;
		if (0L < l2 && l2 < timeInMillis) {
			// 距上次操作未超过间隔，视为快速重复
			flag = true;
		} else {
			lastTime = l1;
			flag = false;
		}
		return flag;
	}

	/**
	 * True whenever the fixed package is installed on the device; otherwise true only if this
	 * app's own package name is that package.
	 */
	public static boolean isHostApp(Context context) {
		String packageName = context.getApplicationContext().getPackageName();
		boolean flag = packageName.equals("com.huawei.deveco.crowdtest");
		if (!isPackageInstalled(context, "com.huawei.deveco.crowdtest")) {
			return flag;
		} else {
			return true;
		}

	}

	/**
	 * Searches the running processes for one named like this package with foreground importance; a
	 * null process list gives false.
	 */
	public static boolean isAppInForeground(Context context) {
		boolean flag = false;
		try {
			ActivityManager activitymanager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
			List<ActivityManager.RunningAppProcessInfo> list = activitymanager
					.getRunningAppProcesses();
			if (list != null) {
				Iterator<ActivityManager.RunningAppProcessInfo> iterator = list
						.iterator();
				do {
					if (!iterator.hasNext())
						break;
					ActivityManager.RunningAppProcessInfo runningappprocessinfo = iterator
							.next();
					// Any exception while querying gives false.
					if (runningappprocessinfo.processName.equals(packageName)
							&& runningappprocessinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						flag = true;
						break;
					}
				} while (true);
			}
			return flag;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reports whether the Wi-Fi entry from the legacy getNetworkInfo(TYPE_WIFI) call is connected.
	 */
	public static boolean isWifiConnected(Context context) {

		Context appContext = context.getApplicationContext();
		ConnectivityManager connectivitymanager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isConnected();
	}

	/**
	 * getPackageInfo returns null when its lookup throws.
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	// 获取本应用的包信息
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					16384);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown unchanged. At
		// the call site T is inferred as RuntimeException, so checked exceptions need no throws
		// clause. The return type only lets callers write throw rethrowUnchecked(...); no value is
		// ever returned.
		throw (T) thrown;
	}

}
