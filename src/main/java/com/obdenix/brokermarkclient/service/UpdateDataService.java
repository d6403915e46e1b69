/*
 * Background service that, each time it is started, refreshes three cached lists from the server
 * on a worker thread and then stops itself. The user-rights, industry and column endpoints are
 * fetched in that order. Each reply that is non-null and not flagged by HttpUtil.checkSessionOut
 * is written to shared preferences and parsed into the matching static list on HttpUtil, so other
 * code reads the new data without binding to the service.
 */
package com.obdenix.brokermarkclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;

public class UpdateDataService extends Service {

    public UpdateDataService() {
    }

    /**
     * Returning null means clients cannot bind; the service is driven only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

   
    
    @Override  
    public void onCreate() {  
    }  
    
    @Override
    public void onStart(Intent intent, int startId) {
    	
    	// The network calls run off the main thread, so onStart returns at once while the thread
    	// works.
    	new Thread(){
    		public void run(){
    			try {
    			String url=HttpUtil.USERRIGHT_URL;

    			
				String jsonString=HttpUtil.getRequest(url,UpdateDataService.this);
				// A null or session-timeout reply leaves the saved rights and
				// HttpUtil.userRightList as they were; an exception from any fetch jumps to the
				// catch and skips every later fetch.
				if(jsonString!=null&&!HttpUtil.checkSessionOut(jsonString)){//刷新权限数据
					Log.v("tags", "后台更新权限列表"+jsonString);
					SharePreferenceUtil.saveUserRight(UpdateDataService.this, jsonString);
					HttpUtil.userRightList=JsonConvertor.getList(jsonString, "rightlist");
				}
				 url=HttpUtil.INDUSTRYLIST_URL;

    			
				 jsonString=HttpUtil.getRequest(url,UpdateDataService.this);
				if(jsonString!=null&&!HttpUtil.checkSessionOut(jsonString)){//刷新行业板块列表
					Log.v("tags", "后台更新行业板块列表"+jsonString);
					SharePreferenceUtil.saveIndustry(UpdateDataService.this, jsonString);
					HttpUtil.industryList=JsonConvertor.getList(jsonString, "industries");
				}
				
				 url=HttpUtil.COLUMNANDTYPE_URL;

    			
				 jsonString=HttpUtil.getRequest(url,UpdateDataService.this);
				if(jsonString!=null&&!HttpUtil.checkSessionOut(jsonString)){//刷新栏目列表
					Log.v("tags", "后台更新栏目列表"+jsonString);
					SharePreferenceUtil.saveColumn(UpdateDataService.this, jsonString);
					HttpUtil.columnList=JsonConvertor.getList(jsonString, "columns");
				}
					
				} catch (Exception e) {
					Log.v("tags", "后台更新异常");
	    			e.printStackTrace();
				}finally{
					// Runs whether the fetches succeed or throw, so the service stops after one
					// pass.
					UpdateDataService.this.stopSelf();
				}
    			}
    	}.start();
    	
    	
    }
}
