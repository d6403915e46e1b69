/*
 * Mutable holder that pairs a string key with a string value. Both start null and change only
 * through the setters.
 */
package com.huawei.android.sdk.crowdTest.common;

public class KeyValuePair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
