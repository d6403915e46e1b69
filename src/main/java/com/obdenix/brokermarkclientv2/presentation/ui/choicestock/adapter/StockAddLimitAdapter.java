/*
 * Shows each map of a list as one row, with its name value and a delete glyph tinted from a color
 * resource, and reuses rows through a ViewHolder stored as the view tag.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;

import java.util.List;
import java.util.Map;

public class StockAddLimitAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> mlist;

    public StockAddLimitAdapter(Context context, List<Map<String, Object>> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged before the rows redraw.
     */
    public void setList(List<Map<String, Object>> list) {
        mlist = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Layout inflation and the two view lookups happen only for a new row; a recycled row
        // reuses its tagged holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_add_limit_item, null);
            viewHolder.addedStkName = (TextView) view.findViewById(R.id.added_stkName);
            viewHolder.addedStkNameDelete = (TextView) view.findViewById(R.id.added_stkName_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        initDefine(i, viewHolder);
        return view;
    }

    private void initDefine(int i, ViewHolder viewHolder) {
        Map<String, Object> map = mlist.get(i);
        viewHolder.addedStkName.setText(Tool.instance().getString(map.get("name")));
        // The delete view's look comes from Utils.setDrawable with the red color and the exit icon
        // string, and it is reapplied on every bind.
        Utils.setDrawable(context, viewHolder.addedStkNameDelete, context.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2), context.getResources().getString(R.string.Icon_exit));
    }

    public class ViewHolder {
        public TextView addedStkName;
        public TextView addedStkNameDelete;
    }
}
