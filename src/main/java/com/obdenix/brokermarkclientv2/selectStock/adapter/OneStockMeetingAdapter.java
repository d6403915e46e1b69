/*
 * Lists a stock's meeting events, one row per Eents entry, showing the stock name and code, the
 * title and the location. getView reuses a recycled row's ViewHolder from its tag or inflates and
 * tags a new one. It then writes all three texts on every call, so recycled rows carry no old
 * data.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mystock.Eents;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;

import java.util.ArrayList;

public class OneStockMeetingAdapter extends AbsListViewAdapter<Eents>
{
    public OneStockMeetingAdapter(Context context, ArrayList<Eents> list)
    {
        super(context, list);
    }

    @Override
    public void setList(ArrayList<Eents> list) {
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.one_stock_meeting_layout, null);
            viewHolder.meetingBroker = (TextView) convertView.findViewById(R.id.one_stock_meeting_broker);
            viewHolder.meetingTitle = (TextView) convertView.findViewById(R.id.one_stock_meeting_title);
            viewHolder.meetingAddress = (TextView) convertView.findViewById(R.id.one_stock_meeting_address);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name and code are joined as name(code); a null field appears as the text null, since
        // string concatenation converts it that way.
        viewHolder.meetingBroker.setText(mList.get(position).stockname+"("+mList.get(position).stockcode+")");
        viewHolder.meetingTitle.setText(mList.get(position).title);
        // The location is prefixed with a fixed Chinese label meaning place.
        viewHolder.meetingAddress.setText("地点:"+mList.get(position).location);

        return convertView;
    }

    class ViewHolder
    {
        private TextView meetingBroker,meetingTitle,meetingAddress;
    }
}
