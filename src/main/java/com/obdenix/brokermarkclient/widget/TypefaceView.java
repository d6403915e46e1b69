package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom-bar button drawn with an icon font: its first child is the icon, a TextView holding the
 * android:text glyph, to which the screen gives the font; children of the layout follow it.
 */
public class TypefaceView extends LinearLayout {
	private final TextView typefaceIcon;

	public TypefaceView(Context context) {
		this(context, null);
	}

	public TypefaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		typefaceIcon = new TextView(context);
		typefaceIcon.setGravity(Gravity.CENTER);
		typefaceIcon.setTextSize(20);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
		typefaceIcon.setText(a.getText(0));
		a.recycle();
		addView(typefaceIcon);
	}

	public TextView getTypefaceIcon() {
		return typefaceIcon;
	}
}
