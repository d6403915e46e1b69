/*
 * A spinner of strings whose drop-down rows use the same layout resource as the closed spinner.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 登录页线路选择：下拉列表与选中项使用同一条目布局
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    public MySpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        setDropDownViewResource(resource);
    }
}
