/*
 * Combines the encoded output of up to one video and one audio MediaEncoder into a single MPEG-4
 * file through one MediaMuxer. addEncoder sets how many tracks must arrive. The muxer starts only
 * once start has been called as many times as there are encoders, and stop releases it when that
 * count falls back to zero. The synchronized methods share the started count and flag across
 * encoder threads, and writeSampleData drops samples while nothing has started.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 把视频、音频两路编码结果合成一个 mp4：两路都加了轨道后才开始写，两路都停了才结束
 */
public class MediaMuxerWrapper {
    private final String mOutputPath;
    private final MediaMuxer mMediaMuxer;
    private MediaEncoder mVideoEncoder;
    private MediaEncoder mAudioEncoder;
    private int mEncoderCount;
    private int mStartedCount;
    private boolean mIsStarted;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        if (outputPath == null) {
            throw new IOException("no output path");
        }
        mOutputPath = outputPath;
        // The muxer is created here, so the output file is opened as soon as the wrapper is built;
        // a null path fails earlier with IOException.
        mMediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public void prepare() throws IOException {
        // prepare and startRecording forward to whichever encoders have been added, video first;
        // with none added they do nothing.
        if (mVideoEncoder != null) {
            mVideoEncoder.prepare();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.prepare();
        }
    }

    public void startRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.startRecording();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.startRecording();
        }
    }

    public void stopRecording() {
        if (mVideoEncoder != null) {
            mVideoEncoder.stopRecording();
        }
        // Both references are cleared after stopping, so a second stopRecording call does nothing.
        mVideoEncoder = null;
        if (mAudioEncoder != null) {
            mAudioEncoder.stopRecording();
        }
        mAudioEncoder = null;
    }

    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            mVideoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            mAudioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        // The count is recomputed from both slots rather than incremented, so adding the same kind
        // of encoder twice replaces it and still counts as one; video plus audio gives 2.
        mEncoderCount = (mVideoEncoder != null ? 1 : 0) + (mAudioEncoder != null ? 1 : 0);
    }

    /** 每路加过轨道后调用；全部到齐时开始写并返回 true */
    synchronized boolean start() {
        // With two encoders, the first call returns false and the second starts the muxer and
        // returns true; notifyAll wakes any thread waiting on this object for that start.
        mStartedCount++;
        if (mEncoderCount > 0 && mStartedCount == mEncoderCount) {
            // MediaMuxer accepts an orientation hint only before start, so it is set first.
            if (mVideoEncoder instanceof MediaVideoEncoder) {
                mMediaMuxer.setOrientationHint(((MediaVideoEncoder) mVideoEncoder).getOrientationHint());
            }
            mMediaMuxer.start();
            mIsStarted = true;
            notifyAll();
        }
        return mIsStarted;
    }

    /** 每路停止时调用；全部停止时结束文件 */
    synchronized void stop() {
        // The file is finished once the count reaches zero or below; the muxer's stop is skipped
        // if it never started, but release still runs.
        mStartedCount--;
        if (mEncoderCount > 0 && mStartedCount <= 0) {
            if (mIsStarted) {
                mMediaMuxer.stop();
            }
            mMediaMuxer.release();
            mIsStarted = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        // MediaMuxer takes tracks only before start, so a late addTrack fails with
        // IllegalStateException here.
        if (mIsStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mMediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        if (mStartedCount > 0) {
            mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}
