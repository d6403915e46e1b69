/*
 * Stores one version string under a fixed key in a private SharedPreferences file. getVersion
 * returns an empty string until setVersion runs, and setVersion writes asynchronously with apply.
 */
package com.huawei.android.sdk.crowdTest.common.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionStore {
    private SharedPreferences prefs;

    public VersionStore(Context context) {
        prefs = context.getSharedPreferences("crowd_test_shrare_file", Context.MODE_PRIVATE);

    }

    public String getVersion() {
        return prefs.getString("current_app_version",  "");
    }

    public void setVersion(String version) {
         prefs.edit().putString("current_app_version", version).apply();

    }
}
