package com.obdenix.brokermarkclient.util.bean.stock;

/**
 * A stock found by the quick search of the stock screens: its code (key), name and display name.
 */
public class MyStockKv {

    private String key;
    private String name;
    private String dispName;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDispName() {
        return dispName;
    }
}
