/*
 * Tab page that only supplies the fragment_subscriber layout to BaseMVPFragment; its view setup,
 * parameter and selection hooks are all empty.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPFragment;

public class SuberscriberPointFragment extends BaseMVPFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscriber;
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
