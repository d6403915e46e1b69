package com.baidu.recorder.hw.graphic.renderer;

/**
 * Stand-in for the Baidu live recorder's TextureRenderer (draws a texture to the current surface).
 * It renders nothing.
 */
public class TextureRenderer {

    private boolean initialized;

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setViewportSize(int width, int height) {
    }

    public void setMvpMatrix(float[] matrix) {
    }

    public void drawTexture(int textureId, int framebuffer) {
    }

    public void release() {
        initialized = false;
    }
}
