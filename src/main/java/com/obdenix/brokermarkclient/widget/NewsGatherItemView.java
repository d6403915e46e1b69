/*
 * A message summary item. It inflates its layout and exposes two text views and their container so
 * an adapter or screen can fill in text.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 消息汇总
 * 
 */
public class NewsGatherItemView extends LinearLayout{
	
	

	private LinearLayout mLayout;

	private TextView mNewsItem1;

	private TextView mNewsItem3;

	public NewsGatherItemView(Context context) {
		this(context, null);
	}

	/**
	 * The text views come from id_newsItem1 and id_newsItem3. The container from id_itemLayout is
	 * returned by getmLayout.
	 */
	public NewsGatherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.news_gather_item_view, this, true);
		mNewsItem1 = (TextView) findViewById(R.id.id_newsItem1);
		mNewsItem3 = (TextView) findViewById(R.id.id_newsItem3);
		mLayout = (LinearLayout) findViewById(R.id.id_itemLayout);
	}

	public LinearLayout getmLayout() {
		return mLayout;
	}

	public TextView getmNewsItem1() {
		return mNewsItem1;
	}

	public TextView getmNewsItem3() {
		return mNewsItem3;
	}
	
	

}
