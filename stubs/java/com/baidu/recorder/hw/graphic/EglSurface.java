package com.baidu.recorder.hw.graphic;

import android.view.Surface;

/**
 * Stand-in for the Baidu live recorder's EglSurface (an EGL window surface). It renders nothing.
 */
public class EglSurface {

    private Surface surface;
    private final boolean releaseSurface;

    public EglSurface(EglCore core, Surface surface, boolean releaseSurface) {
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void makeCurrent() {
    }

    public void swapBuffers() {
    }

    public void setPresentationTime(long nanos) {
    }

    public void release() {
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
