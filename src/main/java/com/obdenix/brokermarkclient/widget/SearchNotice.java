/*
 * A notice row that shows a search keyword. The attribute-set constructor inflates search_notice
 * and keeps its keyword TextView for setKeyword to fill.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class SearchNotice extends LinearLayout {
	private Context mContext;
	private TextView title;

	public SearchNotice(Context context) {
		super(context);
		mContext=context;
	}

	public SearchNotice(Context context, AttributeSet attr){
		super(context,attr);
		mContext=context;
		LayoutInflater.from(mContext).inflate(R.layout.search_notice, this,true);
		title=(TextView)findViewById(R.id.keyword);
	}
	
	/**
	 * title is assigned only by the attribute-set constructor, so this needs an instance built
	 * that way.
	 */
	public void setKeyword(String string){
		title.setText(string);
	}
}
