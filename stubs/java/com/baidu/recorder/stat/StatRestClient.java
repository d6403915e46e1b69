package com.baidu.recorder.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu live recorder's StatRestClient, which reports session statistics to
 * Baidu's statistics service. That service can't be had here: each action is written to the log
 * with the session's StatInfo.
 */
public class StatRestClient {

    private static final String TAG = "StatRestClient";
    private static StatRestClient instance;

    private final Context context;

    private StatRestClient(Context context) {
        this.context = context;
    }

    public static synchronized StatRestClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatRestClient(context.getApplicationContext());
        }
        return instance;
    }

    public void addSwitchAction(int type, int value) {
        log("switch " + type + "=" + value);
    }

    public void addErrorAction(String rtmpUrl, int errno, String message) {
        log("error " + errno + " " + message + " at " + rtmpUrl);
    }

    public void addStartAction(String rtmpUrl, JSONObject params) {
        log("start " + rtmpUrl + " " + params);
    }

    public void addStopAction(String rtmpUrl, JSONObject params) {
        log("stop " + rtmpUrl + " " + params);
    }

    public void addBitrateAction(String rtmpUrl, JSONObject params) {
        log("bitrate " + rtmpUrl + " " + params);
    }

    private void log(String action) {
        Log.d(TAG, action + " (" + StatInfo.getInstance(context) + ")");
    }
}
