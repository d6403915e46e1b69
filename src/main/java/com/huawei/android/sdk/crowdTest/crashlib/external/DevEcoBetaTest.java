/*
 * Static entry points for an app using the beta-test SDK. Many calls only forward to
 * DevEcoBetaInnerClass. stop() writes the persisted registration flags itself through
 * RegisterPreferences. checkpoint() adds a CheckpointEvent to the session job only once the SDK is
 * active, checkpoints are enabled and a session has begun. initNDK() fills the CrashTombstoneJa
 * singleton with app, user, device and host data before registering its listener.
 */
package com.huawei.android.sdk.crowdTest.crashlib.external;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.android.sdk.crowdTest.common.ActivityTracker;
import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.DeviceIdProvider;
import com.huawei.android.sdk.crowdTest.common.KeyValuePair;
import com.huawei.android.sdk.crowdTest.common.UserInfoProvider;
import com.huawei.android.sdk.crowdTest.crashlib.CrashTombstoneJa;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.events.CheckpointEvent;
import com.huawei.android.sdk.crowdTest.crashlib.job.RegisterPreferences;

import java.util.UUID;

/**
 *	提供给开发者使用的接口类
 */
public class DevEcoBetaTest {
	private static final String TAG = DevEcoBetaTest.class.getName();

	/**
	 * 初始化DevEcoBetaTest SDK
	 * 
	 * @param app
	 *            Application 实例
	 */
	public static void init(Application app) {
		DevEcoBetaInnerClass.sdkHello(app);
	}

	/**
	 * Persists the local force-close flag and clears the registered flag in SharedPreferences, so
	 * the state outlives the process; RegisterJob.execute() then sees the flag and keeps the app
	 * unregistered without sending a request.
	 */
	public static void stop() {
		RegisterPreferences pref = new RegisterPreferences(DevEcoBetaInnerClass.getsApp());
		pref.setLocalForceClose(true);
		pref.setRegistered(false);
	}

	/**
	 * 设置用户身份
	 * 
	 * @param userName
	 *            用户名（或昵称，或id）
	 */
	public static void setUserName(String userName) {
		DevEcoBetaInnerClass.setUserName(userName);
	}

	public static void setShakingStatus(boolean open, Context context) {
		DevEcoBetaInnerClass.isOpenShakeFeedback(open, context);
	}

	/**
	 * 设置日志文件名。
	 * 
	 * @param logFilename
	 *            文件的path+filename
	 */
	public static void setLogFileName(String logFilename) {
		DevEcoBetaInnerClass.setLogFileName(logFilename);
	}

	/**
	 * 上传用户的文件。
	 * 
	 * @return 被上传文件的路径
	 */

	public static String uploadUserFile(String filePath) {
		return AppUtils.uploadImageFile(filePath, false);
	}

	/**
	 * 创建一个检查点。
	 * 
	 * @param name
	 *            检查点名字
	 */

	public static void checkpoint(String name) {
		// Each of the three checks below returns without recording anything, so a checkpoint made
		// before initialization, while checkpoints are not enabled, or before the session begins
		// is dropped, not queued.
		if (!DevEcoBetaInnerClass.isActive()) {
			BaseLogger.debug(TAG,"DevEco BetaTest has not initialized, please call sdkHello() first");
			return;
		}
		else
		{
			if (!DevEcoBetaInnerClass.needReportCheckpoints()) {
				BaseLogger.warn(TAG, "checkpoint can only be report after session has begun");
				return;
			}
			
			
			if(DevEcoBetaInnerClass.isSessionBegun())
			{
				// The Throwable is created here, so frame 0 is this method and frame 1 is its
				// caller; the caller's class and line number, as a string, tag the checkpoint.
				StackTraceElement callerLoc = new Throwable().getStackTrace()[1];
				DevEcoBetaInnerClass.getsSessionJob().addEvent(new CheckpointEvent(name,
                        callerLoc.getClassName(), callerLoc.getLineNumber()
                                + ""));
			}
		}
		
	}

	/**
	 * 初始化native崩溃捕获所需的信息并注册监听。
	 * 
	 * @param app
	 */
	private static void initNDK(Application app) {

		// Every setter below runs before RegisterListener(), so the listener sees the app key,
		// user id, task URI (empty when no share info is found), device id, a fresh random session
		// id and the host.
		CrashTombstoneJa.getInstance().setNativePath(app.getFilesDir().getAbsolutePath());
		CrashTombstoneJa.getInstance().setNative_packageName(app.getPackageName());

		String tmpKey = AppUtils.getMetaData("DEVECO_APPKEY", app);
 

		String urlString = DevEcoBetaInnerClass.getHost(tmpKey, app);

		CrashTombstoneJa.getInstance().setNative_appId(tmpKey);
		CrashTombstoneJa.getInstance().setNative_userId(AppUtils.getUserId(app));
		KeyValuePair testTaskKeyValue = UserInfoProvider.queryShareInfo(app);
		CrashTombstoneJa.getInstance().setNative_testTaskUri(
				testTaskKeyValue != null ? testTaskKeyValue.getValue() : "");
		CrashTombstoneJa.getInstance().setNative_deviceId(
				DeviceIdProvider.getDeviceId(app));
		CrashTombstoneJa.getInstance().setNativeSessionId(UUID.randomUUID().toString());
		CrashTombstoneJa.getInstance().setHttpHost(urlString);
		CrashTombstoneJa.getInstance().RegisterListener();

		
	}

	public static void setAllowShootScreen(boolean isAllow) {
		DevEcoBetaInnerClass.setAllowShootScreen(isAllow);
	}

	public static void setMainActivity(Activity activity) {
		ActivityTracker.setLastActivity(activity);
	}


	/**
	 * Terminates the whole process with status 0, so nothing after a call to this method runs.
	 */
	public static void destroyNDK()
	{
		System.exit(0);
	}
}
