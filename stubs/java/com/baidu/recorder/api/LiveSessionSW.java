package com.baidu.recorder.api;

import android.content.Context;

/**
 * Stand-in for the Baidu live recorder's LiveSessionSW (software-encoded live session, for old
 * devices): it behaves as the LiveSessionHW stand-in, which encodes nothing either.
 */
public class LiveSessionSW extends LiveSessionHW {

    public LiveSessionSW(Context context, LiveConfig config) {
        super(context, config);
    }
}
