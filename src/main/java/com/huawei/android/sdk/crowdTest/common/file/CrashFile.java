/*
 * Persists one crash report as UTF-8 text named <timestamp>_crash.txt under betasdk/crash/ in the
 * context's external cache directory. Unlike the ANR file, a null report still produces a file,
 * and tab characters are removed before writing.
 */
package com.huawei.android.sdk.crowdTest.common.file;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashFile {
    private Context context;
    private String timestamp;
    private String content;
    
    public CrashFile(Context context, long timestamp, String content){
        this.context = context;
        this.timestamp = Long.toString(timestamp);
        this.content = content;
    }
    
    private String buildFileName(String timestamp){
        return timestamp + "_crash.txt";
    }
    
    public String getFilePath(){
        String filePathString = this.context.getExternalCacheDir() + "/betasdk/crash/";
        File dir = new File(filePathString);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return filePathString + buildFileName(this.timestamp);
    }
    
    public void writeToFile(){
        if(this.content == null){
            // Null content becomes an empty string, so an empty file is still created.
            this.content = "";
        }
        // The field itself is replaced with the tab-free text, so later calls see the stripped
        // content.
        this.content = this.content.replaceAll("\t", "");
        FileOutputStream outStream = null;
        try{
            // Opening without append replaces any earlier file for this timestamp. Failures are
            // only logged.
            outStream = new FileOutputStream(getFilePath());
            outStream.write(content.getBytes("UTF-8"));
            outStream.close();
        }catch(Exception e){
            BaseLogger.logError("save file erro");
        }finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    BaseLogger.logError("close file stream erro");
                }
            }
        }
    }
    
}
