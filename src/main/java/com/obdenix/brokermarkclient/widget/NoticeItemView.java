/*
 * A notification centre item. It inflates its layout and exposes three text views and their
 * container through getters for callers to fill in.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 通知中心
 * 
 */
public class NoticeItemView extends LinearLayout{
	
	

	private LinearLayout mLayout;

	private TextView mNewsItem1;

	private TextView mNewsItem2;

	private TextView mNewsItem3;

	public NoticeItemView(Context context) {
		this(context, null);
	}

	/**
	 * The same ids as in the message summary item are looked up, plus id_newsItem2, all from
	 * notice_item_view.
	 */
	public NoticeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.notice_item_view, this, true);
		mNewsItem1 = (TextView) findViewById(R.id.id_newsItem1);
		mNewsItem2 = (TextView) findViewById(R.id.id_newsItem2);
		mNewsItem3 = (TextView) findViewById(R.id.id_newsItem3);
		mLayout = (LinearLayout) findViewById(R.id.id_itemLayout);
	}

	public LinearLayout getmLayout() {
		return mLayout;
	}

	public TextView getmNewsItem1() {
		return mNewsItem1;
	}

	public TextView getmNewsItem2() {
		return mNewsItem2;
	}

	public TextView getmNewsItem3() {
		return mNewsItem3;
	}
	
	

}
