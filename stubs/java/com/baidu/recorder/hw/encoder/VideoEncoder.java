package com.baidu.recorder.hw.encoder;

/**
 * Stand-in for the Baidu live recorder's hardware VideoEncoder. It encodes nothing; it counts the
 * frames it is told of.
 */
public class VideoEncoder {

    private long frames;

    public void notifyFrameAvailable() {
        frames++;
    }
}
