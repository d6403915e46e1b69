package com.obdenix.brokermarkclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdenix.brokermarkclient.activity.BaseFragment;

/**
 * A tab of the older home screen listing the reports of one index search (report/
 * indexSearchResult.json with the tab's condition); BaseFragment pages, refreshes and opens them.
 * The list loads the first time the tab is shown.
 */
public class IndexSearchFragment extends BaseFragment {
	private final String url;
	private boolean started;

	public IndexSearchFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initDefine(fragmentView);
		initListener();
		mUrl = url;
		started = false;
		if (mIsVisibleToUser) {
			start();
		}
		return fragmentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mainList != null) {
			start();
		}
	}

	private void start() {
		if (!started) {
			started = true;
			initOperation();
			mainList.autoRefresh();
		}
	}
}
