package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.data.model.meeting.ConfJoinsEntity;

import java.util.List;

/**
 * The grid of people who joined a meeting: each cell shows one joiner's real name, or the
 * customer name when the real name is empty, in the given cell layout (a TextView).
 */
public class JoinPeopleAdapter extends ArrayAdapter<ConfJoinsEntity> {

    public JoinPeopleAdapter(Context context, int resource, List<ConfJoinsEntity> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        ConfJoinsEntity join = getItem(position);
        view.setText(TextUtils.isEmpty(join.realName) ? join.customerName : join.realName);
        return view;
    }
}
