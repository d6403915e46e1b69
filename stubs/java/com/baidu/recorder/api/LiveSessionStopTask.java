package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's stopping task (an inner class of LiveSession): closes
 * the stream and reports the stop.
 */
class LiveSessionStopTask implements Runnable {
    final LiveSession session;

    LiveSessionStopTask(LiveSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.releaseResources();
        session.started = false;
        session.internalStateListener.onSessionStopped(0);
    }
}
