/*
 * Turns a result code from HttpClientUtil's Messages into text for the user: fixed text for -10
 * and -11, empty for -12 and 10001, and errmsg for every other code.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.os.Handler;

public class HttpRequestMessageUtil {

    public static String getMessage(int what,Context context,String errmsg,Handler mHandler){
        String message = "";
        if(what==-10){
            message = "无法与服务器连接!";
        }else if(what==-11){
            message = "服务器内部错误!";
        }else if(what==-12 || what == 10001){
            message="";
        }
        else if(what==10006 || what==50505 || what==50504){
            message=errmsg;
        }else{
            message=errmsg;
        }

        return message;
    }

}
