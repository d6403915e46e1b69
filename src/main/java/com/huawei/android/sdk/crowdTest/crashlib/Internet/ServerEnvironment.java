/*
 * Selects which server address ServerUrlProvider returns: the debug one or the production one.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

public enum ServerEnvironment {
    DEBUG, PRODUCTION
}
