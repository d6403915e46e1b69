/*
 * Builds one settings row from setting_items: an icon text, a name text and a trailing arrow text,
 * with the icon and arrow drawn in the bundled icon font. Callers set the name, and the icon glyph
 * when the row has one.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class SettingCustomButton extends LinearLayout {
	
	private TextView textView0, textView1, textView2;

	public SettingCustomButton(Context context) {
		// Delegates with null attributes, so code-created rows get the same inflation and font
		// setup.
		this(context, null);
	}

	public SettingCustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the inflated views children of this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.setting_items, this, true);
		
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		textView0 = (TextView) this.findViewById(R.id.button_logo);
		textView1 = (TextView) this.findViewById(R.id.button_name);
		textView2 = (TextView) this.findViewById(R.id.button_go);
		
		textView0.setTypeface(font);
		textView2.setTypeface(font);
	}
	
	public void setLogoText(String s) {
		// An empty string leaves the icon view's visibility as the layout set it; any other text
		// shows it.
		if(!"".equals(s)) {
			textView0.setVisibility(View.VISIBLE);
			textView0.setText(s);
		}
	}
	
	public void setNameText(String s) {
		textView1.setText(s);
	}

}
