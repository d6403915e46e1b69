/*
 * Inflates fragment_tab directly into this LinearLayout, attaching its children to it. It keeps
 * the tv_menu text view so callers can set the tab label through geTextView.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class LinearLayoutFragment extends LinearLayout {

	private TextView tab;

	public LinearLayoutFragment(Context context) {
		this(context, null);
	}

	public LinearLayoutFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		 LayoutInflater.from(context).inflate(R.layout.fragment_tab, this, true); 
		 tab=(TextView)findViewById(R.id.tv_menu);
		 
	}

	public TextView geTextView() {
		return tab;
	}
}
