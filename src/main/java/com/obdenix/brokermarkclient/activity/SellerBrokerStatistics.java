package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.SellerBrokerFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.FormBuyBrokerLinearlayout;
import com.obdenix.brokermarkclient.widget.HomeTopView;

import java.util.ArrayList;

/**
 * 卖方统计, 与买方统计同一表头与布局
 *
 */
public class SellerBrokerStatistics extends BaseFragmentActivity implements View.OnClickListener{
    private HomeTopView homeTopView;
    private FormBuyBrokerLinearlayout statisticsTitle;
    //Fragment对象
    private SellerBrokerFragment sellerBrokerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_buy_broker_statisics);
        Tool.instance().setCrashHandler(this);
        initDefine();
        initOperation();
    }

    @Override
    public void initDefine(){
        homeTopView = (HomeTopView)findViewById(R.id.homeTopView);
        statisticsTitle = (FormBuyBrokerLinearlayout)findViewById(R.id.form_title);
        // viewPager and fragmentList are not declared here, so they come from BaseFragmentActivity
        // and are filled in before setViewPager.
        viewPager  = (ViewPager)findViewById(R.id.brokerviewpager);
    }

    @Override
    public void initOperation(){
        homeTopView.getBtBack().setOnClickListener(this);
        homeTopView.getTvTitle().setText(getResources().getString(R.string.sellBrokerstatistics));
        // formArr4 must hold at least five entries, or the lines below throw
        // ArrayIndexOutOfBoundsException.
        String []title = getResources().getStringArray(R.array.formArr4);
        statisticsTitle.getTv1().setText(title[0]);
        statisticsTitle.getTv2().setText(title[1]);
        statisticsTitle.getTv3().setText(title[2]);
        statisticsTitle.getTv4().setText(title[3]);
        statisticsTitle.getTv5().setText(title[4]);
        fragmentList = new ArrayList<>();
        sellerBrokerFragment = new SellerBrokerFragment();
        fragmentList.add(sellerBrokerFragment);
        setViewPager(fragmentList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.home_button_back:
                finish();
                // The slide-out animation is applied right after finish so it replaces the default
                // exit transition.
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_right);
                break;
        }
    }
}
