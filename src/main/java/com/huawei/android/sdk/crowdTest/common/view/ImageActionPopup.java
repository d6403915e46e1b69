/*
 * Builds a full-width popup menu of four stacked buttons for a grid image and forwards each button
 * to an EditActions callback through small listener classes. The constructor must build the
 * buttons before calling showButtonsFor, because that method reads the button fields to decide
 * which ones are visible for the mode. The popup is focusable and outside-touchable, and the back
 * key closes it through PopupKeyListener.
 */
package com.huawei.android.sdk.crowdTest.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.android.sdk.crowdTest.common.DensityUtil2;

// 点击图片弹出的选择框
public class ImageActionPopup extends PopupWindow {

	private Context context;

	private Button editButton;
	private Button addButton;
	private Button deleteButton;

	public ImageActionPopup(Context context, int mode, EditActions actionCallback) {
		this.context = context;
		View menuView = buildMenuView(actionCallback);
		// This must follow buildMenuView; otherwise the button fields are still null here.
		showButtonsFor(mode);
		animateIn(menuView);
		menuView.setOnKeyListener(new PopupKeyListener(this));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(menuView);
		update();
	}

	/**
	 * Creates a white vertical column of 50 dp buttons. buttonParams has a 1 px top margin, so a
	 * thin white gap shows between buttons, while the first button uses editButtonParams without
	 * that margin. buttonParams is one shared object.
	 */
	private View buildMenuView(EditActions actionCallback) {
		LinearLayout menuLayout = new LinearLayout(this.context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(this.context, 50));
		buttonParams.topMargin = 1;

		LinearLayout.LayoutParams editButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(this.context, 50));

		editButton = new Button(this.context);
		// The params passed to addView below replace the ones set here.
		editButton.setLayoutParams(buttonParams);
		editButton.setMaxLines(2);
		editButton.setTextSize(18.0F);
		editButton.setText("编辑图片");
		editButton.setTextColor(Color.WHITE);
		editButton.setBackgroundColor(-14106426);
		menuLayout.addView(editButton, editButtonParams);
		editButton.setOnClickListener(new EditImageClickListener(this,
				actionCallback));

		addButton = new Button(this.context);
		addButton.setLayoutParams(buttonParams);
		addButton.setMaxLines(2);
		addButton.setTextSize(18.0F);
		addButton.setText("添加图片");
		addButton.setTextColor(Color.WHITE);
		addButton.setBackgroundColor(-14106426);
		menuLayout.addView(addButton, buttonParams);
		addButton.setOnClickListener(new AddImageClickListener(this,
				actionCallback));

		deleteButton = new Button(this.context);
		deleteButton.setLayoutParams(buttonParams);
		deleteButton.setMaxLines(2);
		deleteButton.setTextSize(18.0F);
		deleteButton.setText("删除图片");
		deleteButton.setTextColor(Color.WHITE);
		deleteButton.setBackgroundColor(-14106426);
		menuLayout.addView(deleteButton, buttonParams);
		deleteButton.setOnClickListener(new DeleteImageClickListener(this,
				actionCallback));

		// The cancel button is not toggled by showButtonsFor, so it stays visible in every mode.
		Button cancelButton = new Button(this.context);
		cancelButton.setLayoutParams(buttonParams);
		cancelButton.setMaxLines(2);
		cancelButton.setTextSize(18.0F);
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundColor(-14106426);
		menuLayout.addView(cancelButton, buttonParams);
		cancelButton.setOnClickListener(new CancelPopupClickListener(this,
				actionCallback));

		return menuLayout;
	}

	/**
	 * Fades the menu in from transparent to opaque over 100 ms; fillAfter keeps it opaque
	 * afterwards.
	 */
	private void animateIn(View view) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(100L);
		alphaAnimation.setFillAfter(true);
		view.setAnimation(alphaAnimation);
	}

	/**
	 * Mode 1 (an existing image) shows edit and delete. Any other value, including 2 from the Add
	 * cell, shows only add.
	 */
	public void showButtonsFor(int mode) {
		// mode 1:edit 2:add
		if (mode == 1) {
			editButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);

		} else {
			editButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		}
	}
}
