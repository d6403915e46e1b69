/*
 * Drives a custom playback bar over an ExoPlayer PlayerControl: a play/pause button, current and
 * total time labels, a seek bar counted in whole seconds, and a full-screen button whose clicks go
 * to the activity. A Handler loop refreshes progress every 500 ms while the bar is shown, the user
 * is not dragging and the player is playing. Pause and drag-release positions are kept in
 * seekBarMin so the next play resumes there. Reaching the last second sets isFinish, so the next
 * play restarts at zero. Clicks and seek events use player without a null check, so setMediaPlayer
 * must come first.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.util.PlayerControl;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.Formatter;
import java.util.Locale;

public class MyMediaController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "MyMediaController";
    private final BaseActivity context;
    /**
     * Null until setMediaPlayer; the handler, setProgress and updatePausePlay skip their work
     * while it is null.
     */
    private PlayerControl player;
    private final View view;
    //播放按钮

    private ImageView play_bt;


    //当前时间、总时长、滚动条

    private TextView time_current;
    private TextView time;
    private SeekBar seekBar;

    //全屏按钮
    private View fullScreen;

    /**
     * Total length in ms as last read from the player by updatePausePlay; 0 until the player
     * reports it.
     */
    private int duration;
    /**
     * Fallback length in seconds, as text, shown when the player reports a duration of 0.
     */
    private final String initDuration;
    /**
     * Reused by stringForTime, which clears it before each format.
     */
    private final StringBuilder mFormatBuilder;
    private final Formatter mFormatter;

    private CustomPlayer customPlayer;

    // 拖动滚动条 标记位
    private boolean mDragging;

    // 消息类型
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    // 定时隐藏时间
    private int sDefaultTimeout = 3000;

    // 标记位
    private boolean isFinish;
    /**
     * True from show until hide; the refresh loop continues only while it is set.
     */
    private boolean mShowing = false;

    /**
     * The play button passed in by the caller; its tag is set to false on pause.
     */
    private final View play_img;
    /**
     * Replay overlay whose Boolean tag turns true once progress reaches the last second.
     */
    private ImageView play_rest;

    /**
     * Resume position in ms, saved on pause and when a drag is released.
     */
    private int seekBarMin;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive before setMediaPlayer are dropped, which ends the loop.
            if (player == null) {
                return;
            }

            switch (msg.what) {

                case SHOW_PROGRESS:

                    int pos = setProgress(0);

                    Log.d(TAG,"pos----"+pos);
                    // The loop reschedules itself only in this state; pausing, dragging or hiding
                    // stops it, and show or the release of a drag restarts it.
                    if (!mDragging && mShowing && player.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 500);
                    }
            }
        }
    };

    public MyMediaController(BaseActivity context, View view,View play_bt,ImageView imageView,String duration) {
        this.context = context;
        this.view = view;
        this.play_img=play_bt;
        this.play_rest=imageView;
        this.initDuration=duration;
        // The tag starts false, so clicking the overlay resumes from the current position until
        // the end has been reached.
        play_rest.setTag(false);
        play_rest.setOnClickListener(this);
        play_img.setOnClickListener(this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        initView();
    }

    // 加载控件ID
    private void initView() {
        // 播放按钮

        play_bt = (ImageView) view.findViewById(R.id.my_media_controller_view_play);

        // 当前时间、总时长、滚动条

        time_current = (TextView) view.findViewById(R.id.my_media_controller_view_time_current);

        time = (TextView) view.findViewById(R.id.my_media_controller_view_time);

        seekBar = (SeekBar) view.findViewById(R.id.my_media_controller_view_mediacontroller_progress);
        // 全屏按钮
        fullScreen = view.findViewById(R.id.my_media_controller_view_full_screen);
        // 设置监听
        play_bt.setOnClickListener(this);
        // Full-screen clicks are handled by the activity, not by this controller.
        fullScreen.setOnClickListener(context);
        seekBar.setOnSeekBarChangeListener(this);


        // No player is set yet, so this only makes the view visible and marks it shown.
        show(1000);
    }

    // 显示全屏按钮
    public void setVisibleFullScreen() {

        fullScreen.setVisibility(View.VISIBLE);

    }

    // 传入 MediaPlayer

    public void setMediaPlayer(PlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    public void setCustomPlayer(CustomPlayer customPlayer) {
        this.customPlayer = customPlayer;
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_video_root_play_bt:
                // A true tag means playback reached its end, so the overlay restarts from 0;
                // otherwise it resumes where it is.
                Boolean re = (Boolean) v.getTag();
                play_rest.setVisibility(View.GONE);
                if (re) {
                    player.seekTo(0);
                    player.start();
                } else {
                    player.start();
                }
                updatePausePlay();
                break;
            case R.id.my_media_controller_view_play:

                if (player.isPlaying()) {
                    play_img.setTag(false);
                    seekBarMin = player.getCurrentPosition();
                    player.pause();
                } else {
                    // After the end, restart from 0. Otherwise resume at the position saved at
                    // the last pause or when the last drag was released, in ms.
                    if (isFinish){
                        player.seekTo(0);
                    }else {
                        player.seekTo(seekBarMin);
                    }
                    player.start();
                    isFinish=false;
                    show(1000);
                }
                updatePausePlay();
                break;


        }

    }

    // 判断播放、暂停按钮背景
    private void updatePausePlay() {

        if (player != null) {
            duration = player.getDuration();
            // The bar's maximum is in whole seconds; for example, 125400 ms gives 125.
            seekBar.setMax(duration/1000);
            if (duration != 0) {
                time.setText(stringForTime(duration));
            } else {
                if (initDuration!=null&&!initDuration.equals("")) {
                    // initDuration holds seconds, which are scaled to ms for formatting.
                    time.setText(stringForTime(Tool.instance().getInt(initDuration)*1000));
                }
            }

            if (player.isPlaying()) {
                play_bt.setImageResource(R.drawable.vvc_ic_media_pause);
            } else {
                play_bt.setImageResource(R.drawable.vvc_ic_media_play);
            }

        }

    }

    /**
     * A non-zero argument seeks first, while 0 only refreshes. Example: position 62500 ms sets the
     * progress to 62, and when that equals duration/1000, playback counts as finished.
     */
    private int setProgress(int poddition) {
        if (player == null) {
            return 0;
        }
        int position;
        if (poddition!=0) {
            player.seekTo(poddition);
        }
            position = player.getCurrentPosition();
        if (duration > 0) {
            final int pos = position / 1000;
            seekBar.setProgress(pos);
            if (pos==duration/1000){
                play_rest.setTag(true);
                isFinish=true;
            }
        }
        // Example: 50 percent buffered of 125400 ms gives secondary progress 50 * 125 / 100 = 62.
        int percent = player.getBufferPercentage();
        // The buffered percentage (0–100) is scaled onto the bar's range in seconds.
        seekBar.setSecondaryProgress(percent * (duration / 1000) / 100);
        if (time_current!=null){
            time_current.setText(stringForTime(position));
        }


        return position;
    }

    // 隐藏控制器
    public void hide() {
        // Stops the refresh loop and clears the flag; the view itself stays visible.
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mShowing = false;
        }
    }

    // 显示控制器
    public void show(long timeout) {
        Log.d(TAG, "show");
        // Only the first call after hide makes the view visible; every call posts one refresh.
        if (!mShowing) {
            view.setVisibility(View.VISIBLE);
            setProgress(0);
            mShowing = true;

        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

    }

    // 格式化 时间
    private String stringForTime(int timeMs) {
        // Sub-second remainders are dropped. Example: 3725000 ms gives "1:02:05", and 125400 ms
        // gives "02:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                        .toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    // 滚动条事件
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Progress set by the refresh loop also lands here, with fromUser false, and causes no
        // seek.
        if (fromUser) {
            // Progress in seconds becomes ms; for example, 62 gives 62000.
            long newposition = progress * 1000L;
            player.seekTo((int) newposition);
            time_current.setText(stringForTime((int) newposition));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 给Dragging 添加标记
        mDragging = true;
        // 移除消息
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        updatePausePlay();
        // The guard skips the division when duration is under one second. Example: progress 62
        // with duration 125400 gives 62 * 125400 / 125 = 62198 ms.
        if (duration/1000*duration!=0){
            seekBarMin = (int) ((long) seekBar.getProgress() * duration / (duration/1000));
        }
        // Restarts the refresh loop that onStartTrackingTouch removed.
        show(sDefaultTimeout);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

    }
}
