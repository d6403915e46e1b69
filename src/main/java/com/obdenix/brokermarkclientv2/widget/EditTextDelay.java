/*
 * A TextWatcher and one Handler cooperate: afterTextChanged cancels the pending notifyChange and
 * reposts it. notifyChange reads the box's text when it finally runs, so the listener sees the
 * latest text, not the text that started the wait.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search box that reports its text once typing pauses: each change restarts the wait, and
 * {@link onTextChangerListener#onTextChanger(String)} gets the text {@link #DELAY} ms after the
 * last change.
 */
public class EditTextDelay extends EditText {
    public static final long DELAY = 500;

    public interface onTextChangerListener {
        void onTextChanger(String str);
    }

    /**
     * Bound to the main looper, so the listener runs on the UI thread, where the text may be read.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onTextChangerListener listener;
    private final Runnable notifyChange = new Runnable() {
        @Override
        public void run() {
            // With no listener set the wait still runs but nothing is reported; a listener set
            // later gets the next pending result.
            if (listener != null) {
                listener.onTextChanger(getText().toString());
            }
        }
    };

    public EditTextDelay(Context context) {
        this(context, null);
    }

    public EditTextDelay(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing before posting keeps a single pending callback: typing a, b, c 200 ms
                // apart yields one call with "abc" 500 ms after c.
                handler.removeCallbacks(notifyChange);
                handler.postDelayed(notifyChange, DELAY);
            }
        });
    }

    public void setOnTextChangerListener(onTextChangerListener listener) {
        this.listener = listener;
    }
}
