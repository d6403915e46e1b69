/*
 * Wraps an ExoPlayer and forwards its state changes and errors to one Listener. prepare asks the
 * RendererBuilder to build again. The builder answers with onRenderers, which reports the video
 * size and then prepares the ExoPlayer, or with onRenderersError. The playback methods pass
 * straight to the ExoPlayer, and releasePlayer cancels the builder before releasing it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.util;

import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;

/**
 * 视频播放器：包一个 ExoPlayer，RendererBuilder 准备好数据源后开始准备播放，
 * 把状态、错误、画面大小转告 Listener
 */
public class CustomPlayer implements ExoPlayer.Listener {

    /** 为播放器准备数据源，准备好后调 player.onRenderers，失败调 player.onRenderersError */
    public interface RendererBuilder {
        void buildRenderers(CustomPlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    private Listener listener;
    private Surface surface;

    public CustomPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        // The argument 2 is the renderer count given to the ExoPlayer factory.
        player = ExoPlayer.Factory.newInstance(2);
        player.addListener(this);
        playerControl = new PlayerControl(player);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    /** 画面不再可用时去掉 */
    public void blockingClearSurface() {
        // Only the stored Surface reference is dropped; nothing is passed to the ExoPlayer here.
        surface = null;
    }

    public void prepare() {
        rendererBuilder.cancel();
        rendererBuilder.buildRenderers(this);
    }

    /** 数据源已准备好，画面大小已知时一并告知 */
    public void onRenderers(int videoWidth, int videoHeight, int rotationDegrees) {
        // The size is reported only when both dimensions are positive, so a source read as 0x0
        // goes straight to prepare; the pixel ratio is always given as 1.
        if (listener != null && videoWidth > 0 && videoHeight > 0) {
            listener.onVideoSizeChanged(videoWidth, videoHeight, rotationDegrees, 1f);
        }
        player.prepare();
    }

    public void onRenderersError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /** 回到前台时继续播放 */
    public void resumePlayer(boolean playWhenReady) {
        // resumePlayer and PausePlayer only toggle playWhenReady, so the playback position is
        // kept.
        player.setPlayWhenReady(playWhenReady);
    }

    public void PausePlayer() {
        player.setPlayWhenReady(false);
    }

    public void releasePlayer() {
        rendererBuilder.cancel();
        surface = null;
        // An ExoPlayer must not be used after release, so playing again needs a new CustomPlayer.
        player.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener != null) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
