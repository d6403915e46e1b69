/*
 * Gathers device facts as strings: storage sizes, memory, CPU frequency, OpenGL ES version, root
 * indicators, connectivity, ringer mode, orientation and battery state. Most methods read Android
 * system services, StatFs, or files under /proc and /sys directly. Two static fields hold shared
 * state: the total memory read once from /proc/meminfo, and the class-load time used for uptime.
 * Sizes are reported in MiB by truncating division, and yes/no answers as the strings "true" and
 * "false".
 */
package com.huawei.android.sdk.crowdTest.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfo {
    /**
     * Zero means not yet read; readTotalMemory sets it to MiB, or to -1 when parsing fails, and
     * any nonzero value is never read again.
     */
    private static long cachedTotalMemory = 0;
    // in seconds
    private static int startTimeSeconds = (int) (System.currentTimeMillis() / 1000);

    /**
     * Free bytes on the data partition, converted to MiB by truncating division: 1000 blocks of
     * 4096 bytes give 4096000 / 1048576 = 3.
     */
    public static String getDataAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / (1024 * 1024) + "";
    }

    public static String getRootTotalSize() {

        String value = "0";
        // The long-returning StatFs getters exist from API 18 on; older releases use the int
        // getters, whose results are widened to long before multiplying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 系统SDK版本小于18
            File path = Environment.getRootDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long allBlocks = stat.getBlockCount();
            value = Long.toString(allBlocks * blockSize / (1024 * 1024));
        } else {
            // 系统SDK版本大于等于18
            File path = Environment.getRootDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            long allBlocks = stat.getBlockCountLong();
            value = Long.toString(allBlocks * blockSize / (1024 * 1024));
        }
        return value;
    }

    /**
     * Works like getRootTotalSize but counts the blocks available to apps instead of all blocks.
     */
    public static String getRootAvailableSize() {
        String value = "0";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 系统SDK版本小于18
            File path = Environment.getRootDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long allBlocks = stat.getAvailableBlocks();
            value = Long.toString(allBlocks * blockSize / (1024 * 1024));
        } else {
            // 系统SDK版本大于等于18
            File path = Environment.getRootDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            long allBlocks = stat.getAvailableBlocksLong();
            value = Long.toString(allBlocks * blockSize / (1024 * 1024));
        }
        return value;

    }

    /**
     * Returns "-1" when external storage is not mounted for reading and writing.
     */
    public static String getExternalAvailableSize() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize / (1024 * 1024) + "";
        } else {
            return "-1";
        }
    }

    public static boolean isExternalStorageMounted() {

        // Only MEDIA_MOUNTED matches; a read-only mount reports a different state and counts as
        // not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Finds the feature entry with a null name, which carries the OpenGL ES version, and returns
     * only its major number from the upper 16 bits: 0x00030001 gives 3. Returns "1" when there is
     * no such entry or its version is zero.
     */
    public static String getGlEsVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        FeatureInfo[] supportedFeatures = pm.getSystemAvailableFeatures();
        String glEsVer = "1";
        if (supportedFeatures != null && supportedFeatures.length > 0) {
            for (FeatureInfo info : supportedFeatures) {
                if (null == info.name) {
                    glEsVer = (info.reqGlEsVersion != 0) ? Integer
                            .toString((info.reqGlEsVersion & 0xffff0000) >> 16) : "1";
                    break;
                }
            }
        }
        return glEsVer;
    }

    public static String getCpuFrequency() {
        return CpuInfo.getCpuFrequency();
    }

    /**
     * Seconds since this class was initialized, not since the device booted.
     */
    public static String getUptime() {
        return Integer.toString((int) (System.currentTimeMillis() / 1000) - startTimeSeconds);
    }

    public static String getTotalMemory(Context context) {
        return Long.toString(readTotalMemory());
    }

    public static String getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryInfo fills mi in place, and availMem is in bytes.
        activityManager.getMemoryInfo(mi);
        // Returns available memory in MiB, for example 1200.
        return Long.toString(mi.availMem / 1048576L);
    }

    /**
     * Returns "true" as soon as any listed su path exists, checking the paths in order. It only
     * tests whether the file exists.
     */
    public static String isDeviceRooted() {
        String[] paths = { "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                "/data/local/su" };
        for (String path : paths) {
            if (new File(path).exists())
                return "true";
        }
        return "false";
    }

    public static String isNetworkConnected(Context ctx) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Needs an active network that is both available and connected; any exception is
            // logged and reported as "false".
            if (connectivity != null) {
                if (connectivity.getActiveNetworkInfo() != null
                        && connectivity.getActiveNetworkInfo().isAvailable()
                        && connectivity.getActiveNetworkInfo().isConnected()) {
                    return "true";
                }
            }
        } catch (Exception e) {
            Log.w("tag", "Got exception determining connectivity", e);
        }
        return "false";
    }

    public static String isSilentMode(Context context) {
        AudioManager mgr = null;
        mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Vibrate counts as silent, while normal and any other mode give "false". A null
        // AudioManager would throw NullPointerException here.
        switch (mgr.getRingerMode())
        {

            case AudioManager.RINGER_MODE_SILENT:
                return "true";

            case AudioManager.RINGER_MODE_VIBRATE:
                return "true";

            case AudioManager.RINGER_MODE_NORMAL:
                return "false";

        }
        return "false";
    }

    public static String getScreenOrientation(Context context) {

        // Returns the Chinese word for portrait when the orientation is portrait, and the word for
        // landscape for every other value, including undefined.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "竖屏"
                : "横屏";
    }

    /**
     * registerReceiver with a null receiver returns the sticky ACTION_BATTERY_CHANGED intent
     * without registering anything. Entries go into the given map, or into a new HashMap when that
     * is null, and the map is returned. Null is returned when there is no intent, when the level
     * and temperature checks fail, or when any exception occurs.
     */
    public static Map getBatteryInfo(Context mContext, Map context) {
        Intent batteryIntent = null;
        try {
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            batteryIntent = mContext.registerReceiver(null, batteryFilter);
            if (batteryIntent != null) {
                if (context == null) {
                    context = new HashMap();
                }
                int rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                String statusDes = "";
                int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // A status or health value outside the listed cases leaves its description empty.
                switch (status)
                {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        statusDes = "充电状态";
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        statusDes = "放电状态";
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        statusDes = "未充电";
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        statusDes = "充满电";
                        break;
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        statusDes = "未知道状态";
                        break;
                }
                String healthDes = "";
                switch (batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN))
                {
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthDes = "电池过热";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthDes = "未知错误";
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthDes = "电池没有电";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthDes = "电池电压过高";
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthDes = "状态良好";
                        break;
                }
                // && binds tighter than ||, so this reads as (level known and scale positive) or
                // (temperature positive). A level of 50 with a scale of 100 stores "50.0".
                if (rawlevel > -1 && scale > 0 || temperature > 0) {
                    context.put("batteryLevel", Float.toString(((float) rawlevel / scale) * 100));// 百分比
                    // The battery temperature comes in tenths of a degree Celsius and is scaled by
                    // 0.1, so 300 becomes 30 degrees.
                    context.put("batteryTemperature", temperature * 0.1 + "");
                    context.put("batteryStatus", statusDes);// 电池状态
                    context.put("batteryHealth", healthDes);// 电池健康状态
                    return context;
                }
            }
        } catch (Exception e) {
            Log.i("betasdk", "Can't get batter level");
        }
        return null;
    }

    /**
     * Parses the first line of /proc/meminfo, whose number is the total in kB, and divides it by
     * 1024: 3951908 kB gives 3859 MiB. An IOException leaves the cache at 0, so the next call
     * tries again.
     */
    private static long readTotalMemory() {
        if (cachedTotalMemory == 0) {
            RandomAccessFile reader = null;
            try {
                reader = new RandomAccessFile("/proc/meminfo", "r");
                String load = reader.readLine();
                
                // Get the Number value from the string
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(load);
                String value = "";
                // Keeps the last run of digits on the line.
                while (m.find()) {
                    value = m.group(1);
                }
                try{
                    // convert to mb
                    cachedTotalMemory = Long.parseLong(value) / 1024L;
                }catch(NumberFormatException e){
                    // -1 is nonzero, so a failed parse is cached and never retried.
                    cachedTotalMemory = -1L;
                }
            } catch (IOException ex) {
                if(reader!=null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        BaseLogger.logError("get total ram exception");
                    }
                }
                BaseLogger.logError("get total ram exception");
            } finally {
                if(reader!=null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return cachedTotalMemory;
    }
}
