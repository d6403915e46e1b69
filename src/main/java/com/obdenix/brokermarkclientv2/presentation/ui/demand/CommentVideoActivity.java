/*
 * Records a short video while the record button is held down, then hands the file path and the
 * length in seconds back to the caller. Surface callbacks open the camera and start the preview
 * through CameraTools. A press starts a MediaRecorder and a 15-second countdown that fills the
 * progress bar. Releasing the button or reaching the end of the countdown stops the recording, and
 * isVideo then either returns the clip or deletes it if it is shorter than 3 seconds.
 * videoRecordingTag and tagCamera hold the shared recording and camera state; onPause, onDestroy
 * and surfaceDestroyed all release through releaseResources.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.util.CameraTools;
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 类说明：录制视频
 */
public class CommentVideoActivity extends BaseActivity implements SurfaceHolder.Callback,View.OnTouchListener {

	private Camera camera;          //实例化Camera
	private View play_bt;           //录制按钮
	private View switchover_bt;    //前后摄像头切换
	private ProgressBar bar;       //时间的进度条
	private SurfaceView surfaceView;  //具体显示内容的SurfaceView
	private MediaRecorder mediarecorder; //实例化MediaRecorder

	private SurfaceHolder surfaceHolder;
	/**
	 * While true, the surface callbacks may open, preview and release the camera; releaseResources
	 * sets it false and onResume sets it true again.
	 */
	private boolean tagCamera = true;
	/**
	 * True means no recording is running. startRecorder sets it false, and stopVodeoRecording or
	 * releaseResources sets it back to true.
	 */
	private boolean videoRecordingTag = true;//视频录制
	/**
	 * Flips on each switch click, so the first click passes true to setCommentCameraSwitch and the
	 * second passes false.
	 */
	private boolean cameraTag = true;   //摄像头的切换
    private long startTime;
	private MyCountdown myCountdown;
	/**
	 * Recorded length in milliseconds, measured by the wall clock; for example 4200 is returned as
	 * a duration of "4".
	 */
	private long playTime;   //视频时长
	private String videoPath;
	/**
	 * Set when a recording stops and deleted together with the video when the clip is too short.
	 */
	private String imgPath;
	private CameraTools cameraTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParam();
		initView();
	}

	@Override
	public void onClick(View v) {
		// Only the camera-switch button is handled here; the record button is handled through
		// onTouch.
		switch (v.getId()) {
			case R.id.activity_comment_video_switchover:
				if (cameraTag) {
					cameraTag = false;
					cameraTools.setCommentCameraSwitch(true, surfaceView);
				} else {
					cameraTag = true;
					cameraTools.setCommentCameraSwitch(false, surfaceView);
				}
				break;
		}
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.activity_comment_video;
	}

	@Override
	protected void initParam() {
		// Every camera open, preview, switch and stop in this screen goes through this CameraTools
		// instance.
		cameraTools = CameraTools.getInstance(this);

	}

	@Override
	protected void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.activity_comment_video_sv);
		play_bt = findViewById(R.id.activity_comment_video_play_bt);
		switchover_bt = findViewById(R.id.activity_comment_video_switchover);
		bar = (ProgressBar) findViewById(R.id.activity_comment_video_bar);

		// A touch listener rather than a click listener, so the activity sees both the press that
		// starts recording and the release that stops it.
		play_bt.setOnTouchListener(this);
		switchover_bt.setOnClickListener(this);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Camera preview needs the push-buffer type on Android versions before 3.0; later versions
		// ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onPause() {
		// Resources are released before super.onPause so the recorder and camera are freed as soon
		// as the screen leaves the foreground.
		releaseResources();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-enables the surface callbacks so the camera opens again when the surface is recreated
		// after a pause.
		tagCamera = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// If onPause has already run, videoRecordingTag is true and mediarecorder is null, so this
		// call only stops the camera again.
		releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the whole gesture, which is what makes the later ACTION_UP
		// arrive here.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:     // 按下
				startRecorder();
				break;
			case MotionEvent.ACTION_UP:     //松开
				// Nothing is recording after a failed start, so there is no clip to check.
				if (videoRecordingTag) {
					break;
				}
				// Stopping must finish before isVideo reads playTime. This case then falls through
				// to default, which only breaks.
				stopRecorder();
				isVideo();
			default:
				break;
		}
		return true;
	}

	private void startRecorder() {
		// Ignores a second press while a recording is already running.
		if (videoRecordingTag) {
			videoRecordingTag = false;
			videoPath = getPath(true);
			initMediaRecorder(videoPath);
		try {
				mediarecorder.prepare();
				mediarecorder.start();
				// The start time is taken only after start succeeds, so the measured length
				// excludes the setup time.
				startTime = System.currentTimeMillis();
				initTimer();
			} catch (Exception e) {
				// On a failed prepare or start, the timer is cancelled, the recorder and camera
				// are released and the screen, left without a camera, is closed.
				if (myCountdown != null) {
					myCountdown.cancel();
				}
				releaseResources();
				e.printStackTrace();
				showToast("无法连接相机");
				finish();
			}
		}
	}

	private void isVideo() {
			// With the 3000 ms threshold, a 2500 ms clip is discarded with a toast, while a 4200
			// ms clip returns the duration "4" because of integer division.
			if (playTime < 3000) {
				showToast("视频长度不够");
				noVideoLength();
			} else {
				Intent intent = getIntent();
				intent.putExtra("url", videoPath);
				intent.putExtra("duration", StringUtils.valueOf(playTime / 1000));
				// The caller reads the result code 1 together with the "url" and "duration" extras
				// from the launching intent.
				setResult(1, intent);
				finish();
			}
	}

	private void noVideoLength() {
		// Deletes any files at both paths and resets the paths and the bar, so the user can press
		// again for a new attempt.
		File vfile = new File(videoPath);
		File ifile = new File(imgPath);
		if (vfile.exists()) {
			vfile.delete();
		}
		if (ifile.exists()) {
			ifile.delete();
		}
		videoPath = null;
		imgPath = null;
		bar.setProgress(0);
	}

	private void stopRecorder() {
		if (!videoRecordingTag) {
			// The timer is cancelled first so that onFinish cannot run a second stop after a
			// manual release.
			stopTimer();
			stopVodeoRecording();
		}
	}

	private void initTimer() {
		if (null == myCountdown) {
			// Created once and reused on later recordings: 15000 ms in total, with a tick every
			// 1000 ms.
			myCountdown = new MyCountdown(15 * 1000, 1000);
		}
		myCountdown.start();
	}

	private void stopTimer() {
		if (myCountdown != null) {
			myCountdown.cancel();
		}
	}

	private void stopVodeoRecording() {
		if (!videoRecordingTag) {
			// Marking the state idle before stopping makes a repeat call do nothing.
			videoRecordingTag = true;
			if (mediarecorder != null) {
				try {
					// MediaRecorder.stop throws a RuntimeException when no valid data was
					// recorded, for example after a very short press. Catching it lets the timing
					// and the release still run.
					mediarecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				playTime = System.currentTimeMillis() - startTime;
				imgPath = getPath(false);

				releaseMediaRecorder();
			}
		}
	}

	private void releaseMediaRecorder() {
		if (mediarecorder != null) {
			// The camera is locked back to the app before the recorder is released, undoing the
			// unlock done in initMediaRecorder.
			mediarecorder.reset();
			camera.lock();
			mediarecorder.release();
			mediarecorder = null;
		}
	}

	private void releaseResources() {
		// If the screen is left during a recording, the partial file is stopped and deleted rather
		// than returned.
		if (!videoRecordingTag) {
			videoRecordingTag = true;
			if (mediarecorder != null) {
				try {
					mediarecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(videoPath)) {
					File file = new File(videoPath);
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
		releaseMediaRecorder();
		// Keeps the surface callbacks from reopening the camera until onResume sets this back to
		// true.
		tagCamera = false;
        cameraTools.doStopCamera();
	}

	private void initMediaRecorder(String videoPath) {
		// The camera is fetched again for each recording, so a camera switch takes effect on the
		// next press.
		camera= cameraTools.getmCamera();
		Camera.Size size = cameraTools.getVideoSize();
		// The camera must be unlocked before setCamera. The setters follow MediaRecorder's
		// required order: sources first, then output format, then encoders, file and size.
		camera.unlock();
		mediarecorder = new MediaRecorder();
		mediarecorder.setCamera(camera);
		mediarecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// Writes a 90-degree rotation hint into the file rather than rotating the frames.
		mediarecorder.setOrientationHint(90);//视频旋转
		mediarecorder.setOutputFile(videoPath);
		mediarecorder.setVideoSize(size.width, size.height);
		mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
	}


	/**
	 * true gives <appPath>/video/<millis>.mp4 and false gives <appPath>/pic/<millis>.mp4; the
	 * directory is created if it is missing.
	 */
	private String getPath(Boolean fileType) {
		String path = FileUtils.instance().getAppPath();
		if (fileType) {
			path += "/video";
		}else {
			path+="/pic";
		}
		File tempFile = new File(path);
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		String fileName = System.currentTimeMillis() + ".mp4";
		return path + "/" + fileName;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (tagCamera) {
			surfaceHolder = holder;
			cameraTools.doOpenCamera(null, this);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (tagCamera) {
			surfaceHolder = holder;
			// surfaceChanged can fire several times, so the preview is started only if it is not
			// already running.
			if (!cameraTools.isPreviewing()) {
				cameraTools.doStartPreviewComment(surfaceHolder, surfaceView);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (tagCamera) {
			releaseResources();
			// Drops the view references once the surface is gone; they are set again only through
			// initView.
			surfaceView = null;
			surfaceHolder = null;
			mediarecorder = null;
		}
	}


	/**
	 * 时间计数器
	 */
	private class MyCountdown extends CountDownTimer {
		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public MyCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed whole seconds: with 11000 ms left, (15000 - 11000) / 1000 = 4 is shown on
			// the bar.
			long cha = (15 * 1000 - millisUntilFinished) / 1000;
			bar.setProgress((int) cha);
		}

		@Override
		public void onFinish() {
			// When the 15-second limit is reached, the recording is stopped and checked just as on
			// a button release.
			stopRecorder();
			isVideo();
		}
	}

}
