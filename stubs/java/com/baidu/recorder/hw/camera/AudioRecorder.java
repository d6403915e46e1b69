package com.baidu.recorder.hw.camera;

import com.baidu.recorder.api.SessionStateListener;
import com.baidu.recorder.video.frame.EncodedFrameListener;

/**
 * Stand-in for the Baidu live recorder's AudioRecorder (the microphone and its encoder). It records
 * nothing; it keeps the settings that the session gives it.
 */
public class AudioRecorder {

    private final EncodedFrameListener frameListener;
    private final int sampleRate;
    private boolean encodingEnabled = true;
    private SessionStateListener stateListener;

    public AudioRecorder(EncodedFrameListener frameListener, int sampleRate) {
        this.frameListener = frameListener;
        this.sampleRate = sampleRate;
    }

    public void setEncodingEnabled(boolean enabled) {
        encodingEnabled = enabled;
    }

    public void setSessionStateListener(SessionStateListener listener) {
        stateListener = listener;
    }

    public void stop() {
    }

    public void release() {
        stateListener = null;
    }
}
