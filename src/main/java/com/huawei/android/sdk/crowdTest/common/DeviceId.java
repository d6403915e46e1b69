/*
 * Produces one UUID per installation and keeps it both in a static field and in private shared
 * preferences. On first use it takes a stored value if there is one. Otherwise it derives a
 * name-based UUID from the Android ID, then from the IMEI, then from the MAC address, falls back
 * to a random UUID, and stores the result.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceId {
    private static final String TAG = DeviceId.class.getName();
    private static UUID deviceUuid = null;
    public static UUID getDeviceUuid(final Context ctx) {
        // Locking on the class lets the check, derive and store steps run only once, even when
        // several threads call at the same time.
        synchronized (DeviceId.class) {
            if (deviceUuid == null) {
                final String androidDeviceId;
                final SharedPreferences devicePrefs = ctx.getSharedPreferences("device_uuid.dat", Context.MODE_PRIVATE);
                final String storedId = devicePrefs.getString("device_id", null);
                // A stored string that is not a valid UUID makes UUID.fromString throw
                // IllegalArgumentException.
                if (storedId != null) {
                    deviceUuid = UUID.fromString(storedId);
                } else {
                    androidDeviceId = DeviceIdProvider.getAndroidId(ctx);
                    try {
                        // The Android ID is skipped when it is null or equals either listed value;
                        // the first comparison ignores case.
                        if (androidDeviceId == null || "9774d56d682e549c".equalsIgnoreCase(androidDeviceId) || "0000000000000000".equals(androidDeviceId)) {
                            // 如果获取不到设备的ANDROID_ID 的值，
                            // 则尝试根据IMEI的值来生成
                            final String deviceId = DeviceIdProvider.getImei(ctx);
                            if (deviceId == null || "000000000000000".equals(deviceId)) {
                                // 生成 UUID
                                final String amAdressUUID = DeviceIdProvider
                                        .getMacAddress(ctx);
                                if (amAdressUUID == null) {
                                    deviceUuid = UUID.randomUUID();
                                } else {
                                    // nameUUIDFromBytes gives a version-3, name-based UUID, so the
                                    // same source string always produces the same UUID.
                                    deviceUuid = UUID.nameUUIDFromBytes(amAdressUUID.getBytes("utf8"));
                                }
                            } else {
                                deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                            }
                        } else {
                            deviceUuid = UUID.nameUUIDFromBytes(androidDeviceId.getBytes("utf8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If UTF-8 encoding fails, a random UUID is used instead.
                        if (deviceUuid == null) {
                            deviceUuid = UUID.randomUUID();
                        }
                    }
                }

                if (deviceUuid != null) {
                    // commit writes synchronously; on the first call in each process it also
                    // rewrites a value that was just read from preferences.
                    devicePrefs.edit().putString("device_id", deviceUuid.toString()).commit();
                }
            }
        }
        return deviceUuid;
    }
}
