package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek's SpeechUtility: registers the app id with the speech engine, which here
 * speaks nothing (see SpeechSynthesizer).
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
