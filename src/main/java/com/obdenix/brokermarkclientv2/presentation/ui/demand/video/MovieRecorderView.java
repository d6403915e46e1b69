/*
 * Records short clips with the Camera and MediaRecorder APIs into a SurfaceView that it creates
 * and fills itself with. The surface callbacks open the camera when the surface exists and stop
 * everything when it is destroyed. record unlocks the camera, hands it to a MediaRecorder writing
 * a new mp4 under the external cache directory, and starts a one-second tick on the main looper.
 * stop cancels the tick, ends the recorder and frees the camera, and the tick calls it on
 * time-out.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.obdenix.brokermarkclient.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录小视频：预览相机画面，record 开始录到缓存目录下的 mp4，每秒计数一次，
 * 到最长时间时自行停止并告知 OnRecordFinishListener
 */
public class MovieRecorderView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "MovieRecorderView";
    private final SurfaceView surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * Maximum length in seconds, 10 unless setRecordMaxTime changes it; record uses it both for
     * the tick limit and for the recorder's own maximum duration.
     */
    private int recordMaxTime = 10;
    /**
     * Seconds elapsed, counted by the tick and reset to 0 by each record.
     */
    private int timeCount;
    /**
     * Last facing passed to initCamera; before any call it is 0, which equals
     * Camera.CameraInfo.CAMERA_FACING_BACK.
     */
    private int facing;
    private OnRecordFinishListener onRecordFinishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each run comes one second after the last, so with recordMaxTime 10 the tenth run
            // stops the recording and calls back, while earlier runs reschedule.
            timeCount++;
            if (timeCount >= recordMaxTime) {
                // stop runs before the callback, so the listener finds the recorder already
                // stopped and the camera freed.
                stop();
                if (onRecordFinishListener != null) {
                    onRecordFinishListener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceView.getHolder().addCallback(this);
    }

    public void setRecordMaxTime(int seconds) {
        recordMaxTime = seconds;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public File getRecordFile() {
        return recordFile;
    }

    /** 打开 facing（Camera.CameraInfo 的前置或后置）相机并开始预览 */
    public void initCamera(int facing) throws IOException {
        this.facing = facing;
        // Any camera already held is released first, so reopening the same camera id is not
        // refused as in use.
        freeCamera();
        // The first camera whose facing matches is opened; if none matches, camera stays null and
        // no preview starts.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                camera = Camera.open(i);
                break;
            }
        }
        if (camera == null) {
            return;
        }
        // The preview is rotated a fixed 90 degrees for portrait display.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(surfaceView.getHolder());
        camera.startPreview();
    }

    /** 开始录制，到 setRecordMaxTime 的秒数时停止并回调 */
    public void record(OnRecordFinishListener listener) {
        onRecordFinishListener = listener;
        timeCount = 0;
        // Each recording gets a new file named with the current milliseconds, and the directory is
        // created if it is missing.
        File dir = new File(MyApplication.getAppContext().getExternalCacheDir(), "video");
        dir.mkdirs();
        recordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");
        try {
            // A camera freed by an earlier stop is reopened with the last facing before recording.
            if (camera == null) {
                initCamera(facing);
            }
            mediaRecorder = new MediaRecorder();
            if (camera != null) {
                // Camera.unlock must come before setCamera so MediaRecorder can take over the
                // camera.
                camera.unlock();
                mediaRecorder.setCamera(camera);
            }
            // MediaRecorder needs its sources set before setProfile, which sets the output format,
            // and that format before setOutputFile and prepare; another order fails with
            // IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            // Front-camera video is tagged 270 degrees and back-camera video 90, so both play
            // upright in portrait.
            mediaRecorder.setOrientationHint(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            // The recorder's own limit, in milliseconds, matches the tick limit: 10 s gives 10000
            // ms.
            mediaRecorder.setMaxDuration(recordMaxTime * 1000);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // On any setup failure, stop releases whatever was created, and no tick is scheduled.
            Log.e(TAG, "record", e);
            stop();
            return;
        }
        handler.postDelayed(tick, 1000);
    }

    /** 停止录制和计时，放开相机 */
    public void stop() {
        handler.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded, e.g.
                // right after start; catching it lets release still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop", e);
            }
            mediaRecorder.release();
            // Clearing the reference makes a repeated stop skip this block.
            mediaRecorder = null;
        }
        freeCamera();
    }

    private void freeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opening the camera once the surface exists gives setPreviewDisplay a valid holder.
            initCamera(facing);
        } catch (IOException e) {
            Log.e(TAG, "surfaceCreated", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface stops recording and frees the camera; the finish listener is not
        // called on this path.
        stop();
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}
