/*
 * Lists news for a single stock with a plain-text title and a slash-separated date per row.
 * getView recycles rows through a tagged ViewHolder and strips HTML from each title. It hands the
 * creation time as text to the utils Tool for date formatting.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockNewsResult;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;

public class OneStockNewsAdapter extends AbsListViewAdapter<OneStockNewsResult>
{

    public OneStockNewsAdapter(Context context, ArrayList<OneStockNewsResult> list) {
        super(context, list);
    }

    @Override
    public void setList(ArrayList<OneStockNewsResult> list)
    {
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.one_stock_notice_layout, null);
            viewHolder.noticeTitle = (TextView) convertView.findViewById(R.id.one_stock_notice_title);
            viewHolder.noticeTime = (TextView) convertView.findViewById(R.id.one_stock_notice_time);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // toString on the parsed HTML keeps only the text, so entities are decoded and tags and
        // styling are dropped: <b>A&amp;B</b> shows as A&B.
        viewHolder.noticeTitle.setText(Html.fromHtml(mList.get(position).title).toString());
        // createTime becomes a string by concatenation before it is passed to toDateSlash, which
        // works for numeric or text fields alike and gives the text null for a null object.
        viewHolder.noticeTime.setText(Tool.instance().toDateSlash(""+mList.get(position).createTime));

        return convertView;
    }

    class ViewHolder
    {
        private TextView noticeTitle, noticeTime;
    }
}
