/*
 * Captures camera frames through the Android Camera API and draws each one to an on-screen
 * preview, to an optional byte readback for a frame listener and to an optional encoder input
 * surface. The SurfaceHolder callbacks drive the lifecycle: surfaceCreated opens the camera,
 * builds the EGL surface, renderers and camera SurfaceTexture, starts the preview and allocates an
 * offscreen render target. surfaceDestroyed tears these down again. Each camera frame triggers
 * onFrameAvailable, and drawFrame then has previewRenderer copy the external texture into the
 * offscreen texture. From that offscreen texture every output is scaled separately. The
 * glInitialized flag, previewSize and the shared eglCore tie these paths together.
 */
package com.baidu.recorder.hw.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.recorder.api.SessionStateListener;
import com.baidu.recorder.video.frame.EncodedFrameListener;
import com.baidu.recorder.hw.encoder.VideoEncoder;
import com.baidu.recorder.hw.graphic.CameraParams;
import com.baidu.recorder.hw.graphic.EglCore;
import com.baidu.recorder.hw.graphic.EglSurface;
import com.baidu.recorder.hw.graphic.GlUtil;
import com.baidu.recorder.hw.graphic.PreviewRenderer;
import com.baidu.recorder.hw.graphic.renderer.ReadbackRenderer;
import com.baidu.recorder.hw.graphic.renderer.TextureRenderer;

import java.io.IOException;

public class VideoCaptureDevice implements SurfaceTexture.OnFrameAvailableListener, Camera.AutoFocusCallback, SurfaceHolder.Callback {

    /**
     * previewWidth and previewHeight hold the requested capture size. previewSize holds the size
     * the camera actually chose, with width and height swapped in portrait. surfaceWidth and
     * surfaceHeight come from surfaceChanged.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private Camera.Size previewSize = null;
    private int fps = 0;

    private Camera camera;
    /**
     * Stored in thousandths of a frame per second, as returned by CameraParams.chooseFrameRate;
     * for example, 30 fps is 30000.
     */
    private int frameRate;
    private String focusMode;
    private int facing;
    private SurfaceTexture cameraTexture;
    private EglCore eglCore;
    private EglSurface previewSurface;
    private EglSurface recordSurface = null;
    /**
     * Set only by initRendering and cleared first in releaseGl, so drawFrame can tell whether the
     * GL objects it uses still exist.
     */
    private volatile boolean glInitialized = false;
    private volatile boolean previewStarted = false;
    private long startTime = 0;
    private volatile boolean encodingEnabled = true;
    private volatile VideoEncoder encoder;
    private EncodedFrameListener frameListener;

    private final float[] textureMatrix = new float[16];
    private final float[] displayMatrix = new float[16];
    private int cameraTextureId = -1;

    private boolean portrait;
    private long frameTime;
    private long frameCount;
    private long frameInterval;

    private PreviewRenderer previewRenderer = null;
    private TextureRenderer textureRenderer = null;
    private ReadbackRenderer readbackRenderer = null;
    private Context context = null;

    /**
     * -1 marks "not allocated"; createRenderTarget and destroyRenderTarget both rely on this
     * sentinel.
     */
    private int renderFramebuffer = -1;
    private int renderTextureId = -1;
    private SessionStateListener stateListener = null;

    public VideoCaptureDevice(VideoEncoder encoder, int width, int height, int frameRate,
                              int facing, boolean portrait, Context context) {
        this.focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        this.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        this.context = context;
        eglCore = new EglCore(null, 1);
        this.encoder = encoder;
        encodingEnabled = true;
        glInitialized = false;
        previewWidth = width;
        previewHeight = height;
        surfaceWidth = 0;
        surfaceHeight = 0;
        fps = frameRate;
        // Nanoseconds per frame; 30 fps gives 33,333,333 ns. A frameRate of 0 throws
        // ArithmeticException here.
        frameInterval = 1000000000L / frameRate;
        // The facing assigned two lines earlier is only a default that this argument replaces.
        this.facing = facing;
        this.portrait = portrait;
        previewRenderer = new PreviewRenderer(context);
        textureRenderer = new TextureRenderer();
        readbackRenderer = new ReadbackRenderer();
    }

