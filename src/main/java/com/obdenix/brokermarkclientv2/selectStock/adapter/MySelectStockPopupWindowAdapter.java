/*
 * Supplies rows for a sliding list in which each row has a group name on a left panel and delete,
 * rename and set-top actions on a right panel. getView reuses a recycled row's ViewHolder from its
 * tag or inflates and tags a new one. It then sizes the two panels on every call, so each row's
 * left panel fills the row and its right panel keeps a fixed width.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class MySelectStockPopupWindowAdapter extends BaseAdapter{
    /**
     * Width in pixels given to the right action panel in every row's layout params.
     */
    private int mRightViewWidth;
    private Context context;

    public MySelectStockPopupWindowAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows bring their holder
        // back through the view's tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_selectstock_sliding_listview_v2, null);
            viewHolder.gourp_name = (TextView) view.findViewById(R.id.group_name);
            viewHolder.del = (TextView) view.findViewById(R.id.del);
            viewHolder.rename = (TextView) view.findViewById(R.id.rename);
            viewHolder.top = (TextView) view.findViewById(R.id.settop);
            viewHolder.right=(LinearLayout) view.findViewById(R.id.right);
            viewHolder.left=(RelativeLayout) view.findViewById(R.id.left);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        // Layout params are reapplied on each call whatever a recycled view carried before: the
        // left panel fills the row, and the right panel takes mRightViewWidth at full height.
        RelativeLayout.LayoutParams p_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        viewHolder.left.setLayoutParams(p_left);
        LinearLayout.LayoutParams p_right = new LinearLayout.LayoutParams(mRightViewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.right.setLayoutParams(p_right);
        return view;
    }

    class ViewHolder {
        TextView del;
        TextView gourp_name;
        TextView top;
        TextView rename;
        LinearLayout right;
        RelativeLayout left;
    }
}
