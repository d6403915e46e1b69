/*
 * Receives Huawei Push callbacks: each new token is stored in HwPushClient's static field and
 * announced by a "TokenReceiver" broadcast, pass-through message bytes are decoded as UTF-8 and
 * handed to Notify, and push state changes go out as a "msg" broadcast.
 */
package com.obdenix.hwPush.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.obdenix.hwPush.util.HwPushClient;
import com.obdenix.push.push.Notify;

public class HwPushReceiver extends PushReceiver {

    private static final String TAG = "HwPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        extras.getString("belongId");
        // Stored before broadcasting, so a listener that reads HwPushClient.token on receipt sees
        // the new value.
        HwPushClient.token = token;
        Intent intent = new Intent();
        intent.setAction("TokenReceiver");
        context.sendBroadcast(intent);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            Log.d(TAG, content);
            // Decoding or notification failures are caught below and only printed, so a bad
            // payload does not propagate back to the push library.
            doPushMsg(context, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void doPushMsg(Context context, String message) {
        Notify.notifcation(context, message);
    }



    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        doEvent(context, event, extras);
        // The empty hook runs first, and calling super afterwards keeps the base class's own event
        // handling.
        super.onEvent(context, event, extras);
    }

    private void doEvent(Context context, Event event, Bundle extras) {
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String msg = "The current push status： " + (pushState ? "Connected" : "Disconnected");
            Log.d(TAG, msg);
            Intent intent = new Intent();
            intent.setAction("msg");
            // The extra reads "onPushState:true" when connected and "onPushState:false" otherwise.
            intent.putExtra("msg", "onPushState:" + pushState);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