    // Scales the display matrix so the input aspect ratio fills the output, then mirrors and/or flips it.
    private void updateDisplayMatrix(int inWidth, int outWidth, int inHeight, int outHeight, boolean mirror, boolean flipVertical) {
        Matrix.setIdentityM(displayMatrix, 0);

        float mirrorVal = 1;
        if (mirror) mirrorVal = -1;

        // Despite the names, ratioW is the input aspect and ratioH the output aspect. The larger
        // one is divided by the other so the image overfills the output rather than leaving bars.
        // Example: input 1280x720 (1.778) into output 1080x1920 (0.5625) gives an x scale of 3.16
        // and a y scale of 1, so the sides are cropped.
        float ratioW = (float) inWidth / inHeight;
        float ratioH = (float) outWidth / outHeight;
        if (ratioW > ratioH) {
            ratioW /= ratioH;
            ratioH = 1;
        } else if (ratioW < ratioH) {
            ratioH /= ratioW;
            ratioW = 1;
        } else {
            ratioW = 1;
            ratioH = 1;
        }

        // A negative y scale flips the image vertically, and mirrorVal negates x for a horizontal
        // mirror.
        if (flipVertical) {
            Matrix.scaleM(displayMatrix, 0, mirrorVal * ratioW, -ratioH, 1.0f);
        } else {
            Matrix.scaleM(displayMatrix, 0, mirrorVal * ratioW, ratioH, 1.0f);
        }
    }

    private void initRendering(SurfaceHolder holder) {
        // The guard makes a repeated surfaceCreated without an intervening releaseGl reuse the
        // existing surface instead of building a second one.
        if (!glInitialized) {
            glInitialized = true;

            previewSurface = new EglSurface(eglCore, holder.getSurface(), false);
            // The context must be current before the renderers init, so that their GL objects
            // belong to this surface's context.
            previewSurface.makeCurrent();


            previewRenderer.init();
            textureRenderer.init();
            readbackRenderer.init();

            // The camera writes into the texture that previewRenderer owns, and frame arrival is
            // reported back to this object's onFrameAvailable.
            cameraTextureId = previewRenderer.getTextureId();
            cameraTexture = new SurfaceTexture(cameraTextureId);
            cameraTexture.setOnFrameAvailableListener(this);
        }
    }

