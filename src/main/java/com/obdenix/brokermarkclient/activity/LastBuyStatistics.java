/*
 * Shows a statistics screen with a back-and-title bar, a five-column table header and a ViewPager
 * holding one LastBuyStatisticFragment. onCreate registers the activity with ExitApplication,
 * installs the crash handler and inflates the layout. It then runs initDefine before
 * initOperation, because initOperation fills the views found there. viewPager and fragmentList are
 * fields inherited from BaseFragmentActivity and are consumed by setViewPager.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.LastBuyStatisticFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.FormLastBuyLinearlayout;
import com.obdenix.brokermarkclient.widget.HomeTopView;

import java.util.ArrayList;

public class LastBuyStatistics extends BaseFragmentActivity implements View.OnClickListener {
    private HomeTopView homeTopView;
    private LastBuyStatisticFragment lastBuyStatisticFragment;
    private FormLastBuyLinearlayout statisticsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_last_receive_buy_statisics);
        Tool.instance().setCrashHandler(this);
        initDefine();
        initOperation();
    }

    @Override
    public void initDefine() {
        homeTopView = (HomeTopView) findViewById(R.id.homeTopView);
        statisticsTitle = (FormLastBuyLinearlayout) findViewById(R.id.form_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initOperation() {
        homeTopView.getBtBack().setOnClickListener(this);
        homeTopView.getTvTitle().setText(getResources().getString(R.string.laststatisticsBuy));
        // Header labels come from formArr2, which needs at least five entries or the indexing
        // below throws.
        String[] formStr2 = getResources().getStringArray(R.array.formArr2);
        statisticsTitle.getTv1().setText(formStr2[0]);
        statisticsTitle.getTv2().setText(formStr2[1]);
        statisticsTitle.getTv3().setText(formStr2[2]);
        statisticsTitle.getTv4().setText(formStr2[3]);
        statisticsTitle.getTv5().setText(formStr2[4]);

        fragmentList = new ArrayList<>();
        lastBuyStatisticFragment = new LastBuyStatisticFragment();
        fragmentList.add(lastBuyStatisticFragment);
        // Relies on viewPager having been assigned in initDefine.
        setViewPager(fragmentList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; it closes the screen with a right-slide transition.
            case R.id.home_button_back:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }
}
