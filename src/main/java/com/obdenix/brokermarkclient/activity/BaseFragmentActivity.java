/*
 * Base activity for screens that page fragments in a ViewPager under a row of tab labels, with an
 * optional sliding menu. Subclasses must set viewPager and layout before setViewPager is called,
 * and the children of layout must be TextViews in page order. setViewPager attaches
 * mPageChangeListener. On each page change, the new tab is highlighted and the previous one,
 * remembered in lastSelect, is reset. The menu can be swiped open from anywhere only on the first
 * page. mPageLinearListener does the same without moving the tab row.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ViewPagerAdapter;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class BaseFragmentActivity extends BaseMVPFragmentActivity implements View.OnClickListener{
	/**
	 * viewPager
	 */
	protected ViewPager viewPager;
	/**
	 * 页面集合
	 */
	protected ArrayList<Fragment> fragmentList;
	/**
	 * viewPager适配器
	 */
	protected ViewPagerAdapter viewPagerAdapter;
	// 如果之前选中的TAB,应该重置
	protected int lastSelect;
	/**
	 * slidingMenu
	 */
	protected SlidingMenu menu;
	/**
	 * TAB LINEARLAYOUT
	 */
	protected LinearLayout layout;
	/**
	 * BUTTON BUTTON
	 */
	protected Button btn_menu;
	/**
	 * 每个TAB的宽度
	 */
	protected int tabWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
	}

	/**
	 * 初始化本地变量
	 */
	protected void initDefine() {
		// Tab 0 is taken as selected at the start, matching setCurrentItem(0) in setViewPager.
		lastSelect = 0;
	}

	/**
	 * 初始化数据
	 */
	protected void initOperation() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置viewPager
	 * 
	 * @param fragmentList
	 */
	protected void setViewPager(ArrayList<Fragment> fragmentList) {
		// 数据适配器
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		// 绑定适配器
		viewPager.setAdapter(viewPagerAdapter);
		// 设置默认显示的页卡,是第一个
		viewPager.setCurrentItem(0);
		// 设置页面滑动监听
		viewPager.setOnPageChangeListener(mPageChangeListener);
	}

	/***
	 * 页面滑动变化监听
	 */
	protected ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// menu is null on screens without a sliding menu; on the first page the menu can be
			// swiped open from anywhere on the screen.
			if (menu != null) {
				if (arg0 == 0) {
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				} else {
					// 非第一页时只允许从边缘滑出菜单
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}
			}
			// The child index equals the page index, so layout must hold one TextView per page.
			TextView tv = (TextView) layout.getChildAt(arg0);
			tv.setSelected(true);
			tv.setTextSize(15);
			tv.setTextColor(BaseFragmentActivity.this.getResources().getColor(R.color.button));
			// The previous tab is reset only when it differs, so selecting the same page again
			// leaves it highlighted.
			if (lastSelect != arg0) {
				TextView tv2 = (TextView) layout.getChildAt(lastSelect);
				tv2.setTextSize(15);
				tv2.setTextColor(BaseFragmentActivity.this.getResources().getColor(R.color.black));
				tv2.setSelected(false);
			}
			// Page 1 puts the tab row back at x 0, page 3 moves it left by one tabWidth, and any
			// other page leaves it where it was.
			if (arg0 == 1) {
				layout.setX(0);
			} else if (arg0 == 3) {
				layout.setX(-tabWidth);
			}
			lastSelect = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.d("OnPageChangeListener", "int:" + arg0 + ",float:" + arg1
					+ ",int:" + arg2);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	/***
	 * 页面滑动变化监听
	 */
	protected ViewPager.OnPageChangeListener mPageLinearListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			// Same as mPageChangeListener, except that the tab row is never moved.
			if (menu != null) {
				if (arg0 == 0) {
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				} else {
					// 非第一页时只允许从边缘滑出菜单
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				}
			}
			TextView tv = (TextView) layout.getChildAt(arg0);
			tv.setSelected(true);
			tv.setTextSize(15);
			tv.setTextColor(BaseFragmentActivity.this.getResources().getColor(R.color.button));
			if (lastSelect != arg0) {
				TextView tv2 = (TextView) layout.getChildAt(lastSelect);
				tv2.setTextSize(15);
				tv2.setTextColor(BaseFragmentActivity.this.getResources().getColor(R.color.black));
				tv2.setSelected(false);
			}
			lastSelect = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Log.d("OnPageChangeListener", "int:" + arg0 + ",float:" + arg1
					+ ",int:" + arg2);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
