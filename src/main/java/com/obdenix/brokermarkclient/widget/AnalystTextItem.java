/*
 * Shows a report title above its time line, built in code with vertical padding only, and opens
 * ReportDetailActivity with the stored docid on a tap. Until setDocid gives a non-null id, taps do
 * nothing.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.activity.ReportDetailActivity;

/**
 * A report title with its writer and time; a tap opens the report.
 */
public class AnalystTextItem extends LinearLayout implements View.OnClickListener {
	private TextView content;
	private TextView time;
	private String docid;

	public AnalystTextItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 6 dp of top and bottom space in pixels, e.g. 18 px at density 3; the sides stay zero so
		// the text lines up with the parent's edges.
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		content = new TextView(context);
		content.setTextColor(Color.parseColor("#FF333333"));
		addView(content);
		time = new TextView(context);
		time.setTextColor(Color.parseColor("#FF999999"));
		addView(time);
		setOnClickListener(this);
	}

	public void setContentText(String text) {
		content.setText(text);
	}

	public void setTime(String text) {
		time.setText(text);
	}

	public void setDocid(String docid) {
		this.docid = docid;
	}

	@Override
	public void onClick(View v) {
		if (docid == null) {
			return;
		}
		Intent intent = new Intent(getContext(), ReportDetailActivity.class);
		intent.putExtra("docid", docid);
		getContext().startActivity(intent);
	}
}
