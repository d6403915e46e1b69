package com.baidu.recorder.hw.graphic;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu live recorder's CameraParams: picks and sets camera parameters (preview
 * size, frame rate, focus area, flash mode) from those that the camera supports.
 */
@SuppressWarnings("deprecation")
public class CameraParams {

    private static final int FOCUS_AREA_HALF = 100;

    /** The supported preview size nearest to width x height (either way round); it is also set. */
    public static Camera.Size choosePreviewSize(Camera.Parameters params, int width, int height) {
        Camera.Size best = params.getPreviewSize();
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            int wantLong = Math.max(width, height), wantShort = Math.min(width, height);
            long bestScore = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long score = Math.abs(Math.max(size.width, size.height) - wantLong)
                        + Math.abs(Math.min(size.width, size.height) - wantShort);
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
        }
        params.setPreviewSize(best.width, best.height);
        return best;
    }

    /**
     * Sets the narrowest supported frame-rate range (in fps x 1000) that holds the wanted rate,
     * else the range whose top is nearest to it, and returns that range's top.
     */
    public static int chooseFrameRate(Camera.Parameters params, int fpsTimes1000) {
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return fpsTimes1000;
        }
        int[] best = null;
        for (int[] range : ranges) {
            int low = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int high = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (low <= fpsTimes1000 && fpsTimes1000 <= high && (best == null
                    || high - low < best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
                best = range;
            }
        }
        if (best == null) {
            for (int[] range : ranges) {
                if (best == null || Math.abs(range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - fpsTimes1000)
                        < Math.abs(best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - fpsTimes1000)) {
                    best = range;
                }
            }
        }
        params.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        return best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
    }

    /**
     * Focuses on the touched point of a surfaceWidth x surfaceHeight preview, where the camera
     * supports focus areas and the focus mode; nothing is set before the surface has a size.
     */
    public static void setFocusArea(Camera.Parameters params, String focusMode, int x, int y,
                                    int surfaceWidth, int surfaceHeight) {
        if (surfaceWidth <= 0 || surfaceHeight <= 0 || params.getMaxNumFocusAreas() <= 0) {
            return;
        }
        List<String> modes = params.getSupportedFocusModes();
        if (modes == null || !modes.contains(focusMode)) {
            return;
        }
        int cx = x * 2000 / surfaceWidth - 1000;
        int cy = y * 2000 / surfaceHeight - 1000;
        int left = Math.max(-1000, Math.min(1000 - 2 * FOCUS_AREA_HALF, cx - FOCUS_AREA_HALF));
        int top = Math.max(-1000, Math.min(1000 - 2 * FOCUS_AREA_HALF, cy - FOCUS_AREA_HALF));
        List<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(new Rect(left, top, left + 2 * FOCUS_AREA_HALF, top + 2 * FOCUS_AREA_HALF), 1000));
        params.setFocusMode(focusMode);
        params.setFocusAreas(areas);
    }

    /** Sets the flash mode where the camera supports it. */
    public static void setFlashMode(Camera.Parameters params, String mode) {
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
        }
    }
}
