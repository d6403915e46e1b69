/*
 * The camera opens only when resumed (set by onResume) and hasSurface (set by surfaceCreated) are
 * both true, so whichever comes last starts it. onPause and surfaceDestroyed both release it. On
 * opening, the preview size nearest the wanted video size replaces videoWidth and videoHeight, a
 * new layout is requested and the callback is told. Each preview frame goes to the encoder given
 * by setVideoEncoder, if one is set.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * 录像页的相机预览：onResume 打开后置相机预览（打开后告知 CamOpenOverCallback），
 * 录制时把预览帧交给 MediaVideoEncoder；onPause 放开相机。
 * 缩放方式：0 保持比例完整显示，1 拉伸铺满，2 保持比例裁切铺满，3 原大小
 */
public class CameraGLView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraGLView";

    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }

    private Camera camera;
    private CamOpenOverCallback camOpenOverCallback;
    private MediaVideoEncoder videoEncoder;
    /**
     * Holds the wanted size until the camera opens and the chosen preview size after that.
     * onMeasure takes its aspect from these two fields.
     */
    private int videoWidth = 1280;
    private int videoHeight = 720;
    private int scaleMode;
    /**
     * startPreview needs both flags to be true, and the two callbacks may arrive in either order.
     */
    private boolean resumed;
    private boolean hasSurface;

    public CameraGLView(Context context) {
        this(context, null);
    }

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamOpenOverCallback(CamOpenOverCallback callback) {
        camOpenOverCallback = callback;
    }

    /** 想要的录制大小，打开相机时取最接近的预览大小 */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        // Re-measures so that onMeasure applies the new mode.
        requestLayout();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setVideoEncoder(MediaVideoEncoder encoder) {
        videoEncoder = encoder;
    }

    public void onResume() {
        resumed = true;
        if (hasSurface) {
            startPreview();
        }
    }

    public void onPause() {
        resumed = false;
        stopPreview();
    }

    private void startPreview() {
        // If the camera is already open, a second call does nothing.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera. It returns null when there is none
            // and throws when the camera cannot be opened, and both cases end below without a
            // preview.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera", e);
        }
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Overwriting videoWidth and videoHeight means a later open searches around the chosen
        // size, unless setVideoSize is called again.
        Camera.Size size = closest(params.getSupportedPreviewSizes());
        if (size != null) {
            videoWidth = size.width;
            videoHeight = size.height;
            params.setPreviewSize(size.width, size.height);
        }
        // NV21 is the byte layout that onPreviewFrame hands to the encoder.
        params.setPreviewFormat(ImageFormat.NV21);
        try {
            camera.setParameters(params);
            // Rotates only the on-screen preview by 90 degrees for portrait. Frames given to
            // onPreviewFrame keep the camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview", e);
        }
        // Re-measures using the chosen preview size.
        requestLayout();
        if (camOpenOverCallback != null) {
            camOpenOverCallback.cameraHasOpened();
        }
    }

    /**
     * Picks the size whose width and height distances add up to the least, and on a tie the
     * earlier size stays. Wanting 1280x720, 1280x960 scores 240 and 960x720 scores 320, so
     * 1280x960 wins. A null or empty list gives null, and the camera's own preview size is then
     * left as it is.
     */
    private Camera.Size closest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (best == null || Math.abs(s.width - videoWidth) + Math.abs(s.height - videoHeight)
                        < Math.abs(best.width - videoWidth) + Math.abs(best.height - videoHeight)) {
                    best = s;
                }
            }
        }
        return best;
    }

    private void stopPreview() {
        if (camera != null) {
            // Clears the callback before stopping so that no frame reaches the encoder after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read once so that the check and the call use the same encoder.
        MediaVideoEncoder encoder = videoEncoder;
        if (encoder != null) {
            encoder.encodeFrame(data);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 竖屏预览：画面宽高与相机的宽高对调
        float aspect = videoWidth > 0 ? (float) videoHeight / videoWidth : 1f;
        // Mode 0 shrinks one side to fit inside the given space. With 1280x720 video the aspect is
        // 0.5625. In 1080x1800, 1080/0.5625 = 1920 is more than 1800, so width becomes 1012. In
        // 1080x1920, 1920 is not more, so height stays 1920.
        if (scaleMode == 0 && width > 0 && height > 0) {
            if (width / aspect > height) {
                width = (int) (height * aspect);
            } else {
                height = (int) (width / aspect);
            }
        } else if (scaleMode == 2 && width > 0 && height > 0) {
            // Mode 2 grows the short side so the view can be larger than the space given. In
            // 1080x1800, 1920 is not less than 1800, so height becomes 1920.
            if (width / aspect < height) {
                width = (int) (height * aspect);
            } else {
                height = (int) (width / aspect);
            }
        } else if (scaleMode == 3) {
            // Mode 3 uses the video size with its sides swapped, for example 720 wide by 1280
            // high.
            width = videoHeight;
            height = videoWidth;
        }
        // Mode 1 and any other value keep the given size unchanged.
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that onResume does not open the camera when there is no surface.
        hasSurface = false;
        stopPreview();
    }
}
