/*
 * Lists stock groups by showing each MySelectStockVO name in a single-TextView row. Inflated views
 * are recycled through a holder kept as the view tag, and the list and inflater come from
 * AbsListViewAdapter.
 */
package com.obdenix.brokermarkclientv2.selectStock.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.adapter.AbsListViewAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;

import java.util.ArrayList;

public class StockGroupAdapter extends AbsListViewAdapter<MySelectStockVO> {

    public StockGroupAdapter(Context context,ArrayList<MySelectStockVO> list){

        super(context,list);
    }

    /**
     * Holds the row's one name TextView, so recycled rows skip the lookup.
     */
    class ViewHodler{
        private TextView textView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler vh = null;
        if(convertView == null){

            vh =  new ViewHodler();

            convertView = mInflater.inflate(R.layout.item_selectstockgroupmanager,null);

            vh.textView = (TextView)convertView.findViewById(R.id.stockgroupname);

            convertView.setTag(vh);
        }else{
            vh = (ViewHodler)convertView.getTag();
        }

        // The name is set on every bind, so a recycled row never keeps a previous group's name.
        vh.textView.setText(mList.get(position).name);

        return convertView;
    }
}
