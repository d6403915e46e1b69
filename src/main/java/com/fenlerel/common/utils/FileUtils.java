/*
 * Works out app storage directories below external storage when it is mounted, or below the system
 * root directory otherwise. init creates those directories, and the getters return the same
 * strings built by concatenation. Static helpers test for a mounted card, delete a single file and
 * write text to a file. A private helper derives a string from the device's Android ID by
 * reordering its characters.
 */
package com.fenlerel.common.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
	private String appPath="Android/data/com.obdenix.brokermarkclient/";
	private String pdfPath = "pdf/";
	private String logPath="crash/";
	private String imageCachePath = "ImageCache/";
	private static String pdfKey = "";
	private String SDPATH;
	private final String CERTS_PATH="certs/";
	private String chatPath = "chatFile/";


	public FileUtils() {
		// The fallback root is replaced only when external storage is mounted. It is chosen once
		// in the constructor, so a later mount change is not seen by this object.
		SDPATH = Environment.getRootDirectory() + "/";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}
	}

	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * Every path ends with "/", so a file name can be appended directly.
	 */
	public String getAppPath() {
		return SDPATH + appPath;
	}

	public String getChatPath(){
		return SDPATH + appPath + chatPath;
	}

	public String getPdfPath() {
		return SDPATH + appPath + pdfPath;
	}
	
	public String getLogPath(){
		return SDPATH + appPath + logPath;
	}
	
	public String getImageCachePath(){
		return SDPATH + appPath + imageCachePath;
	}
	
	public String getCERTS_PATH(){
		return SDPATH + appPath + CERTS_PATH;
	}
	
	public boolean init(Context context) {
		// mkdir creates only one level, so the app directory must be made first; if it cannot be
		// made, every subdirectory mkdir also fails. Results are only logged, and true is returned
		// in all cases.
		File file = new File(SDPATH + appPath);
		if (!file.exists()) {
			boolean result = file.mkdir();
			Log.v("tags", String.valueOf(result));
		}
		File file2 = new File(SDPATH + appPath + pdfPath);
		if(!file2.exists()){
			boolean result = file2.mkdir();
			Log.v("tags", String.valueOf(result));
		}
		
		File file3 = new File(SDPATH + appPath + imageCachePath);
		if(!file3.exists()){
			boolean result = file3.mkdir();
			Log.v("tags", String.valueOf(result));
		}
		
		File file4 = new File(SDPATH + appPath + logPath);
		if(!file4.exists()){
			boolean result = file4.mkdir();
			Log.v("tags", String.valueOf(result));
		}
		
		File file5 = new File(SDPATH + appPath + CERTS_PATH);
		if(!file5.exists()){
			boolean result = file5.mkdir();
			Log.v("tags", String.valueOf(result));
		}

		File file6 = new File(SDPATH + appPath + chatPath);
		if (!file6.exists()) {
			boolean result = file6.mkdir();
			Log.v("tags", String.valueOf(result));
		}
		return true;
	}
	public boolean isPdfExist(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * True only when the path names an existing regular file and the delete succeeds; directories
	 * and missing paths give false.
	 */
	public static boolean deleteFile(String sPath) {
	    Boolean flag = false;
	    File file = new File(sPath);
	    // 路径为文件且存在则进行删除
	    if (file.isFile() && file.exists()) {
	        flag = file.delete();
	    }
	    return flag;
	} 
	
	private String getKeyByDeviceId(Context context){
		// Characters are dealt into three groups by index mod 3, then concatenated as group 2, 1,
		// 0: "abcdef" gives zero "ad", one "be", two "cf", result "cfbead".
		String Android_ID = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		char[] _str = Android_ID.toCharArray();
		String _one = "";
		String _two = "";
		String _zero = "";
		for(int i=0;i<_str.length;i++){
			if(i%3==0){
				_zero+=_str[i];
			}
			if(i%3==1){
				_one+=_str[i];
			}
			if(i%3==2){
				_two+=_str[i];
			}
		}
		return _two+_one+_zero;
	}

	public static String getPdfKey() {
		return pdfKey;
	}
	
	/**
	 * @return 判断是否有SDcard
	 */
	public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
	/**
	 * path must end with a separator because fileName is appended directly, as in "/x/" + "a.txt".
	 * If mkdirs fails, it is only reported on stderr, and the later IOException is printed and
	 * swallowed, so the caller gets no signal. An existing file is overwritten.
	 */
	public static void writeFile(String content, String path, String fileName) {	
		File pathF = new File(path);
		if(!pathF.exists()){
			if(!pathF.mkdirs()){
				System.err.println("can not create it");
			}
		}
		File f = new File(path+fileName);
		BufferedWriter output = null;
		try {
			f.createNewFile();	
			
			output = new BufferedWriter(new FileWriter(f));
			output.write(content);
	
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(output!=null){
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
