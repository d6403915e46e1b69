package com.obdenix.brokermarkclient.fragment;

import com.obdenix.brokermarkclient.util.HttpUtil;

/**
 * 描述：首次覆盖 (the older home screen's tab)
 */
public class FirstCoverFragment extends IndexSearchFragment {

	public FirstCoverFragment() {
		super(HttpUtil.SEARCH_FIRST_COVER_URL);
	}
}
