package com.obdenix.brokermarkclient.fragment;

import com.obdenix.brokermarkclient.util.HttpUtil;

/**
 * 描述：沪港通 (the older home screen's tab)
 */
public class ShangHaiHKFragment extends IndexSearchFragment {

	public ShangHaiHKFragment() {
		super(HttpUtil.SHANGHAI_AND_HK_URL);
	}
}
