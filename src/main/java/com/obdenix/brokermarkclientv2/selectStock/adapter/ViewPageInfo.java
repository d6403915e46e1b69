package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.os.Bundle;

/**
 * One page of {@link MySelectStockFragmentAdapter}: its tab title, tag, fragment class and arguments.
 */
public class ViewPageInfo {
    public final String title;
    public final String tag;
    public final Class<?> clss;
    public final Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
