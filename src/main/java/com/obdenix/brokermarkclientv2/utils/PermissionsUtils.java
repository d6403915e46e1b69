/*
 * Checks whether one runtime permission, picked by a request code from ConVaule, is already
 * granted, and if not asks the system for it under that same code. The check answers only for the
 * moment of the call. A fresh request returns false at once, and the user's choice arrives later
 * through the Activity's permission-result callback.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.obdenix.brokermarkclient.tool.ConVaule;

public class PermissionsUtils {
    /***********************************android 6.0** 系统动态申请权限************************************/

    /**
     * 检查权限，未授予时发起申请
     **/
    private boolean checkPermission(int requestCode, Activity activity) {
        boolean ret = false;
        // Each code maps to exactly one permission, and the result handler must use the
        // same codes. Any other code returns false without checking or requesting anything.
        switch (requestCode) {
            // Every branch repeats the same check-then-request pattern. A new permission needs its
            // own code constant and a new case of the same shape.
            case ConVaule.PERMISSION_REQUESTCODE_CALENDAR:
                // PermissionChecker reports app-op denial as its own non-granted value, so
                // comparing with PERMISSION_GRANTED treats both kinds of refusal alike.
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    // requestPermissions returns before the user answers, so ret stays false for
                    // this call even if the user then grants the permission.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR},
                            requestCode);
                }
                break;
            case ConVaule.PERMISSION_REQUESTCODE_CAMERA:
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            requestCode);
                }
                break;
            case ConVaule.PERMISSION_REQUESTCODE_CONTACTS:
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                            requestCode);
                }
                break;
            case ConVaule.PERMISSION_REQUESTCODE_LOCATION:
                // Only fine location is checked and requested; coarse location is never asked for
                // on its own.
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            requestCode);
                }
                break;
            case ConVaule.PERMISSION_REQUESTCODE_MICROPHONE:
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                            requestCode);
                }
                break;
            case ConVaule.PERMISSION_REQUESTCODE_PHONE:
                // READ_PHONE_STATE is the only phone permission requested.
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                            requestCode);
                }
                break;
            case ConVaule.PERMISSION_REQUESTCODE_STORAGE:
                // Storage is checked through the write permission only.
                ret = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!ret) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
                break;
            default:
                break;
        }
        // True means granted now. False means either that a request has been launched or that the
        // code is unknown, and the caller cannot tell which from the value.
        return ret;
    }
}
