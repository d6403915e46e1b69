/*
 * Lists an analyst's recent reports, one row per map in mList, with even rows white and odd rows
 * mint. Each row shows the DOCTIME date (formatted by Tool.AnalystDateSlash), the title and the
 * document type name.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;
import java.util.Map;

public class AnalystNewReportAdapter extends BaseAdapter {
	private List<Map<String, Object>> mList;
	private Context mContext;
	/**
	 * Row map bound by the latest getView call; it is overwritten on every call.
	 */
	Map<String, Object> newReportItem;

	public void setList(List<Map<String, Object>> mList) {
		this.mList = mList;
	}

	public AnalystNewReportAdapter(Context mContext,
			List<Map<String, Object>> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Child views are looked up once, when a row is inflated, and kept in the row's tag for
		// reuse.
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.analys_new_report_item, null);
			holder.analysDetailsNewReportDate = (TextView) convertView
					.findViewById(R.id.analyst_details_new_report_date);
			holder.analysDetailsNewReportHeadLine = (TextView) convertView
					.findViewById(R.id.analyst_details_new_report_headline);
			holder.analysDetailsNewReportType = (TextView) convertView
					.findViewById(R.id.analyst_details_new_report_type);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.mint));
		}
		newReportItem = mList.get(position);
		// A null entry skips binding, so the row keeps the texts it already had.
		if (newReportItem != null) {
			holder.analysDetailsNewReportDate.setText(Tool.instance()
					.AnalystDateSlash(
							Tool.instance().getString(
									newReportItem.get("DOCTIME"))));
			holder.analysDetailsNewReportHeadLine.setText(Tool.instance()
					.getString(newReportItem.get("TITLE")));
			holder.analysDetailsNewReportType.setText(Tool.instance()
					.getString(newReportItem.get("DOCTYPENAME")));
		}

		return convertView;
	}

	private class HolderView {
		private TextView analysDetailsNewReportDate;
		private TextView analysDetailsNewReportHeadLine;
		private TextView analysDetailsNewReportType;

	}
}
