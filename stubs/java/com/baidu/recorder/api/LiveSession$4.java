package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's stopping task (LiveSession's fourth inner class): closes
 * the stream and reports the stop.
 */
class LiveSession$4 implements Runnable {
    final LiveSession session;

    LiveSession$4(LiveSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.releaseResources();
        session.started = false;
        session.internalStateListener.onSessionStopped(0);
    }
}
