/*
 * An empty package-private class with no fields, constructors or methods declared.
 */
package com.huawei.android.sdk.crowdTest.common.view;

class EmptyHolder {
}
