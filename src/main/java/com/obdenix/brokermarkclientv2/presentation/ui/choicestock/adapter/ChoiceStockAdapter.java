/*
 * Adapts a list of string-keyed maps into list-view rows, choosing the row layout and the map keys
 * to show from a search type fixed at construction. getView inflates a row only when no recycled
 * view is offered, caches its three text views in a ViewHolder stored as the view's tag, and then
 * has initOperation fill them for the position. Every row also shows an icon-font glyph chosen by
 * the item's isExist value.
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
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.List;
import java.util.Map;

public class ChoiceStockAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private Context mContext;
    /**
     * Compared by equals against organization, openids, stock and customer; it picks both the row
     * layout and the keys read from each map.
     */
    private String searchType;

    public ChoiceStockAdapter(Context mContext, List<Map<String, Object>> list, String searchType) {
        this.list = list;
        this.mContext = mContext;
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in the new list and notifies at once, so callers need no separate refresh call.
     */
    public void setList(List<Map<String, Object>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only organization and openids get the organization row layout; every other type,
            // stock and customer included, uses the stock row.
            if (this.searchType.equals("organization") || this.searchType.equals("openids")) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choice_organization_item, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.choice_stock_item, null);
            }
            initDefine(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            // A reused view already carries its ViewHolder as tag, so the view lookups are not
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initOperation(position, viewHolder);
        return convertView;
    }


    private void initDefine(View convertView, ViewHolder viewHolder) {
        viewHolder.stockStkcode = (TextView) convertView.findViewById(R.id.choice_stock_stkcode);
        viewHolder.stockName = (TextView) convertView.findViewById(R.id.choice_stock_name);
        viewHolder.choiceStockChecked = (TextView) convertView.findViewById(R.id.choice_stock_checked);
    }

    private void initOperation(int position, ViewHolder viewHolder) {
        // For stock, the key value fills the code view and name fills the name view; customer
        // shows realName and customerName; organization and openids show name and hide the second
        // view. Any other type leaves both texts as the reused view had them.
        if (this.searchType.equals("stock")) {
            viewHolder.stockStkcode.setText(Tool.instance().getString(list.get(position).get("key")));
            viewHolder.stockName.setText(Tool.instance().getString(list.get(position).get("name")));
        } else if (this.searchType.equals("customer")) {
            viewHolder.stockStkcode.setText(Tool.instance().getString(list.get(position).get("realName")));
            viewHolder.stockName.setText(Tool.instance().getString(list.get(position).get("customerName")));
        } else if (this.searchType.equals("organization") || this.searchType.equals("openids")) {
            viewHolder.stockStkcode.setText(Tool.instance().getString(list.get(position).get("name")));
            viewHolder.stockName.setVisibility(View.GONE);
        }
        // Only an isExist whose string form is exactly 1 shows the added glyph; any other value
        // shows the add glyph.
        if (Tool.instance().getString(list.get(position).get("isExist")).equals("1")) {
            TypefaceHelper.getInstance().setTypeface(viewHolder.choiceStockChecked, "iconfont.ttf");
            viewHolder.choiceStockChecked.setText(mContext.getResources().getString(R.string.added_stock_icon));
        } else {
            TypefaceHelper.getInstance().setTypeface(viewHolder.choiceStockChecked, "iconfont.ttf");
            viewHolder.choiceStockChecked.setText(mContext.getResources().getString(R.string.add_stock_icon));
        }
    }


    public class ViewHolder {
        public TextView stockStkcode;
        public TextView stockName;
        public TextView choiceStockChecked;
    }
}
