/*
 * Row view for a stock entry. init() inflates stocks_item and looks up the title, numbers and
 * stars TextViews plus a grey separator line, which callers reach through getters to fill or hide.
 * No listeners are attached.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class HotStocksView extends LinearLayout {

	private Context context;

	private TextView title, numbers, stars;

	private View line;

	public HotStocksView(Context context) {
		super(context, null);
		this.context = context;
		init();
	}

	public HotStocksView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Uses the context saved by the constructor, so that field must be assigned before this call,
	 * as both constructors do.
	 */
	private void init() {
		LayoutInflater.from(context).inflate(R.layout.stocks_item, this, true);
		line = findViewById(R.id.grayLine0);
		title = (TextView) findViewById(R.id.stocks_item_title);
		numbers = (TextView) findViewById(R.id.stocks_item_dates);
		stars = (TextView) findViewById(R.id.stocks_item_stars);
	}

	public View getLine() {
		return line;
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getStars() {
		return stars;
	}

	public TextView getNumbers() {
		return numbers;
	}
	
	
	
}
