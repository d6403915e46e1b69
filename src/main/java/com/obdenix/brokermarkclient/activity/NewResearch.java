/*
 * Shows research lists in a ViewPager with a row of text tabs above it and a header of column
 * titles that changes with the page. initDefine builds one tab per entry of the NewResearch_Title
 * array, and initOperation builds the matching fragment list. Public users lose the last tab and
 * the third fragment. Clicking a tab and swiping a page both call
 * mPageLinearListener.onPageSelected and setNewResearchTitle, so the tabs and the header follow
 * the current page. The back button toggles a SlidingMenu, but only when the activity is hosted
 * inside MainActivity.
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
import com.obdenix.brokermarkclient.fragment.CoverStockFragment;
import com.obdenix.brokermarkclient.fragment.NewCompanyFragment;
import com.obdenix.brokermarkclient.fragment.RatingUpdateFragment;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.NewCompanyReportLinearlayout;
import com.obdenix.brokermarkclient.widget.RatingUpdateLayout;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewResearch extends BaseFragmentActivity implements
		View.OnClickListener {

	private Button back;
	private CoverStockFragment coverStockFragment;
	private RatingUpdateFragment ratingUpdateFragment;
	private NewCompanyFragment newCompanyFragment;
	private NewCompanyReportLinearlayout newResearchTitle;
	private NewCompanyReportLinearlayout coverStockTitle;
	private RatingUpdateLayout ratingUpdateLayout;
	
	/**
	 * These three indexes match the order in which initOperation adds the fragments, so a page
	 * position can be passed straight to setNewResearchTitle.
	 */
	private int NEWCOMPANYREPORT = 0;
	private int RATINGUPDAT = 1;
	private int COVERSTOCK = 2;
	private int currentPage;
	protected List<Map<String, Object>> mData;
	private List<Map<String, Object>> listData;
	private String mUrl;
	private LinearLayout menu0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_search);
		Tool.instance().setCrashHandler(this);
		
		initDefine();
		initOperation();
		
	}

	@Override
	public void initDefine() {
		super.initDefine();
		// layout, viewPager, tabWidth, menu, fragmentList and mPageLinearListener are inherited
		// fields, not declared in this class.
		layout = (LinearLayout) findViewById(R.id.horizontal_menu);
		String[] tabArr = getResources().getStringArray(R.array.NewResearch_Title);
		int tabCount = tabArr.length;
		// Public users get one fewer tab, which drops the last title in the array. This matches
		// the coverStock fragment that initOperation leaves out for them, so tabs and pages stay
		// equal in number.
		if (UserHabit.getHostUserInfo().isPublicUser()) {
			tabCount -= 1;
		}
		for (int i = 0; i < tabCount; i++) {
			addTabText(tabArr[i], i, tabCount);
		}
		back = (Button) findViewById(R.id.bt_back);
		back.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		newResearchTitle = (NewCompanyReportLinearlayout)findViewById(R.id.newResearchTitle);
		coverStockTitle = (NewCompanyReportLinearlayout)findViewById(R.id.coverStockTitle);
		ratingUpdateLayout = (RatingUpdateLayout)findViewById(R.id.ratingUpdate);

	}
	
	private void addTabText(String title, final int position, int tabCount) {
		TextView tab = new TextView(this);
		tab.setText(title);
		tab.setTextColor(getResources().getColor(R.color.black));
		tab.setFocusable(true);
		tab.setSingleLine();
		tab.setGravity(Gravity.CENTER);
		tab.setBackgroundResource(R.drawable.classes_leftbar_bg_selector);
		
		DisplayMetrics dm = Tool.instance().getDisplayMetrics(this);
		// Each tab takes tabWidth plus 20 px of margin, so all the tabs together fill the screen
		// width minus the 45dp gap, give or take rounding. Example: width 1080 and dip2px giving
		// 135 → (1080−135)/3 − 20 = 295, and 3 × (295+20) = 945.
		tabWidth = (dm.widthPixels - Tool.instance().dip2px(this, 45.0F)) / tabCount - 20;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(10, 0, 10, 0);
		tab.setLayoutParams(params);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击tab标签切换对应的Fragment
				mPageLinearListener.onPageSelected(position);
				setNewResearchTitle(position);
				viewPager.setCurrentItem(position);
			}
		});
		// Only the first tab gets the selected state, larger text and button colour here, matching
		// page 0 being shown at start.
		if (position == 0) {
			tab.setSelected(true);
			tab.setTextSize(15);
			tab.setTextColor(getResources().getColor(R.color.button));
			
			
		}

		layout.addView(tab);
	}
	

	@Override
	public void initOperation() {
		// menu is taken only when the parent activity's local class name is
		// "activity.MainActivity"; otherwise it stays null and the back button does nothing.
		if (getParent() != null
				&& getParent().getLocalClassName().equals(
						"activity.MainActivity")) {
			menu = (SlidingMenu) getParent().findViewById(MainActivity.MENUID);
		}
		// The header is set for page 0 before the pager exists, so the correct columns show from
		// the start.
		setNewResearchTitle(0);
		currentPage = 1;
		mUrl = HttpUtil.NEW_COMPANY_REPORT_URL;
		newCompanyFragment = new NewCompanyFragment();
		ratingUpdateFragment = new RatingUpdateFragment();
		coverStockFragment = new CoverStockFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(newCompanyFragment);
		fragmentList.add(ratingUpdateFragment);
		// The third fragment is added only for non-public users, matching the reduced tab count in
		// initDefine.
		if (!UserHabit.getHostUserInfo().isPublicUser()) {
			fragmentList.add(coverStockFragment);
		}
		setViewPager(fragmentList);
	}

	@Override
	protected void setViewPager(ArrayList<Fragment> fragmentList) {
		super.setViewPager(fragmentList);
		// Keeps the tab highlight and the header in step with swipes. Positions other than 0, 1
		// and 2 leave the header as it is.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPageLinearListener.onPageSelected(position);
				if(position == 0){
					setNewResearchTitle(0);
				}else if(position == 1){
					setNewResearchTitle(1);
				}else if(position == 2){
					setNewResearchTitle(2);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
			
		});
	}
	
	
	/**
	 * Shows exactly one of the three header layouts and hides the other two, then fills the shown
	 * one from its string array. The arrays need at least five, six and five entries, or indexing
	 * throws. A value that matches no index changes nothing.
	 */
	private void setNewResearchTitle(int item){		
		if(item == NEWCOMPANYREPORT){
			if (ratingUpdateLayout.getVisibility() != View.GONE) {
				ratingUpdateLayout.setVisibility(View.GONE);
			}
			if (coverStockTitle.getVisibility() != View.GONE) {
				coverStockTitle.setVisibility(View.GONE);
			}
			if (newResearchTitle.getVisibility() == View.GONE) {
				newResearchTitle.setVisibility(View.VISIBLE);
			}
			
			// The left paddings differ per column (0, 15, 35, 45, 10 px) to line the titles up
			// with the list columns below; the 12 is the text size passed to setTextSize.
			String[] titles = getResources().getStringArray(R.array.newresearchtitle);
			newResearchTitle.getTv1().setText(titles[0]);
			newResearchTitle.getTv1().setTextSize(12);
			newResearchTitle.getTv1().setPadding(0, 9, 0, 0);

			newResearchTitle.getTv2().setText(titles[1]);
			newResearchTitle.getTv2().setTextSize(12);
			newResearchTitle.getTv2().setPadding(15, 9, 0, 0);

			newResearchTitle.getTv3().setText(titles[2]);
			newResearchTitle.getTv3().setTextSize(12);
			newResearchTitle.getTv3().setPadding(35, 9, 0, 0);
			
			newResearchTitle.getTv4().setText(titles[3]);
			newResearchTitle.getTv4().setTextSize(12);
			newResearchTitle.getTv4().setPadding(45, 9, 0, 0);

			newResearchTitle.getTv5().setText(titles[4]);
			newResearchTitle.getTv5().setTextSize(12);
			newResearchTitle.getTv5().setPadding(10, 9, 0, 0);
			
		}else if(item == RATINGUPDAT){
			if (newResearchTitle.getVisibility() != View.GONE) {
				newResearchTitle.setVisibility(View.GONE);
			}
			if (coverStockTitle.getVisibility() != View.GONE) {
				coverStockTitle.setVisibility(View.GONE);
			}
			if (ratingUpdateLayout.getVisibility() == View.GONE) {
				ratingUpdateLayout.setVisibility(View.VISIBLE);
			}
			
			// The rating header has six columns, all with the same left padding of 0, unlike the
			// other two headers.
			String[] titles = getResources().getStringArray(R.array.ratingupdate);
			
			ratingUpdateLayout.getTv1().setText(titles[0]);
			ratingUpdateLayout.getTv1().setTextSize(12);
			ratingUpdateLayout.getTv1().setPadding(0, 9, 0, 0);
			
			ratingUpdateLayout.getTv2().setText(titles[1]);
			ratingUpdateLayout.getTv2().setTextSize(12);
			ratingUpdateLayout.getTv2().setPadding(0, 9, 0, 0);
			
			ratingUpdateLayout.getTv3().setText(titles[2]);
			ratingUpdateLayout.getTv3().setTextSize(12);
			ratingUpdateLayout.getTv3().setPadding(0, 9, 0, 0);
			
			ratingUpdateLayout.getTv4().setText(titles[3]);
			ratingUpdateLayout.getTv4().setTextSize(12);
			ratingUpdateLayout.getTv4().setPadding(0, 9, 0, 0);
			
			ratingUpdateLayout.getTv5().setText(titles[4]);
			ratingUpdateLayout.getTv5().setTextSize(12);
			ratingUpdateLayout.getTv5().setPadding(0, 9, 0, 0);
			
			ratingUpdateLayout.getTv6().setText(titles[5]);
			ratingUpdateLayout.getTv6().setTextSize(12);
			ratingUpdateLayout.getTv6().setPadding(0, 9, 0, 0);
			
		}else if(item == COVERSTOCK){
			if (newResearchTitle.getVisibility() != View.GONE) {
				newResearchTitle.setVisibility(View.GONE);
			}
			if (ratingUpdateLayout.getVisibility() != View.GONE) {
				ratingUpdateLayout.setVisibility(View.GONE);
			}
			if (coverStockTitle.getVisibility() == View.GONE) {
				coverStockTitle.setVisibility(View.VISIBLE);
			}
			// The coverStock header is shown only on page 2, which exists only for non-public
			// users.
			String[] titles = getResources().getStringArray(R.array.coverstock);
			coverStockTitle.getTv1().setText(titles[0]);
			coverStockTitle.getTv1().setTextSize(12);
			coverStockTitle.getTv1().setPadding(0, 9, 0, 0);
			
			coverStockTitle.getTv2().setText(titles[1]);
			coverStockTitle.getTv2().setTextSize(12);
			coverStockTitle.getTv2().setPadding(10, 9, 0, 0);
			
			coverStockTitle.getTv3().setText(titles[2]);
			coverStockTitle.getTv3().setTextSize(12);
			coverStockTitle.getTv3().setPadding(25, 9, 0, 0);
			
			coverStockTitle.getTv4().setText(titles[3]);
			coverStockTitle.getTv4().setTextSize(12);
			coverStockTitle.getTv4().setPadding(35, 9, 0, 0);
			
			coverStockTitle.getTv5().setText(titles[4]);
			coverStockTitle.getTv5().setTextSize(12);
			coverStockTitle.getTv5().setPadding(20, 9, 0, 0);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			// The null check covers the case where the activity is not hosted in MainActivity and
			// no menu was found.
			if (menu != null) {
				menu.toggle();
			}
			break;
		default:
			break;
		}
	}
}
