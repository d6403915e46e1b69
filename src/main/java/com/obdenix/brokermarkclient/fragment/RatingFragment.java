package com.obdenix.brokermarkclient.fragment;

import com.obdenix.brokermarkclient.util.HttpUtil;

/**
 * 描述：投资评级上调 (the older home screen's tab)
 */
public class RatingFragment extends IndexSearchFragment {

	public RatingFragment() {
		super(HttpUtil.INDEXSEARCHRESULT_URL);
	}
}
