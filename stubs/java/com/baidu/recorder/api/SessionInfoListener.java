package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's SessionInfoListener: told when adaptive bitrate raises
 * (level 1) or lowers (level 2) the video bitrate.
 */
public interface SessionInfoListener {

    void onInfo(int level, int videoBitrate);
}
