/*
 * A playback control bar that only wraps android.widget.MediaController, adding nothing of its
 * own.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.service;

import android.content.Context;

/**
 * 视频播放页的播放控制条（Android 的 MediaController）
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
