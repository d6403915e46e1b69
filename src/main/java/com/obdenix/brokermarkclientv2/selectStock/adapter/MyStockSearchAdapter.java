/*
 * Shows stock search results as rows with a name and an add glyph drawn from an icon font. getView
 * recycles rows through a tagged ViewHolder. It routes taps on the glyph to the parent ListView's
 * item click with the row's position, so the screen's item listener handles adding.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSearchVo;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;

public class MyStockSearchAdapter extends AbsListViewAdapter<MyStockSearchVo> {
    public MyStockSearchAdapter(Context context, ArrayList<MyStockSearchVo> list) {
        super(context, list);
    }

    @Override
    public void setList(ArrayList<MyStockSearchVo> list) {
        super.setList(list);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_myselectstock_search_v2, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.isSelect = (TextView) convertView.findViewById(R.id.isselect);
            TypefaceHelper.getInstance().setTypeface(viewHolder.isSelect, "iconfont.ttf");
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // STKNAME may be null; it is replaced by empty text so a recycled row does not show the
        // previous name.
        if (mList.get(position).STKNAME == null) {
            viewHolder.name.setText("");
        } else {
            viewHolder.name.setText(mList.get(position).STKNAME);
        }
        viewHolder.isSelect.setText(mContext.getResources().getString(R.string.add01));
        // A new listener is set on each bind so it carries this row's position; the parent must be
        // a ListView for the cast to succeed, and the id passed is always 0.
        viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ListView) viewGroup).performItemClick(view, position, 0);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView name, isSelect;
    }
}
