/*
 * Inflates home_top_panel into this LinearLayout and exposes its back button and title TextView.
 * No click handling is attached here, so the owner must set a listener on getBtBack() for the back
 * button to do anything.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class HomeTopView extends LinearLayout {

	private Button btBack;
	private TextView tvTitle;

	public HomeTopView(Context context) {
		this(context, null);
	}

	public HomeTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.home_top_panel, this,
				true);
   btBack = (Button)findViewById(R.id.home_button_back);
		tvTitle = (TextView)findViewById(R.id.mian_condition);
	

	}
//返回按钮
	public Button getBtBack() {
		return btBack;
	}


	public TextView getTvTitle() {
		return tvTitle;
	}

	
	
	
}
