/*
 * Plays a video from the "url" extra with the ExoPlayer-based CustomPlayer on a SurfaceView, with
 * a thumbnail and a loading indicator over it. initParam reads the intent and wires the views.
 * onStart or onResume then builds the player through onShown, first asking for storage read access
 * when the URI needs it. The surface callbacks attach or detach the surface as it comes and goes.
 * Player state callbacks toggle the indicator, thumbnail and play icon; onPause pauses, onDestroy
 * releases, and a touch on the root closes the screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.util.Util;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.util.CustomPlayer;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.util.ExtractorRendererBuilder;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.util.MyMediaController;
import com.obdenix.brokermarkclientv2.utils.StringUtils;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;

public class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback,
        CustomPlayer.Listener, View.OnTouchListener {

    private static final String TAG = "VideoPlayActivity";

    /**
     * Set only in list mode with a non-empty "url". onShown parses it into contentUri.
     */
    private String pubFilePath;

    private Uri contentUri;
    private long playerPosition;
    /**
     * True for a new player and after any error. preparePlayer calls prepare only while it is set.
     */
    private boolean playerNeedsPrepare;

    private CustomPlayer player;
    private MyMediaController mediaController;
    //播放器填充容器
    private AspectRatioFrameLayout videoFrame;
    //显示画面的部分
    private SurfaceView surfaceView;
    //视频缩略图
    private ImageView image;
    //播放按钮
    private ImageView playBt;
    //加载小动画
    private View pr;
    //自定义的控件
    private View includeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParam();

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initParam() {
        View w = findViewById(R.id.activity_video_play_root);
        w.setOnTouchListener(this);
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.activity_video_play_frame);
        surfaceView = (SurfaceView) findViewById(R.id.activity_video_play_video);
        image = (ImageView) findViewById(com.rey.material.R.id.image);
        final ImageView playVideoRootPlay = (ImageView) findViewById(R.id.play_video_root_play_bt);
        includeView = findViewById(R.id.activity_video_play_include);
        playBt = (ImageView) includeView.findViewById(R.id.my_media_controller_view_play);
        pr = findViewById(R.id.activity_video_play_pr);

        surfaceView.getHolder().addCallback(this);

        mediaController = new MyMediaController(this, includeView, includeView, playVideoRootPlay, getIntent().getStringExtra("duration"));
        // Outside list mode, neither the path nor the thumbnail is set here.
        boolean isList = getIntent().getBooleanExtra("isList", false);
        if (isList) {
            if (!StringUtils.isStrEmpty(getIntent().getStringExtra("url"))) {
                pubFilePath = getIntent().getStringExtra("url");
            }
            UniversalImageLoader.imageloader(getIntent().getStringExtra("thumbnail"), image);
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * 需要读取存储权限时先申请权限，否则初始化播放器；
     * 播放器已存在时继续播放
     */
    private void onShown() {
        // contentUri must be set before preparePlayer, because getRendererBuilder builds the
        // source from it. When a player already exists, playback resumes instead of a new one
        // being built.
        contentUri = Uri.parse(pubFilePath);

        if (player == null) {
            if (!maybeRequestPermission()) {
                preparePlayer(false);
            }
        } else {
            player.resumePlayer(true);
        }
    }

    /**
     * Builds the player once, seeks to the stored position (which starts at 0) and hands its
     * control to the media controller. onShown passes false, so playback does not start by itself,
     * and onStateChanged ignores the states that follow until playWhenReady is true.
     */
    private void preparePlayer(boolean playWhenReady) {
        //创建一个自定义渲染器
        if (player == null) {
            player = new CustomPlayer(getRendererBuilder());
            player.setListener(this);

            player.seekTo(playerPosition);

            //设置控制播放的列表控件
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setCustomPlayer(player);
            playerNeedsPrepare = true;
        }
        if (playerNeedsPrepare) {
            //开始播放
            player.prepare();
            playerNeedsPrepare = false;
        }
        // The surface is set both here and in surfaceCreated, so the video shows whichever comes
        // into being first, the player or the surface.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 24 on, the player is shown in onStart, so it is shown while the activity is
        // visible but not yet resumed. Older releases wait for onResume.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            onShown();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on newer APIs when onStart left no player, for example after a permission
        // request.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            onShown();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.PausePlayer();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean maybeRequestPermission() {
        // Returns true after requesting, which makes onShown skip building the player. The request
        // code is 0.
        if (requiresPermission(contentUri)) {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean requiresPermission(Uri uri) {
        // Asks for permission only from API 23 on, for local file URIs, and while read access is not
        // yet granted.
        return Util.SDK_INT >= Build.VERSION_CODES.M
                && Util.isLocalFileUri(uri)
                && checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    private CustomPlayer.RendererBuilder getRendererBuilder() {
        // Util.getUserAgent combines the given name with app and library details. The builder
        // reads the media from contentUri.
        String userAgent = Util.getUserAgent(this, "ExoPlayerTest");
        return new ExtractorRendererBuilder(this, userAgent, contentUri);
    }

    private void toggleControlsVisibility() {
        if (includeView.getVisibility() == View.VISIBLE) {

        }
    }

    private void showControls() {
        mediaController.show(3000);
    }

    private void hideControls() {
        mediaController.hide();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override // SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {

        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the surface and waits, so the player stops drawing to it before the surface is
        // released.
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    @Override // CustomePlayer.Listener
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // 播放器状态发生改变调用此方法
        Log.d(TAG, "onStateChanged" + playWhenReady + "----" + playbackState);
        // States are acted on only while playback is meant to run. Buffering, idle and preparing
        // show the loading view. Ready hides it and the thumbnail. Ended hides it, brings the
        // thumbnail back and resets the play icon.
        if (playWhenReady) {
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:// 播放器正在缓冲更多的数据
                    if (pr.getVisibility() == View.INVISIBLE) {
                        pr.setVisibility(View.VISIBLE);

                    }
                    break;
                case ExoPlayer.STATE_IDLE:// 暂停播放
                    if (pr.getVisibility() == View.INVISIBLE) {
                        pr.setVisibility(View.VISIBLE);

                    }
                    break;
                case ExoPlayer.STATE_PREPARING:// 正在加载数据，请等待…
                    if (pr.getVisibility() == View.INVISIBLE) {
                        pr.setVisibility(View.VISIBLE);
                    }
                    break;
                case ExoPlayer.STATE_READY:// 缓冲区准备结束
                    if (pr.getVisibility() == View.VISIBLE) {
                        pr.setVisibility(View.INVISIBLE);
                    }

                    image.setVisibility(View.GONE);
                    break;
                case ExoPlayer.STATE_ENDED:// 播放完成
                    if (pr.getVisibility() == View.VISIBLE) {
                        pr.setVisibility(View.INVISIBLE);
                    }
                    image.setVisibility(View.VISIBLE);
                    playBt.setImageResource(R.drawable.vvc_ic_media_play);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(Exception e) {
        String errorString = null;
        // Only decoder start-up failures give a message. A failed lookup gives the no-decoder
        // message. With no decoder named, a secure or plain format message gives the MIME type.
        // When a named decoder failed, the message gives its name. Other errors show nothing, but
        // every error sets playerNeedsPrepare.
        if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = "找不到相关解码设备";
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = "当前设备未提供稳定解码格式：" + decoderInitializationException.mimeType;
                } else {
                    errorString = "当前设备未提供解码格式：" + decoderInitializationException.mimeType;
                }
            } else {
                errorString = "无法初始化编译器："
                        + decoderInitializationException.decoderName;
            }
        }
        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        playerNeedsPrepare = true;
    }

    @Override // CustomePlayer.Listener
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        float w;
        // The ratio is width times pixel ratio over height: 1920 by 1080 with square pixels gives
        // about 1.78. A height of 0 falls back to 1 rather than an infinite ratio. The rotation is
        // only logged.
        if (height == 0) {
            w = 1;
        } else {
            w = (width * pixelWidthHeightRatio / height);
        }
        videoFrame.setAspectRatio(w);
        Log.d(TAG, unappliedRotationDegrees + "");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap anywhere on the root closes the screen. Returning true keeps the rest of the
        // gesture on this listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleControlsVisibility();
            finish();
        }
        return true;
    }


}
