/*
 * Records microphone audio to an AMR-NB file in the voice folder of the app's external cache,
 * through one static MediaRecorder shared by every method. start(name) creates and starts the
 * recorder only when none exists, and stop() stops and releases it. Between those calls, the
 * instance methods pause() and start() act on that same recorder. Loudness comes from the
 * recorder's peak amplitude, smoothed by an exponential moving average. The remaining methods
 * convert voice files to and from bytes and vibrate the device.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Vibrator;

import com.obdenix.brokermarkclient.MyApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SoundUtils {

    private static MediaRecorder mRecorder = null;
    /**
     * Holds the smoothed level; it is reset to 0.0 on each successful start.
     */
    private static double mEMA = 0.0;
    private static final double EMA_FILTER = 0.6;

    public static void start(String name) {

        // Without mounted external storage, nothing is recorded and no error is reported.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        // A start while a recorder already exists is ignored, including its new file name.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(getTempDirectory() + name);

            try {
                // prepare() must run after the source, format, encoder and output file are set,
                // and before start().
                mRecorder.prepare();
                mRecorder.start();
                mEMA = 0.0;
            } catch (IllegalStateException e) {
                System.out.print(e.getMessage());
                // Releasing the recorder and clearing the field lets a later start try again.
                mRecorder.release();
                mRecorder = null;
            } catch (IOException e) {
                System.out.print(e.getMessage());
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    private static void convertAmr2Wav(String name) {
    }

    public static void stop() {
        if (mRecorder != null) {
            try {
                // stop() throws if no valid audio was captured, for example right after start;
                // finally releases the recorder either way.
                mRecorder.stop();
            } catch (RuntimeException e) {
                System.out.print(e.getMessage());
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public void pause() {
        if (mRecorder != null) {
            mRecorder.setOnErrorListener(null);
            mRecorder.setOnInfoListener(null);
            mRecorder.setPreviewDisplay(null);
            // MediaRecorder.pause and resume need Android API 24 or later.
            mRecorder.pause();
        }
    }

    /* 继续录音 */
    public void start() {
        if (mRecorder != null) {
            mRecorder.resume();
        }
    }

    public static double getAmplitude() {

        // getMaxAmplitude gives the peak since the previous call, so each read resets it; a peak
        // of 5400 yields 2.0.
        if (mRecorder != null)
            return (mRecorder.getMaxAmplitude() / 2700.0);
        else
            return 0;

    }

    public static double getAmplitudeEMA() {
        double amp = getAmplitude();
        // New samples weigh 0.6: starting from 0.0, two reads of 2.0 give 1.2 and then 1.68.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public static String getTempDirectory() {
        String _dir = MyApplication.getAppContext()
                .getExternalCacheDir() + "/voice/";
        File dirFile = new File(_dir);// 存放聊天语音文件
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return _dir;
    }

    public static byte[] sound2Bytes(String voiceName) {

        // Reads one byte at a time and returns null when the voice file does not exist or a read
        // fails.
        File file = new File(SoundUtils.getTempDirectory() + voiceName);//声音文件夹
        FileInputStream fis;
        ByteArrayOutputStream bos;
        byte[] resultArray = null;

        bos = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(file);
            int n;
            while ((n = fis.read()) != -1) {
                bos.write(n);
            }
            resultArray = bos.toByteArray();
            fis.close();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /* 将字节写入临时目录下的 wav 文件，返回文件名 */
    public static String bytes2Sound(byte[] bytes) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // The file is named by the current time in milliseconds and receives the bytes exactly
            // as given, with no header added.
            file = new File(getTempDirectory() + System.currentTimeMillis() + ".wav");
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the name is returned; join it with getTempDirectory() to open the file.
        return file.getName();
    }

    public static void vibrate(Activity activity, long[] pattern, int
            milliseconds) {

        Vibrator vib = (Vibrator) activity.getSystemService
                (Context.VIBRATOR_SERVICE);

        // The int argument is passed as the pattern's repeat index, where -1 plays the pattern
        // once.
        vib.vibrate(pattern, milliseconds);

    }
}
