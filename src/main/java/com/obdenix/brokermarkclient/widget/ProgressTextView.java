/*
 * A horizontal row that puts a progress spinner beside a text label. Both are built in code rather
 * than inflated. The bar size, text colour and text come from the view's styled XML attributes.
 * The text size is fixed, and the two children are centred together. Callers reach the bar and
 * label through the getters to show, hide or change them.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class ProgressTextView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public ProgressTextView(Context context) {
		this(context, null);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		// A missing size gives a 0x0 bar, and a missing colour gives 0, which is transparent.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);
		ViewGroup.LayoutParams imgParams = new ViewGroup.LayoutParams(
				(int)mTypedArray.getDimension(R.styleable.ProgressTextView_ptvBarWidth, 0),
				(int)mTypedArray.getDimension(R.styleable.ProgressTextView_ptvBarHeight, 0));
		progressBar.setLayoutParams(imgParams);
		progressBar.setScrollBarStyle(android.R.attr.progressBarStyleSmall); //小风车
		ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(textParams);
		textView.setTextColor(mTypedArray.getColor(R.styleable.ProgressTextView_ptvTextColor, 0));
		// The unit defaults to scaled pixels, so 15 follows the user's font size setting.
		textView.setTextSize(15);
		textView.setText(mTypedArray.getString(R.styleable.ProgressTextView_ptvText));
		// All attribute reads happen before recycle, which hands the array back for reuse.
		mTypedArray.recycle();
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// The order of adding places the spinner to the left of the text.
		addView(progressBar);
		addView(textView);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getTextView() {
		return textView;
	}
	
	

}
