/*
 * Builds a two-tab screen over a ViewPager: a row of text tabs in layout_menu, each moving the
 * pager to its own index, and two stock list fragments in the same order. onCreate sets the
 * layout, then initDefine finds the views and initOperation fills them, so the views are found
 * before anything uses them. The back button toggles the parent's sliding menu when one was found,
 * and otherwise closes the screen.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.HKStockFragment;
import com.obdenix.brokermarkclient.fragment.ShanghaiStockFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.widget.HomeTopView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * 沪港通: the older shell's section with two pages, the Shanghai market's and the Hong Kong
 * market's stock lists (hgt/list.json), one tab each.
 */
public class ShanghaiHK extends BaseFragmentActivity implements View.OnClickListener {
    private HomeTopView homeTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_shanghai_hk);
        initDefine();
        initOperation();
    }

    @Override
    protected void initDefine() {
        super.initDefine();
        homeTopView = (HomeTopView) findViewById(R.id.homeTopView);
        layout = (LinearLayout) findViewById(R.id.layout_menu);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initOperation() {
        // Inside the older MainActivity the back button opens its sliding menu.
        if (getParent() != null && getParent().getLocalClassName().equals("activity.MainActivity")) {
            // menu stays null otherwise, and then back finishes the screen instead.
            menu = (SlidingMenu) getParent().findViewById(MainActivity.MENUID);
        }
        homeTopView.getBtBack().setOnClickListener(this);
        homeTopView.getTvTitle().setText(R.string.shanghaiHK);
        String[] tabArr = getResources().getStringArray(R.array.shanghaiHKArr);
        // The tab index is also the pager index, so the array must list its titles in the same
        // order as the fragments below.
        for (int i = 0; i < tabArr.length; i++) {
            addTabText(tabArr[i], i);
        }
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new ShanghaiStockFragment());
        fragmentList.add(new HKStockFragment());
        setViewPager(fragmentList);
        viewPager.setOnPageChangeListener(mPageLinearListener);
    }

    private void addTabText(String title, final int position) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(15);
        tab.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
        // Zero width with weight 1 gives every tab an equal share of the row.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // Only the first tab starts selected and coloured, matching the pager's first page.
        tab.setSelected(position == 0);
        tab.setTextColor(getResources().getColor(position == 0 ? R.color.button : R.color.black));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        layout.addView(tab);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_button_back) {
            if (menu != null) {
                menu.toggle();
            } else {
                finish();
            }
        }
    }
}
