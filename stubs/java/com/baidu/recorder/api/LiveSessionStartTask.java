package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's starting task (an inner class of LiveSession): opens
 * the stream URL, then starts capturing and reports the start, or reports error -2 (connecting to
 * the server failed).
 */
class LiveSessionStartTask implements Runnable {
    final LiveSession session;
    final String rtmpUrl;

    LiveSessionStartTask(LiveSession session, String rtmpUrl) {
        this.session = session;
        this.rtmpUrl = rtmpUrl;
    }

    @Override
    public void run() {
        if (session.openUrl(rtmpUrl)) {
            session.startCapture();
            session.started = true;
            session.internalStateListener.onSessionStarted(0);
        } else {
            session.internalStateListener.onSessionError(-2);
        }
    }
}
