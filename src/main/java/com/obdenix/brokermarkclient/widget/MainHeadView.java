/*
 * Main header bar inflated from top_pane_main, the same layout HomeActionBar1 uses, but with
 * access to more of its children. These include the title, head icon, statistics text, close and
 * check-all texts, a progress text view, the right and button layouts, the relative layout, and a
 * news title and info block. The left button is wired once in the constructor: inside a parent
 * activity it toggles the parent's SlidingMenu, and otherwise it finishes the activity with a
 * slide-out and calls ExitApplication. Everything else is exposed for the owning screen to fill,
 * show or attach listeners to.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.MainActivity;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.slidingmenu.lib.SlidingMenu;

public class MainHeadView extends LinearLayout {

	private Button button;
	private TextView tvStatistics;
	private TextView close;
	private TextView checkAll;
	private LinearLayout rightLayout;
	private ImageView iconImage;
	private TextView title;
	private ProgressTextView progressTextView;
	private LinearLayout buttonLayout;
	private RelativeLayout mLayout;
	private SlidingMenu menu;
	private LinearLayout newsLayout;
	private TextView mNewsTitle;
	private TextView mNewsInfo;
	private Context mContext;

	/**
	 * Only this constructor inflates the layout and looks up the child views.
	 */
	public MainHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.top_pane_main, this, true);

		title = (TextView) findViewById(R.id.top_panel_title);
		iconImage = (ImageView) findViewById(R.id.icon_headImage);
		button = (Button) findViewById(R.id.button);
		tvStatistics = (TextView) findViewById(R.id.complateT);
		close = (TextView) findViewById(R.id.close);
		checkAll = (TextView) findViewById(R.id.checkAll);
		buttonLayout = (LinearLayout) findViewById(R.id.layout);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		progressTextView = (ProgressTextView) findViewById(R.id.progressTextView);
		mLayout = (RelativeLayout)findViewById(R.id.id_relativeLayout);

		TypefaceHelper.getInstance().setTypeface(button, "iconfont.ttf");

		// Requires an Activity context, because the cast throws ClassCastException otherwise;
		// mContext holds the same object.
		final Activity activity = (Activity) mContext;
		if (activity.getParent() != null) {
			menu = (SlidingMenu) activity.getParent().findViewById(MainActivity.MENUID);
			// If the parent has no SlidingMenu under MENUID, the button gets no listener.
			if (menu != null) {
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						menu.toggle();
					}
				});
			}

		} else {
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
					// Called right after finish() so the slide animation applies to this exit.
					activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
					ExitApplication.getInstance().exit(activity);
				}
			});
		}

		// These lookups run after the button wiring but do not depend on it.
		newsLayout = (LinearLayout)findViewById(R.id.id_newsLayout);
		mNewsTitle = (TextView)findViewById(R.id.id_newsTitle);
		mNewsInfo = (TextView)findViewById(R.id.id_newsInfo);
	}

	public TextView getmNewsTitle() {
		return mNewsTitle;
	}

	public TextView getmNewsInfo() {
		return mNewsInfo;
	}

	public LinearLayout getNewsLayout() {
		return newsLayout;
	}

	public RelativeLayout getmLayout() {
		return mLayout;
	}

	public MainHeadView(Context context, String title) {
		super(context);
	}

	public void setTitleText(String text) {
		title.setText(text);
	}

	public TextView getTitle() {
		return title;
	}

	public void setIconImage(int resId) {
		this.iconImage.setImageResource(resId);
	}

	/**
	 * Expects View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setHiddenIcon(int visibility) {
		this.iconImage.setVisibility(visibility);
	}

	public ProgressTextView getProgressTextView() {
		return progressTextView;
	}

	public LinearLayout getRightLayout() {
		return rightLayout;
	}

	public Button getButton() {
		return button;
	}

	public LinearLayout getButtonLayout() {
		return buttonLayout;
	}

	public TextView getTvStatistics() {
		return tvStatistics;
	}

	/**
	 * Takes the same visibility constants as setHiddenIcon.
	 */
	public void setShowTvStatistics(int visibility) {
		this.tvStatistics.setVisibility(visibility);
	}

	public TextView getClose() {
		return close;
	}

	public TextView getCheckAll() {
		return checkAll;
	}
}
