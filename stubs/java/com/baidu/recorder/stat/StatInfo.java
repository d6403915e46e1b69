package com.baidu.recorder.stat;

import android.content.Context;

/**
 * Stand-in for the Baidu live recorder's StatInfo: the session facts that go with its statistics
 * (access key, SDK version, stream URL).
 */
public class StatInfo {

    private static StatInfo instance;

    private String ak;
    private String sdkVersion;
    private String rtmpUrl;

    public static synchronized StatInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StatInfo();
        }
        return instance;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    @Override
    public String toString() {
        return "ak=" + ak + " sdk=" + sdkVersion + " url=" + rtmpUrl;
    }
}
