package com.google.android.exoplayer;

/**
 * Stand-in for ExoPlayer r1's MediaCodecTrackRenderer: only the error it raises when a decoder
 * can't be set up.
 */
public abstract class MediaCodecTrackRenderer {

    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                                              String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
