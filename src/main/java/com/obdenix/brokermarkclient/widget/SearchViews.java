/*
 * A compound search bar. Both constructors inflate search_views into this LinearLayout and cache
 * its search icon, edit field and cancel text once, so callers attach listeners and read input
 * through the getters without further lookups.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class SearchViews extends LinearLayout {
	private ImageView searchImg;
	private EditText searchEdit;
	private TextView cancel;

	public SearchViews(Context context) {
		// Passes null attributes, for creating the view from code rather than from XML.
		this(context, null);
	}

	public SearchViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_views, this, true);
		searchImg = (ImageView) findViewById(R.id.searchImg);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		cancel = (TextView) findViewById(R.id.cancel);
	}

	public ImageView getSearchImg() {
		return searchImg;
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	public TextView getCancel() {
		return cancel;
	}

}
