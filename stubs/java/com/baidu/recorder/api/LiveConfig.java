package com.baidu.recorder.api;

import android.hardware.Camera;

/**
 * Stand-in for the Baidu live recorder's LiveConfig: the settings of a live session, made by its
 * Builder. Unset values keep LiveSession's defaults.
 */
public class LiveConfig {

    private int videoWidth = 1280;
    private int videoHeight = 720;
    private int videoFPS = 25;
    private int initVideoBitrate = 1024 * 1000;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int gopLengthInSeconds = 2;
    private int audioBitrate = 64 * 1000;
    private int audioSampleRate = 44100;
    private int cameraOrientation = 1;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean energySaving = false;
    private float micGain = 1.0f;
    private float musicGain = 1.0f;
    private boolean qosEnabled = false;
    private int qosSensitivity = 5;
    private int maxVideoBitrate = 1024 * 1000;
    private int minVideoBitrate = 200 * 1000;

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public int getInitVideoBitrate() {
        return initVideoBitrate;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getGopLengthInSeconds() {
        return gopLengthInSeconds;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isEnergySaving() {
        return energySaving;
    }

    public float getMicGain() {
        return micGain;
    }

    public float getMusicGain() {
        return musicGain;
    }

    public boolean isQosEnabled() {
        return qosEnabled;
    }

    public int getQosSensitivity() {
        return qosSensitivity;
    }

    public int getMaxVideoBitrate() {
        return maxVideoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    @Override
    public String toString() {
        return "LiveConfig{" + videoWidth + "x" + videoHeight + "@" + videoFPS + "fps, bitrate="
                + initVideoBitrate + ", camera=" + cameraId + ", orientation=" + cameraOrientation
                + ", video=" + videoEnabled + ", audio=" + audioEnabled + " " + audioBitrate + "/"
                + audioSampleRate + "}";
    }

    public static class Builder {
        private final LiveConfig config = new LiveConfig();

        public Builder setCameraId(int cameraId) {
            config.cameraId = cameraId;
            return this;
        }

        public Builder setCameraOrientation(int orientation) {
            config.cameraOrientation = orientation;
            return this;
        }

        public Builder setVideoWidth(int width) {
            config.videoWidth = width;
            return this;
        }

        public Builder setVideoHeight(int height) {
            config.videoHeight = height;
            return this;
        }

        public Builder setVideoFPS(int fps) {
            config.videoFPS = fps;
            return this;
        }

        public Builder setInitVideoBitrate(int bitrate) {
            config.initVideoBitrate = bitrate;
            return this;
        }

        public Builder setAudioBitrate(int bitrate) {
            config.audioBitrate = bitrate;
            return this;
        }

        public Builder setAudioSampleRate(int sampleRate) {
            config.audioSampleRate = sampleRate;
            return this;
        }

        public Builder setGopLengthInSeconds(int seconds) {
            config.gopLengthInSeconds = seconds;
            return this;
        }

        public Builder setVideoEnabled(boolean enabled) {
            config.videoEnabled = enabled;
            return this;
        }

        public LiveConfig build() {
            return config;
        }
    }
}
