package com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;

import java.util.List;

/**
 * The company spinner of the build screens: each row shows the name of one of the user's
 * research numbers, in the given row layout (a TextView).
 */
public class MyChoiceSpinnerAdapter extends ArrayAdapter<UserOpenEntity> {

    public MyChoiceSpinnerAdapter(Context context, int resource, List<UserOpenEntity> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withName(position, super.getDropDownView(position, convertView, parent));
    }

    private View withName(int position, View view) {
        ((TextView) view).setText(getItem(position).name);
        return view;
    }
}
