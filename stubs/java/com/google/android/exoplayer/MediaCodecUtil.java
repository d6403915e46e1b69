package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's MediaCodecUtil: only the error of a failed decoder query.
 */
public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
