/*
 * Shows a list of SubscribeOpenResult entries, with each row displaying the entry's name. A view
 * is inflated once and its child lookups are cached in a Holder stored as the view tag, so a
 * recycled row only has its text rebound in initData. setList swaps the backing list without
 * calling notifyDataSetChanged, so the caller must trigger the refresh.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;

import java.util.List;

public class MyGroupMaintainListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SubscribeOpenResult> personList;

    public MyGroupMaintainListAdapter(Context mContext,List<SubscribeOpenResult> personList){
        this.mContext = mContext;
        this.personList = personList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return personList != null?personList.size():0;
    }

    @Override
    public Object getItem(int i) {
        return personList.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the reference only; the list redraws once the caller notifies the adapter.
     */
    public void setList(List<SubscribeOpenResult> kybHotVoList){
        this.personList = kybHotVoList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if(null == view){
            view = LayoutInflater.from(mContext).inflate(R.layout.group_maintain_list_item, null, false);
            holder = new Holder();
            // The holder must be filled before it is stored as the tag and read by initData.
            initOperation(view,holder);
            view.setTag(holder);
        }else{
            holder = (Holder)view.getTag();
        }
        initData(position,holder);
        return view;
    }

    private void initOperation(View view, Holder holder) {
        holder.openListTog = (ToggleButton) view.findViewById(R.id.open_list_tog);
        holder.hotListTitle = (TextView) view.findViewById(R.id.open_list_name);
    }

    /**
     * Rebinds only the title; the toggle found in initOperation is not changed here, so a recycled
     * row keeps the state its toggle already had.
     */
    private void initData(int position, Holder holder) {
        SubscribeOpenResult hotData = personList.get(position);
        holder.hotListTitle.setText(hotData.name);
    }

    private class Holder {
        private ToggleButton openListTog;
        private TextView hotListTitle;
    }
}
