/*
 * Builds its layout in code as a vertical stack of a title, a horizontally scrolling row for
 * portraits and a column for text items. Callers fill it through the add methods, which append in
 * call order.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One industry group on the industry analyst screen: its title, a row of analyst portraits and the
 * latest reports of those analysts below.
 */
public class AnalystItem extends LinearLayout {
	private TextView topTitle;
	private LinearLayout portraits;
	private LinearLayout texts;

	public AnalystItem(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 8 dp converted to pixels by screen density, e.g. 16 px at density 2.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		topTitle = new TextView(context);
		topTitle.setTextColor(Color.parseColor("#FF333333"));
		topTitle.setTextSize(16);
		addView(topTitle);
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		portraits = new LinearLayout(context);
		portraits.setOrientation(HORIZONTAL);
		// Portraits go into the inner row, not the scroll view itself, because a
		// HorizontalScrollView takes one child; the row can grow past the screen and scroll.
		scroll.addView(portraits);
		addView(scroll);
		texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		addView(texts);
	}

	public void setTopTitle(String title) {
		topTitle.setText(title);
	}

	public void addPortraint(AnalystPortraitItem item) {
		portraits.addView(item);
	}

	public void addTextItem(AnalystTextItem item) {
		texts.addView(item);
	}
}
