/*
 * Reads the device's own phone number from the TelephonyManager, which the constructor fetches
 * once; getLine1Number needs the phone-state permission.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机SIM卡信息
 */
public class SIMCardInfo {

    private TelephonyManager telephonyManager;

    public SIMCardInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 本机号码；没有SIM卡或运营商未写入时为 null 或空
     */
    public String getNativePhoneNumber() {
        return telephonyManager.getLine1Number();
    }
}
