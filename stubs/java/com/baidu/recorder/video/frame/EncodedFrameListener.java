package com.baidu.recorder.video.frame;

/**
 * Stand-in for the Baidu live recorder's EncodedFrameListener: receives a frame's bytes and its
 * timestamp in microseconds.
 */
public interface EncodedFrameListener {

    void onFrame(byte[] data, int length, long timestampUs);
}
