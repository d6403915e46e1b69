/*
 * Encodes camera preview frames to H.264 as the video track of a MediaMuxerWrapper. prepare
 * configures and starts a MediaCodec encoder sized to the given width and height. encodeFrame then
 * rewrites each NV21 frame into NV12 in a reused buffer and passes it to the inherited encode with
 * a presentation time. getOrientationHint supplies the rotation the muxer writes into the file.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频编码（H.264）：CameraGLView 把预览帧（NV21）交给 encodeFrame，转成 NV12 后编码
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String TAG = "MediaVideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    private static final float BPP = 0.25f;

    private final int mWidth;
    private final int mHeight;
    private final boolean mPortrait;
    private final int mRotation;
    private byte[] nv12;

    /** portrait 为竖屏录制（文件标为旋转 90 度），rotation 为另加的旋转角度 */
    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height,
                             boolean portrait, int rotation) {
        super(muxer, listener);
        mWidth = width;
        mHeight = height;
        mPortrait = portrait;
        mRotation = rotation;
    }

    /** 画面旋转角度，写入文件的方向信息 */
    public int getOrientationHint() {
        // Portrait adds 90 degrees to the extra rotation, wrapped below 360: portrait with
        // rotation 270 gives 360 % 360 = 0.
        return ((mPortrait ? 90 : 0) + mRotation) % 360;
    }

    @Override
    protected void prepare() throws IOException {
        mTrackIndex = -1;
        mMuxerStarted = mIsEOS = false;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        // COLOR_FormatYUV420SemiPlanar puts U before V in each chroma pair, which is why
        // encodeFrame swaps NV21's pairs.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // 0.25 bits per pixel per frame: 640x480 at 25 fps gives 0.25 * 25 * 307200 = 1,920,000
        // bps.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * FRAME_RATE * mWidth * mHeight));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // The I-frame interval is in seconds, so a key frame is requested every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    /** 一帧 NV21 预览数据（宽高为编码的宽高） */
    public void encodeFrame(byte[] nv21) {
        int frameSize = mWidth * mHeight;
        // Frames are dropped when not capturing, once a stop is requested, or when the array is
        // shorter than a full 4:2:0 frame of width*height*3/2 bytes, e.g. 460,800 for 640x480.
        if (!mIsCapturing || mRequestStop || nv21 == null || nv21.length < frameSize * 3 / 2) {
            return;
        }
        // The conversion buffer is allocated on the first frame and reused for all later ones.
        if (nv12 == null) {
            nv12 = new byte[frameSize * 3 / 2];
        }
        // The Y plane is identical in both layouts and is copied as is; the loop then swaps each
        // V,U pair of NV21 into NV12's U,V order.
        System.arraycopy(nv21, 0, nv12, 0, frameSize);
        for (int i = frameSize; i + 1 < nv12.length; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
        encode(ByteBuffer.wrap(nv12), nv12.length, getPTSUs());
        frameAvailableSoon();
    }
}
