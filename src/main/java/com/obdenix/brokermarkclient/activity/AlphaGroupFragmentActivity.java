/*
 * Shows a tab strip over a two-page pager: page 0 holds an AllStockFragment and page 1 an
 * AlphaGroupFragment. initDefine builds one tab per entry of a string array and binds the views.
 * initOperation finds the sliding menu when the activity is hosted by MainActivity, then fills the
 * pager. A tab click and a page change both pass the position to the inherited
 * mPageLinearListener. The page change listener also shows the six-column header only on page 1.
 * The back button toggles the sliding menu when one was found.
 */
package com.obdenix.brokermarkclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.fragment.AllStockFragment;
import com.obdenix.brokermarkclient.fragment.AlphaGroupFragment;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.AlphaGroupTitle;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

public class AlphaGroupFragmentActivity extends BaseFragmentActivity {

	private AlphaGroupFragment alphaGroupFragment;
	private AllStockFragment allStockFragment;

	private String mUrl;

	private Button back;
	private AlphaGroupTitle alphaGroupTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_alpha_group);
		initDefine();
		initOperation();
	}

	@Override
	public void initDefine() {
		// layout, tabWidth, viewPager, menu, fragmentList and mPageLinearListener are inherited
		// from BaseFragmentActivity.
		layout = (LinearLayout) findViewById(R.id.horizontal_menu);
		String[] tabArr = getResources().getStringArray(R.array.AlphaGroup_Title);// 添加tab标题
		 int count = tabArr.length;
		 // A tab's position is its array index, so tab i selects pager page i.
		 for(int i=0; i<count; i++){
			 addTabText(tabArr[i], i, count);
		 }	 		 
		back = (Button) findViewById(R.id.bt_back);
		back.setOnClickListener(this);
		alphaGroupTitle = (AlphaGroupTitle) findViewById(R.id.alphaGroupTitle);
		viewPager = (ViewPager) findViewById(R.id.alphaViewpager);
	}
	
	 private void addTabText(String title, final int position, int count) {
		 TextView tab=new TextView(this);
		 tab.setText(title);
		 tab.setTextColor(getResources().getColor(R.color.black));
		 tab.setFocusable(true);
		 tab.setSingleLine();
		 tab.setGravity(Gravity.CENTER);
		 tab.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
			DisplayMetrics dm = Tool.instance()
					.getDisplayMetrics(this);
			// The width leaves 45dp of the screen unused and subtracts 20 for the 10-pixel margins
			// on each side. For example, with a 1080-pixel screen and 45dp converting to 135 px,
			// two tabs get (1080-135)/2-20 = 452 px each.
			tabWidth = (dm.widthPixels - Tool.instance().dip2px(this, 45))/count -20;
		 //动态创建线性布局的params
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		 //设置左右之间的间隔
		 params.setMargins(10, 0, 10, 0);
		 tab.setLayoutParams(params);
		 tab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is told first, then the page switches. When the page actually
				// changes, the pager's own listener reports the same position again.
				mPageLinearListener.onPageSelected(position);
				viewPager.setCurrentItem(position);
			}
		});
		 // The first tab starts selected and highlighted, matching page 0, which the pager shows
		 // first.
		 if (0 == position) {
			 tab.setSelected(true);
				tab.setTextSize(15);
				tab.setTextColor(getResources().getColor(R.color.button));
			}
			layout.addView(tab);
	}


  /**初始化数据
   * 
   */
	@Override 
	public void initOperation() {
		// The menu is found only when the parent activity is MainActivity. Otherwise menu stays
		// null, and the back button does nothing.
		if (this.getParent() != null
				&& this.getParent().getLocalClassName()
						.equals("activity.MainActivity")) {
			menu = (SlidingMenu) this.getParent().findViewById(MainActivity.MENUID);
		}
		// Hidden at first, because page 0, the all-stock list, has no header.
		alphaGroupTitle.setVisibility(View.GONE);
		fragmentList = new ArrayList<Fragment>();
		alphaGroupFragment = new AlphaGroupFragment();
		allStockFragment = new AllStockFragment();
		// The order of adding sets the page indexes that onPageSelected relies on: 0 is all stock
		// and 1 is the alpha group.
		fragmentList.add(allStockFragment);// 全部股票
		fragmentList.add(alphaGroupFragment);	
		setViewPager(fragmentList);

	}

	/**
	 * 设置表格Title
	 */
	public void setAlphaGroupTitle() {
		if (alphaGroupTitle.getVisibility() != View.VISIBLE) {
			alphaGroupTitle.setVisibility(View.VISIBLE);
		}
		// The array needs at least six entries.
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
	 * 设置表格数据
	 * 
	 * @param key
	 */
	private void setAllStock(int key) {
		// The header is hidden first, so only key 2 ends with it visible; keys 1 and 3 leave it
		// hidden.
		alphaGroupTitle.setVisibility(View.GONE);
		switch (key) {
		case 1:
			// 全部股票
			break;
		case 2:
			// 首字母分组
			alphaGroupTitle.setVisibility(View.VISIBLE);
			break;
		case 3:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			if (menu != null) {
				menu.toggle();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setViewPager(ArrayList<Fragment> fragmentList) {
		super.setViewPager(fragmentList);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mPageLinearListener.onPageSelected(position);
				if (position == 0) {
					setAllStock(1);

				} else if (position == 1) {
					// setAlphaGroupTitle fills and shows the header. setAllStock(2) then hides it
					// and shows it again, so the net result is visible.
					setAlphaGroupTitle();
					setAllStock(2);
				} else {
					setAllStock(3);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
}
