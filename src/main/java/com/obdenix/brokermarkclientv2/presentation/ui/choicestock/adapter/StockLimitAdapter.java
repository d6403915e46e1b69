/*
 * Lists limit entries, where each map gives a stock name, a stock code and a creation date, in
 * rows reused through a ViewHolder kept as the view tag. getView creates or recovers the holder,
 * and initDefine writes the three texts and resets the row's horizontal offset.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.List;
import java.util.Map;

public class StockLimitAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Map<String, Object>> mlist;

    public StockLimitAdapter(Context context, List<Map<String, Object>> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    /**
     * Does not notify the list view; call notifyDataSetChanged after replacing the list.
     */
    public void setList(List<Map<String, Object>> list) {
        mlist = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_stock_limit_item, null);
            viewHolder.layoutLimit = (LinearLayout) view.findViewById(R.id.layout_limit);
            viewHolder.stkNameLimit = (TextView) view.findViewById(R.id.stkName_limit);
            viewHolder.stkCodeLimit = (TextView) view.findViewById(R.id.stkCode_limit);
            viewHolder.addDateLimit = (TextView) view.findViewById(R.id.addDate_limit);
            // The remove view is looked up and held, but initDefine writes nothing to it.
            viewHolder.removeLimit = (TextView) view.findViewById(R.id.remove_limit);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        initDefine(i, viewHolder);
        return view;
    }

    private void initDefine(int i, ViewHolder viewHolder) {
        // A view keeps its X offset when it is recycled, so the offset is set back to zero before
        // the view shows another item.
        viewHolder.layoutLimit.setX(0);
        Map<String, Object> map = mlist.get(i);
        // Reads the keys stkname, stkcode and createdate, each turned into a string by Tool.
        viewHolder.stkNameLimit.setText(Tool.instance().getString(map.get("stkname")));
        viewHolder.stkCodeLimit.setText(Tool.instance().getString(map.get("stkcode")));
        viewHolder.addDateLimit.setText(Tool.instance().getString(map.get("createdate")));
    }


    public class ViewHolder {
        public LinearLayout layoutLimit;
        public TextView stkNameLimit;
        public TextView stkCodeLimit;
        public TextView addDateLimit;
        public TextView removeLimit;
    }


    /**
     * Has an empty body, so a click routed here does nothing.
     */
    @Override
    public void onClick(View view) {

    }


}
