package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdenix.brokermarkclient.tool.Tool;

/**
 * The voice-search button of the search screens, labelled "语音"; the screens show and hide it as
 * the search box fills and empties. A tap asks its activity for speech recognition under request
 * code 1, whose result the activity's onActivityResult puts in the search box.
 */
public class VoicRecognitionView extends TextView {

	public VoicRecognitionView(Context context) {
		this(context, null);
	}

	public VoicRecognitionView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		if (getText().length() == 0) {
			setText("语音");
		}
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				try {
					((Activity) context).startActivityForResult(intent, 1);
				} catch (ActivityNotFoundException a) {
					Tool.instance().googleVoiceDialog(context);
				}
			}
		});
	}
}
