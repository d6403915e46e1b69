package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The voice-search button of the search screens, labelled "语音"; the screens show and hide it as
 * the search box fills and empties.
 */
public class VoicRecognitionView extends TextView {

	public VoicRecognitionView(Context context) {
		this(context, null);
	}

	public VoicRecognitionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		if (getText().length() == 0) {
			setText("语音");
		}
	}
}
