/*
 * Records microphone audio as 16-bit stereo PCM and feeds it to an AAC MediaCodec encoder through
 * the encode method of the MediaEncoder base class. prepare configures and starts the codec and
 * notifies the listener, and startRecording then launches one AudioThread. That thread reads
 * 1024-byte chunks while the inherited mIsCapturing flag is set and neither mRequestStop nor
 * mIsEOS is set. Each chunk is zeroed when muted; otherwise every 30th read is also measured for
 * loudness and reported through AudioVolumeCallback.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand.myvideo;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MediaAudioEncoder extends MediaEncoder {
    private static final boolean DEBUG = false;    // 是否需要打印bug
    private static final String TAG = "MediaAudioEncoder";
    /**
     * Sources are tried in this order, and the first one that gives an initialized AudioRecord is
     * used.
     */
    private static final int[] AUDIO_SOURCES = new int[]{
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION,
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;    // 44.1[KHz] is only setting guaranteed to be available on all devices.
    private static final int BIT_RATE = 64000;
    public static final int SAMPLES_PER_FRAME = 1024;    // AAC, bytes/frame/channel
    /**
     * Together with SAMPLES_PER_FRAME this gives a default capture buffer of 1024 * 25 = 25600
     * bytes.
     */
    public static final int FRAMES_PER_BUFFER = 25;    // AAC, frame/buffer/sec

    private AudioThread mAudioThread = null;
    private AudioVolumeCallback mCallback;
    private boolean isMute;
    private int mAudioChannels;

    public MediaAudioEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener, int audioChannels, boolean isMute) {
        super(muxer, listener);
        Log.i(TAG, "isMute:" + isMute);

        this.isMute = isMute;
        this.mAudioChannels = audioChannels;
    }

    public interface AudioVolumeCallback {
        void audioVolume(double volume);
    }

    public void setAudioVolumeCallback(AudioVolumeCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void prepare() throws IOException {
        // Resets the inherited track and state flags so each prepare starts with no muxer track
        // and no end-of-stream.
        mTrackIndex = -1;
        mMuxerStarted = mIsEOS = false;
        // prepare MediaCodec for AAC encoding of audio data from inernal mic.
        final MediaCodecInfo audioCodecInfo = selectAudioCodec(MIME_TYPE);
        // With no matching encoder, prepare returns early, leaving mMediaCodec unset and never
        // calling onPrepared.
        if (audioCodecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
            return;
        }

        //音频格式设置
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        // Both branches set two channels with a stereo mask, overriding the single channel passed
        // to createAudioFormat, so the format always matches the CHANNEL_IN_STEREO capture in
        // AudioThread whatever mAudioChannels is.
        if (mAudioChannels == 2) {
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        } else {
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        }
        audioFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, SAMPLE_RATE);
        // Each encode call passes at most SAMPLES_PER_FRAME (1024) bytes, well under this
        // 16384-byte input limit.
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        if (mListener != null) {
            // An exception from the listener is only logged, so the codec stays started.
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    @Override
    protected void startRecording() {
        super.startRecording();
        // create and execute audio capturing thread using internal mic
        if (mAudioThread == null) {
            mAudioThread = new AudioThread();
            mAudioThread.start();
        }
    }

    @Override
    protected void release() {
        mAudioThread = null;
        super.release();
    }

    @SuppressWarnings("deprecation")
    private static final MediaCodecInfo selectAudioCodec(final String mimeType) {
        MediaCodecInfo result = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    if (result == null) {
                        result = codecInfo;
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Thread to capture audio data from internal mic as uncompressed 16bit PCM data
     * and write them to the MediaCodec encoder
     */
    private class AudioThread extends Thread {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                int min_buffer_size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                int buffer_size = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
                // If the device minimum is larger, the size is rounded up to the next multiple of
                // 1024 and doubled; for example, a minimum of 30000 gives (29 + 1) * 1024 * 2 =
                // 61440.
                if (buffer_size < min_buffer_size)
                    buffer_size = ((min_buffer_size / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;

                AudioRecord audioRecord = null;
                for (final int source : AUDIO_SOURCES) {
                    try {
                        audioRecord = new AudioRecord(source, SAMPLE_RATE,
                                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, buffer_size);
                        // A record that fails to initialize is released at once, and a constructor
                        // exception is swallowed, so the loop moves on to the next source.
                        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                            audioRecord.release();
                            audioRecord = null;
                        }
                    } catch (final Exception e) {
                        audioRecord = null;
                    }
                    if (audioRecord != null) break;
                }

                if (audioRecord != null) {
                    try {
                        // If capturing already stopped before the thread got here, the record is
                        // released without reading anything.
                        if (mIsCapturing) {
                            final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                            int readBytes;
                            audioRecord.startRecording();
                            int number = 0; // 采样间隔数

                            try {
                                while (mIsCapturing && !mRequestStop && !mIsEOS) {
                                    // read audio data from internal mic
                                    buf.clear();
                                    // At most 1024 bytes are read per pass into the direct buffer,
                                    // which was just cleared to position 0 and limit 1024.
                                    readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);

                                    if (readBytes > 0) {
                                        // set audio data to encoder
                                        if (isMute) {     // 如果静音，需要将采集到的buff数据清零
                                            muteVoice(buf);
                                        } else {
                                            number++;

                                            // The counter only advances on unmuted reads, so
                                            // loudness is measured on every 30th such read.
                                            if (number == 30) { // 每采集30次计算一次音量
                                                number = 0;
                                                if (mCallback != null) {
                                                    // getVolume reads from the buffer's current position
                                                    // to its limit, so the position is set again
                                                    // afterwards before encoding.
                                                    getVolume(readBytes / 2, buf); // 这边byte buffer转换为short[]，数组容量需要除以2
                                                }
                                            }
                                        }

                                        // Setting the position to readBytes and flipping leaves
                                        // exactly the bytes read (or the zeroed bytes, when muted)
                                        // between position 0 and the limit for encode.
                                        buf.position(readBytes);
                                        buf.flip();

                                        // 音频数据传入编码器 buf 为原始数据，readBytes 总字节数，getPTSUs() 当前的时间戳
                                        encode(buf, readBytes, getPTSUs());
                                        frameAvailableSoon();
                                    }
                                }
                                // One more call to frameAvailableSoon once the loop ends after its
                                // final encode.
                                frameAvailableSoon();
                            } finally {
                                // The nested finally blocks stop and then release the record even
                                // if encode throws.
                                audioRecord.stop();
                            }
                        }
                    } finally {
                        audioRecord.release();
                    }
                } else {
                    Log.e(TAG, "failed to initialize AudioRecord");
                }
            } catch (final Exception e) {
                Log.e(TAG, "AudioThread#run", e);
            }
        }

        /**
         * Overwrites the whole cleared buffer, all 1024 bytes, with zeros, which leaves its
         * position at the end; the caller then moves the position back to readBytes.
         */
        private void muteVoice(ByteBuffer buf) {
            byte[] bytes = new byte[buf.remaining()];
            // 获得间隔集合的容量，让所有的间隔赋值为0，即全部静音
            for (int i = 0, length = bytes.length; i < length; i++) {
                bytes[i] = 0;
            }
            buf.clear();    // 清除当前元素，告序需要写入

            buf.position(0);
            // 设置写入的下标
            buf.put(bytes);
            // 将全部为0的间隔写入buff容器内
        }

        // 根据采样的平方和计算音量（分贝）
        private void getVolume(int byteSize, ByteBuffer buf) {
            // Reads the remaining bytes as little-endian 16-bit samples and reports 10 * log10(sum
            // of squares / byteSize); for example, 512 samples of value 100 give 10 *
            // log10(5120000 / 512) = 40. An odd byte count is skipped and nothing is reported.
            byte[] bytes = new byte[buf.remaining()];
            int blen = bytes.length;
            if (blen % 2 == 0) {
                buf.get(bytes, 0, blen);
                short[] buffer1 = new short[bytes.length / 2];
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buffer1);
                long v = 0;
                // 将 buffer 内容取出，进行平方和运算
                for (int b : buffer1) {
                    v += b * b;
                }
                double volume = 10 * Math.log10((double) v / (double) byteSize);
                mCallback.audioVolume(volume);
            }
        }
    }
}
