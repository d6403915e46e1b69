package com.baidu.recorder.hw.graphic;

import android.opengl.EGLContext;

/**
 * Stand-in for the Baidu live recorder's EglCore (an EGL display and context). It renders nothing:
 * no EGL context is made.
 */
public class EglCore {

    public EglCore(EGLContext sharedContext, int flags) {
    }

    public void release() {
    }
}