    private void createRenderTarget(int width, int height) {
        // Any previous target is freed first, so switching cameras does not leak the old texture
        // and framebuffer.
        if (renderTextureId != -1 || renderFramebuffer != -1) {
            destroyRenderTarget();
        }
        renderTextureId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D, width, height);
        renderFramebuffer = GlUtil.createFramebuffer(renderTextureId, GLES20.GL_TEXTURE_2D);
    }

    /**
     * Called from onFrameAvailable with the surface size last reported by surfaceChanged.
     */
    private void drawFrame(int width, int height) {
        if (!glInitialized) {
            Log.d("VideoCaptureDevice", "Skipping drawFrame after shutdown");
            return;
        }


        try {
            // updateTexImage needs the owning context current, so this comes before it even when
            // the encoder surface was current after the previous frame.
            previewSurface.makeCurrent();
            cameraTexture.updateTexImage();
            cameraTexture.getTransformMatrix(textureMatrix);

            // update preview params
            previewRenderer.setTextureMatrix(textureMatrix);

            // The camera image is drawn once, at preview size, into the offscreen texture. Every
            // later output samples renderTextureId instead of the external camera texture.
            previewRenderer.drawToFramebuffer(cameraTextureId, renderFramebuffer);

            // render to preview
            textureRenderer.setViewportSize(width, height);
            // The on-screen preview is never mirrored or flipped, unlike the two outputs below.
            updateDisplayMatrix(previewSize.width, width, previewSize.height, height, false, false);
            textureRenderer.setMvpMatrix(displayMatrix);
            textureRenderer.drawTexture(renderTextureId, 0);
            previewSurface.swapBuffers();

            if (encodingEnabled) {
                // Nanoseconds since setStartTime. The listener gets microseconds: a frame
                // 2,000,000,000 ns after start is passed as 2,000,000.
                long pts = frameTime - startTime;

                // Portrait swaps the output dimensions; a 1280x720 request becomes 720x1280 video.
                int videoWidth = portrait ? previewHeight : previewWidth;
                int videoHeight = portrait ? previewWidth : previewHeight;

                if (frameListener != null) {
                    // render to frame buffer
                    readbackRenderer.setViewportSize(videoWidth, videoHeight);
                    // The front camera is mirrored here, and this readback path alone also flips
                    // vertically.
                    updateDisplayMatrix(previewSize.width, videoWidth, previewSize.height, videoHeight, facing == Camera.CameraInfo.CAMERA_FACING_FRONT, true);
                    readbackRenderer.setMvpMatrix(displayMatrix);
                    readbackRenderer.drawTexture(renderTextureId);
                    byte[] input = readbackRenderer.readPixels();

                    frameListener.onFrame(input, input.length, pts / 1000);
                }

                if (recordSurface != null && encoder != null) {
                    // Switches from the preview context to the encoder surface for this draw; the
                    // next frame makes previewSurface current again at the top.
                    recordSurface.makeCurrent();

                    //render to encoder
                    textureRenderer.setViewportSize(videoWidth, videoHeight);
                    updateDisplayMatrix(previewSize.width, videoWidth, previewSize.height, videoHeight, facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
                    textureRenderer.setMvpMatrix(displayMatrix);
                    textureRenderer.drawTexture(renderTextureId, 0);
                    encoder.notifyFrameAvailable();
                    // The timestamp is set before swapBuffers so that it belongs to the frame
                    // being submitted.
                    recordSurface.setPresentationTime(pts);
                    recordSurface.swapBuffers();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseGl() {
        if (!glInitialized) {
            return;
        }

        Log.d("VideoCaptureDevice", "Destroying gl context...");
        // Cleared before anything is released, so a frame callback arriving during teardown
        // returns early in drawFrame.
        glInitialized = false;

        if (cameraTexture != null) {
            // The listener is detached before release so that no callback reaches a released
            // texture.
            cameraTexture.setOnFrameAvailableListener(null);
            cameraTexture.release();
            cameraTexture = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }

        if (previewRenderer != null) {
            previewRenderer.release();
        }
        // Only these two renderers are checked for initialization; previewRenderer is released
        // unconditionally.
        if (textureRenderer != null && textureRenderer.isInitialized()) {
            textureRenderer.release();
        }
        if (readbackRenderer != null && readbackRenderer.isInitialized()) {
            readbackRenderer.release();
        }
    }

    private void startPreview() {
        if (!previewStarted) {
            try {
                if (camera != null) {
                    Log.d("VideoCaptureDevice","starting camera preview");
                    // Without a texture yet, openCamera skips this call and surfaceCreated calls
                    // it later. previewStarted is set only after startPreview returns, and an
                    // IOException escapes as a RuntimeException.
                    camera.setPreviewTexture(cameraTexture);
                    camera.startPreview();
                    previewStarted = true;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void stopPreview() {
        if (previewStarted && camera != null) {
            Log.d("VideoCaptureDevice","stop camera preview");
            previewStarted = false;
            camera.stopPreview();
        }
    }

    private void destroyRenderTarget() {
        if (renderTextureId != -1) {
            GlUtil.deleteTexture(renderTextureId);
            renderTextureId = -1;
        }
        if (renderFramebuffer != -1) {
            GlUtil.deleteFramebuffer(renderFramebuffer);
            renderFramebuffer = -1;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setColorBalance(float brightness, float contrast, float saturation) {
        previewRenderer.setColorParams(brightness, contrast, saturation);
    }

    /**
     * newCameraId is compared with facing and passed to openCamera, which matches it against
     * CameraInfo.facing, so it is a facing value, not an index.
     */
    public void switchCamera(int newCameraId) {
        if (facing != newCameraId) {
            releaseCamera();
            // The new camera may choose a different preview size, so the renderer input size and
            // offscreen target are rebuilt under the preview context. Without GL they are rebuilt
            // on the next surfaceCreated.
            if (openCamera(previewWidth, previewHeight, fps, newCameraId, portrait) && glInitialized) {
                previewSurface.makeCurrent();
                previewRenderer.setInputSize(previewSize.width, previewSize.height);
                createRenderTarget(previewSize.width, previewSize.height);
            }
        }
    }

    public void focusAt(int mx, int my) {
        if (camera != null && previewStarted) {
            Camera.Parameters params = camera.getParameters();
            // The touch point is mapped using the surface size from surfaceChanged; it stays 0x0
            // until that callback has run.
            CameraParams.setFocusArea(params, focusMode, mx, my, surfaceWidth, surfaceHeight);
            // Any running focus is cancelled before new focus areas are applied and a new
            // autoFocus is started.
            camera.cancelAutoFocus();
            camera.setParameters(params);
            try {
                camera.autoFocus(this);
            } catch (Throwable e) {
                Log.e("VideoCaptureDevice","Touch to auto focus failed!");
            }
        }
    }

    public void setStartTime(long startTimeNs) {
        startTime = startTimeNs;
    }

    /**
     * Passing null only releases the current encoder surface. A new surface is bound to the same
     * eglCore as the preview so both can draw the shared offscreen texture.
     */
    public void setRecordSurface(Surface surface) {
        if (recordSurface != null) {
            recordSurface.release();
        }
        if (surface != null) {
            recordSurface = new EglSurface(eglCore, surface, true);
        } else {
            recordSurface = null;
        }
    }

    public void setSessionStateListener(SessionStateListener listener) {
        stateListener = listener;
    }

    public void setFrameListener(EncodedFrameListener listener) {
        frameListener = listener;
    }

    public void setEncoder(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    public void setTorch(boolean torch) {
        // Torch changes are skipped for the front camera.
        if (camera != null && facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            String newMode = (torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            Camera.Parameters params = camera.getParameters();
            CameraParams.setFlashMode(params, newMode);
            camera.setParameters(params);
        }
    }

    public synchronized boolean openCamera(int width, int height, int desiredFrameRate, int cameraId, boolean portrait) {
        // An already-open camera returns true without applying the new size, rate or orientation.
        if (camera != null) {
            return true;
        }

        Log.i("VideoCaptureDevice", String.format("Calling openCamera with resolution [%dx%d].", width, height));
        fps = desiredFrameRate;
        this.portrait = portrait;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        // Try to open the requested camera.
        try {
            // Opens the first camera whose facing equals cameraId; if none matches, camera stays
            // null and false is returned.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == cameraId) {
                    camera = Camera.open(i);
                    break;
                }
            }
            if (camera == null) {
                return false;
            }

            facing = cameraId;
            Log.i("VideoCaptureDevice", "Current camera Id was set to " + cameraId);

            Camera.Parameters params = camera.getParameters();
            Camera.Size size = CameraParams.choosePreviewSize(params, width, height);

            previewWidth = width;
            previewHeight = height;

            if (portrait) {
                params.set("orientation", "portrait");
                camera.setDisplayOrientation(90);
                // In portrait the chosen size is stored swapped, so previewSize matches the
                // rotated image that the renderers draw.
                previewSize = camera.new Size(size.height, size.width);
            } else {
                params.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                previewSize = camera.new Size(size.width, size.height);
            }

            // The desired rate is passed in thousandths, matching the preview fps range units; 25
            // becomes 25000.
            frameRate = CameraParams.chooseFrameRate(params, desiredFrameRate * 1000);
            params.setRecordingHint(true);
            camera.setParameters(params);

            // The preview starts here only when the camera texture already exists, as in
            // switchCamera with GL running.
            if (cameraTexture != null) {
                startPreview();
            }

            final StringBuilder strbuf = new StringBuilder();
            strbuf.append(size.width).append("x").append(size.height)
                    .append(" @").append((float) frameRate / 1000.0f).append("fps");
            Log.i("VideoCaptureDevice", "Camera config: " + strbuf.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                if (camera != null) {
                    camera.release();
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
            camera = null;
            if (stateListener != null) {
                stateListener.onSessionError(-5);
            }
            return false;
        }
        return true;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setEncodingEnabled(boolean encoding) {
        encodingEnabled = encoding;
    }

    /**
     * Returns true when no camera is open, and false for unsupported zoom, a level outside 0 to
     * max, or a failing setParameters.
     */
    public boolean setZoom(int level) {
        if (camera != null) {
            final Camera.Parameters params = camera.getParameters();
            if (!params.isZoomSupported())
                return false;

            int max = params.getMaxZoom();
            if (level > max || level < 0) {
                return false;
            }
            try {
                params.setZoom(level);
                camera.setParameters(params);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            Log.d("VideoCaptureDevice", "releaseCamera -- done");
        }
    }

    public void setFilterEnabled(boolean enabled) {
        if (previewRenderer != null) {
            previewRenderer.setFilterEnabled(enabled);
        }
    }

    public void release() {
        // GL objects and the encoder surface go first, because both were made from eglCore.
        releaseGl();
        setRecordSurface(null);
        // The EGL core is released only after the surfaces made from it have been released.
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    public boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Returns -1 without a camera, and 0 when zoom is unsupported.
     */
    public int getMaxZoom() {
        if (camera != null) {
            final Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                return params.getMaxZoom();
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public void onAutoFocus(boolean bFocused, Camera cam) {
        if (bFocused) {
            Log.d("VideoCaptureDevice", "Auto-Focus succeeded!");
        } else {
            Log.d("VideoCaptureDevice", "Auto-Focus failed!");
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // The timestamp is taken on arrival, before drawing, and becomes the frame's pts in
        // drawFrame.
        frameTime = System.nanoTime();
        frameCount += 1L;
        drawFrame(surfaceWidth, surfaceHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCaptureDevice", "In surfaceChanged() holder=" + holder);
        surfaceWidth = width;
        surfaceHeight = height;
        Log.d("VideoCaptureDevice", "surfaceChanged fmt=" + format + " size=" + width + "x" + height + " holder=" + holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoCaptureDevice", "In surfaceCreated() holder=" + holder);
        // Opening the camera first sets previewSize. Because cameraTexture is still null,
        // openCamera does not start the preview; initRendering creates the texture, and only then
        // can startPreview attach the camera to it.
        if (openCamera(previewWidth, previewHeight, fps, facing, portrait)) {
            initRendering(holder);
            startPreview();
            // These run while previewSurface is current after initRendering, and they size the
            // offscreen target to the camera image.
            previewRenderer.setInputSize(previewSize.width, previewSize.height);
            createRenderTarget(previewSize.width, previewSize.height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoCaptureDevice", "In surfaceDestroyed() holder=" + holder);
        // The camera is stopped before GL is released, so no frames arrive for a texture that is
        // being destroyed.
        stopPreview();
        releaseCamera();
        releaseGl();
        destroyRenderTarget();
    }
}
