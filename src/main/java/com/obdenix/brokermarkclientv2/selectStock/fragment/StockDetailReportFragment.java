/*
 * Provides the BaseFragment hooks without behavior: the layout id is 0, and initViews, initParams
 * and both selection callbacks have empty bodies, so the fragment does nothing beyond its base
 * class.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obdenix.brokermarkclientv2.controllers.fragment.BaseFragment;

public class StockDetailReportFragment extends BaseFragment {
    @Override protected int getLayoutId() {
        return 0;
    }

    @Override protected void initViews(LayoutInflater inflater) {

    }

    @Override protected void initParams(Bundle savedInstanceState) {

    }

    @Override protected void onFragmentSelected() {

    }

    @Override protected void onFragmentUnselected() {

    }
}
