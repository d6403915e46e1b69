/*
 * Inflates a home search bar layout and hands out its three text views through getters, leaving
 * their text and click handling to whoever holds them.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class HomeSearchView extends RelativeLayout {
	private TextView homeSearchEd;
	private TextView messageSearch;
	/**
	 * Nothing here fills or shows it; only callers do, through getInfoCenterNum.
	 */
	private TextView infoCenterNum;

	public HomeSearchView(Context context) {
		super(context);
		init(context);
	}

	public HomeSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TextView getHomeSearchEd() {
		return homeSearchEd;
	}

	public TextView getMessageSearch() {
		return messageSearch;
	}

	public TextView getInfoCenterNum() {
		return infoCenterNum;
	}

	private void init(Context context) {
		// Attaching to this view as root means the returned view is this layout itself, so the
		// lookups below search the inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.home_search_view, this, true);
		homeSearchEd = (TextView) view.findViewById(R.id.home_search_ed);
		messageSearch = (TextView) view.findViewById(R.id.message_search);
		infoCenterNum = (TextView) view.findViewById(R.id.info_center_num);


	}
}
