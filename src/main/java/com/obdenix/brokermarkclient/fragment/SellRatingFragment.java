package com.obdenix.brokermarkclient.fragment;

import com.obdenix.brokermarkclient.util.HttpUtil;

/**
 * 描述：投资评级卖出 (the older home screen's tab)
 */
public class SellRatingFragment extends IndexSearchFragment {

	public SellRatingFragment() {
		super(HttpUtil.INVESTRANK_URL);
	}
}
