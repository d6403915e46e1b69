/*
 * Shows one stock table chosen by the "key" and "name" extras of the starting intent. onCreate
 * inflates the layout, initDefine binds the views, and initOperation fills the six column
 * headings. initOperation then stores one of eight request URLs in the static mUrl, titles the
 * screen with the name, and puts a single FirstKeyFormFragment into the inherited view pager. mUrl
 * is assigned before that fragment is created. The back button finishes the activity with a
 * slide-out animation.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.FirstKeyFormFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.widget.AlphaGroupTitle;
import com.obdenix.brokermarkclient.widget.HomeTopView;

import java.util.ArrayList;

public class AllStockFrom extends BaseFragmentActivity {

	private FirstKeyFormFragment firstKeyFormFragment;
	/**
	 * Static, so the value outlives this instance and is visible to other classes; a key outside
	 * "1" to "8" leaves whatever an earlier call stored, or null if none.
	 */
	public static String mUrl;

	private HomeTopView homeTopView;
	private AlphaGroupTitle alphaGroupTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_all_stock_form);
		Tool.instance().setCrashHandler(this);
		// initDefine must come first, because initOperation writes to homeTopView and
		// alphaGroupTitle, which stay null until they are bound.
		initDefine();
		initOperation();
	}

	@Override
	protected void initDefine() {
		homeTopView = (HomeTopView) findViewById(R.id.homeTopView);
		alphaGroupTitle = (AlphaGroupTitle) findViewById(R.id.form_title);
		// viewPager, like fragmentList below, is inherited from BaseFragmentActivity and is
		// consumed by setViewPager.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initOperation() {
		Intent intent = getIntent();
		// key must be non-null, because setFormUrl calls key.equals directly.
		String key = intent.getStringExtra("key");
		String name = intent.getStringExtra("name");
		fragmentList = new ArrayList<Fragment>();
		setFormTitle();
		setFormUrl(key, name);
		// The fragment is created only after setFormUrl, so mUrl already holds the chosen URL at
		// that point.
		firstKeyFormFragment = new FirstKeyFormFragment();
		fragmentList.add(firstKeyFormFragment);	
		setViewPager(fragmentList);
		// Clicks on the back button are routed to this activity's onClick.
		homeTopView.getBtBack().setOnClickListener(this);
	}

	/**
	 * 设置表格TITLE
	 */
	private void setFormTitle() {
		// The array needs at least six entries, one per heading view.
		String[] alphaGroupTitles = getResources().getStringArray(
				R.array.alphagrouptitle);
		alphaGroupTitle.getTv1().setText(alphaGroupTitles[0]);
		alphaGroupTitle.getTv2().setText(alphaGroupTitles[1]);
		alphaGroupTitle.getTv3().setText(alphaGroupTitles[2]);
		alphaGroupTitle.getTv4().setText(alphaGroupTitles[3]);
		alphaGroupTitle.getTv5().setText(alphaGroupTitles[4]);
		alphaGroupTitle.getTv6().setText(alphaGroupTitles[5]);
	}

	/**
	 * 设置表格URL
	 * 
	 * @param key
	 * @param name
	 */
	private void setFormUrl(String key, String name) {
		// Each branch pairs a key with its URL: for example, key "3" stores ALL_STOCK_THREEKEY_URL
		// and shows name as the title. Any other key changes neither mUrl nor the title.
		if (key.equals("1")) {
			mUrl = HttpUtil.ALL_STOCK_FIRSTKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("2")) {
			mUrl = HttpUtil.ALL_STOCK_SECONDKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("3")) {
			mUrl = HttpUtil.ALL_STOCK_THREEKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("4")) {
			mUrl = HttpUtil.ALL_STOCK_FOURKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("5")) {
			mUrl = HttpUtil.ALL_STOCK_FIVEKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("6")) {
			mUrl = HttpUtil.ALL_STOCK_SIXKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("7")) {
			mUrl = HttpUtil.ALL_STOCK_SEVENKEY_URL;
			homeTopView.getTvTitle().setText(name);
		} else if (key.equals("8")) {
			mUrl = HttpUtil.ALL_STOCK_EIGHTKEY_URL;
			homeTopView.getTvTitle().setText(name);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setViewPager(ArrayList<Fragment> fragmentList) {
		super.setViewPager(fragmentList);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().exit(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled. overridePendingTransition runs right after finish so
		// that the closing uses the right-slide animations.
		case R.id.home_button_back:
			this.finish();
			AllStockFrom.this.overridePendingTransition(
					R.anim.slide_in_right, R.anim.slide_out_right);
			break;
		default:
			break;
		}
	}
}
