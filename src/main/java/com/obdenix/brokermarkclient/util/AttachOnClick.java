/*
 * Click listener that passes the attachment map of its own row, plus the handler, to Tool for
 * download.
 */
package com.obdenix.brokermarkclient.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.obdenix.brokermarkclient.tool.Tool;

import java.util.Map;

/**
 * 报告附件的点击：下载到下载目录，完成后 handler 收到 100（"objid docid"）再打开。
 * 每个按钮持有自己那一行的附件。
 */
public class AttachOnClick implements View.OnClickListener {

    private Map<String, Object> mMap;
    private Context mContext;
    private Handler mHandler;

    public AttachOnClick(Map<String, Object> mMap, Context mContext, Handler mHandler) {
        this.mMap = mMap;
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    @Override
    public void onClick(View v) {
        // mContext must be an Activity, or this cast throws.
        Activity activity = (Activity) mContext;
        // When the activity is embedded in another, the parent is passed instead of the activity
        // itself.
        Tool.instance().getReportAttach1(activity.getParent() != null ? activity.getParent() : activity, mMap, mHandler);
    }
}
