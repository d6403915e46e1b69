/*
 * Pairs a key with a name as two Strings, stored exactly as passed.
 */
package com.obdenix.brokermarkclientv2.presentation.viewmodel;

public class MySearchStockVO {
    public String key;
    public String name;

    public MySearchStockVO(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
