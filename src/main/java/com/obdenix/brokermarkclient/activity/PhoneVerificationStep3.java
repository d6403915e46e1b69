/*
 * Shows the final screen of a three-step phone-number check, whose one button closes the flow. The
 * activity joins the ExitCheckPhone list, installs the app's crash handler, then draws the logo
 * text with an icon font loaded from the assets folder.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitCheckPhone;
import com.obdenix.brokermarkclient.tool.Tool;

/**
 * Telephone number authentication, a cell phone number to verify three steps, step 3
 */
public class PhoneVerificationStep3 extends Activity{
	private Button button;
	private Typeface font;
	private TextView logo;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Joining this list is what the button's exit() call later acts on.
		ExitCheckPhone.getInstance().addActivity(this);
		setContentView(R.layout.layout_phone_step3);

		Tool.instance().setCrashHandler(PhoneVerificationStep3.this);

		font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

		button = (Button) findViewById(R.id.button);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitCheckPhone.getInstance().exit();
			}
		});

		logo = (TextView) findViewById(R.id.logo);
		// Without this typeface the logo's glyphs would be drawn in the default font.
		logo.setTypeface(font);
	}
}
