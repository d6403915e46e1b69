/*
 * Wraps a native crash handler whose settings are passed across JNI: host, path, session, user,
 * app, device, task and package name. When the class is first initialised, the static block loads
 * one native library, chosen from the first character of the Android release and the SDK level.
 * The native methods depend on that load.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import android.util.Log;

public class CrashTombstoneJa {

	boolean enabled = false;
	
	static {

		Log.w("","===>>android.os.Build.VERSION.RELEASE = " + android.os.Build.VERSION.RELEASE +"  android.os.Build.VERSION.SDK = " + android.os.Build.VERSION.SDK + "  android.os.Build.MODEL = " + android.os.Build.MODEL);
		 // Both release and SDK must match. Release "5.1.1" with SDK "22" loads NDKCrash_v5x,
		 // while "5.0.2" with "21" loads NDKCrash_v5_0_x. For any other pair nothing is loaded,
		 // and a later call to a native method throws UnsatisfiedLinkError.
		 if (android.os.Build.VERSION.RELEASE.charAt(0) == '6' && android.os.Build.VERSION.SDK.equals("23")){
			 
			 Log.w("","===>>load libNDKCrash_v6x.so sucess.");
			 System.loadLibrary("NDKCrash_v6x");
		 }
		 else if(android.os.Build.VERSION.RELEASE.charAt(0) == '5'&& android.os.Build.VERSION.SDK.equals("22") ){
			 Log.w("","===>>load libNDKCrash_v5x.so sucess.");			
			 System.loadLibrary("NDKCrash_v5x");
		    }
		 else if(android.os.Build.VERSION.RELEASE.charAt(0) == '5'&& android.os.Build.VERSION.SDK.equals("21") ){
			 Log.w("","===>>load libNDKCrash_v5_0_x.so sucess.");			
			 System.loadLibrary("NDKCrash_v5_0_x");
		    }
		 else if (android.os.Build.VERSION.RELEASE.charAt(0) == '4'&& android.os.Build.VERSION.SDK.equals("19")){
			 
			 Log.w("","===>>load libNDKCrash_v4x.so sucess.");
			 // The shared C++ runtime library is loaded before the crash library for this version.
			 System.loadLibrary("gnustl_shared");
			 	 System.loadLibrary("NDKCrash_v4x");				
			}
		 
	}

	
	public static CrashTombstoneJa getInstance() {

		// Builds a fresh object on every call; there is no shared instance.
		return new CrashTombstoneJa();
	}

	public native void RegisterListener();

	public native String getHttpHost();

	public void setHttpHost(String httpHost) {
		setHttpHostField(httpHost);
	}

	public native void setHttpHostField(String httpHost);

	public native void setNativePath(String path);

	public native void setNativeSessionId(String sessionID);

	public native void setNative_userId(String userId);

	public native String getNative_appId();

	public native void setNative_appId(String appId);

	public native void setNative_deviceId(String deviceId);

	public native void setNative_testTaskUri(String task);

	public native void setNative_packageName(String packageName);


}
