/*
 * Returns layout id 0 and leaves every lifecycle hook empty, so it sets up no views and loads no
 * data of its own.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obdenix.brokermarkclientv2.controllers.fragment.BaseFragment;

public class StockDetailCommentFragment  extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(LayoutInflater layout) {

    }

    @Override
    protected void initParams(Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }
}
