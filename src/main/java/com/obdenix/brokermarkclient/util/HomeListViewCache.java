/*
 * Holds one list row's view and looks up its child views lazily. Each getter calls findViewById on
 * the row the first time and reuses the cached reference afterwards, so binding a recycled row
 * again skips the tree search. A getter returns null if its id is not in the row. Because null is
 * what marks an uncached view, it then searches again on the next call.
 */
package com.obdenix.brokermarkclient.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class HomeListViewCache {
	private View baseView;
	private TextView report_title;
	private TextView report_time;
	private TextView report_brokername;
	private TextView report_summary;
	private TextView report_pagesize;
	private TextView report_stk;
	private TextView report_tag;
	private ImageView report_image;

	/**
	 * The row view must stay the same for the cache's lifetime, because every cached child was
	 * found inside it.
	 */
	public HomeListViewCache(View baseView) {
		this.baseView = baseView;

	}

	public TextView getReport_title() {
		if (report_title == null) {
			report_title = (TextView) baseView.findViewById(R.id.title);
		}
		return report_title;
	}

	public TextView getReport_time() {
		if (report_time == null) {
			report_time = (TextView) baseView.findViewById(R.id.time);
		}
		return report_time;
	}

	public TextView getReport_brokername() {
		if (report_brokername == null) {
			report_brokername = (TextView) baseView
					.findViewById(R.id.menu_brokername);
		}
		return report_brokername;
	}

	public TextView getReport_summary() {
		if (report_summary == null) {
			report_summary = (TextView) baseView.findViewById(R.id.summary);
		}
		return report_summary;
	}

	public TextView getReport_pagesize() {
		if (report_pagesize == null) {
			report_pagesize = (TextView) baseView.findViewById(R.id.pagesize);
		}
		return report_pagesize;
	}

	public TextView getReport_stk() {
		if (report_stk == null) {
			report_stk = (TextView) baseView.findViewById(R.id.stknamecode);
		}
		return report_stk;
	}

	public TextView getReport_tag() {
		if (report_tag == null) {
			report_tag = (TextView) baseView.findViewById(R.id.tag);
		}
		return report_tag;
	}

	public ImageView getReport_image() {
		if (report_image == null) {
			report_image = (ImageView) baseView.findViewById(R.id.reportimage);
		}
		return report_image;
	}
}
