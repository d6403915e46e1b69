package com.baidu.recorder.api;

/**
 * Stand-in for the Baidu live recorder's SessionStateListener: told when a live session is
 * prepared, started or stopped (0 on success) and of its errors.
 */
public interface SessionStateListener {

    void onSessionPrepared(int code);

    void onSessionStarted(int code);

    void onSessionStopped(int code);

    void onSessionError(int code);
}
