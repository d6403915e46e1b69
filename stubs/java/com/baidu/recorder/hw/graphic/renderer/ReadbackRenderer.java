package com.baidu.recorder.hw.graphic.renderer;

/**
 * Stand-in for the Baidu live recorder's ReadbackRenderer (draws a texture and reads its pixels
 * back). It renders nothing: the pixels read back are a blank RGBA frame of the viewport's size.
 */
public class ReadbackRenderer {

    private boolean initialized;
    private int width, height;

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setViewportSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMvpMatrix(float[] matrix) {
    }

    public void drawTexture(int textureId) {
    }

    public byte[] readPixels() {
        return new byte[width * height * 4];
    }

    public void release() {
        initialized = false;
    }
}
