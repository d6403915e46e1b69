/*
 * Fills message list rows from MyMessageVO entries, using a view holder cached in each row's tag.
 * The caller sets source once for the whole list. It decides whether rows show a conference's
 * address and start time, or the message content and time. Every time value goes through format,
 * which turns null into an empty string.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of a message list: title, the source or subscription it came from, and its time.
 * Conference messages ("CONF") show where and when the conference is held instead.
 */
public class MyMessageListAdapter extends AbsListViewAdapter<MyMessageVO> {
    /**
     * Applies to all rows; rows already on screen change only when they are drawn again.
     */
    private String source = "";

    public MyMessageListAdapter(Context context, ArrayList<MyMessageVO> list) {
        super(context, list);
    }

    public void setSource(String source) {
        // Null is stored as empty, which simply never matches "CONF".
        this.source = source == null ? "" : source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores its three views in the tag; recycled rows
        // take them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_message_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.message_title);
            holder.content = (TextView) convertView.findViewById(R.id.message_content);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyMessageVO vo = mList.get(position);
        holder.title.setText(vo.title);
        // A row counts as a conference only when the source is "CONF" and time1 is present. A CONF
        // row without time1 falls back to content and the normal time.
        boolean conf = "CONF".equals(source) && vo.time1 != null;
        holder.content.setText(conf ? vo.address : vo.content);
        // Conference rows use time1. Other rows use time2 when it is set, and time otherwise.
        holder.time.setText(format(conf ? vo.time1 : vo.time2 != null ? vo.time2 : vo.time)); // an interaction row keeps its time in time2
        return convertView;
    }

    private static String format(Long time) {
        // Formats with the China locale in the device's default time zone.
        return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
