/*
 * Shows one TextView per map in listMap, filled with the map's "name" value trimmed. getView
 * stores the row's holder in the shared viewHandler field, and define and operation act on
 * whatever holder that field holds, so both must run right after getView sets it.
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

public class AllStockAdapter extends BaseAdapter{
    private Context mContext;
    private List<Map<String, Object>> listMap;
    private Map<String, Object> map;
    private ViewHandler viewHandler;

    public AllStockAdapter(Context mContext, List<Map<String, Object>> listMap) {
	this.mContext = mContext;
	this.listMap = listMap;
    }

    /**
     * Only swaps the reference; the list view refreshes once notifyDataSetChanged is called.
     */
    public void setListData(List<Map<String, Object>> listMap) {
	this.listMap = listMap;
    }

    @Override
    public int getCount() {
	return listMap != null ? listMap.size() : 0;
    }

    @Override
    public Object getItem(int position) {
	// Returns the position itself, not the map at that position.
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
	    convertView = LayoutInflater.from(mContext).inflate(R.layout.all_stock_adapter, null);
	    viewHandler = new ViewHandler();
	    define(convertView);
	    convertView.setTag(viewHandler);
	} else {
	    viewHandler = (ViewHandler) convertView.getTag();
	}
	operation(position);
	return convertView;
    }

    public void define(View convertView) {
	viewHandler.tv1 = (TextView) convertView.findViewById(R.id.tv);
    }

    public void operation(int position) {
	map = listMap.get(position);
	// Tool.getString converts the raw map value before trim is applied.
	viewHandler.tv1.setText(Tool.instance().getString(map.get("name")).trim());
    }

    private class ViewHandler {
	private TextView tv1;
    }
}
