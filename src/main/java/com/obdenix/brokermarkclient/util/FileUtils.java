/*
 * Resolves the app's storage folders and a per-device key. The constructor uses external storage
 * when it is mounted and the system root directory otherwise, and every path getter appends fixed
 * subfolders to that base. init must run before the folders are used: it creates them and fills
 * the static key that getPdfKey returns. That key is shared by all instances and stays empty until
 * init runs.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

public class FileUtils {
	private String SDPATH;
	private String appPath = "Android/data/com.obdenix.brokermarkclient/";
	private String pdfPath = "pdf/";
	private String logPath = "crash/";
	private String imageCachePath = "ImageCache/";
	private final String CERTS_PATH = "certs/";//证书路径
	private static String pdfKey = "";
	private String chatPath = "chatFile/";

	public FileUtils() {
		// SDPATH ends with a slash, so the getters can append subfolder names directly.
		SDPATH = Environment.getRootDirectory()+ "/";
		
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if (sdCardExist)                               
		{   
		      SDPATH =Environment.getExternalStorageDirectory() + "/";//获取外部存储根目录 
	    } 
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public String getAppPath(){
		return SDPATH+appPath;
	}
	
	public String getChatPath(){
		return SDPATH+appPath+chatPath;
	}
	public String getPdfPath() {
		return SDPATH + appPath + pdfPath;
	}

	public String getLogPath() {
		return SDPATH + appPath + logPath;
	}
	
	public String getImageCachePath() {
		return SDPATH + appPath + imageCachePath;
	}
	
	public String getCERTS_PATH() {
		return SDPATH + appPath + CERTS_PATH;
	}

	/**
	 * 创建应用所需目录并生成 pdf 密钥，始终返回 true
	 */
	public boolean init(Context context) {
		File file = new File(SDPATH + appPath);
		if (!file.exists()) {
			Log.v("tags", String.valueOf(file.mkdir()));
		}
		
		file = new File(SDPATH + appPath + pdfPath);
		if (!file.exists()) {
			Log.v("tags", String.valueOf(file.mkdir()));
		}
		
		file = new File(SDPATH + appPath + imageCachePath);
		if (!file.exists()) {
			Log.v("tags", String.valueOf(file.mkdir()));
		}
		
		file = new File(SDPATH + appPath + logPath);
		if (!file.exists()) {
			Log.v("tags", String.valueOf(file.mkdir()));
		}
		
		file = new File(SDPATH + appPath + CERTS_PATH);
		if (!file.exists()) {
			Log.v("tags", String.valueOf(file.mkdir()));
		}
		
		file = new File(SDPATH + appPath + chatPath);
		if (!file.exists()) {
			Log.v("tags", String.valueOf(file.mkdir()));
		}
		pdfKey = getKeyByDeviceId(context);
		return true;
	}

	public boolean isPdfExist(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * Returns false without deleting when the path is missing or is a directory; otherwise returns
	 * the result of File.delete.
	 */
	public static boolean deleteFile(String sPath) {
		Boolean flag = false;
		File file = new File(sPath);
		// 路径为存在的文件时进行删除
		if (file.isFile() && file.exists()) {
			flag = file.delete();
		}
		return flag;
	}
	
	
	// 将 ANDROID_ID 按下标模 3 分成三组，按 2、1、0 的顺序拼接
	private String getKeyByDeviceId(Context context){
		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID); 
		char[] _str = android_id.toCharArray();
		String _one="";
		String _two="";
		String _zero="";
		for (int i=0;i<_str.length;i++){
			if (i%3==0){
				_zero=_zero+_str[i];
			}
			if (i%3==1){
				_one=_one+_str[i];
			}
			if (i%3==2){
				_two=_two+_str[i];
			}
		}
		return _two+_one+_zero;
	}
	
	public static String getPdfKey(){
		return pdfKey;
	}

	// 获取版本号
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.google.apps.contacts", 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return versionName;
	}
	/**
	 * 判断SD卡是否挂载
	 * */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
}
