/*
 * Bottom menu entry inflated from menu_bottom: a FontAwesome logo text and a title inside a
 * clickable layout. clickBool records whether the entry is highlighted. Once onClick() has
 * registered the listener, each click on the layout flips the flag and recolours both texts white
 * when on, or back to the gray and logo colours when off.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class MenuBottom extends LinearLayout implements View.OnClickListener {

	private TextView textTitle, logoTextView;
	private LinearLayout layout;
	/**
	 * Starts false, so the first toggle turns the texts white.
	 */
	private boolean clickBool;

	public MenuBottom(Context context) {
		this(context, null);
	}

	public MenuBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.menu_bottom, this, true);
		clickBool = false;
		layout = (LinearLayout) findViewById(R.id.layout);
		logoTextView = (TextView) findViewById(R.id.logoTextView);
		textTitle = (TextView) findViewById(R.id.textTitle);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		logoTextView.setTypeface(font);
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public TextView getLogoTextView() {
		return logoTextView;
	}

	public TextView getTextTitle() {
		return textTitle;
	}

	/**
	 * No listener is set until this is called; calling it again only re-registers the same
	 * listener.
	 */
	public void onClick() {

		getLayout().setOnClickListener(this);
	}

	public boolean isClickBool() {
		return clickBool;
	}

	/**
	 * Changes only the flag, not the colours, so the texts keep their current colour until the
	 * next toggle, which then flips from this value.
	 */
	public void setClickBool(boolean clickBool) {
		this.clickBool = clickBool;
	}

	@Override
	public void onClick(View v) {
		clickBool = !clickBool;
		if (clickBool) {
			getTextTitle().setTextColor(0xffffffff);

			getLogoTextView().setTextColor(0xffffffff);
		} else {
			getTextTitle().setTextColor(getResources().getColor(R.color.gray));
			getLogoTextView().setTextColor(
					getResources().getColor(R.color.menu_btn_logo_font));
		}
	}

	/**
	 * Performs the same flip and recolour as a click, so the entry can be selected from code. For
	 * example, with clickBool false, one call makes it true and turns both texts 0xffffffff white.
	 */
	public void setLayoutSelect() {
		clickBool = !clickBool;
		if (clickBool) {
			getTextTitle().setTextColor(0xffffffff);

			getLogoTextView().setTextColor(0xffffffff);
		} else {
			getTextTitle().setTextColor(getResources().getColor(R.color.gray));
			getLogoTextView().setTextColor(
					getResources().getColor(R.color.menu_btn_logo_font));
		}
	}

}
