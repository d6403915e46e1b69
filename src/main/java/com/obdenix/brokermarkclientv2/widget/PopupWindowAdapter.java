package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;

import java.util.ArrayList;

/**
 * The choices of a {@link KYBPopupWindow}, one centred text row each; in the normal style
 * ({@link KYBPopupWindow#STYLE_NOAMl}) they are dark, otherwise red as for a warning.
 */
public class PopupWindowAdapter extends AbsListViewAdapter<String> {
    private final int style;

    public PopupWindowAdapter(ArrayList<String> list, Context context, int style) {
        super(context, list);
        this.style = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(16);
        }
        view.setTextColor(style == KYBPopupWindow.STYLE_NOAMl ? Color.parseColor("#333333") : Color.parseColor("#E53935"));
        view.setText(mList.get(position));
        return view;
    }
}
