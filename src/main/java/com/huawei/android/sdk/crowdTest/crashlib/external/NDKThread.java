/*
 * Background thread that sends a native crash report found in the app's files directory. It goes
 * ahead only when both ndkcrash01.log and ndkcrash01.info exist. It gathers static device info and
 * app info keyed by the manifest's DEVECO_APPKEY and posts them through a CrashReportUploader to
 * the host DevEcoBetaInnerClass returns for that key. The two files are deleted only after an HTTP
 * 200, so on any other status or an exception they remain for a later attempt.
 */
package com.huawei.android.sdk.crowdTest.crashlib.external;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.crashlib.AppInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.CrashReportUploader;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.RequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class NDKThread  extends Thread{

    /**
     * Source of the files directory and of the manifest metadata that holds the app key.
     */
    private Context mContext;
    
    /**
     * Package-private, so only classes in this package create the thread.
     */
    NDKThread(Context ctx)
    {
    	mContext = ctx;
    }
    
    public void run() 
    {
	    // On SDK 19 this thread gets its own Looper. The matching Looper.loop() at the end handles
	    // pending messages and then returns, so the thread ends after the upload.
	    if (Build.VERSION.RELEASE.charAt(0) == '4' && Build.VERSION.SDK.equals("19")) {
		  Looper.prepare(); 
	    }	 
           // 查找出所有的ndk崩溃信息  
	    String mTombInfo = mContext.getFilesDir().getAbsolutePath() + "/ndkcrash01.log";
	    String tombDeviceInfo = mContext.getFilesDir().getAbsolutePath() + "/ndkcrash01.info";
	    
	    Log.e("NDKThread", "===>>"+mTombInfo+",  "+tombDeviceInfo);

	    File fIn1 = new File(mTombInfo); 
	    File fIn2 = new File(tombDeviceInfo);   
	    // A report needs both files; with either one missing the thread ends without any network
	    // call.
	    if(!fIn1.exists() || !fIn2.exists()) 
	    { 
	        return; 
	    } 
        
        // 发送ndk崩溃信息
	    
	    Map deviceInfo = new HashMap();
	    Map<String, String> appInfo = new HashMap();

	    DeviceInfoCollector.putStaticDeviceInfo(mContext,deviceInfo);
	    AppInfoCollector.collectAppInfo(mContext, AppUtils.getMetaData("DEVECO_APPKEY", mContext), appInfo);

	    String urlString = DevEcoBetaInnerClass.getHost(AppUtils.getMetaData("DEVECO_APPKEY", mContext), mContext);

		RequestBuilder mRequestBuilder =new  CrashReportUploader(urlString,mContext);
 
        // Passed to execute2() as the timeout for this single attempt. There is no retry here.
        int maxSendEffort = 6000;
        HttpResponse response = null;
        try {
            response = mRequestBuilder.buildRequest(deviceInfo, appInfo, deviceInfo).execute2(maxSendEffort);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) 
         	{
         	  Log.e("NDKThread", "===>>upload errorcode  = "+response.getStatusLine().getStatusCode());
         	  // Consuming the entity releases the response's content stream; the crash files are
         	  // kept.
         	  EntityUtils.consume(response.getEntity());
         	} else  
 			{
 				if(fIn1.exists())
	            {
	              fIn1.delete(); 
	            }
 				if(fIn2.exists())
	            {
	               fIn2.delete(); 
	            }
 				Log.e("NDKThread", "===>>upload sucess.");
 			}
        } catch (Exception e) {
        	Log.e("NDKThread", "===>>Fail to send. error: " + e.getMessage());
        }
     
	    // Same condition as the prepare() call at the start, so only a thread that made a Looper
	    // touches it.
	    if (Build.VERSION.RELEASE.charAt(0) == '4' && Build.VERSION.SDK.equals("19")) 
	    {
		  Looper.myLooper().quitSafely();
		  Looper.loop();
       }
	}
}
