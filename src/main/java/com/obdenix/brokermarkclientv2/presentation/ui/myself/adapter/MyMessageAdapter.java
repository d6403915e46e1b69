/*
 * Adapts a list of message-centre items into rows, one per entry in list order. getView reuses a
 * recycled row when it gets one and fills its title, content and time views from the item at that
 * position. The list is read directly, so changes to it show once the adapter is notified.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.myself.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The message centre's rows: each subscription or source with its unread count, its latest
 * message's title and time.
 */
public class MyMessageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference; getCount and getView read it each time they are called.
     */
    private final ArrayList<MyMessageItemPOJO> list;

    public MyMessageAdapter(Context context, ArrayList<MyMessageItemPOJO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in. No holder is kept, so the
        // views are looked up by id on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_message_list_item, parent, false);
        }
        MyMessageItemPOJO item = list.get(position);
        // Falls back to source when subscribe_name is null. The unread count is added only when it
        // is above zero: "Research" with 3 unread shows "Research(3)". A lasttime of 0 leaves the
        // time blank; any other value is formatted as yyyy-MM-dd HH:mm.
        String name = item.subscribe_name != null ? item.subscribe_name : item.source;
        ((TextView) convertView.findViewById(R.id.message_title)).setText(item.unread > 0 ? name + "(" + item.unread + ")" : name);
        ((TextView) convertView.findViewById(R.id.message_content)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.message_time)).setText(item.lasttime == 0 ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.lasttime)));
        return convertView;
    }
}
