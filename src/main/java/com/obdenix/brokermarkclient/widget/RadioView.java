/*
 * A speech playback panel with pause and stop controls, an image and a seek bar that sets the
 * reading speed. The seek bar starts at the speed stored in ApplicationParams. Each change is
 * saved back there and passed to the playback task for the current document. setMtts supplies that
 * document id, so it should be called before the speed changes.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音
 * 
 */
public class RadioView extends LinearLayout{


	private TextView btn_pause;
	private TextView btn_stop;
	private SeekBar seekBar;
	private ImageView img_radio;
    private Typeface font;
    
	private String docid;

	public RadioView(Context context) {
		this(context, null);
	}

	public RadioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.radio_view, this, true);
		btn_pause = (TextView) findViewById(R.id.btn_pause);
		btn_stop = (TextView) findViewById(R.id.btn_stop);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		img_radio = (ImageView) findViewById(R.id.img_radio);
		
		// Both text buttons use this asset font, and the pause button's label comes from a string
		// resource.
		font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		
		btn_pause.setText(R.string.btn_xf04c);
		btn_pause.setTypeface(font);
		btn_stop.setTypeface(font);
		
		// This is set before the listener is attached, so restoring the saved speed does not write
		// it back or touch a task.
		seekBar.setProgress(ApplicationParams.getSpeakSpeed());
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				Map<String, String> param = new HashMap<String, String>();
				// docid comes from setMtts, and until that is called the key maps to null.
				param.put("id", docid);
				PlayTask task = ReadReportListUtil.instance().getExistTask(param);
				if(task != null){
					task.setSpeechSpeed(progress);
				}
				// The speed is saved even when no task is found. Because fromUser is not checked,
				// calls to setProgress made after construction also save it.
				ApplicationParams.setSpeakSpeed(progress);
			}
			
		});
		
	}
	
	public TextView getBtn_pause() {
		return btn_pause;
	}

	public TextView getBtn_stop() {
		return btn_stop;
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public ImageView getImg_radio() {
		return img_radio;
	}
	
	public void setMtts(String id){
		this.docid = id;
		
	}

    public interface onChangeSeekbarStatus{
        void checkChangeSpeed(boolean init);
    }
	
}
