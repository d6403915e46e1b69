/*
 * Records a clip of at most 15 seconds from a camera preview while the capture button is held,
 * then returns its file path and length to the caller. Pressing the button creates a muxer with a
 * video encoder and an audio encoder, and starts a countdown timer. The encoder listener hands the
 * prepared video encoder to the camera view. Releasing the button, or the countdown finishing,
 * stops the muxer. Clips longer than 3 seconds end through the handler, which sets the result and
 * finishes; shorter clips have their file deleted. Opening the camera posts a handler message that
 * collects the camera's scene and white-balance modes.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *视频录制页面
 */
public class VideoRecorderActivity extends BaseActivity implements View.OnClickListener {
	private static final boolean DEBUG = true;
	private static final String TAG = "VideoRecorderActivity";

	/**
	 * Message codes for VideoRecorderActivityHandler. They are sent by the camera-open callback,
	 * by the audio volume callback and by the end-of-recording paths.
	 */
	private static final int HAS_OPENED=1;
	private static final int REFLAST_IMAGEVIEW = 2;
	private static final int AUDIO_VOLUME = 3;
	/**
	 * Type selectors for getOutputMediaFile; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	private Context mContext;

	/**
	 * 复用此实例，其他地方直接调用此实例操作
	 */
	private static VideoRecorderActivity instance;

	/**
	 * Returns the most recently created activity. It is set in onCreate and cleared in onDestroy.
	 */
	public static VideoRecorderActivity getInstance() {
		return instance;
	}

