/*
 * Each encoder runs its own thread, started in the constructor, which blocks until that thread is
 * running. Other threads reach it only through mSync: frameAvailableSoon counts drain requests,
 * startRecording and stopRecording set the flags, and notify wakes the loop. The loop drains
 * output into the muxer once per request. After a stop it drains, queues end-of-stream, drains to
 * the end and releases both the codec and the muxer. A subclass must create mMediaCodec in
 * prepare.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 一路编码（音频或视频）：子类在 prepare 里建好 MediaCodec；本类在自己的线程上
 * 把编码结果取出写入 MediaMuxerWrapper，输入结束后放掉编码器并告知监听者
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    /**
     * Waits 10 ms for each codec buffer request, given in microseconds.
     */
    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    /** 正在录制 */
    protected volatile boolean mIsCapturing;
    /** 已要求停止 */
    protected volatile boolean mRequestStop;
    /** 输入已结束 */
    protected boolean mIsEOS;
    /**
     * Set once the track is added. Samples are written only after this, and release stops the
     * muxer only if it is set.
     */
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected MediaCodec mMediaCodec;
    protected final MediaMuxerWrapper mMuxer;
    protected final MediaEncoderListener mListener;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Pending drain requests. Each loop turn takes one, so several quick frameAvailableSoon calls
     * lead to as many drains.
     */
    private int mRequestDrain;
    /**
     * The time of the last written sample, used by getPTSUs as a floor so that times never go
     * back.
     */
    private long prevOutputPTSUs;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mMuxer = muxer;
        mListener = listener;
        // Registers with the muxer before the thread exists.
        muxer.addEncoder(this);
        synchronized (mSync) {
            // The thread starts while mSync is held, and wait releases the lock. run can therefore
            // take the lock and notify only after this thread is waiting, so the notify cannot be
            // missed.
            new Thread(this, getClass().getSimpleName()).start();
            try {
                mSync.wait();
            } catch (InterruptedException e) {
                // Keeps the interrupt status, and the constructor then returns without the
                // thread's signal.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** 有新数据可取，唤醒编码线程；已停止时为 false */
    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            // Requests are refused before startRecording and after a stop, so no drain is queued
            // then.
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (mSync) {
            // Resets the request state, then wakes the constructor that is waiting.
            mRequestStop = false;
            mRequestDrain = 0;
            mSync.notify();
        }
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (mSync) {
                // Flags are read under the lock and acted on outside it, so callers are not
                // blocked while the codec works.
                stop = mRequestStop;
                drain = mRequestDrain > 0;
                if (drain) {
                    mRequestDrain--;
                }
            }
            if (stop) {
                // The stop order is: drain pending output, queue end-of-stream, drain until the
                // codec marks the end, then release.
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drain) {
                drain();
            } else {
                synchronized (mSync) {
                    try {
                        // Checks again under the lock, so a request that came after the read above
                        // is not slept through.
                        if (!mRequestStop && mRequestDrain == 0) mSync.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop without the end-of-stream drain or the
                        // release.
                        break;
                    }
                }
            }
        }
        synchronized (mSync) {
            // However the loop ended, later frameAvailableSoon and stopRecording calls are
            // refused.
            mRequestStop = true;
            mIsCapturing = false;
        }
    }

    protected abstract void prepare() throws IOException;

    protected void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    protected void stopRecording() {
        synchronized (mSync) {
            // Ignored unless recording and not already stopping, so repeated stops do nothing.
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    protected void release() {
        try {
            if (mListener != null) {
                // The listener is told first. If it throws, the error is logged and release
                // carries on.
                mListener.onStopped(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "release", e);
        }
        mIsCapturing = false;
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
            mMediaCodec = null;
        }
        // Stops the muxer only if this encoder had started its own track.
        if (mMuxerStarted) {
            mMuxerStarted = false;
            mMuxer.stop();
        }
    }

    protected void signalEndOfInputStream() {
        // A null buffer with length 0 makes encode queue an end-of-stream buffer.
        encode(null, 0, getPTSUs());
    }

    /** 把 length 字节的输入（null 为输入结束）交给编码器 */
    protected void encode(ByteBuffer buffer, int length, long presentationTimeUs) {
        // Does nothing before recording starts or when there is no codec.
        if (!mIsCapturing || mMediaCodec == null) {
            return;
        }
        // Asks for an input buffer every 10 ms until one is free. If capturing ends first, the
        // input is dropped.
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index >= 0) {
                ByteBuffer input = mMediaCodec.getInputBuffer(index);
                input.clear();
                if (buffer != null) {
                    input.put(buffer);
                }
                // A length of 0 or less queues an empty end-of-stream buffer and sets mIsEOS, so
                // drain keeps waiting for the final output.
                if (length <= 0) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** 取出编码结果写入 muxer，直到暂时没有结果或输出结束 */
    protected void drain() {
        if (mMediaCodec == null) {
            return;
        }
        int tries = 0;
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Before end-of-stream it gives up after six empty tries, about 60 ms. After
                // end-of-stream it keeps trying while capturing lasts, until the codec flags the
                // end.
                if (!mIsEOS && ++tries > 5) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A second format announcement from the codec is refused with an exception.
                if (mMuxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }
                MediaFormat format = mMediaCodec.getOutputFormat();
                mTrackIndex = mMuxer.addTrack(format);
                mMuxerStarted = true;
                // If start() returns false, this thread polls isStarted every 100 ms on the
                // muxer's monitor until it reports started. An interrupt returns from drain.
                if (!mMuxer.start()) {
                    synchronized (mMuxer) {
                        while (!mMuxer.isStarted()) {
                            try {
                                mMuxer.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                ByteBuffer encoded = mMediaCodec.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is not written as a sample: its size is set to 0, so the
                    // write below is skipped.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    // The sample's time is replaced by the current time, never earlier than the
                    // last written one.
                    mBufferInfo.presentationTimeUs = getPTSUs();
                    mMuxer.writeSampleData(mTrackIndex, encoded, mBufferInfo);
                    prevOutputPTSUs = mBufferInfo.presentationTimeUs;
                }
                // The buffer goes back to the codec whether or not it was written.
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end of output has been reached. Clearing mIsCapturing also ends the
                    // loops in encode and drain.
                    mIsCapturing = false;
                    break;
                }
            }
        }
    }

    /** 当前时间（微秒），不小于上一个写出的时间 */
    protected long getPTSUs() {
        // nanoTime 5,000,000,000 gives 5,000,000 microseconds. If the last written sample was
        // later than that, its time is returned instead.
        long result = System.nanoTime() / 1000L;
        return Math.max(result, prevOutputPTSUs);
    }
}
