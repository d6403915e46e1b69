/*
 * Shows one row per title and marks the selected row from a flag array kept beside the titles,
 * index for index. setBooleans only changes the flags and does not redraw the list, so rows show
 * the new mark the next time getView runs for them.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * The rows of the financing volume screen: one title each; the row last clicked shows selected.
 */
public class FinancingMainAdapter extends BaseAdapter {
	private String[] titles;
	private Context context;
	/**
	 * One flag per title at the same index. All flags start false, so no row is marked until
	 * setBooleans is called.
	 */
	private boolean[] booleans;

	public FinancingMainAdapter(String[] titles, Context context) {
		this.titles = titles;
		this.context = context;
		// The flag array is sized once from titles, so titles must not be null and its length must
		// not change later.
		booleans = new boolean[titles.length];
	}

	/**
	 * Unselects row last and selects row now; an index outside the rows is skipped.
	 */
	public void setBooleans(int last, int now) {
		if (last >= 0 && last < booleans.length) {
			booleans[last] = false;
		}
		if (now >= 0 && now < booleans.length) {
			booleans[now] = true;
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.financing_main_item, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.financing_main_title);
		title.setText(titles[position]);
		// Both the selected state and the background are set on every call because a recycled row
		// keeps the last row's look. For example, if marked row 2 is reused for row 5, the row
		// turns back from mint to white.
		convertView.setSelected(booleans[position]);
		convertView.setBackgroundResource(booleans[position] ? R.color.mint : R.color.white);
		return convertView;
	}
}
