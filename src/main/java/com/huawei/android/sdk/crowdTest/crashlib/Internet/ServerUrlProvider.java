/*
 * Maps a server environment to its base address and appends user parameters through AppUtils.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

import android.content.Context;

import com.huawei.android.sdk.crowdTest.common.AppUtils;

public class ServerUrlProvider {

    /**
     * 根据服务器环境获取服务器请求地址
     */
    public static String getServerUrl(ServerEnvironment serverEnvironment, Context context) {
        String serverUrl = "";

        // The production address has no scheme, so HttpRequest.create sends it over http when it
        // is passed there. A null environment throws NullPointerException at the switch.
        switch (serverEnvironment) {
            case DEBUG:
                serverUrl = "http://app.example/TestCenter/newui/CrowdTest/CrowdTestApp/sdk/events";
                serverUrl = AppUtils.appendUserParams(serverUrl, context);
                break;
            case PRODUCTION:
                serverUrl = "portal.example";
                serverUrl = AppUtils.appendUserParams(serverUrl, context);
                break;
        }

        return serverUrl;
    }
}
