package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One attachment of a report: its type icon, its name (with page count and size) and, at the
 * end, an icon telling whether it may be read or downloaded.
 */
public class AttachmentButton extends LinearLayout {
	private TextView tv_type;
	private TextView textView1;
	private TextView readableTv;

	public AttachmentButton(Context context, String fileType) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		tv_type = new TextView(context);
		tv_type.setTextSize(18);
		tv_type.setPadding(0, 0, pad, 0);
		addView(tv_type);
		textView1 = new TextView(context);
		addView(textView1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		readableTv = new TextView(context);
		readableTv.setTextColor(Color.parseColor("#FF2F6FB5"));
		readableTv.setPadding(pad, 0, 0, 0);
		readableTv.setVisibility(GONE);
		addView(readableTv);
	}

	public TextView getTv_type() {
		return tv_type;
	}

	public TextView getTextView1() {
		return textView1;
	}

	public TextView getReadableTv() {
		return readableTv;
	}

	public void setTextViewText(String text) {
		textView1.setText(text);
	}

	public void setTextColor(int color) {
		textView1.setTextColor(color);
	}
}
