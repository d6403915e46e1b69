package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer r1's ExoPlayer. It plays nothing: it takes the calls and reports its
 * states to its listeners on the main thread; prepare() goes through PREPARING to READY, and
 * stop() back to IDLE. Positions are those that seekTo sets; the duration is unknown.
 */
public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    long UNKNOWN_TIME = -1;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    int getPlaybackState();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();

    final class Factory {
        private Factory() {
        }

        /**
         * The renderer count is ignored here; ExoPlayer r1 makes a player that drives that many
         * renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new SilentPlayer();
        }
    }

    /** The player that Factory makes. */
    final class SilentPlayer implements ExoPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
        private boolean playWhenReady;
        private int state = STATE_IDLE;
        private long position;

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public void prepare() {
            setState(STATE_PREPARING);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_PREPARING) {
                        setState(STATE_READY);
                    }
                }
            });
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (this.playWhenReady != playWhenReady) {
                this.playWhenReady = playWhenReady;
                setState(state);
            }
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public void seekTo(long positionMs) {
            position = positionMs;
        }

        @Override
        public void stop() {
            setState(STATE_IDLE);
        }

        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
            state = STATE_IDLE;
            listeners.clear();
        }

        @Override
        public int getPlaybackState() {
            return state;
        }

        @Override
        public long getDuration() {
            // Always UNKNOWN_TIME in this stub; ExoPlayer r1 gives the media's duration once it is
            // known.
            return UNKNOWN_TIME;
        }

        @Override
        public long getCurrentPosition() {
            // Changes only on seekTo here; in ExoPlayer r1 the position advances during playback.
            return position;
        }

        @Override
        public int getBufferedPercentage() {
            // A fixed 100 or 0 by state in this stub; ExoPlayer r1 works it out as the buffered
            // position over the duration.
            return state == STATE_READY ? 100 : 0;
        }

        private void setState(int newState) {
            state = newState;
            for (Listener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, newState);
            }
        }
    }
}
