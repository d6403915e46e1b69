/*
 * Builds the device description maps sent with reports. putStaticDeviceInfo adds fields that
 * identify the hardware and OS. putChangeableDeviceInfo adds a nested map of settings that can
 * change, plus a hash of that map. getCurrentStatus returns a fresh map of live measurements, and
 * clearHashcode drops the stored hash set from private preferences. Numeric values become strings
 * through + "", and several fields read the application context from
 * DevEcoBetaInnerClass.getsApp() instead of the context passed in.
 */
package com.huawei.android.sdk.crowdTest.crashlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.sdk.crowdTest.common.DeviceId;
import com.huawei.android.sdk.crowdTest.common.DeviceIdProvider;
import com.huawei.android.sdk.crowdTest.common.SystemInfo;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoCollector {

    public DeviceInfoCollector() { }

    public static void clearHashcode() {
        SharedPreferences hashcode = DevEcoBetaInnerClass.getsApp().getSharedPreferences("hashcode_filename", Context.MODE_PRIVATE);
        SharedPreferences.Editor bundle = hashcode.edit();
        // SharedPreferences treats putting a null set as removing the key; commit writes
        // synchronously and its result is ignored here.
        bundle.putStringSet("hashcode", null);
        bundle.commit();
    }

    /**
     * Writes into the caller's map, replacing any earlier values under these keys, so the map must
     * accept puts.
     */
    public static void putStaticDeviceInfo(Context context, Map info) {
        info.put("deviceId", DeviceId.getDeviceUuid(context).toString());
        info.put("osName", "Android");
        info.put("osVersion", DeviceIdProvider.getOsVersion());
        info.put("model", DeviceIdProvider.getModel());
        info.put("vendor", DeviceIdProvider.getVendor());
        info.put("deviceType", DeviceIdProvider.getDeviceType(context) + "");
        info.put("apiLevel", DeviceIdProvider.getApiLevel() + "");
        info.put("opengl", SystemInfo.getGlEsVersion(DevEcoBetaInnerClass.getsApp()));
        info.put("totalInternalStorage", DeviceIdProvider.getTotalInternalStorage());
        info.put("totalRam", SystemInfo.getTotalMemory(DevEcoBetaInnerClass.getsApp()));
        info.put("totalDisk", SystemInfo.getRootTotalSize());
        info.put("cpuType", DeviceIdProvider.getCpuType());
        info.put("cpuCores", DeviceIdProvider.getCpuCores() + "");
        info.put("cpuMaxFrequency", DeviceIdProvider.getCpuMaxFrequency());
        info.put("resolution", DeviceIdProvider.getResolution(context));
    }

    public static int putChangeableDeviceInfo(Context context, Map info) {
        // x starts empty, so the check always passes and the location is always fetched.
        String x = "";
        if ("".equals(x)) {
            x = DeviceIdProvider.getLocation(context);
        }

        HashMap changeableDeviceInfo = new HashMap();
        changeableDeviceInfo.put("carrier", DeviceIdProvider.getCarrier(context));
        changeableDeviceInfo.put("location", x);
        changeableDeviceInfo.put("language", DeviceIdProvider.getLanguage() + "_" + DeviceIdProvider.getCountry());
        changeableDeviceInfo.put("totalExternalStorage", DeviceIdProvider.getTotalExternalStorage());
        changeableDeviceInfo.put("network", DeviceIdProvider.getNetworkType(context));
        changeableDeviceInfo.put("macAddr", DeviceIdProvider.getMacAddress(context));
        changeableDeviceInfo.put("timeZone", DeviceIdProvider.getTimeZone());
        changeableDeviceInfo.put("timeZoneNumber", DeviceIdProvider.getTimeZoneNumber() + "");
        // HashMap.hashCode sums each entry's key hash XOR value hash. The result therefore does
        // not depend on insertion order, and int overflow simply wraps. Changing any one value,
        // such as the network type, normally changes the result, which lets callers tell that the
        // changeable info moved.
        int hashcode = changeableDeviceInfo.hashCode();
        info.put("changeableDeviceInfo", changeableDeviceInfo);
        // Stored in the map as a decimal string and also returned, so the caller can keep the int
        // for comparison.
        info.put("hashcode", hashcode + "");
        return hashcode;
    }

    /**
     * A new map is built on every call, so the values reflect the moment of the call.
     */
    public static Map getCurrentStatus() {
        HashMap currentStatus = new HashMap();
        currentStatus.put("currentRam", SystemInfo.getAvailableMemory(DevEcoBetaInnerClass.getsApp()));
        // Receives the map itself, so any battery entries it writes end up beside the other status
        // values.
        SystemInfo.getBatteryInfo(DevEcoBetaInnerClass.getsApp(), currentStatus);
        currentStatus.put("currentDisk", SystemInfo.getRootAvailableSize());
        currentStatus.put("currentAvailableInternalStorage", SystemInfo.getDataAvailableSize());
        currentStatus.put("currentAvailableExternalStorage", SystemInfo.getExternalAvailableSize());
        currentStatus.put("currentCpuFreqency", SystemInfo.getCpuFrequency());
        currentStatus.put("runningTime", SystemInfo.getUptime());
        currentStatus.put("isRooted", SystemInfo.isDeviceRooted());
        currentStatus.put("isOnline", SystemInfo.isNetworkConnected(DevEcoBetaInnerClass.getsApp()));
        currentStatus.put("isMuted", SystemInfo.isSilentMode(DevEcoBetaInnerClass.getsApp()));
        currentStatus.put("orientation", SystemInfo.getScreenOrientation(DevEcoBetaInnerClass.getsApp()));
        return currentStatus;
    }


}