	private CameraGLView mCameraView = null;
	/**
	 * 预览比率
	 */
	private float previewRate = 1.6f;
	/**
	 * Created with the field initialisers while the activity is built on the main thread, so its
	 * messages run where views may be touched.
	 */
	private VideoRecorderActivityHandler mHandler = new VideoRecorderActivityHandler();
	/**
	 * Whole seconds elapsed in the current recording, from 0 to 15. MyCountdown.onTick updates it,
	 * and finishActivity returns it as the duration.
	 */
	private int recordTime = 0;

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		mContext = this;
		instance = this;
		isMute = false;
		// initUI must run before initViewParams and setOntTouch, because both use views that it
		// looks up.
		initUI();
		initViewParams();
		controlStringsList = new ArrayList<String>();
		setOntTouch();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.activity_video_recorder;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}

	private TextView txtBack;
	private RelativeLayout camerapreview_layout, voiceshow_layout;
	private TextView tv_recorder_time;
	private ImageView mRoundProgressBar;
	private ProgressBar progressBar;
	private ImageView captureImage;
	private void initUI() {
		isRecording = false;
		txtBack = (TextView) findViewById(R.id.back);
		camerapreview_layout = (RelativeLayout) findViewById(R.id.camerapreview_layout);
		voiceshow_layout = (RelativeLayout) findViewById(R.id.camerapreview_layout);
		mCameraView = (CameraGLView) findViewById(R.id.surfaceView);
		tv_recorder_time = (TextView) findViewById(R.id.tv_recorder_time);
		mRoundProgressBar = (ImageView) findViewById(R.id.roundProgressBar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		captureImage = (ImageView) findViewById(R.id.button_capture_record);

		mRoundProgressBar.setOnClickListener(this);
		txtBack.setOnClickListener(this);

		// Registered here so that opening the camera posts HAS_OPENED to the handler.
		mCameraView.setCamOpenOverCallback(opencallback);
	}

	/**
	 * Makes the preview container a square whose side is the screen width, e.g. a 1080x1920 screen
	 * gives 1080x1080.
	 */
	private void initViewParams() {
		ViewGroup.LayoutParams params = camerapreview_layout.getLayoutParams();
		Point p = VideoRecorderActivity.getScreenMetrics(this);
		params.width = p.x;
		params.height = p.x;

		Log.i(TAG,"p.width" + p.x);
		Log.i(TAG,"p.height" + p.y);
		Log.i(TAG,"params.width" + params.width);
		Log.i(TAG,"params.height" + params.height);

		previewRate = VideoRecorderActivity.getScreenRate(this); //默认全屏的比例预览
		camerapreview_layout.setLayoutParams(params);
	}

	/**
	 * Height divided by width in pixels, e.g. 1920/1080 ≈ 1.78. Both values are floats, so the
	 * division keeps the fraction.
	 */
	public static float getScreenRate(Context context) {
		Point point = getScreenMetrics(context);
		float h = point.y;
		float w = point.x;
		float temp = h/w;
		return temp;
	}

	/**
	 * On API 23 and above, returns true only if all three permissions are already granted.
	 * Otherwise it requests them with request code 0 and returns false at once, without waiting
	 * for the answer. Below API 23 it always returns true.
	 */
	private  boolean checkCamerAPERMISSIONS() {
		boolean ret = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
					checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
				Log.d("Home","Already granted access");
			}
			else{
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},0);
				ret = false;
			}
		}

		return ret;
	}

	public static Point getScreenMetrics(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		Log.i(TAG, "Screen---Width = " + w_screen + " Height = " + h_screen + " densityDpi = " + dm.densityDpi);
		return new Point(w_screen, h_screen);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (DEBUG) Log.v(TAG, "onResume:");
		voiceshow_layout.invalidate();
		// Passes 720 and the dp350 dimension in pixels before resuming the view, and switches the
		// scale mode through changeMode 500 ms later.
		mCameraView.setVideoSize(720, getResources().getDimensionPixelSize(R.dimen.dp350));
		mCameraView.onResume();
		mCameraView.postDelayed(changeMode, 500);
	}

	private Runnable changeMode = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG,"takeCallsetSurface");
			mCameraView.setScaleMode(2);
		}
	};

	@Override
	public void onPause() {
		if (DEBUG) Log.v(TAG, "onPause:");
		// The countdown is cancelled here, so its onFinish never posts REFLAST_IMAGEVIEW for a
		// recording ended by leaving the screen.
		stopRecording();
		if (myCountdown != null) {
			myCountdown.cancel();
		}
		mCameraView.onPause();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private boolean isRecording = false;
	private MediaMuxerWrapper mMuxer;
	private double volume;

	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			switch (view.getId()) {
				case R.id.surfaceView:
					// Cycles through modes 0 to 3, e.g. mode 3 gives (3+1)%4 = 0.
					int scale_mode = (mCameraView.getScaleMode() + 1) % 4;
					mCameraView.setScaleMode(scale_mode);
					break;
			}
		}
	};

	/**
	 * Notifies the handler once the camera has been opened
	 */
	private CameraGLView.CamOpenOverCallback	opencallback = new CameraGLView.CamOpenOverCallback() {
		@Override
		public void cameraHasOpened() {
			mHandler.sendEmptyMessage(HAS_OPENED);
		}

	};
	private MediaAudioEncoder.AudioVolumeCallback audioVolueCallback = new MediaAudioEncoder.AudioVolumeCallback() {
		@Override
		public void audioVolume(double d) {
			// Stores the level in volume; the handler message carries only the code.
			volume = d;
			mHandler.sendEmptyMessage(AUDIO_VOLUME);
		}
	};

	private String filePath = null;
	private int BASE = 1;
	/**
	 * filePath first holds the generated name and is replaced by the muxer's output path once
	 * recording starts. On IOException it goes back to null, and ACTION_UP then skips all stop
	 * logic. The countdown starts only after the muxer has started.
	 */
	private void startRecord () {
		filePath = getOutputMediaFile(MEDIA_TYPE_VIDEO);
		if (DEBUG) Log.v(TAG, "startRecording:");
		try {
			isRecording = true;
			mMuxer = new MediaMuxerWrapper(filePath);
			new MediaVideoEncoder(mMuxer, mMediaEncoderListener, mCameraView.getVideoWidth(), mCameraView.getVideoHeight(), true, 0);
			MediaAudioEncoder audioEncoder = new MediaAudioEncoder(mMuxer, mMediaEncoderListener, 2, isMute);
			audioEncoder.setAudioVolumeCallback(audioVolueCallback);
			mMuxer.prepare();
			mMuxer.startRecording();
			tv_recorder_time.setText("00:00");
			myCountdown = new MyCountdown(15000, 1000);
			myCountdown.start();
			filePath = mMuxer.getOutputPath();
		} catch (final IOException e) {
			isRecording = false;
			filePath = null;
			Log.e(TAG, "startCapture:", e);
			Toast.makeText(VideoRecorderActivity.this, "视频录制失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when external storage is not mounted, when the directory cannot be made, or
	 * when type matches neither constant. Otherwise it returns a name stamped to the second, as
	 * VID_yyyyMMdd_HHmmss.mp4, so two calls within the same second give the same path.
	 */
	public static String getOutputMediaFile(int type) {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			File mediaStorageDir = getTempVideoDirectory();
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
				Log.d(TAG, "failed to create directory");
				return null;
			}

			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String mediaFilePath = null;
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFilePath = mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg";
			} else if(type == MEDIA_TYPE_VIDEO) {
				mediaFilePath = mediaStorageDir.getPath() + File.separator + "VID_"+ timeStamp + ".mp4";
			} else {
				return null;
			}
			return mediaFilePath;
		}

		return null;
	}

	/**
	 * 获取临时的视频缓存盘目录
	 */
	public static File getTempVideoDirectory(){
		String root = MyApplication.getAppContext().getExternalCacheDir() + "/video/";
		File videoPath = new File(root);
		// The mkdirs result is not checked here; getOutputMediaFile checks that the directory
		// exists again.
		if(!videoPath.exists()){
			videoPath.mkdirs();
		}
		return videoPath;
	}


	/**
	 * Clears mMuxer after stopping it, so later calls from onPause, onTick or ACTION_UP only reset
	 * isRecording.
	 */
	private void stopRecording() {
		isRecording = false;
		if (DEBUG) Log.v(TAG, "stopRecording:mMuxer=" + mMuxer);
		if (mMuxer != null) {
			mMuxer.stopRecording();
			mMuxer = null;
		}
	}

	/**
	 * Hands the prepared video encoder to the camera view and detaches it when stopped
	 */
	private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
		@Override
		public void onPrepared(final MediaEncoder encoder) {
			if (DEBUG) Log.v(TAG, "onPrepared:encoder=" + encoder);
			if (encoder instanceof MediaVideoEncoder) {
				mCameraView.setVideoEncoder((MediaVideoEncoder)encoder);
			}
		}

		@Override
		public void onStopped(final MediaEncoder encoder) {
			if (DEBUG) Log.v(TAG, "onStopped:encoder=" + encoder);
			if (encoder instanceof MediaVideoEncoder) {
				mCameraView.setVideoEncoder(null);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Calls onBackPressed and then finish, so the activity closes without setting a
			// result.
			case R.id.back:
				onBackPressed();
				finish();
				break;
		}
	}
	private boolean isMute ;
	private List<String> scanStringsList, balanceStringsList;
	private List<String> controlStringsList;
	/**
	 * Runs on the thread that created mHandler. The HAS_OPENED case reads the camera's parameters,
	 * and REFLAST_IMAGEVIEW ends the screen with a result.
	 */
	@SuppressLint("HandlerLeak")
	public final class VideoRecorderActivityHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case HAS_OPENED:
					Log.i(TAG, "mCameraView.getCamera().getParameters().getMaxZoom():" + mCameraView.getCamera().getParameters().getMaxZoom());

					scanStringsList =  mCameraView.getCamera().getParameters().getSupportedSceneModes();
					balanceStringsList =  mCameraView.getCamera().getParameters().getSupportedWhiteBalance();
					controlStringsList.clear();

					if (scanStringsList != null)
						controlStringsList.addAll(scanStringsList);
					// When both lists exist, the first white-balance entry is removed before
					// appending. For example, scene [s0,s1] and balance [w0,w1] give [s0,s1,w1].
					if (balanceStringsList != null) {
						if (scanStringsList != null)
							balanceStringsList.remove(0);
						controlStringsList.addAll(balanceStringsList);
					}

					break;
				case REFLAST_IMAGEVIEW:
					// 录制截止，必须更新这部分ui，保证页面显示
					tv_recorder_time.setText("00:00");

					// finishActivity runs 500 ms later, after the time label has been reset.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finishActivity();
						}
					}, 500);

					break;
				default:
					break;
			}
		}
	}

	//录制总时长倒计时15秒
	private MyCountdown myCountdown;

	/**
	 * Counts 15000 ms in 1000 ms ticks. The constructor resets recordTime so every recording
	 * starts from 0.
	 */
	public class MyCountdown extends CountDownTimer {
		public MyCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			recordTime = 0;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For example, millisUntilFinished 12400 gives count 12 and recordTime 3. While
			// recordTime is below 6, count is 10 or more, so the label reads "00:12"; otherwise
			// count has one digit and is padded, as "00:09".
			long count = millisUntilFinished / 1000;
			recordTime = (int) (15 - count);
			if (recordTime < 15) {
				progressBar.setProgress(recordTime);
				if (recordTime < 6) {
					tv_recorder_time.setText("00:" + Integer.toString((int) count));
				} else {
					tv_recorder_time.setText("00:0" + Integer.toString((int) count));
				}
			}
			// recordTime reaches 15 only on a tick with less than one second left. The recording
			// stops there, and onFinish then sends REFLAST_IMAGEVIEW.
			if (recordTime == 15) {
				isRecording = false;
				stopRecording();
			}
		}

		@Override
		public void onFinish() {
			mHandler.sendEmptyMessage(REFLAST_IMAGEVIEW);
		}
	}

	private void setOntTouch() {
		// Returning true consumes each event, so the ACTION_UP of the same gesture reaches this
		// listener.
		captureImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					captureImage.setImageDrawable(getDrawables(R.drawable.recording));
					if (!isRecording)
						startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					captureImage.setImageDrawable(getDrawables(R.drawable.suspend));
					if (filePath == null) {
						return true;
					}
					if (myCountdown != null) {
						// Cancelling the timer stops onFinish from also sending REFLAST_IMAGEVIEW.
						myCountdown.cancel();
						progressBar.setProgress(0);
						tv_recorder_time.setText("00:00");
					}
					// Only clips with recordTime of 4 or more are kept and returned; shorter ones
					// are stopped, deleted and reported with a toast.
					if (recordTime > 3) {
						isRecording = false;
						stopRecording();
						mHandler.sendEmptyMessage(REFLAST_IMAGEVIEW);
					} else {
						isRecording = false;
						stopRecording();
						try {
							// filePath is not null here, since a failed start returns above.
							File file = new File(filePath);
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(VideoRecorderActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});
	}

	private Drawable getDrawables(int drawables) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getDrawable(drawables);
		} else {
			return getResources().getDrawable(drawables);
		}
	}

	/**
	 * The message is sent from a new thread but handled on the thread mHandler belongs to.
	 */
	protected void getBitmap(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(REFLAST_IMAGEVIEW);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points to this activity, so a newer instance that has already
		// registered is kept.
		if (instance == this) {
			instance = null;
		}
		releaseMediaRecorder();
	}

	/**
	 * Locks and then releases the camera before dropping mCameraView, so no view call may follow
	 * onDestroy.
	 */
	private void releaseMediaRecorder() {
		if(mCameraView.getCamera() != null) {
			mCameraView.getCamera().lock();
			mCameraView.getCamera().release();
		}
		mCameraView = null;
		mMuxer = null;
	}

	private Bitmap mBitmap;
	/**
	 * Reuses the launching intent as the result, with extras url (filePath) and duration
	 * (recordTime as a string), and finishes with result code 1.
	 */
	private void finishActivity() {
		Intent intent = getIntent();
		intent.putExtra("url", filePath);
		intent.putExtra("duration", StringUtils.valueOf(Integer.valueOf(recordTime)));
		setResult(1, intent);
		finish();
	}
}
