/*
 * Binds each OneStockResult in the inherited list to a row that shows its title and a formatted
 * date, reusing inflated rows through a holder kept as the view tag. The list and inflater come
 * from AbsListViewAdapter, and setList here only delegates to the superclass.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mystock.OneStockResult;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;

/**
 * 个股详情——公告
 */
public class OneStockNoticeAdapter extends AbsListViewAdapter<OneStockResult> {

    public OneStockNoticeAdapter(Context context, ArrayList<OneStockResult> list){
        super(context,list);
    }

    @Override
    public void setList(ArrayList<OneStockResult> list){
        super.setList(list);
    }

    /**
     * Caches the two TextViews found once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder{
        private TextView noticeTitle;
        private TextView noticeTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means there is no row to recycle; otherwise the holder was stored as
        // its tag when it was first inflated.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.one_stock_notice_layout,null);
            holder.noticeTitle = (TextView)convertView.findViewById(R.id.one_stock_notice_title);
            holder.noticeTime= (TextView)convertView.findViewById(R.id.one_stock_notice_time);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.noticeTitle.setText(mList.get(position).title);
        // ggDate is appended to an empty string so that any value type becomes text before Tool
        // formats it.
        holder.noticeTime.setText(Tool.instance().toDateSplshs(""+mList.get(position).ggDate));

        return convertView;
    }
}
