/*
 * Binds PlateVO items to single-label rows, inflating each row once and reusing it through a
 * ViewHolder stored in the view's tag. On first inflation the holder records the label's layout
 * background and padding, so every later bind can restore them. An item with an empty name becomes
 * a blank spacer cell, and any other item gets its name with the original styling.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;

import java.util.ArrayList;

public class PlateAdapter extends AbsListViewAdapter<PlateVO> {
    /**
     * Cached per row view; background and padding are captured once, before any item is bound, so
     * they always hold the layout's own styling rather than spacer styling.
     */
    class ViewHolder {
        public TextView name;
        Drawable background;
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
    }

    public PlateAdapter(Context context, ArrayList<PlateVO> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_plate, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.background = holder.name.getBackground();
            holder.paddingLeft = holder.name.getPaddingLeft();
            holder.paddingTop = holder.name.getPaddingTop();
            holder.paddingRight = holder.name.getPaddingRight();
            holder.paddingBottom = holder.name.getPaddingBottom();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlateVO plateVO = mList.get(position);
        // An empty name marks a spacer: text cleared, transparent background, and padding replaced
        // by only the padding3 top inset.
        if (plateVO.name.equals("")) {
            holder.name.setText("");
            holder.name.setBackground(mContext.getResources().getDrawable(R.color.trans));
            holder.name.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.padding3), 0, 0);
        } else {
            holder.name.setText(mList.get(position).name);
            // Recycled rows may still carry spacer styling from another position, so background
            // and padding are reset from the holder on every bind.
            holder.name.setBackground(holder.background);
            holder.name.setPadding(holder.paddingLeft, holder.paddingTop, holder.paddingRight, holder.paddingBottom);
        }

        return convertView;
    }
}
