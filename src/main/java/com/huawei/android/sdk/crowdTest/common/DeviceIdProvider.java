package com.huawei.android.sdk.crowdTest.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts sent with every report. A value that the system refuses (no permission, no such
 * service) comes back null or empty instead of throwing.
 */
public class DeviceIdProvider {

    /**
     * The same UUID that DeviceInfoCollector sends as deviceId.
     */
    public static String getDeviceId(Context context) {
        return DeviceId.getDeviceUuid(context).toString();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    /**
     * TelephonyManager's phone type: 0 none, 1 GSM, 2 CDMA, 3 SIP.
     */
    public static int getDeviceType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Size of the data partition in MiB.
     */
    public static String getTotalInternalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Long.toString((long) stat.getBlockCount() * stat.getBlockSize() / (1024 * 1024));
    }

    /**
     * Size of the external storage in MiB, "-1" when it is not mounted.
     */
    public static String getTotalExternalStorage() {
        if (!SystemInfo.isExternalStorageMounted()) {
            return "-1";
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Long.toString((long) stat.getBlockCount() * stat.getBlockSize() / (1024 * 1024));
    }

    public static String getCpuType() {
        return Build.CPU_ABI;
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest frequency of cpu0 in kHz as the kernel gives it, "N/A" when it cannot be read.
     */
    public static String getCpuMaxFrequency() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            return line == null ? "N/A" : line.trim();
        } catch (IOException e) {
            return "N/A";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * "latitude,longitude" of the last known network or GPS fix, "" when there is none or no
     * permission.
     */
    public static String getLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location == null) {
                    location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location != null) {
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (RuntimeException e) {
            // no permission or no such provider
        }
        return "";
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Type name of the active network ("WIFI", "MOBILE", …), "" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Offset of the default time zone from UTC in whole hours, e.g. 8 for Asia/Shanghai.
     */
    public static int getTimeZoneNumber() {
        return TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
    }
}
