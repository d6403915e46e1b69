/*
 * Fills each list row with one OneStockViewsVO item's title and time. Rows are reused through a
 * ViewHolder kept in the row's tag. The item list mList and the inflater mInflater are fields
 * inherited from AbsListViewAdapter, which the constructor fills by passing the context and list
 * upward.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneStockViewsVO;

import java.util.ArrayList;

/**
 * 个股详情——观点: a title and the already formatted time of each article.
 */
public class OneStockViewAdapter extends AbsListViewAdapter<OneStockViewsVO> {

    public OneStockViewAdapter(Context context, ArrayList<OneStockViewsVO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates the layout and looks up its two TextViews. A recycled row gets
        // its holder back from the tag set below, so findViewById runs once per row view rather
        // than once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.one_stock_notice_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.one_stock_notice_title);
            holder.time = (TextView) convertView.findViewById(R.id.one_stock_notice_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set again on every call because a recycled row still shows the values of the
        // position it last held.
        OneStockViewsVO vo = mList.get(position);
        holder.title.setText(vo.title);
        holder.time.setText(vo.time);
        return convertView;
    }

    class ViewHolder {
        private TextView title, time;
    }
}
