/*
 * Hosts a ViewPager under a three-button title bar whose selected button tracks the current page.
 * onCreate registers the activity with ExitApplication, binds the views, builds the fragment list,
 * which starts with a single AttentionMeFragment, and requests the enterprise list from the
 * server. When the reply reaches mHandler and its first user has userType "90", that fragment's
 * tab and divider are hidden and the fragment is removed from fragmentList, the list passed to the
 * pager adapter. Tab clicks and page swipes both call the same three selection helpers, so the
 * title bar and the pager stay in step.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.ViewPagerAdapter;
import com.obdenix.brokermarkclient.fragment.AttentionMeFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpGetServerData;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.EnterpriseTitleView;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 企业活动页面
 */
public class EnterpriseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private MainHeadView headView;
    private ViewPager viewpagerEnterprise;
    private EnterpriseTitleView enterpriseTitleView;
    private ArrayList<Fragment> fragmentList;
    /**
     * Kept as a field so the handler can remove this exact instance from fragmentList.
     */
    private AttentionMeFragment attentionMeFragment;
    /**
     * 该用户类型下隐藏关注我的页签
     */
    private final static String ISENTERPRISE = "90";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enterprise_view);
        // Paired with the exit call in onDestroy.
        ExitApplication.getInstance().addActivity(this);
        initDefine();
        initOperation();
        addListener();
    }

    @Override
    public void initDefine() {
        super.initDefine();
        headView = (MainHeadView) findViewById(R.id.enterpriseheadView);
        enterpriseTitleView = (EnterpriseTitleView) findViewById(R.id.enterpriseTitleView);
        viewpagerEnterprise = (ViewPager) findViewById(R.id.viewpager_enterprise);
        // Marks the first tab selected to match page 0, which setViewPager also opens on.
        setLeftTitle();
    }

    @Override
    public void initOperation() {
        super.initOperation();
        headView.setTitleText(getString(R.string.enterprise));
        enterpriseTitleView.getDesignFirst().setOnClickListener(this);
        enterpriseTitleView.getDesignSecond().setOnClickListener(this);
        enterpriseTitleView.getDesignThird().setOnClickListener(this);

        fragmentList = new ArrayList<>();
        attentionMeFragment = new AttentionMeFragment();
        fragmentList.add(attentionMeFragment);
        // The pager is set up before the request is sent because the reply handler calls
        // getAdapter on it and would fail if no adapter were set.
        setViewPager(fragmentList);

        getSeverData();
    }

    @Override
    protected void setViewPager(ArrayList<Fragment> fragmentList) {
        // Stores the adapter in the viewPagerAdapter field inherited from the superclass as well
        // as attaching it to this pager.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerEnterprise.setAdapter(viewPagerAdapter);
        viewpagerEnterprise.setCurrentItem(0);
        viewpagerEnterprise.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to the left, middle and right tab; any other position
                // leaves the title bar unchanged.
                if (position == 0) {
                    setLeftTitle();
                } else if (position == 1) {
                    setMiddleTitle();
                } else if (position == 2) {
                    setRightTitle();
                }
            }
        });
    }

    private void getSeverData() {
        // Sent with no parameters; the reply is handled by mHandler.
        new HttpGetServerData(this, HttpUtil.GET_ENTERPRISE_LIST, null, false, mHandler).execute();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.obj != null) {
                // Reads the users array from the reply, and only its first entry is examined.
                List<Map<String, Object>> mList = JsonConvertor.getList(msg.obj.toString(), "users");
                if ((mList != null) && (mList.size() > 0)) {
                    // Example: a first user with userType "90" hides the tab, while one with "10"
                    // leaves every tab in place.
                    if (Tool.instance().getString(mList.get(0).get("userType")).equals(ISENTERPRISE)) {
                        enterpriseTitleView.getLinearEnterprise().setVisibility(View.GONE);
                        enterpriseTitleView.getLineEnterprise().setVisibility(View.GONE);
                        fragmentList.remove(attentionMeFragment);
                        // The adapter is notified after the removal so the pager rebuilds its
                        // pages from the changed list.
                        viewpagerEnterprise.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    };

    private void addListener() {

    }

    private void setLeftTitle() {
        // Each of the three helpers leaves exactly one tab button selected.
        enterpriseTitleView.getDesignFirst().setSelected(true);
        enterpriseTitleView.getDesignSecond().setSelected(false);
        enterpriseTitleView.getDesignThird().setSelected(false);
    }

    private void setMiddleTitle() {
        enterpriseTitleView.getDesignFirst().setSelected(false);
        enterpriseTitleView.getDesignSecond().setSelected(true);
        enterpriseTitleView.getDesignThird().setSelected(false);
    }

    private void setRightTitle() {
        enterpriseTitleView.getDesignFirst().setSelected(false);
        enterpriseTitleView.getDesignSecond().setSelected(false);
        enterpriseTitleView.getDesignThird().setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Moving to a different page also fires onPageSelected, which reapplies the same tab
        // state; the explicit helper call keeps the bar correct even when the pager is already on
        // that page and no page event fires.
        switch (v.getId()) {
            case R.id.designFirst:
                setLeftTitle();
                viewpagerEnterprise.setCurrentItem(0);
                break;
            case R.id.designSecond:
                setMiddleTitle();
                viewpagerEnterprise.setCurrentItem(1);
                break;
            case R.id.designThird:
                setRightTitle();
                viewpagerEnterprise.setCurrentItem(2);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart to the addActivity call made in onCreate.
        ExitApplication.getInstance().exit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
