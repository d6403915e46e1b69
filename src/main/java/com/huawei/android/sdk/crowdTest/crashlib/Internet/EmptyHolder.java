/*
 * Declares no members and carries no state or behavior.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

public class EmptyHolder {
}
