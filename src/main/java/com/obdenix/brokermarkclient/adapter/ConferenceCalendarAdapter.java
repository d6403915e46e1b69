/*
 * Shows a list of maps as rows, putting each map's "date" and "title" entries into a time TextView
 * and a title TextView. getView inflates or recycles a row and stores that row's HandlerView in
 * the shared handlerView field, which define and operation then read. Because of this, both must
 * run only after getView has set the field for the same row. A null list counts as empty.
 */
package com.obdenix.brokermarkclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;

import java.util.List;
import java.util.Map;

public class ConferenceCalendarAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> listMap;
	private HandlerView handlerView;
	private Map<String, Object> map;

	public void setListMap(List<Map<String, Object>> listMap) {
		this.listMap = listMap;
	}

	public ConferenceCalendarAdapter(Context mContext,List<Map<String, Object>> listMap) {
		this.mContext = mContext;
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		return (listMap != null ? listMap.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// The item reported is the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.conference_calendar_adapter, null);
			handlerView = new HandlerView();
			define(convertView);
			convertView.setTag(handlerView);
		} else {
			// A recycled row brings back its own HandlerView, which replaces the shared field
			// before operation binds it.
			handlerView = (HandlerView) convertView.getTag();
		}
		operation(position);
		return convertView;
	}

	public void define(View view) {
		handlerView.tv_time =(TextView) view.findViewById(R.id.tv_time);
		handlerView.tv_title =(TextView) view.findViewById(R.id.tv_title);
	}

	public void operation(int position) {
		// The map field is overwritten on every bind, so it only holds the most recently bound
		// row.
		map = listMap.get(position);
		handlerView.tv_time.setText(Tool.instance().getString(map.get("date")));
		handlerView.tv_title.setText(Tool.instance().getString(map.get("title")));
	}

	private class HandlerView {
		private TextView tv_title;
		private TextView tv_time;
	}

}
