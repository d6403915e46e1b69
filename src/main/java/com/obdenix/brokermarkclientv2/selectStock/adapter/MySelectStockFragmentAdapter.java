/*
 * Drives a ViewPager of fragment tabs kept in step with a PagerSlidingTabStrip. The constructor
 * binds itself to the pager and links the strip, and each add or remove changes the strip's tab
 * views and the mTabs list together before notifying. Pages are built in getItem by instantiating
 * the stored fragment class with its arguments, merged with any shared bundle from setParams.
 * Because getItemPosition reports every page as gone, each notifyDataSetChanged rebuilds the pages
 * from the current mTabs.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MySelectStockFragmentAdapter extends FragmentStatePagerAdapter {
			private int reslayoutId;
			private ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();
			private Context context;
			private PagerSlidingTabStrip tabAdd;
			private Bundle paramsbundle;
			private ViewPager viewPager;

	public MySelectStockFragmentAdapter(FragmentManager fm,
										PagerSlidingTabStrip pageStrip, ViewPager pager,
										int reslayoutId) {
		super(fm);
		this.context = pager.getContext();
		this.tabAdd = pageStrip;
		this.viewPager = pager;
		// The pager gets its adapter before the strip is linked to it, so the strip sees this
		// adapter from the start.
		this.viewPager.setAdapter(this);
		this.tabAdd.setViewPager(viewPager);
		this.reslayoutId = reslayoutId;
	}

	/**
	 * 添加Fragment
	 */
	public void addTab(String title, String tag,
					   Class<?> clss, Bundle args) {
		ViewPageInfo viewPageInfo = new ViewPageInfo(title,
						tag, clss, args);
		addFragment(viewPageInfo);
	}

	/**
	 * 添加Fragment
	 */
	private void addFragment(ViewPageInfo info) {
		// A null entry is skipped. Otherwise a tab view is inflated from reslayoutId, which must
		// contain a tab_title TextView, and the strip and mTabs each grow by one so their indices
		// stay aligned.
		if (info != null) {
			View v= LayoutInflater.from(context)
					.inflate(reslayoutId, null, false);
			TextView title = (TextView) v
					.findViewById(R.id.tab_title);
			title.setText(info.title);
			tabAdd.addTab(v);
			mTabs.add(info);
			notifyDataSetChanged();
		}
	}


	/**
	 * 同时添加多个Fragment
	 */
	public void addAllTab(ArrayList<ViewPageInfo> mTabs) {
		// The parameter shadows the field: this walks the given list and appends each entry to the
		// adapter's own mTabs through addFragment.
		for (ViewPageInfo viewPageInfo : mTabs) {
			addFragment(viewPageInfo);
		}
	}

	/**
	 * 删除position为0的Fragment
	 */
	public void remove() {
		remove(0);
	}

	/**
	 * 根据position删除Fragment
	 */
	public void remove(int index) {
		if (!mTabs.isEmpty()) {
			// Out-of-range indices are clamped instead of rejected: with three tabs, -1 removes
			// tab 0 and 7 removes tab 2; an empty adapter ignores the call.
			if (index < 0) {
				index = 0;
			}
			if (index >= mTabs.size()) {
				index = mTabs.size() - 1;
			}
			mTabs.remove(index);
			tabAdd.removeTab(index, 1);
			notifyDataSetChanged();
		}
	}


	/**
	 * 删除所有的Fragment
	 */
	public void removeAll() {
		if (!mTabs.isEmpty()) {
			tabAdd.removeAllTab();
			mTabs.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 得到Fragment的个数
	 */
	@Override
	public int getCount() {
		return mTabs.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, which is
	 * what lets removals and insertions take effect on existing pages.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 得到要显示的Fragment
	 */
	@Override
	public Fragment getItem(int position) {
		ViewPageInfo info = mTabs.get(position);
		Bundle keybundle;
		// Without shared params the tab's own args are passed as they are; otherwise a fresh
		// merged bundle is built so neither source bundle is changed.
		if (paramsbundle == null) {
			keybundle = info.args;
		} else {
			keybundle = addParams(paramsbundle, info.args);
		}
		return Fragment.instantiate(context, info.clss.getName(), keybundle);
	}

	/**
	 * 得到对应位置的标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}

	/**
	 * 设置Fragment中需要用到的数据
	 */
	public void setParams(Bundle bundle) {
		// Only pages created after this call see the new bundle, since getItem reads it at
		// creation time.
		paramsbundle = bundle;
	}

	/**
	 * 将两个Bundle合并为一个
	 */
	private Bundle addParams(Bundle src1, Bundle src2) {
		// src2 is copied last, so on a shared key the tab's own argument wins: params {code=A} and
		// args {code=B} yield code=B.
		Bundle result = new Bundle();
		if (src1 != null) {
			result.putAll(src1);
		}
		if (src2 != null) {
			result.putAll(src2);
		}
		return result;
	}
}
