/*
 * Static helpers wrap one shared Huawei API client: the caller assigns huaweiApiClient and calls
 * connect, then can request or delete the push token and switch pass-through message receipt. The
 * token value lives in the static token field, which the push receiver fills, while getToken only
 * logs the request's result. Instances act as connection and update listeners that just log.
 * checkError sorts connection error codes into three groups.
 */
package com.obdenix.hwPush.util;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

import java.util.HashMap;
import java.util.Map;

public class HwPushClient implements
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener,
        HuaweiApiAvailability.OnUpdateListener {

    public static final String Error_1 = "1";
    public static final String Error_2 = "2";
    public static final String Error_3 = "3";
    public static final String TAG = "HwPushClient";
    /**
     * Shared by every static method and listener, but connect and the listener methods use it
     * without a null check, so it must be assigned first.
     */
    public static HuaweiApiClient huaweiApiClient;
    public static String token = null;

    public static void connect(){
        huaweiApiClient.connect();
    }

    public static void getToken() {
        // This check already requires a non-null client.
        if (!isConnected()) {
            Log.d(TAG, "get token failed, HMS is disconnect.");
            return;
        }

        if (null != huaweiApiClient) {
            PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient);
            // The result arrives asynchronously and is only logged; the token field is not updated
            // here.
            tokenResult.setResultCallback(new ResultCallback<TokenResult>() {

                @Override
                public void onResult(TokenResult result) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(result.getTokenRes().toString() + "\n");
                    stringBuffer.append(result.getTokenRes().getRetCode() + "\n");
                    stringBuffer.append(result.getTokenRes().getToken() + "\n");
                    stringBuffer.append("end");
                    Log.d(TAG, "stringBuffer:" + stringBuffer.toString());
                }
            });
        }
    }

    public static void setPassByMsg(boolean  pbyMe){
        if (null != huaweiApiClient) {
            // true enables receipt of pass-through messages and false disables it, and with no
            // client the call is skipped.
            HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(huaweiApiClient, pbyMe);
        }
    }

    public static void delToken(){
        // The delete runs on a new thread so it does not block the caller, and any failure is only
        // logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Copying the static field to a local lets the check and the delete use the
                    // same value even if token changes meanwhile.
                    String deltoken = token;
                    if (!TextUtils.isEmpty(deltoken) && huaweiApiClient != null) {
                        HuaweiPush.HuaweiPushApi.deleteToken(huaweiApiClient, deltoken);
                    } else {
                        Log.w(TAG, "delete token's params is invalid.");
                    }

                } catch (Exception e) {
                    Log.e("PushLog", "delete token exception, " + e.toString());
                }
            }
        }.start();
    }


    public static boolean isConnected() {
        return huaweiApiClient != null && huaweiApiClient.isConnected();
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "onConnected, IsConnected: " + huaweiApiClient.isConnected());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "onConnectionSuspended, cause: " + cause + ", IsConnected: " + huaweiApiClient.isConnected());
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "onConnectionFailed, ErrorCode: " + result.getErrorCode());

    }

    @Override
    public void onUpdateFailed(ConnectionResult result) {
        Log.i(TAG, "onUpdateFailed, ErrorCode: " + result.getErrorCode());
    }

    /**
     * "key" is "3" for the listed codes, "1" with a retry message in "msg" for 14, and "2" for 18.
     * Any other code gives an empty map: for example, 14 yields key "1" with a timeout message,
     * while 9 yields no entries.
     */
    public static Map<String,String> checkError(int errorCode){
        Map<String,String> map = new HashMap<>();
        if (errorCode == 1
                || errorCode == 2
                || errorCode == 3
                || errorCode == 4
                || errorCode == 5
                || errorCode == 6
                || errorCode == 8
                || errorCode == 7
                || errorCode == 10
                || errorCode == 11
                || errorCode == 13
                || errorCode == 15
                || errorCode == 19
                || errorCode == 20
                || errorCode == 1000
                || errorCode == 7) {
            map.put("key","3");
        } else if (errorCode == 14
                || errorCode == 7) {
            map.put("key","1");
            map.put("msg",errorCode==14?"连接超时，请重试！":"网络错误，请重试！");
        }else if(errorCode == 18){
            map.put("key","2");
        }

        return map;
    }
}
