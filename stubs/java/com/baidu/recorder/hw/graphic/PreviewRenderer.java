package com.baidu.recorder.hw.graphic;

import android.content.Context;

/**
 * Stand-in for the Baidu live recorder's PreviewRenderer (draws the camera texture with colour and
 * beauty filters). It renders nothing; it keeps its texture id and settings.
 */
public class PreviewRenderer {

    private int textureId = -1;
    private boolean filterEnabled;
    private float brightness, contrast, saturation;
    private int inputWidth, inputHeight;

    public PreviewRenderer(Context context) {
    }

    public void init() {
        textureId = GlUtil.createTexture(0, 0, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureMatrix(float[] matrix) {
    }

    public void setInputSize(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    public void setColorParams(float brightness, float contrast, float saturation) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }

    public void drawToFramebuffer(int textureId, int framebuffer) {
    }

    public void release() {
        textureId = -1;
    }
}
