/*
 * Defines a BaseFragment subclass whose layout id is 0 and whose view setup, argument handling,
 * selection and unselection hooks do nothing.
 */
package com.obdenix.brokermarkclientv2.selectStock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obdenix.brokermarkclientv2.controllers.fragment.BaseFragment;

public class DayKFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {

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
