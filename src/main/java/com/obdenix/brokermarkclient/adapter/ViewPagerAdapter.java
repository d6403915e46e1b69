/*
 * Gives the pager the fragments in list order, so a page position is the list index.
 */
package com.obdenix.brokermarkclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a view pager, one for each given fragment.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragmentList;

	public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so getItem is never reached.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
