package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's preparing task (an inner class of LiveSession): the
 * devices are made in the constructor and the camera opens with the preview surface, so it marks
 * the session prepared and reports success.
 */
class LiveSessionPrepareTask implements Runnable {
    final LiveSession session;

    LiveSessionPrepareTask(LiveSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.prepared = true;
        session.internalStateListener.onSessionPrepared(0);
    }
}
