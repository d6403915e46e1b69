/*
 * Builds a statistics screen with three parts: a header with a back button and title, a
 * seven-column form title row filled from a string array, and a view pager holding a single
 * ReceiverResearchFragment. onCreate sets the layout and installs the crash handler, then runs
 * initDefine to find the views before initOperation configures them, so that order must hold. The
 * back button finishes the activity with a right-slide transition.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.ReceiverResearchFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.FormLinearlayout;
import com.obdenix.brokermarkclient.widget.HomeTopView;

import java.util.ArrayList;

/**
 * @ClassName ReceiverResearchStatistics
 * @Decription 收研统计
 */

public class ReceiverResearchStatistics extends BaseFragmentActivity implements View.OnClickListener {

    private HomeTopView homeTopView;
    private FormLinearlayout statisticsTitle;
    private ReceiverResearchFragment receiverResearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_receive_statisics);
        Tool.instance().setCrashHandler(this);
        initDefine();
        initOperation();
    }

    @Override
    public void initDefine() {
        homeTopView = (HomeTopView) findViewById(R.id.homeTopView);
        statisticsTitle = (FormLinearlayout) findViewById(R.id.form_title);
        // viewPager is not declared in this class, so this assigns the inherited field before
        // initOperation builds the pages.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initOperation() {
        homeTopView.getBtBack().setOnClickListener(this);
        homeTopView.getTvTitle().setText(getResources().getString(R.string.receiveStatistics));
        // formArr must hold at least seven entries, because indexes 0 to 6 map in order to Tv1
        // through Tv7. A shorter array throws ArrayIndexOutOfBoundsException here.
        String[] formAttrs = getResources().getStringArray(R.array.formArr);
        statisticsTitle.getTv1().setText(formAttrs[0]);
        statisticsTitle.getTv2().setText(formAttrs[1]);
        statisticsTitle.getTv3().setText(formAttrs[2]);
        statisticsTitle.getTv4().setText(formAttrs[3]);
        statisticsTitle.getTv5().setText(formAttrs[4]);
        statisticsTitle.getTv6().setText(formAttrs[5]);
        statisticsTitle.getTv7().setText(formAttrs[6]);
        // The pager gets a one-element list, so it shows exactly one page; fragmentList is also an
        // inherited field.
        fragmentList = new ArrayList<>();
        receiverResearchFragment = new ReceiverResearchFragment();
        fragmentList.add(receiverResearchFragment);
        setViewPager(fragmentList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_button_back:
                this.finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ExitApplication.getInstance().exit(this);
        super.onDestroy();
    }
}
