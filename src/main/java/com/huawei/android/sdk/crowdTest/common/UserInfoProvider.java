/*
 * Reads user details from the content provider URIs in TaskProviderUris. Both queries use the
 * six-argument ContentResolver.query with a cancellation signal, which exists only from API 16
 * (Jelly Bean), hence the version checks. Each query reads only the first row and closes any open
 * cursor in finally.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

public class UserInfoProvider {

	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)	
	public static KeyValuePair queryShareInfo(Context context) {
		// Returns null for a null context, an older API, a null package name, no rows, or an error
		// before any row exists. Otherwise the key is the first row's userName column and the
		// value its taskUri column. The package and version names go in as selection arguments
		// with no selection string.
		KeyValuePair value = null;
		if (context == null) {
			return value;
		}
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
			return value;
		}
		Uri uri = TaskProviderUris.packageNameUri;
		String packageName = context.getPackageName();
		String versionName = AppUtils.getVersionName(context);
		if (packageName == null) {
			return value;
		}
		String[] selectionArgs = { packageName, versionName };
		Cursor cursor = null;
		Cursor tempCursor = null;
		try {			
			tempCursor = context.getContentResolver().query(uri, null, null,
					selectionArgs, null, null);
			cursor = tempCursor;
			if (cursor != null && cursor.getCount() > 0) {
				value = new KeyValuePair();
				if (cursor.moveToNext()) {
					String taskUri = cursor.getString(cursor
							.getColumnIndex("taskUri"));
					String userName = cursor.getString(cursor
							.getColumnIndex("userName"));
					value.setKey(userName);
					value.setValue(taskUri);
				}
				cursor.close();
			}
		} catch (Exception e) {
			BaseLogger.logError("get shareInfo exception");		
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return value;
	}
	public static String queryUserId(Context context) {
		// Stays "" unless a first row exists; then it is that row's userId column as the cursor
		// returns it. Callers compare the result with "" to decide whether to fall back.
		String value = "";
		if (context == null) {
			return value;
		}

		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
			return value;
		}
		Uri uri = TaskProviderUris.userInfoUri;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					String userId = cursor.getString(cursor
							.getColumnIndex("userId"));
					value = userId;
				}
				cursor.close();
			}
		} catch (Exception e) {
			BaseLogger.logError("get userid  exception");
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return value;
	}
}
