/*
 * Draws a five-tab bottom bar from an inflated layout. Each tab shows an icon-font glyph and a
 * label, both read by position from two string arrays. Tapping a tab maps its layout to an index,
 * notifies an optional CheckTabTitleListener, then marks only that tab's icon and label as
 * selected. Indices 0 to 3 are the home_page, research_report, consult and mine tabs, and 4 is the
 * irex tab, matching the array positions. Callers can also move the selection with checkStatu,
 * which does not notify the listener.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

/**
 * 首页底部TAB标题View
 */
public class HomeBottomTitleView extends RelativeLayout implements View.OnClickListener {

	private TextView homePageIcon;
	private TextView homePage;

	private TextView researchReportIcon;
	private TextView researchReport;

	private TextView consultIcon;
	private TextView consult;

	private TextView mineIcon;
	private TextView mine;

	/**
	 * Public so callers can reach the irex tab's views, index 4, directly.
	 */
	public TextView irexIcon;
	public TextView irexIconTxt;
	public LinearLayout irex_linear;

	/**
	 * Null until setCheckTabListener is called; taps then only change the selection.
	 */
	private CheckTabTitleListener Listener;

	public void setCheckTabListener(CheckTabTitleListener checkTabListener) {
		this.Listener = checkTabListener;
	}

	public interface CheckTabTitleListener {
		void checkTabTitle(int i);
	}

	public HomeBottomTitleView(Context context) {
		super(context);
		init(context);
	}

	public HomeBottomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HomeBottomTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.home_bottom_title_view, this, true);
		// Both arrays need at least five entries, because index 4 is read below; a shorter array
		// throws ArrayIndexOutOfBoundsException.
		String[] tabHost_txt = getResources().getStringArray(R.array.tab_host_txt);
		String[] tabHost_icon = getResources().getStringArray(R.array.tab_host_icon);

		LinearLayout home_page_layout = (LinearLayout) view.findViewById(R.id.home_page_layout);
		LinearLayout research_report_layout = (LinearLayout) view.findViewById(R.id.research_report_layout);
		LinearLayout consult_layout = (LinearLayout) view.findViewById(R.id.consult_layout);
		LinearLayout mine_layout = (LinearLayout) view.findViewById(R.id.mine_layout);

		irex_linear = (LinearLayout) view.findViewById(R.id.irex_linear_layout);


		homePageIcon = (TextView) view.findViewById(R.id.home_page_icon);
		homePage = (TextView) view.findViewById(R.id.home_page);

		researchReportIcon = (TextView) view.findViewById(R.id.research_report_icon);
		researchReport = (TextView) view.findViewById(R.id.research_report);

		consultIcon = (TextView) view.findViewById(R.id.consult_icon);
		consult = (TextView) view.findViewById(R.id.consult);

		mineIcon = (TextView) view.findViewById(R.id.mine_icon);
		mine = (TextView) view.findViewById(R.id.mine);

		irexIcon = (TextView) view.findViewById(R.id.irex_icon);
		irexIconTxt = (TextView) view.findViewById(R.id.irex_icon_txt);


		// Tab 0 starts selected without notifying any listener.
		homePageIcon.setSelected(true);
		homePage.setSelected(true);

		home_page_layout.setOnClickListener(this);
		research_report_layout.setOnClickListener(this);
		consult_layout.setOnClickListener(this);
		mine_layout.setOnClickListener(this);
		irex_linear.setOnClickListener(this);


		// Every icon view uses the same icon font; only the glyph text differs.
		TypefaceHelper.getInstance().setTypeface(homePageIcon, "iconfont.ttf");
		homePageIcon.setText(tabHost_icon[0]);

		TypefaceHelper.getInstance().setTypeface(researchReportIcon, "iconfont.ttf");
		researchReportIcon.setText(tabHost_icon[1]);

		TypefaceHelper.getInstance().setTypeface(consultIcon, "iconfont.ttf");
		consultIcon.setText(tabHost_icon[2]);

		TypefaceHelper.getInstance().setTypeface(mineIcon, "iconfont.ttf");
		mineIcon.setText(tabHost_icon[3]);

		TypefaceHelper.getInstance().setTypeface(irexIcon, "iconfont.ttf");
		irexIcon.setText(tabHost_icon[4]);

		homePage.setText(tabHost_txt[0]);
		researchReport.setText(tabHost_txt[1]);
		consult.setText(tabHost_txt[2]);
		mine.setText(tabHost_txt[3]);
		irexIconTxt.setText(tabHost_txt[4]);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.home_page_layout:
				setCheckStatus(0);
				break;
			case R.id.research_report_layout:
				setCheckStatus(1);
				break;
			// The irex layout maps to 4 even though it is listed third, because the index follows
			// the array position, not the order of the cases.
			case R.id.irex_linear_layout:
				setCheckStatus(4);
				break;
			case R.id.consult_layout:
				setCheckStatus(2);
				break;
			case R.id.mine_layout:
				setCheckStatus(3);
				break;
		}
	}

	/**
	 * The listener runs before the views change, so a listener that reads the tab views still sees
	 * the previous selection.
	 */
	private void setCheckStatus(int tag) {
		if (Listener != null) {
			Listener.checkTabTitle(tag);
		}
		checkStatu(tag);
	}

	/**
	 * Clearing every tab first leaves at most one tab selected. A tag outside 0 to 4 leaves none
	 * selected.
	 */
	public void checkStatu(int tag) {
		setNullCheck();
		if (tag == 0) {
			homePageIcon.setSelected(true);
			homePage.setSelected(true);
		} else if (tag == 1) {
			researchReportIcon.setSelected(true);
			researchReport.setSelected(true);
		} else if (tag == 2) {
			consultIcon.setSelected(true);
			consult.setSelected(true);
		} else if (tag == 3) {
			mineIcon.setSelected(true);
			mine.setSelected(true);
		} else if (tag == 4) {
			irexIcon.setSelected(true);
			irexIconTxt.setSelected(true);
		}
	}

	/**
	 * Resets both the icon and the label of all five tabs.
	 */
	private void setNullCheck() {
		homePageIcon.setSelected(false);
		homePage.setSelected(false);

		researchReportIcon.setSelected(false);
		researchReport.setSelected(false);

		consultIcon.setSelected(false);
		consult.setSelected(false);

		mineIcon.setSelected(false);
		mine.setSelected(false);

		irexIcon.setSelected(false);
		irexIconTxt.setSelected(false);

	}
}
