/*
 * Shows a statistics screen with a title bar, a seven-column table header and a ViewPager holding
 * one LastReceiveResearchFragment. onCreate registers with ExitApplication, sets the crash handler
 * and inflates the layout, then runs initDefine before initOperation. initOperation reads the
 * display size and passes it to the fragment before handing the one-item list to the inherited
 * setViewPager.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.LastReceiveResearchFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.FormLinearlayout;
import com.obdenix.brokermarkclient.widget.HomeTopView;

import java.util.ArrayList;

public class LastReceiverResearchStatistics extends BaseFragmentActivity implements View.OnClickListener {
    private HomeTopView homeTopView;
    private LastReceiveResearchFragment lastReceiveResearchFragment;
    private FormLinearlayout statisticsTitle;
    /**
     * Display size in pixels, filled in initOperation and forwarded to the fragment.
     */
    private int widthPixels;
    private int heightPixels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_receive_statisics);
        Tool.instance().setCrashHandler(this);
        initDefine();
        initOperation();
    }

    @Override
    public void initDefine() {
        homeTopView = (HomeTopView) findViewById(R.id.homeTopView);
        statisticsTitle = (FormLinearlayout) findViewById(R.id.form_title);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initOperation() {
        homeTopView.getBtBack().setOnClickListener(this);
        homeTopView.getTvTitle().setText(getResources().getString(R.string.laststatistics));
        // formArr1 needs at least seven entries, one per header column, or the indexing throws.
        String[] formStr1 = getResources().getStringArray(R.array.formArr1);
        statisticsTitle.getTv1().setText(formStr1[0]);
        statisticsTitle.getTv2().setText(formStr1[1]);
        statisticsTitle.getTv3().setText(formStr1[2]);
        statisticsTitle.getTv4().setText(formStr1[3]);
        statisticsTitle.getTv5().setText(formStr1[4]);
        statisticsTitle.getTv6().setText(formStr1[5]);
        statisticsTitle.getTv7().setText(formStr1[6]);

        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's current metrics. Only the height and width are used.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        heightPixels = dm.heightPixels;
        widthPixels = dm.widthPixels;

        fragmentList = new ArrayList<>();

        lastReceiveResearchFragment = new LastReceiveResearchFragment();
        // The size is set before the fragment is added to the pager, so it is present when the
        // pager creates it.
        lastReceiveResearchFragment.setHeightPixels(heightPixels);
        lastReceiveResearchFragment.setWidthPixels(widthPixels);

        fragmentList.add(lastReceiveResearchFragment);
        // Uses the viewPager assigned in initDefine and the inherited fragmentList.
        setViewPager(fragmentList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is the only click handled; it closes the screen with a right-slide transition.
            case R.id.home_button_back:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }

}
