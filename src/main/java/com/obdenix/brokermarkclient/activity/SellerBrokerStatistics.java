/*
 * Shows the seller statistics by reusing BuyBrokerStatistics, changing only its title and its
 * first page.
 */
package com.obdenix.brokermarkclient.activity;

import android.support.v4.app.Fragment;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.SellerBrokerFragment;
import com.obdenix.brokermarkclient.widget.HomeTopView;

import java.util.ArrayList;

/**
 * 卖方统计, 与买方统计同一表头与布局: only the title and the page's fragment differ.
 */
public class SellerBrokerStatistics extends BuyBrokerStatistics {

    @Override
    public void initOperation(){
        // The title is set after super.initOperation, so it replaces any title set there.
        super.initOperation();
        ((HomeTopView) findViewById(R.id.homeTopView)).getTvTitle().setText(getResources().getString(R.string.sellBrokerstatistics));
    }

    @Override
    protected void setViewPager(ArrayList<Fragment> fragmentList) {
        // Swaps the first page before super builds the pager; set needs the list to hold at least
        // one fragment already.
        fragmentList.set(0, new SellerBrokerFragment());
        super.setViewPager(fragmentList);
    }
}
