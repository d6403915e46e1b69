/*
 * Creates the "sessionBegin" event, which resets the shared sequence counter, and reports whether
 * this is the first session recorded in the app's private preferences.
 */
package com.huawei.android.sdk.crowdTest.crashlib.events;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SessionBeginEvent extends SessionEvent {

    private static final String TYPE = "sessionBegin";

    private boolean firstSession;

    public SessionBeginEvent(Context app) {
        this(TYPE);
        SharedPreferences settings = app.getSharedPreferences("BetaTestSession", Context.MODE_PRIVATE);

        firstSession = settings.getBoolean("is_first_session", true);

        // The flag is written false only on the first run, so every later begin event reports
        // false.
        if (firstSession) {
            settings.edit().putBoolean("is_first_session", false).commit();
        }
    }

    private SessionBeginEvent(String type) {
        super(type);
    }

    @Override
    public Map toMap() {
        final Map map = super.toMap();
        map.put("firstSession", firstSession);
        return map;
    }

}
