/*
 * A collapsible section that inflates a title bar with icon, title and edit label above a menu
 * container, and toggles the container between shown and gone. Taps reach it only after onClick()
 * registers this view as the title bar's listener. Each tap then flips clickBool and either shows
 * the menu while turning the icon a quarter turn, or hides it. seleced opens the menu from code
 * and flips the same flag so later taps stay in step.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 点击显示菜单布局
 *
 */
public class MenuLayout extends LinearLayout implements View.OnClickListener {

	private RelativeLayout menuTitleLayout;

	private ImageView layoutIcon;

	private TextView layoutTitle;

	private TextView layoutEdit;

	private LinearLayout menuLayout;

	/**
	 * True while the menu is meant to be open; it starts false, so the first tap opens the menu.
	 */
	private boolean clickBool;

	public MenuLayout(Context context) {
		this(context, null);
	}

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.menu_layout, this, true);
		menuTitleLayout = (RelativeLayout) findViewById(R.id.menuTitleLayout);
		layoutIcon = (ImageView) findViewById(R.id.layoutIcon);
		layoutTitle = (TextView) findViewById(R.id.layoutTitle);
		layoutEdit = (TextView) findViewById(R.id.layoutEdit);
		menuLayout = (LinearLayout) findViewById(R.id.menuLayout);

		clickBool = false;
	}

	public RelativeLayout getMenuTitleLayout() {
		return menuTitleLayout;
	}

	public ImageView getLayoutIcon() {
		return layoutIcon;
	}

	public TextView getLayoutTitle() {
		return layoutTitle;
	}

	public TextView getLayoutEdit() {
		return layoutEdit;
	}

	public LinearLayout getMenuLayout() {
		return menuLayout;
	}

	/**
	 * Call this once after construction, or taps on the title bar do nothing.
	 */
	public void onClick() {
		getMenuTitleLayout().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		clickBool = !clickBool;
		// Clearing first drops any held rotation, so closing returns the icon to 0 degrees.
		getLayoutIcon().clearAnimation();

		if (clickBool) {
			getMenuLayout().setVisibility(View.VISIBLE);
			RotateAnimation animation = new RotateAnimation(0.0f, 90.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			// Keeps the icon at 90 degrees after the 100 ms turn ends, until the next tap clears
			// it.
			animation.setFillAfter(true);

			getLayoutIcon().startAnimation(animation);
		} else {
			getMenuLayout().setVisibility(View.GONE);
		}
	}

	/**
	 * From the starting state the flag becomes true here, so the next tap closes the menu.
	 */
	public void seleced() {
		getMenuLayout().setVisibility(View.VISIBLE);
		clickBool = !clickBool;
	}
}
