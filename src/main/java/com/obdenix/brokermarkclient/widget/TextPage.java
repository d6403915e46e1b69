/*
 * A TextView set up as a read-only page. The constructor applies top gravity, a white background,
 * and selectable, long-clickable text. getDefaultEditable returning false keeps the text
 * non-editable, and the public overrides only call the superclass.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class TextPage extends TextView {

	private Context context;
	private int off;

	public TextPage(Context context) {
		this(context, null);
	}

	public TextPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public void setImeOptions(int imeOptions) {
		super.setImeOptions(imeOptions);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	public void setOnLongClickListener(View.OnLongClickListener l) {
		super.setOnLongClickListener(l);
	}

	public void setLongClickable(boolean longClickable) {
		super.setLongClickable(longClickable);
	}

	// 只读、可选中文本的白底页面
	private void initialize() {
		setGravity(Gravity.TOP);
		setBackgroundColor(Color.WHITE);
		setTextIsSelectable(true);
		// This flag keeps an input method from opening its full-screen extract view over the page.
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setLongClickable(true);
		getLayout();
	}

	protected boolean getDefaultEditable() {
		return false;
	}

}
