package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's preparing task (LiveSession's second inner class): the
 * devices are made in the constructor and the camera opens with the preview surface, so it marks
 * the session prepared and reports success.
 */
class LiveSession$2 implements Runnable {
    final LiveSession session;

    LiveSession$2(LiveSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.prepared = true;
        session.internalStateListener.onSessionPrepared(0);
    }
}
