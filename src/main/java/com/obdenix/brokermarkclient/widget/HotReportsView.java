/*
 * List-row view for a report: it inflates reports_item and exposes the index, title, writer,
 * content and grey separator views through getters. It keeps the construction context because a
 * tap on the title calls onBackPressed on it, which requires that context to be an Activity.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class HotReportsView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private TextView intex;
	private TextView titles;
	private TextView writer;
	private TextView contents;

	private View line;

	/**
	 * Calls super with null attributes instead of this(context, null), and sets mContext itself,
	 * so both constructors assign mContext before the shared init().
	 */
	public HotReportsView(Context context) {
		super(context, null);
		this.mContext = context;
		init();
	}

	public HotReportsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	protected void init() {
		LayoutInflater.from(mContext)
				.inflate(R.layout.reports_item, this, true);
		intex = (TextView) findViewById(R.id.reports_item_index);
		titles = (TextView) findViewById(R.id.reports_item_title);
		writer = (TextView) findViewById(R.id.reports_item_writer);
		contents = (TextView) findViewById(R.id.reports_item_content);
		line = findViewById(R.id.grayLine);

		titles.setOnClickListener(this);
	}

	/**
	 * The stored context is cast to Activity on each tap, so a non-Activity context throws
	 * ClassCastException here rather than at construction.
	 */
	@Override
	public void onClick(View v) {
		((Activity)this.mContext).onBackPressed();
	}
	
	public TextView getIntex() {
		return intex;
	}


	public TextView getTitles() {
		return titles;
	}

	public TextView getWriter() {
		return writer;
	}

	public TextView getContents() {
		return contents;
	}

	public View getLine() {
		return line;
	}

}
