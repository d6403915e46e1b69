/*
 * Lists announcements for watched stocks, each row showing a stock code, a month/day date and a
 * title. getView recycles rows through a tagged ViewHolder. It formats createTime through one
 * SimpleDateFormat kept for the adapter's lifetime.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.TimeUtil;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectNoticesVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NoticesFragmentAdapter extends AbsListViewAdapter<MySelectNoticesVo> {
    /**
     * Pattern MM/dd, so a date of 3 March shows as 03/03; built once in the constructor instead of
     * per row.
     */
    private SimpleDateFormat fromat;



    public NoticesFragmentAdapter(Context context, ArrayList<MySelectNoticesVo> list) {
        super(context, list);
        fromat= new SimpleDateFormat("MM/dd");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_notices_fragment_v2, null);
            viewHolder.code = (TextView) convertView.findViewById(R.id.code);
                // The holder's time field is bound to id current_price, its title field to id chg,
                // and its code field to id code from the notices layout.
                viewHolder.time = (TextView) convertView.findViewById(R.id.current_price);
            viewHolder.title = (TextView) convertView.findViewById(R.id.chg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MySelectNoticesVo vo= mList.get(position);
        // The view held as time shows the stock code, and the view held as code shows the
        // formatted date.
        viewHolder.time.setText(vo.stkcode);
        // createTime must parse as a decimal long or Long.valueOf throws NumberFormatException.
        viewHolder.code.setText(Tool.instance().getTime(fromat,TimeUtil.getLong(Long.valueOf(vo.createTime))));
        viewHolder.title.setText(vo.title);
        return convertView;
    }

    class ViewHolder {
        private TextView time, code, title;
    }
}
