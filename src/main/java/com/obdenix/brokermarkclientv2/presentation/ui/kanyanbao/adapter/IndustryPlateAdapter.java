/*
 * Adapts a list of maps to list cells inflated from simple_circle_list_item, reusing a recycled
 * view when one is given. Each cell's id_text shows the item's "name" entry through
 * Tool.getString. A null list shows zero rows, and getItemId returns the position itself.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.adapter;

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

/**
 * The industry plates of the classification screen, one cell a plate showing its "name".
 */
public class IndustryPlateAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> mList;

    public IndustryPlateAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the cell the parent's layout
            // params while leaving the list to add the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_circle_list_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.id_text);
        text.setText(Tool.instance().getString(mList.get(position).get("name")));
        return convertView;
    }
}
