package com.baidu.recorder.hw.graphic;

/**
 * Stand-in for the Baidu live recorder's GlUtil. It renders nothing: textures and framebuffers are
 * numbers handed out in turn.
 */
public class GlUtil {

    private static int lastId;

    public static synchronized int createTexture(int target, int width, int height) {
        return ++lastId;
    }

    public static synchronized int createFramebuffer(int textureId, int target) {
        return ++lastId;
    }

    public static void deleteTexture(int textureId) {
    }

    public static void deleteFramebuffer(int framebufferId) {
    }
}
