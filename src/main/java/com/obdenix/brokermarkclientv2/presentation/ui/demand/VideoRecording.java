/*
 * Records a short video through MovieRecorderView and returns the file path and its length to the
 * screen that launched it. A single button toggles recording: the first tap starts it and the
 * second tap stops it. Completion is reported either by a manual stop once the count is past 3 or
 * by the recorder's own finish callback. Either path sets success and posts a message to the
 * handler, which stops the recorder, puts url and duration into the launching Intent and finishes
 * with result code 1. onResume and camera switching both go through resetData, which discards any
 * partial file and reopens the camera for the current facing.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.video.MovieRecorderView;
import com.obdenix.brokermarkclientv2.utils.StringUtils;

import java.io.IOException;

public class VideoRecording extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to the recorder as its limit; the finish callback reports success only while
     * getTimeCount is still below this value.
     */
    private static final int MAX_RECORD_TIME = 15;
    private static final String TAG = "VideoRecording";

    private TextView back;
    private RelativeLayout recordVideoRelative;
    private ImageView ivRecording;
    private ImageView image_change;
    private MovieRecorderView mRecorderView;

    /**
     * True between the first and second tap of the record button; cleared by onResume and by a
     * stop that came too early.
     */
    private boolean start;
    /**
     * Gate for finishActivity: cleared in onSaveInstanceState so that a message handled after
     * state is saved neither sets a result nor finishes, and set again by onResume and resetData.
     */
    private boolean isFinish = true;
    /**
     * Camera id passed to initCamera; it starts at 0, which is CAMERA_FACING_BACK.
     */
    private int facing = 0;

    /**
     * Set once per recording by whichever path reports completion first, so only one message
     * reaches the handler.
     */
    private boolean success = false;

    @Override
    protected int initLayoutInflater() {
        return R.layout.video_recording;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParam();
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        back = (TextView) findViewById(R.id.back);
        recordVideoRelative = (RelativeLayout) findViewById(R.id.record_video_relative);
        ivRecording = (ImageView) findViewById(R.id.iv_Recording);
        image_change = (ImageView) findViewById(R.id.image_change);
        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);

        back.setOnClickListener(this);
        image_change.setOnClickListener(this);
        mRecorderView.setRecordMaxTime(MAX_RECORD_TIME);
        ivRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap starts recording and hides the switch button, so the lens cannot
                // change while recording.
                if (!start) {
                    start = true;
                    ivRecording.setImageDrawable(getDrawables(R.drawable.recording));
                    image_change.setVisibility(View.GONE);
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            // Reports completion only if a manual stop has not already done so and
                            // the count is still below MAX_RECORD_TIME.
                            if (!success && mRecorderView.getTimeCount() < MAX_RECORD_TIME) {
                                success = true;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                } else {
                    image_change.setVisibility(View.VISIBLE);
                    ivRecording.setImageDrawable(getDrawables(R.drawable.suspend));
                    // A count of 4 or more ends with the file kept; a count of 3 fails the > 3
                    // test, so the recording is discarded, the camera reopened and a toast shown.
                    if (mRecorderView.getTimeCount() > 3) {
                        if (!success) {
                            success = true;
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        start = false;
                        success = false;
                        resetData();
                        Toast.makeText(VideoRecording.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.image_change:
                // Toggles the lens: back goes to front and front goes to back, and setChange then
                // reopens the camera.
                if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    setChange(false);
                } else if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    setChange(true);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen returns, all flags are reset and the camera reopened, and any
        // unfinished file is discarded.
        isFinish = true;
        success = false;
        start = false;
        image_change.setVisibility(View.VISIBLE);
        ivRecording.setImageDrawable(getDrawables(R.drawable.suspend));
        resetData();
    }


    /**
     * 后置/前置切换
     *
     * @param isBack
     */
    public void setChange(boolean isBack) {
        if (isBack) {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        resetData();
    }

    /**
     * 重置视频
     */
    private void resetData() {
        // The partial file is deleted and the recorder stopped before the camera is reopened; if
        // initCamera throws, a toast is shown and the screen closes.
        if (mRecorderView.getRecordFile() != null) {
            mRecorderView.getRecordFile().delete();
        }
        mRecorderView.stop();
        isFinish = true;
        try {
            mRecorderView.initCamera(facing);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(VideoRecording.this, "摄像头打开失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Deletes only the current file, without stopping the recorder or reopening the camera.
     */
    public void deleData(){
        if (mRecorderView.getRecordFile() != null) {
            mRecorderView.getRecordFile().delete();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With isFinish false, finishActivity does nothing until onResume runs again.
        isFinish = false;
        success = false;
        mRecorderView.stop();
    }

    private Drawable getDrawables(int drawable) {
        // Context.getDrawable is used from API 23 up, and the Resources variant below that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getDrawable(drawable) :
                getResources().getDrawable(drawable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Created on the main thread during construction, so handleMessage runs there; the message
     * code is ignored and only the success flag is checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (success) {
                finishActivity();
            }
        }
    };

    private void finishActivity() {
        if (isFinish) {
            // The count is read before stop so that duration matches the recording just made.
            int time = mRecorderView.getTimeCount();
            mRecorderView.stop();
            Intent intent = getIntent();
            intent.putExtra("url", mRecorderView.getRecordFile().toString());
            intent.putExtra("duration", StringUtils.valueOf(time));
            setResult(1, intent);
            finish();
        }
    }
}
