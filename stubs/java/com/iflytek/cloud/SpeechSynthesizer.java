package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's SpeechSynthesizer. It speaks nothing, but walks its listener through the
 * text on the main thread as a speaker would: begin, the text buffered, progress in ten steps at a
 * pace set by the "speed" parameter (0-100, default 50: about four characters a second), then
 * completed. Pause, resume and stop act on that walk; as the SDK does, it is still speaking while
 * paused, and a resume goes on from the step where the pause stopped it.
 */
public class SpeechSynthesizer {

    private static final int STEPS = 10;
    private static final long MS_PER_CHAR_AT_50 = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private String text;
    private SynthesizerListener listener;
    private int step;
    private boolean speaking;
    private boolean paused;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            step++;
            int length = text.length();
            listener.onSpeakProgress(step * 100 / STEPS, (step - 1) * length / STEPS, step * length / STEPS);
            if (step < STEPS) {
                handler.postDelayed(this, stepMillis());
            } else {
                speaking = false;
                listener.onCompleted(null);
            }
        }
    };

    private static SpeechSynthesizer synthesizer;

    /** One synthesizer for the app, as the SDK has: a new text stops the one being spoken. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        if (synthesizer == null) {
            synthesizer = new SpeechSynthesizer();
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        handler.removeCallbacks(advance);
        this.text = text == null ? "" : text;
        this.listener = listener;
        step = 0;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        listener.onBufferProgress(100, 0, this.text.length(), null);
        handler.postDelayed(advance, stepMillis());
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(advance);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(advance, stepMillis());
        }
    }

    public void stopSpeaking() {
        speaking = false;
        paused = false;
        handler.removeCallbacks(advance);
        step = STEPS;
    }

    private long stepMillis() {
        int speed = 50;
        try {
            speed = Integer.parseInt(params.get("speed"));
        } catch (NumberFormatException e) {
            // not set or not a number: the default speed
        }
        long perChar = MS_PER_CHAR_AT_50 * 50 / Math.max(1, Math.min(100, speed));
        return Math.max(1, text.length() * perChar / STEPS);
    }
}
